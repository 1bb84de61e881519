package com.quarimex.cowherdhastalk.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;

/**
 * A StaggeredGridLayoutManager that survives the "Inconsistency detected" IndexOutOfBounds which
 * RecyclerView throws when a list is swapped while a layout is pending: the layout is skipped
 * and the next one draws the new data.
 */
public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("MyStaggeredGridLayoutManager", "onLayoutChildren", e);
        }
    }
}
