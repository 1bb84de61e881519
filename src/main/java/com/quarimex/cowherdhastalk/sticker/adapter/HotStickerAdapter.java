/*
 * Binds search-result stickers into a grid. Each cell's image is resized to a square of the pixel
 * size given to the constructor. A progress bar shows while Fresco loads the sticker's data URL.
 * The bar is hidden once the final image is set. The only view type registered is 1, and it maps
 * to the sticker_recycle_item layout.
 */
package com.quarimex.cowherdhastalk.sticker.adapter;

import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.HotStickerBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class HotStickerAdapter extends BaseMultiItemQuickAdapter<HotStickerBean.Sticker,BaseViewHolder>{

    /**
     * Side length in pixels, applied to both width and height of every cell's image; the caller
     * computes it from the screen width.
     */
    private int imageSize;
    public HotStickerAdapter(List<HotStickerBean.Sticker> data, int imageSize) {
        super(data);
        addItemType(1,R.layout.sticker_recycle_item);
        this.imageSize = imageSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotStickerBean.Sticker item) {
        bindSticker(helper,item);
    }

    /**
     * The size and progress-bar state are reset on every bind because holders are recycled: a
     * reused holder may still have its bar hidden from an earlier load.
     */
    protected void bindSticker(BaseViewHolder helper,HotStickerBean.Sticker item) {
        Log.i("curerer",item.getData_url());
        SimpleDraweeView image = (SimpleDraweeView) helper.getView(R.id.image);
        final ProgressBar pb = (ProgressBar) helper.getView(R.id.pb);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        image.requestLayout();
        pb.setVisibility(View.VISIBLE);

        // Only onFinalImageSet is overridden, so the bar is hidden only when an image is set; on
        // failure the base listener's no-op callbacks leave it showing.
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>(){
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo,  Animatable animatable) {
                pb.setVisibility(View.GONE);
            }
        };

        FrescoImageLoader.loadImageWithListener(image,item.getData_url(),listener);
    }
}
