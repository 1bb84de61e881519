/*
 * Binds items into a grid cell and sizes each cover image so that three fit across the screen. The
 * width is the screen width minus two 5dp gaps and two 10dp gaps, divided by three, and the height
 * is 1.33 times that width. Glide loads the thumbnail and the title goes below it.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.MostHotBean;
import com.quarimex.cowherdhastalk.ui.play.RoundImageView;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.List;

public class SecondTopAdapter extends BaseQuickAdapter<MostHotBean.DataBean, BaseViewHolder> {

    private Context context;
    private int availableWidth;
    private int itemWidth;
    /**
     * Number of cells per row used to split the available width.
     */
    int columnCount = 3;

    public SecondTopAdapter(Context context, List<MostHotBean.DataBean> datas) {
        super(context, R.layout.item_second_top, datas);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MostHotBean.DataBean bean, int position) {
        int smallGap = ScreenUtils.dpToPx(mContext, 5.0f);
        int largeGap = ScreenUtils.dpToPx(mContext, 10.0f);
        // Recomputed on every bind; for example, on a 1080-pixel screen at 3 pixels per dp it
        // gives 1080 - 2*15 - 2*30 = 990.
        availableWidth = ScreenUtils.getScreenWidth(context) - smallGap * 2 - largeGap * 2;

        RoundImageView iv_type_bg = (RoundImageView) holder.getView(R.id.iv_type_bg);
        Glide.with(context).load(bean.getImage_thumbnail()).into((RoundImageView) holder.getView(R.id.iv_type_bg));
        itemWidth = availableWidth / columnCount;
        ViewGroup.LayoutParams layoutParams = iv_type_bg.getLayoutParams();
        layoutParams.width = itemWidth;
        // Integer math truncates: a width of 330 gives 330 * 133 / 100 = 438 pixels tall.
        layoutParams.height = itemWidth * 133 / 100;
        iv_type_bg.setLayoutParams(layoutParams);
        holder.setText(R.id.tv_type_bg_desc, bean.getTitle());
    }
}
