package com.quarimex.cowherdhastalk.ui.mood;

import com.quarimex.cowherdhastalk.adapter.base.loadmore.SimpleLoadMoreView;

/**
 * Load-more row of the square, material and group lists: the adapter's plain row (loading, tap
 * to retry, "no more" kept in view when paging ends).
 */
public class CustomLoadMoreView extends SimpleLoadMoreView {
}
