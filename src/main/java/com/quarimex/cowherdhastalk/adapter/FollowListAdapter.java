package com.quarimex.cowherdhastalk.adapter;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.NewFollowListBean;

import java.util.List;

/**
 * New pieces of the followed authors, one title per cell.
 */
public class FollowListAdapter extends BaseQuickAdapter<NewFollowListBean.DataBean, BaseViewHolder> {

    public FollowListAdapter(int layoutResId, List<NewFollowListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewFollowListBean.DataBean item) {
        holder.setText(R.id.tv_follow_piece_title, item.getTitle());
    }
}
