/*
 * Binds each cell of a post's multi-image grid, one attachment per cell, for the grid
 * SquareSayAdapter creates. With a network the image loads with autoplay. Without one it is bound
 * plainly and also prefetched. A corner badge is shown for GIF or WebP URLs.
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
import com.quarimex.cowherdhastalk.bean.SquareBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.NetUtils;

import java.util.List;

public class SquareSayImageAdapter extends BaseQuickAdapter<SquareBean.DataBean.SsAttachListBean, BaseViewHolder> {

    private Context context;

    public SquareSayImageAdapter(Context context, List<SquareBean.DataBean.SsAttachListBean> sourceList) {
        super(context, R.layout.item_say_image, sourceList);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, SquareBean.DataBean.SsAttachListBean sourceList, int position) {
        // Offline cells are bound from the cache without autoplay. If the prefetch fails, the
        // placeholder is set.
        if (NetUtils.isNetworkConnected(context)) {
            FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_item_say), sourceList.getSsa_content());
        } else {
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_item_say), sourceList.getSsa_content());
            // A successful prefetch does nothing further; only failure changes the view.
            FrescoImageLoader.prefetchImage(sourceList.getSsa_content(), new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    ((SimpleDraweeView) holder.getView(R.id.iv_item_say)).setImageResource(R.mipmap.icon_placeholder);
                }
            });
        }
        // Reset before the check because recycled cells keep the previous badge visibility. A URL
        // containing ".gif" or ".webp" shows it again.
        holder.getView(R.id.iv_say_corner).setVisibility(View.GONE);
        if (sourceList.getSsa_content().contains(".gif") || sourceList.getSsa_content().contains(".webp")) {
            holder.getView(R.id.iv_say_corner).setVisibility(View.VISIBLE);
        }
    }
}
