/*
 * Binds the episodes of a series into rows and styles each row by read state. Items with is_read 0
 * get a grey background with grey title and time. Other items get a white background with a dark
 * title, and only the item at position 1 shows its time in orange. Cover, title, description,
 * relative update time and counts are then filled in the same way for every item.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.graphics.Color;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.SerializeBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import java.util.List;

public class SerializeAdapter extends BaseQuickAdapter<SerializeBean.DataBean.PiecesBean, BaseViewHolder> {
    private Context context;

    public SerializeAdapter(Context context, List<SerializeBean.DataBean.PiecesBean> data) {
        super(context, R.layout.item_serialize, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SerializeBean.DataBean.PiecesBean bean, int position) {
        // Each branch sets the time color, background and title color, so the style never depends
        // on an earlier bind of this view.
        if (bean.getIs_read() == 0) {
            holder.setTextColor(R.id.tv_item_change_time, Color.parseColor("#999999"));
            holder.itemView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            holder.setTextColor(R.id.tv_serialize_title, Color.parseColor("#999999"));
        } else {
            // Among items whose is_read is not 0, only the one at adapter position 1 gets the
            // orange time.
            if (position == 1) {
                holder.setTextColor(R.id.tv_item_change_time, Color.parseColor("#fe7b5d"));
            } else {
                holder.setTextColor(R.id.tv_item_change_time, Color.parseColor("#999999"));
            }

            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.setTextColor(R.id.tv_serialize_title, Color.parseColor("#333333"));
        }

        FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_item_serialize_cover), bean.getImage_thumbnail());
        // The time label is the relative create time followed by a word meaning updated.
        holder.setText(R.id.tv_serialize_title, bean.getTitle())
                .setText(R.id.tv_item_serialize_desc, bean.getDesc())
                .setText(R.id.tv_item_change_time, TimeUtils.formatRelativeTime(bean.getCreate_time()) + "更新")
                .setText(R.id.tv_content_count, "" + bean.getComment_count())
                .setText(R.id.tv_zan_count, "" + bean.getLike_count());
    }
}
