/*
 * An ImageSpan that scales its drawable to the text height and draws it centred on the text line.
 * getSize sets the drawable's bounds and the line metrics, and draw positions by those bounds, so
 * measuring must come before drawing.
 */
package com.quarimex.cowherdhastalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The author badge shown after a name: a drawable as tall as the text, centred on the line.
 */
public class AuthorIconSpan extends ImageSpan {

    public AuthorIconSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        int size = pfm.descent - pfm.ascent;
        // Keeps the aspect ratio: a 40x20 drawable beside 30 px text becomes 60 px wide. A
        // drawable with no intrinsic height falls back to a square.
        int width = d.getIntrinsicHeight() > 0 ? size * d.getIntrinsicWidth() / d.getIntrinsicHeight() : size;
        d.setBounds(0, 0, width, size);
        // Copying the paint's own metrics into fm keeps the line as tall as the text, so the badge
        // never enlarges the line.
        if (fm != null) {
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // centre of the text line, relative to the baseline y
        int transY = y + (fm.descent + fm.ascent) / 2 - bounds.height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
