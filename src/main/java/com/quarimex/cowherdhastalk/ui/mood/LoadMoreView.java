package com.quarimex.cowherdhastalk.ui.mood;

import com.quarimex.cowherdhastalk.adapter.base.loadmore.SimpleLoadMoreView;

/**
 * Load-more row of the sticker and music lists: the adapter's plain row (loading, tap to retry,
 * "no more" kept in view when paging ends). FooterLoadMoreView gives it another layout.
 */
public class LoadMoreView extends SimpleLoadMoreView {
}
