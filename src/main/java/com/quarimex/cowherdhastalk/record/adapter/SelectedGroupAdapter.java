/*
 * Lists groups the user can pick, each with its name, its icon loaded center-cropped without
 * animation, and a check icon that shows whether the item's mSelected flag is set. convert
 * forwards to bindGroup, which leaves the row unbound when the item is null.
 */
package com.quarimex.cowherdhastalk.record.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;

import java.util.List;

public class SelectedGroupAdapter extends BaseQuickAdapter<SquareBean.DataBean, BaseViewHolder> {

    public SelectedGroupAdapter(@Nullable List<SquareBean.DataBean> data) {
        super(R.layout.item_recycle_selected_group, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SquareBean.DataBean item) {
        bindGroup(helper,item);
    }
    /** 加载群*/
    protected void bindGroup(BaseViewHolder helper,SquareBean.DataBean item){
        if (item!=null){
            ImageView ivIcon = helper.getView(R.id.iv_icon);
            ImageView ivSelectedStatus = helper.getView(R.id.iv_selected_status);
            helper.setText(R.id.tv_group_name, item.getClub_name());
            //当前圈子被选中
            if(item.mSelected) {
                Glide.with(ivSelectedStatus.getContext().getApplicationContext()).load(R.mipmap.icon_selected_group_selected).into(ivSelectedStatus);  //加载图片
            }else {
                Glide.with(ivSelectedStatus.getContext().getApplicationContext()).load(R.mipmap.icon_selected_group_default).into( ivSelectedStatus);  //加载图片
            }

            // centerCrop fills the icon view and cuts off any overflow, so a non-square club image
            // is not letterboxed.
            GlideUtils.withContext(ivIcon.getContext().getApplicationContext()).load(item.getClub_image()).dontAnimate().centerCrop().into(ivIcon);
        }

    }

}
