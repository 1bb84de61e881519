/*
 * Renders each followed club in the play list as a card: the club image as a background loaded
 * through Fresco, the club name, and the participant count.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.discover.SquareBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

/**
 * Describe: 主界面中点击播放的更多中关注的列表适配器
 */
public class MainPlayAdapter extends BaseQuickAdapter<SquareBean.DataBean, BaseViewHolder> {


    public MainPlayAdapter(Context context, List<SquareBean.DataBean> data ) {
        super(context, R.layout.item_mainplay, data);
    }

    /**
     * A participant count of 12 is shown as "12人在玩".
     */
    @Override
    protected void convert(BaseViewHolder holder,  SquareBean.DataBean dataBean, int position) {
        //设置背景
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_item_play_bg), dataBean.getClub_image());
        //加载活动主题
        holder.setText(R.id.tv_play_title, dataBean.getClub_name());
        //加载活动参与人数
        holder.setText(R.id.tv_play_count, dataBean.getParticipate()+"人在玩");
    }
}
