/*
 * A radio button that draws a red badge over its top-right corner after its normal drawing.
 * setmNum shows the badge with a count and clearBadge hides it; each asks for a redraw. A count of
 * 0 or less draws a 4 dp dot, and a positive count draws an 8 dp circle holding the number in
 * white text.
 */
package com.quarimex.cowherdhastalk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * A tab RadioButton with an unread badge at its top right: a red dot, or the count when it is
 * above 0 ("99+" past 99).
 */
public class BadgeRadioButton extends AppCompatRadioButton {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean badgeShown;
    private int mNum;

    public BadgeRadioButton(Context context) {
        this(context, null);
    }

    public BadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the 9 follow the user's font size setting, as sp does.
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows the badge with this count (0: a dot). */
    public void setmNum(int num) {
        mNum = num;
        badgeShown = true;
        invalidate();
    }

    public void clearBadge() {
        badgeShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!badgeShown) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = (mNum > 0 ? 8 : 4) * density;
        // The centre sits one radius in from the right padding and down from the top padding, so
        // the circle touches both padding edges.
        float cx = getWidth() - getPaddingRight() - radius;
        float cy = getPaddingTop() + radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        if (mNum > 0) {
            String text = mNum > 99 ? "99+" : String.valueOf(mNum);
            // ascent is negative, so subtracting half of descent plus ascent lowers the baseline
            // until the glyphs are centred on cy.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
