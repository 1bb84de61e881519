package com.quarimex.cowherdhastalk.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Sort type chosen on a topic page (7 hot, 1 newest) for its works list.
 */
@Getter
@Setter
public class SortTypeChangedEvent {
    private int sortType;

    public SortTypeChangedEvent(int sortType) {
        this.sortType = sortType;
    }
}
