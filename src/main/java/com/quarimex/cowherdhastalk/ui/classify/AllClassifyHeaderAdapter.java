package com.quarimex.cowherdhastalk.ui.classify;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.adapter.base.BaseMultiItemQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.AllClassifyHeaderBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.List;

public class AllClassifyHeaderAdapter extends BaseMultiItemQuickAdapter<AllClassifyHeaderBean.DataBean, BaseViewHolder> {

    private List<AllClassifyHeaderBean.DataBean> headerBeans;
    private Context context;
    private int spanCount = 3;
    private int itemWidth;

    public AllClassifyHeaderAdapter(List<AllClassifyHeaderBean.DataBean> data, Context context) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_all_classify_header);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        Resources resources = context.getResources();
        int leftRightSpace = resources.getDimensionPixelSize(R.dimen.all_classify_header_left_right_space);
        int divider = resources.getDimensionPixelSize(R.dimen.all_classify_header_divider);
        itemWidth = (screenWidth - leftRightSpace * 2 - divider * (spanCount - 1)) / spanCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllClassifyHeaderBean.DataBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                convertItem(helper, item);
                break;
        }
    }

    protected void convertItem(BaseViewHolder helper, AllClassifyHeaderBean.DataBean dataBean) {
        switch (helper.getItemViewType()) {
            case 1:
                SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.round_image_item_all_classify_header);
                ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                draweeView.setLayoutParams(layoutParams);
                FrescoImageLoader.loadImage( draweeView ,dataBean.getImage());
                helper.setText(R.id.text_item_all_classify_header_name, dataBean.getTitle());
                if (spanCount - 1 == helper.getLayoutPosition()) {
                    helper.getView(R.id.space_item_all_classify_header).setVisibility(View.GONE);
                }
                break;
        }
    }
}
