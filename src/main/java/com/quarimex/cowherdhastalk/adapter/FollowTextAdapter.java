/*
 * Binds follow list entries to rows of follow_piece_list_layout. For each row, convert does only
 * one thing: it loads the entry's image URL into the iv_follow_cover view with Glide, using
 * mContext from the base adapter rather than the context stored by the constructor.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.FollowListBean;

import java.util.List;

public class FollowTextAdapter extends BaseQuickAdapter<FollowListBean.DataBean, BaseViewHolder> {
    private Context context;

    public FollowTextAdapter(Context context, List<FollowListBean.DataBean> data) {
        super(context, R.layout.follow_piece_list_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FollowListBean.DataBean item, int position) {
        Glide.with(mContext).load(item.getImage()).into((ImageView) helper.getView(R.id.iv_follow_cover));
    }
}
