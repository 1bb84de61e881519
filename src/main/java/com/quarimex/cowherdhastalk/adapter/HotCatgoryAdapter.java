/*
 * Binds hot channel entries to item_hot_catgory rows, loading each channel's image into a Fresco
 * view and writing its name.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.HotCatgoryBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class HotCatgoryAdapter extends BaseQuickAdapter<HotCatgoryBean.DataBean, BaseViewHolder> {

    public HotCatgoryAdapter(Context context, List<HotCatgoryBean.DataBean> datas) {
        super(context, R.layout.item_hot_catgory, datas);
        // The context is stored in the inherited field mContext rather than in a field of this class.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HotCatgoryBean.DataBean data, int position) {
        // The image comes from channel_image_url and the label from channel_name, with no empty
        // check before loading.
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_catgory_head), data.getChannel_image_url());
        holder.setText(R.id.tv_catgory_name, data.getChannel_name());

    }
}
