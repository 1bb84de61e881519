/*
 * Computes the offsets of each item in a grid RecyclerView. Adapter position 0 keeps the default
 * offsets, and positions from 1 onward are placed in spanCount columns. With includeEdge, every
 * column gets a share of spacing on its left and right plus spacing below. Without it, only the
 * gaps between columns and between rows are filled.
 */
package com.quarimex.cowherdhastalk.discover;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PhotoGridInset extends RecyclerView.ItemDecoration {

    private int spacing;//宫格间隔
    private int edgeSpacing;
    private boolean includeEdge;
    private int spanCount;//列数

    public PhotoGridInset(int spanCount,int spacing, int edgeSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 (RecyclerView.NO_POSITION) for a view without an
        // adapter position, so such views also fall into the default branch below.
        int position = parent.getChildAdapterPosition(view); // item position
        // the first item (position 0) gets the default offsets
        if(position<1){
            super.getItemOffsets(outRect, view, parent, state);
        }else{
            // The column is counted from position 1, because position 0 sits outside the grid. For
            // example, with spanCount 3, position 4 gives (4-1)%3 = 0, which is the first column.
            int column = (position-1) % spanCount; // item column
            if (includeEdge) {
                //间隔left + right
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                outRect.bottom = spacing;
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Only grid rows after the first get a top gap, so the first row sits flush.
                if (position-1 >=spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }
}
