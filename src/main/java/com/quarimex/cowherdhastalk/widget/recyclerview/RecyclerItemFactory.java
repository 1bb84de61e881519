package com.quarimex.cowherdhastalk.widget.recyclerview;

import android.view.ViewGroup;

/**
 * Builds and binds the rows of a RecyclerAdapters.createAdapter adapter. The view type of a row
 * is its position.
 */
public interface RecyclerItemFactory<T> {
    RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType);

    void bindViewHolder(int position, RecyclerViewHolder holder, T item);
}
