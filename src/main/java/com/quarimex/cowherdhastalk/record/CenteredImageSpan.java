/*
 * An ImageSpan that centres its drawable vertically in the text line. getSize rewrites the line's
 * font metrics so the line box is exactly as tall as the drawable, and it reports the drawable's
 * right bound as the span width. draw then moves the canvas so the drawable sits midway between
 * the line's top and bottom.
 */
package com.quarimex.cowherdhastalk.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {

        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // With a 40px drawable and a 20px font, top = 20 - 5 = 15 and bottom = 20 + 5 = 25, so
            // ascent and top become -25 and descent and bottom become 15. That gives a 40px line
            // box matching the drawable.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fontMetricsInt.ascent = -bottom;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = top;
            fontMetricsInt.descent = fontMetricsInt.bottom;

        }

        // The right bound is the advance width, so it equals the drawable's width only when its
        // bounds start at x = 0.
        return rect.right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        // For example, a line from 0 to 50 with a drawable whose bounds end at 30 gives (50 - 0 -
        // 30) / 2 + 0 = 10, leaving 10px above and below.
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
