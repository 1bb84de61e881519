package com.quarimex.cowherdhastalk.adapter.base.listener;

import android.view.View;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;

/**
 * Given to RecyclerView.addOnItemTouchListener: reports a long press on an item row, with the item's data
 * position.
 */
public abstract class OnItemLongClickListener extends SimpleClickListener {

    @Override
    void onItemLongPress(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemLongClick(adapter, view, position);
    }

    public abstract void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
