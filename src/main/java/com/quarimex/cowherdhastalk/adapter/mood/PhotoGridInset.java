/*
 * Spaces grid cells evenly by splitting each gap between neighbours in a row, with optional gaps
 * on the outer edges too.
 */
package com.quarimex.cowherdhastalk.adapter.mood;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PhotoGridInset extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public PhotoGridInset(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With edges, 3 columns and 6 px, columns get left 6, 4, 2 and right 2, 4, 6.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, 3 columns and 6 px give lefts 0, 2, 4 and rights 4, 2, 0, so each gap
            // between cells totals 6.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // First-row cells get no top gap, so rows are separated but not padded above.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
