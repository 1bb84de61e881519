/*
 * Supplies the image grid cells on the post detail screen. Each cell loads the attachment's
 * thumbnail with autoplay whatever the network, and shows a corner badge when the full content URL
 * contains ".gif".
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.SayDetailBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class SayImageDetailAdapter extends BaseQuickAdapter<SayDetailBean.DataBean.SsAttachListBean, BaseViewHolder> {

    private Context context;

    public SayImageDetailAdapter(Context context, List<SayDetailBean.DataBean.SsAttachListBean> datas){

        super(context, R.layout.item_say_image ,datas);

        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, SayDetailBean.DataBean.SsAttachListBean sampleSayImageBean, int position) {

        // The image comes from image_thumbnail, while the badge test below reads ssa_content.
        FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView)holder.getView(R.id.iv_item_say),sampleSayImageBean.getImage_thumbnail());

        ((ImageView)holder.getView(R.id.iv_say_corner)).setVisibility(View.GONE);

        // Here only ".gif" turns the badge on. The badge is hidden just before this check because
        // cells are reused.
        if (sampleSayImageBean.getSsa_content().contains(".gif")){

            ((ImageView)holder.getView(R.id.iv_say_corner)).setVisibility(View.VISIBLE);

        }

    }

}
