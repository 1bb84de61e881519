package com.quarimex.cowherdhastalk.widget.recyclerviewpulltorefresh;

/**
 * The content of a PullToRefreshLayout says where it stands: pulling down starts only at the top,
 * pulling up only at the bottom.
 */
public interface Pullable {
    boolean isAtTop();

    boolean isAtBottom();
}
