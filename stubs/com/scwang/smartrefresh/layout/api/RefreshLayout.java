/*
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the refresh layout as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running refresh; success tells whether it loaded. */
    RefreshLayout finishRefresh(boolean success);

    /** Shows the refresh state and calls the OnRefreshListener, as a pull would. */
    boolean autoRefresh();

    RefreshLayout setEnableRefresh(boolean enabled);
}
