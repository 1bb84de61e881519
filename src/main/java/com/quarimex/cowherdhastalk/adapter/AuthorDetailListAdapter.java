/*
 * Binds each story of an author into a row of the given layout, showing only its title in
 * tv_author_story_title; header, paging and click handling all come from BaseQuickAdapter.
 */
package com.quarimex.cowherdhastalk.adapter;

import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.AuthorDetailBean;

import java.util.List;

/**
 * The stories of the old author page, one title per cell.
 */
public class AuthorDetailListAdapter extends BaseQuickAdapter<AuthorDetailBean.DataBean.PiecesBean, BaseViewHolder> {

    public AuthorDetailListAdapter(int layoutResId, List<AuthorDetailBean.DataBean.PiecesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthorDetailBean.DataBean.PiecesBean item) {
        holder.setText(R.id.tv_author_story_title, item.getTitle());
    }
}
