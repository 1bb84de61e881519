/*
 * Stand-in for the SwipeToLoadLayout library (not served by Maven Central): called by SwipeToLoadLayout when a
 * refresh starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
