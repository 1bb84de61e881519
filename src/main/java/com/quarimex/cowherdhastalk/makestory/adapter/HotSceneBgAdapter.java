/*
 * Binds each hot-scene entry into a list row by putting its channel name in a text view and
 * loading its channel image URL through GlideUtils. A placeholder shows while the image loads, and
 * a fallback image shows if the load fails. convert hands every row to bindSceneItem, which is
 * protected and can be overridden.
 */
package com.quarimex.cowherdhastalk.makestory.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.HotScene;

import java.util.List;

/**
 * 热门场景背景列表的Adapter
 * **/
public class HotSceneBgAdapter extends BaseQuickAdapter<HotScene.DataBean, BaseViewHolder> {
    public HotSceneBgAdapter(int layoutResId, @Nullable List<HotScene.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotScene.DataBean item) {
        bindSceneItem(helper, item);
    }

    protected void bindSceneItem(BaseViewHolder viewHolder, HotScene.DataBean element ) {

        viewHolder.setText(R.id.tv_name, element.getChannel_name());
        // The row layout must contain tv_name and iv_image, and the cast only works if iv_image is
        // an ImageView.
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_image);
        GlideUtils
                .withContext(imageView.getContext().getApplicationContext())
                .load(element.getChannel_image_url())
                .placeholder(R.mipmap.bg_descover_defaul)
                .error(R.mipmap.footer)
                .into(imageView);
    }
}
