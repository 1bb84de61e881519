package com.quarimex.cowherdhastalk.adapter.base.listener;

import android.view.View;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;

/**
 * Given to RecyclerView.addOnItemTouchListener: reports a tap on a child click view of an item row
 * (see BaseViewHolder.addOnClickListener), with the item's data position.
 */
public abstract class OnItemChildClickListener extends SimpleClickListener {

    @Override
    void onItemChildTap(BaseQuickAdapter adapter, View view, int position) {
        onSimpleItemChildClick(adapter, view, position);
    }

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);
}
