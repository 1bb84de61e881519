/*
 * Lists the selectable record styles in a bottom-sheet row layout, each with an icon and a label,
 * and marks the chosen style by swapping its icon.
 */
package com.quarimex.cowherdhastalk.record.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.RecordStyleBean;

import java.util.List;

public class RecordStyleAdapter extends BaseQuickAdapter<RecordStyleBean.DataBean, BaseViewHolder> {

    public RecordStyleAdapter(@Nullable List<RecordStyleBean.DataBean> data) {
        super(R.layout.item_recyle_bottom_sheet_style, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordStyleBean.DataBean item) {
        bindStyle(helper,item);
    }
    /** 加载样式*/
    protected void bindStyle(BaseViewHolder helper,RecordStyleBean.DataBean item){
        ImageView ivSelectedStyle = helper.getView(R.id.iv_selected_style);
        TextView tvSelectedStyle = helper.getView(R.id.tv_selected_style);
        // Styles are numbered from 1 while layout positions start at 0, so a row counts as
        // selected when the item's mStyle equals its position plus one. For example, mStyle 2
        // highlights the row at position 1 with mSelectedResId, and every other row shows resId.
        if ((item.mStyle==helper.getLayoutPosition()+1)){
            GlideUtils.withContext(ivSelectedStyle.getContext()).load(item.mSelectedResId).dontAnimate().into(ivSelectedStyle);
        }else {
            GlideUtils.withContext(ivSelectedStyle.getContext()).load(item.resId).dontAnimate().into(ivSelectedStyle);
        }

        tvSelectedStyle.setText(item.text);

    }

}
