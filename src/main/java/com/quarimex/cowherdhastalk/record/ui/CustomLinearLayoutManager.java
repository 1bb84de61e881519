/*
 * Adds a switch to a linear layout manager that lets callers lock vertical scrolling of a
 * RecyclerView.
 */
package com.quarimex.cowherdhastalk.record.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    // 是否允许垂直滚动
    private boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so the switch can only block scrolling, never enable it where
        // the parent layout would not allow it.
        return scrollEnabled && super.canScrollVertically();
    }
}
