package com.quarimex.cowherdhastalk.adapter.base.listener;

import android.view.View;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;

/**
 * Given to RecyclerView.addOnItemTouchListener: reports a tap on an item row, outside its child click views
 * (see BaseViewHolder.addOnClickListener), with the item's data position.
 */
public abstract class OnItemClickListener extends SimpleClickListener {

    @Override
    void onItemTap(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemClick(adapter, view, position);
    }

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);
}
