/*
 * Binds each SquareBean.DataBean to an item_all_category_topic card: a banner image sized from the
 * screen width with a fixed aspect ratio, the club name, a formatted participant count and the
 * sub-name. convert forwards to the protected convertItem, so a subclass can replace the binding
 * without overriding convert.
 */
package com.quarimex.cowherdhastalk.ui.play;

import android.view.ViewGroup;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ScreenUtils;
import com.quarimex.cowherdhastalk.utils.StringUtils;

import java.util.List;

public class AllPlayAdapter extends BaseQuickAdapter<SquareBean.DataBean, BaseViewHolder> {
    public AllPlayAdapter(List<SquareBean.DataBean> data) {
        super(R.layout.item_all_category_topic, data);

    }
    @Override
    protected void convert(BaseViewHolder helper, SquareBean.DataBean item) {

        convertItem(helper, item);
    }

    protected void convertItem(BaseViewHolder helper, SquareBean.DataBean bean) {
        SimpleDraweeView simpleDraweeView=  helper.getView(R.id.image_item_all_category_topic);
        // The value stored in density is twice the side-spacing dimension in pixels, meaning the
        // total left and right margin.
        float density = mContext.getResources().getDimension(R.dimen.all_play_card_space_left_right)*2;
        int realPicWidth = (int) (ScreenUtils.getScreenWidth(mContext)-density);
        ViewGroup.LayoutParams  params =simpleDraweeView.getLayoutParams();
        params.width  =  realPicWidth;
        // Height is a fixed fraction of the width: a 1080 px screen with 30 px spacing gives width
        // 1020 and height 374.
        params.height = (int)(realPicWidth * 0.36666667f);
        simpleDraweeView.setLayoutParams(params);
        // The size is set before loading so the image is laid out at the final card size on every
        // bind, including recycled rows.
        FrescoImageLoader.loadImage(simpleDraweeView,bean.getClub_image());
        helper.setText(R.id.text_item_all_category_topic_card_title,bean.getClub_name());
        // The participant number is formatted by StringUtils.formatCount, then followed by the
        // "人在玩" suffix.
        helper.setText(R.id.text_item_all_category_topic_card_num,StringUtils.formatCount(""+bean.getParticipate())+"人在玩");
        helper.setText(R.id.text_item_all_category_topic_card_description,bean.getClub_sub_name());


    }
}
