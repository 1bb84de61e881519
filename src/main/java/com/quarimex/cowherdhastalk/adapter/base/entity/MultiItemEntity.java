package com.quarimex.cowherdhastalk.adapter.base.entity;

/**
 * An item of a BaseMultiItemQuickAdapter: its type picks the layout of its row.
 */
public interface MultiItemEntity {
    int getItemType();
}
