package com.quarimex.cowherdhastalk.model;

/**
 * Index of the find screen's visible page (0 recommend, 1 square); that page's list refreshes.
 */
public class RefreshFindPageEvent {

    public int pageIndex;

    public RefreshFindPageEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
