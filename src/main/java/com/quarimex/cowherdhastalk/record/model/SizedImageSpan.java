/*
 * Draws a bitmap inline in text, either as a square of a chosen pixel size or at the bitmap's own
 * size, and centers it vertically on its line. The constructor builds and bounds its own drawable.
 * getDrawable hands that drawable to both getSize and draw, and getSize rewrites the font metrics
 * so the line grows to the image height.
 */
package com.quarimex.cowherdhastalk.record.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class SizedImageSpan extends ImageSpan {

    private Drawable drawable;
    private Context context;
    private int size;

    /**
     *
     * @param size 设置表情的大小
     */
    public SizedImageSpan(Context context, Bitmap b, int size) {
        // The bounds fixed below are what getSize measures and draw paints, because getDrawable
        // returns this drawable instead of the superclass's.
        super(context, b);
        this.context=context;
        this.size = size;
        if (context != null) {

            this.drawable = new BitmapDrawable(context.getResources(), b);
        } else {

            this.drawable = new BitmapDrawable(b);
        }

        // A size of 0 or less keeps the bitmap's intrinsic width and height.
        if (this.size > 0) {

            drawable.setBounds(0, 0, this.size, this.size);
        } else {

            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }

    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();

        Rect rect = d.getBounds();

        if (fm != null) {

            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Splits the image height around the baseline. With a 60 px image and a 50 px font,
            // top = 30 - 12 = 18 and bottom = 30 + 12 = 42, so ascent -42 and descent 18 together
            // span the 60 px image.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // Bounds start at 0, so right is the width, and it is used as the span's advance.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save and restore undo the translate, so later spans draw at their own positions.
        canvas.save();

        int transY = 0;

        // Centers the image in the line box. With top 0, bottom 60 and a 40 px image, transY = (60
        // - 0 - 40) / 2 + 0 = 10.
        transY = (bottom - top - b.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
