/*
 * Binds each piece from a followed author into a cell of the given layout, setting just its title
 * in tv_follow_title; header, paging and clicks come from BaseQuickAdapter.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.support.annotation.LayoutRes;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.NewFollowListBean;

import java.util.List;

/**
 * Grid of pieces by followed authors: each row shows the piece's title.
 */
public class FollowListAdapter extends BaseQuickAdapter<NewFollowListBean.DataBean, BaseViewHolder> {

    /**
     * The caller picks the layout, so the same adapter serves grid or list cells.
     */
    public FollowListAdapter(@LayoutRes int layoutResId, List<NewFollowListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewFollowListBean.DataBean item) {
        helper.setText(R.id.tv_follow_title, item.getTitle());
    }
}
