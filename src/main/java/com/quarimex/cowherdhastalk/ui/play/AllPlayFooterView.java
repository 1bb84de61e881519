/*
 * Load-more footer layout whose three standard view constructors forward to
 * SwipeLoadMoreFooterLayout without adding behaviour.
 */
package com.quarimex.cowherdhastalk.ui.play;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;

public class AllPlayFooterView extends SwipeLoadMoreFooterLayout {
    public AllPlayFooterView(Context context) {
        super(context);
    }

    public AllPlayFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllPlayFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
