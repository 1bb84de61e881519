/*
 * Binds each background-music channel entry to a row of the item_main_catgory layout, showing the
 * channel's image through the Fresco loader and its name as text.
 */
package com.quarimex.cowherdhastalk.record.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.record.BgmListBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class BgmItemAdapter extends BaseQuickAdapter<BgmListBean.DataBean, BaseViewHolder> {

    public BgmItemAdapter(Context mContext, List<BgmListBean.DataBean> dataList) {
        super(mContext, R.layout.item_main_catgory, dataList);
    }

    @Override
    protected void convert(BaseViewHolder holder, BgmListBean.DataBean dataBean, int position) {
        // The cast is needed because the loader takes a SimpleDraweeView, so the iv_catgory view
        // in that layout must be one or this line throws ClassCastException.
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_catgory), dataBean.getChannel_image_url());
        holder.setText(R.id.tv_catgory_name,dataBean.getChannel_name());
    }


}
