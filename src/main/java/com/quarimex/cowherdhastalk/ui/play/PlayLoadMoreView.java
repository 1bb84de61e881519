/*
 * Supplies LoadMoreView with the item_load_more layout and the ids of its loading, load-fail and not_found
 * views, and makes isLoadEndGone return false.
 */
package com.quarimex.cowherdhastalk.ui.play;

import com.quarimex.cowherdhastalk.adapter.base.loadmore.LoadMoreView;
import com.quarimex.cowherdhastalk.R;

public class PlayLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.item_load_more;
    }

    @Override
    public boolean isLoadEndGone() {
        return false;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.not_found;
    }

}
