/*
 * Binds one club tile in a three-column grid. It sizes the image to a square worked out from the
 * screen width, loads the club image into it, and sets the club name and sub-name.
 */
package com.quarimex.cowherdhastalk.discover;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;

import java.util.List;

public class SquareAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item is a SquareBean.DataBean.
        bindSquare(helper, (SquareBean.DataBean) item);
    }

    public SquareAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    protected void bindSquare(BaseViewHolder helper, SquareBean.DataBean dataBean) {
        ImageView ivSquare = helper.getView(R.id.iv_square);
        TextView tvSquare = helper.getView(R.id.tv_square);
        // three squares per row, with four 15dp gaps
        int squareWith = (ScreenUtils.getScreenWidth(ivSquare.getContext()) - ScreenUtils.dp2px(ivSquare.getContext(), 15.0F) * 4) / 3;
        ViewGroup.LayoutParams lp = ivSquare.getLayoutParams();
        lp.width = squareWith;
        lp.height = squareWith;
        // The new width and height take effect only after a layout pass, so one is requested
        // before the image loads.
        ivSquare.requestLayout();//重要
        GlideUtils.withContext(ivSquare.getContext().getApplicationContext())
                .load(dataBean.getClub_image()).into(ivSquare);
        tvSquare.setText(dataBean.getClub_name());
        // The sub-name is set through the holder, while the name goes straight to the TextView
        // fetched above.
        helper.setText(R.id.tv_square_desc,dataBean.getClub_sub_name());
    }
}
