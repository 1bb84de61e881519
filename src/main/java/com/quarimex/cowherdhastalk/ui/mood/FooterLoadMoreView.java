/*
 * Supplies the load-more footer for the link picker list: its layout and the ids of the loading,
 * failed and end views, with the end view kept visible.
 */
package com.quarimex.cowherdhastalk.ui.mood;

import com.quarimex.cowherdhastalk.R;

public class FooterLoadMoreView extends com.quarimex.cowherdhastalk.ui.mood.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.item_footer_height_load_more;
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
