/*
 * Binds collection beans to item_hot_detail rows through convert, loading the image from data_url
 * with Fresco and showing data_name. It reuses CollectAdapter's bean type with a different layout
 * and no delete action.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.CollectBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class HotDetailAdapter extends BaseQuickAdapter<CollectBean.DataBean, BaseViewHolder> {
    private Context context;

    public HotDetailAdapter(Context context, List<CollectBean.DataBean> datas) {
        super(context, R.layout.item_hot_detail, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectBean.DataBean data, int position) {
        // Like the collect list, this reads data_url for the image and data_name for the text.
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_hot_detail_head), data.getData_url());
        holder.setText(R.id.tv_hot_detail_name, data.getData_name());

    }
}
