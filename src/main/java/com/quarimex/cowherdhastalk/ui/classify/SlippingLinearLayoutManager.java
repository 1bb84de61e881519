/*
 * A LinearLayoutManager whose horizontal scrolling can be switched off at runtime through
 * setScrollEnabled. canScrollHorizontally reports true only while the flag is set and the
 * superclass also allows it, which depends on the orientation. Vertical scrolling is not affected.
 */
package com.quarimex.cowherdhastalk.ui.classify;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class SlippingLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts true, so the manager behaves like a plain LinearLayoutManager until it is disabled.
     */
    private boolean scrollEnabled = true;

    public SlippingLinearLayoutManager(Context context) {
        super(context);
    }

    public SlippingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SlippingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
