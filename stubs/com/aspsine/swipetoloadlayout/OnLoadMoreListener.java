/*
 * Stand-in for the SwipeToLoadLayout library (not served by Maven Central): called by SwipeToLoadLayout when
 * loading more starts.
 */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
