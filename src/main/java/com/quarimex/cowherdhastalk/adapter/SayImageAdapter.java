/*
 * Supplies the grid cells for a post's image attachments in SampleSayAdapter's three-column grid.
 * Each cell loads its ssa_content URL through FrescoImageLoader and marks gif and webp URLs with a
 * corner badge.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.NewDynamicBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.NetUtils;

import java.util.List;

/**
 * A grid cell for a post image. On Wi-Fi it shows the animated image; on other networks it shows
 * the image without autoplay, and shows the placeholder if the prefetch fails.
 */
public class SayImageAdapter extends BaseQuickAdapter<NewDynamicBean.DataBean.SsAttachListBean, BaseViewHolder> {

    /**
     * Held only for the network check made in convert.
     */
    private Context context;

    public SayImageAdapter (Context context, List<NewDynamicBean.DataBean.SsAttachListBean> datas){

        super(context, R.layout.item_say_image ,datas);

        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, NewDynamicBean.DataBean.SsAttachListBean sampleSayImageBean, int position) {

        // The network is checked on each bind, so cells bound after a network change load
        // differently from cells bound before it.
        if (NetUtils.isWifiConnected(context)){

            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView)holder.getView(R.id.iv_item_say),sampleSayImageBean.getSsa_content());

        }else{

            FrescoImageLoader.loadImage((SimpleDraweeView)holder.getView(R.id.iv_item_say),sampleSayImageBean.getSsa_content());

            FrescoImageLoader.prefetchImage(sampleSayImageBean.getSsa_content(), new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {

                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                    ((SimpleDraweeView)holder.getView(R.id.iv_item_say)).setImageResource(R.mipmap.icon_placeholder);

                }
            });

        }

        // The badge is reset first because cells are reused. A URL such as "x.webp" shows it
        // again, and "x.jpg" leaves it hidden.
        holder.getView(R.id.iv_say_corner).setVisibility(View.GONE);

        if (sampleSayImageBean.getSsa_content().contains(".gif")||
                sampleSayImageBean.getSsa_content().contains(".webp")){

            holder.getView(R.id.iv_say_corner).setVisibility(View.VISIBLE);

        }

    }

}
