/*
 * Binds RecommendTabBean.DataBean items to list rows through BaseQuickAdapter, which receives the
 * row layout resource and the item list, possibly null, straight from the constructor.
 */
package com.quarimex.cowherdhastalk.bean.discover;

import android.support.annotation.Nullable;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;

import java.util.List;

public class RecommendTabAdapter extends BaseQuickAdapter<RecommendTabBean.DataBean, BaseViewHolder> {

    public RecommendTabAdapter(int layoutResId, @Nullable List<RecommendTabBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendTabBean.DataBean item) {

    }
}
