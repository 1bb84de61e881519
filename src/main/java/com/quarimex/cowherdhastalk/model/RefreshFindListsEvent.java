package com.quarimex.cowherdhastalk.model;

/**
 * Posted after the find screen refreshes; when refresh is true its lists reload their first page.
 */
public class RefreshFindListsEvent {

    public boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public RefreshFindListsEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
