/*
 * An ImageSpan whose drawable is fetched through getCachedDrawable. That method returns the
 * drawable from a weak reference while it is still reachable, and otherwise calls getDrawable
 * again and caches the result. getSize copies the paint's own font metrics, so the line height
 * follows the text rather than the image, and returns the drawable's right bound as the width.
 * draw shifts the canvas to align the drawable against the text's ascent and descent.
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

import java.lang.ref.WeakReference;

/**
 * Image span that caches its drawable through a weak reference.
 */

public class WeakImageSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    public WeakImageSpan(Drawable d) {
        super(d);
    }

    public WeakImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        return rect.right;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable d = getCachedDrawable();
        Canvas tmpCanvas = canvas;
        canvas.save();

        int drHeight = d.getIntrinsicHeight();
        int top2 = paint.getFontMetricsInt().ascent;
        int bottom2 = paint.getFontMetricsInt().descent;
        int lineHeight = bottom - d.getBounds().bottom;
        // With a line bottom of 50 and drawable bounds ending at 30, lineHeight is 20. A 30px
        // drawable with ascent -22 and descent 6 adds (30 - 6 - 22) / 2 = 1, so the drawable is
        // drawn at y = 21.
        tmpCanvas.translate(x, lineHeight + (drHeight - bottom2 + top2)/2);
        d.draw(canvas);
        canvas.restore();
    }

    private Drawable getCachedDrawable() {
        // The field is read once into a local, so the null check and the get use the same
        // reference.
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }

        return d;
    }
}
