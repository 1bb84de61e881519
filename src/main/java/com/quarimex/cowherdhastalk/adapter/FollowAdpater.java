package com.quarimex.cowherdhastalk.adapter;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.ScribeListBean;

import java.util.List;

/**
 * The series the user subscribed to (old FollowStoryFragment). A ScribeListBean row carries only
 * the series id, which the fragment's click handler uses, so each row shows the item layout as it
 * is.
 */
public class FollowAdpater extends BaseQuickAdapter<ScribeListBean.DataBean, BaseViewHolder> {

    public FollowAdpater(int layoutResId, List<ScribeListBean.DataBean> data) {
        super(layoutResId, data);
    }
}
