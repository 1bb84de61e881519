/*
 * Binds category tags to item_main_catgory rows. The constructor hands the Context and list to the
 * base adapter, whose convert callback loads each tag's image into the Fresco view and writes its
 * name into the label.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.MainTagBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class CatgoryAdapter extends BaseQuickAdapter<MainTagBean.DataBean, BaseViewHolder> {
    private Context context;

    public CatgoryAdapter(Context context, List<MainTagBean.DataBean> datas) {
        super(context, R.layout.item_main_catgory, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MainTagBean.DataBean data, int position) {
        // The image URL and the name are read straight from the bean with no empty check, so a
        // missing value is passed on as it is.
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_catgory), data.getImage());
        holder.setText(R.id.tv_catgory_name, data.getName());
    }
}
