/*
 * Lays out category items in a three-column grid and binds each one. The constructor computes one
 * cell width from the screen width, minus the left and right padding and the two gaps between
 * columns. It also computes a height that keeps the width-to-height ratio of the image dimension
 * pair. convert hands each item to convertItem. That method sizes the image view to the
 * precomputed cell, loads the thumbnail through FrescoImageLoader, sets the title, and hides the
 * divider view at one position.
 */
package com.quarimex.cowherdhastalk.ui.classify;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.AllClassifyItemBean;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class AllClassifyItemAdapter extends BaseMultiItemQuickAdapter<AllClassifyItemBean.DataBean.PiecelistBean, BaseViewHolder> {

    private Context context;
    private Resources resources;
    private int itemWidth;
    private int itemHeight;
    private int columnIndex;
    private int columnCount = 3;

    public AllClassifyItemAdapter(Context context, List<AllClassifyItemBean.DataBean.PiecelistBean> data) {
        super(data);
        this.context = context;
        // Type 1 is the only type registered and the only case convertItem handles.
        addItemType(1, R.layout.item_all_classify_item);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        resources = context.getResources();
        // Integer division drops the remainder: for a 1080 px screen with 30 px left, 30 px right
        // and a 15 px divider, (1080 - 60 - 2 * 15) / 3 gives 330.
        itemWidth = (screenWidth - (resources.getDimensionPixelSize(R.dimen.all_classify_item_left) +
                resources.getDimensionPixelSize(R.dimen.all_classify_item_right)) -
                (columnCount - 1) * resources.getDimensionPixelSize(R.dimen.all_classify_item_divider)) / columnCount;
        int mWight = resources.getDimensionPixelSize(R.dimen.all_classify_item_image_wight);
        int mHeight = resources.getDimensionPixelSize(R.dimen.all_classify_item_image_height);
        // Multiplying by 1f forces float division: a 300 by 400 image pair gives a scale of 1.333,
        // so a 330 px width yields (int) 440.0 = 440 px height.
        float mScale = mHeight * 1f / mWight;
        itemHeight = (int) (mScale * itemWidth);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllClassifyItemBean.DataBean.PiecelistBean item) {
        convertItem(helper, item);
    }

    protected void convertItem(final BaseViewHolder helper, AllClassifyItemBean.DataBean.PiecelistBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                SimpleDraweeView roundImage = (SimpleDraweeView) helper.getView(R.id.round_image_item_all_classify_item);
                ViewGroup.LayoutParams layoutParams = roundImage.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                roundImage.setLayoutParams(layoutParams);
                FrescoImageLoader.loadImage(roundImage, item.getImage_thumbnail());
                helper.setText(R.id.text_item_all_classify_item, item.getTitle());
                // Only layout position columnCount - 1, which is 2, hides the divider view; every
                // other position shows it.
                if ((columnCount - 1) == helper.getLayoutPosition()) {
                    helper.getView(R.id.view_item_all_classify_item).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.view_item_all_classify_item).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
