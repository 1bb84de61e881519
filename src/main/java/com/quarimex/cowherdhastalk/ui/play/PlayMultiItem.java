/*
 * Holds the item type fixed at construction, such as TYPE_DEFAULT (1), and returns it unchanged
 * from getItemType.
 */
package com.quarimex.cowherdhastalk.ui.play;

import com.quarimex.cowherdhastalk.adapter.base.entity.MultiItemEntity;

public class PlayMultiItem implements MultiItemEntity {

    public static final int TYPE_DEFAULT = 1;

    private int itemType;

    public PlayMultiItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
