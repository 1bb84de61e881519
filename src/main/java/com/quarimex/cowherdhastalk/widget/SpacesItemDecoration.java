package com.quarimex.cowherdhastalk.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * An even gap of the given dp on every side of each item, so neighbours are two gaps apart.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int spaceDp;

    public SpacesItemDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int space = Math.round(spaceDp * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
