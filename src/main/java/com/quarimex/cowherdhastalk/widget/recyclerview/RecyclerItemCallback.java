package com.quarimex.cowherdhastalk.widget.recyclerview;

import android.view.ViewGroup;

/**
 * Builds and binds the rows of a RecyclerAdapters.create adapter. The view type of a row is its
 * position.
 */
public interface RecyclerItemCallback<T> {
    RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(int viewType, RecyclerViewHolder holder, T item);
}
