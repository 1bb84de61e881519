/*
 * Shows background thumbnails as square cells in a three-column grid, sizing each cell from the
 * screen width before loading its image through Fresco's auto-play loader.
 */
package com.quarimex.cowherdhastalk.record.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.record.SelectedBgBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.List;

/**
 * describe：背景adapter
 */

public class SelectedBgAdapter extends BaseQuickAdapter<SelectedBgBean.DataBean, BaseViewHolder> {

    public SelectedBgAdapter(@Nullable List<SelectedBgBean.DataBean> data) {
        super(R.layout.item_recycle_selected_bg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectedBgBean.DataBean item) {
        bindBg(helper,item);

    }

    protected void bindBg(BaseViewHolder helper, SelectedBgBean.DataBean item) {
        SimpleDraweeView   simpleDraweeView= helper.getView(R.id.iv);

        ViewGroup.LayoutParams bannerParams =  simpleDraweeView.getLayoutParams();

        //总左右边距：左右各12   /  图之间的边距 (3个 → 2个边距，各15)
        int twoPadding = ScreenUtils.dpToPx(simpleDraweeView.getContext(), 12) * 2
                + ScreenUtils.dpToPx(simpleDraweeView.getContext(), 15) * 2;

        // Width and height share one value, which keeps the cells square. With a 1080 px screen,
        // and dpToPx giving 36 for 12 and 45 for 15, twoPadding is 162 and each side is (1080 -
        // 162) / 3 = 306.
        bannerParams.width = bannerParams.height = (int) ((ScreenUtils.getScreenWidth(simpleDraweeView.getContext()) - twoPadding) * 1.0 / 3.0);
        // requestLayout is needed because changing the LayoutParams fields in place does not by
        // itself start a new measure pass.
        simpleDraweeView.requestLayout();

        FrescoImageLoader.loadAutoPlayImage(simpleDraweeView,item.getImage_thumbnail());
    }


}
