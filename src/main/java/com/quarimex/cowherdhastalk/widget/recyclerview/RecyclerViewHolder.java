package com.quarimex.cowherdhastalk.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A plain holder for the adapters made by RecyclerAdapters.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
