/*
 * Loads each entry's data URL into the row's image view, with no text, placeholder or error image.
 * convert hands every row to bindBackground, which is protected and can be overridden to bind
 * more.
 */
package com.quarimex.cowherdhastalk.makestory.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.HotScene;

import java.util.List;

/**
 * 场景背景列表的Adapter
 * **/
public class SceneBgAdapter extends BaseQuickAdapter<HotScene.DataBean, BaseViewHolder> {
    public SceneBgAdapter(int layoutResId, @Nullable List<HotScene.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotScene.DataBean item) {
        bindBackground(helper, item);
    }

    protected void bindBackground(BaseViewHolder viewHolder, HotScene.DataBean element ) {
        // The row layout must contain iv_image, and the cast only works if it is an ImageView.
        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_image);
        Glide.with(imageView.getContext().getApplicationContext())
                .load(element.getData_url())
                .into(imageView);
    }
}
