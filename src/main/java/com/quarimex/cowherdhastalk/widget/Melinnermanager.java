/*
 * Wraps LinearLayoutManager with a flag that, when cleared through setScrollEnabled, makes both
 * scroll-direction checks report false, so the RecyclerView stops scrolling until the flag is set
 * again. The flag starts enabled.
 */
package com.quarimex.cowherdhastalk.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The outer list's LinearLayoutManager whose scrolling can be switched off while an inner list
 * scrolls.
 */
public class Melinnermanager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public Melinnermanager(Context context) {
        super(context);
    }

    public Melinnermanager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The manager's own orientation rule still applies, so the flag can only turn scrolling
        // off.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
