/*
 * Binds browse-history entries to item_brosw_history rows; the base adapter calls convert once for
 * each bound row. Each row shows the title, the author name, a cover and an author avatar loaded
 * through Fresco. It also shows one of two status markers, chosen by the item's type, and an
 * optional icon.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.BroswBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class BroswAdapter extends BaseQuickAdapter<BroswBean.DataBean, BaseViewHolder> {
    private Context context;

    public BroswAdapter(Context context, List<BroswBean.DataBean> datas) {
        super(context, R.layout.item_brosw_history, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BroswBean.DataBean data, int position) {
        // Type 4 shows the record flag and hides the read-status label, and every other type does
        // the reverse, so exactly one of the two is visible.
        if (data.getType() == 4) {
            holder.setVisible(R.id.iv_record_flag, true);
            holder.setVisible(R.id.tv_read_finish, false);
        } else {
            holder.setVisible(R.id.iv_record_flag, false);
            holder.setVisible(R.id.tv_read_finish, true);
        }
        // The label's text and color are set even when type 4 has hidden it. A read_complete of 1
        // gets one label in light gray #999999, and any other value gets the other label in darker
        // #333333.
        if (data.getRead_complete() == 1) {
            holder.setText(R.id.tv_read_finish, "已读完").setTextColor(R.id.tv_read_finish, Color.parseColor("#999999"));
        } else {
            holder.setText(R.id.tv_read_finish, "未读完").setTextColor(R.id.tv_read_finish, Color.parseColor("#333333"));
        }

        holder.setText(R.id.tv_author_name, data.getAuthor())
                .setText(R.id.tv_history_title, data.getTitle());

        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_history_cover), data.getImage_thumbnail());
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.cv_author_head), data.getAuthor_image());
        // A null or empty icon hides the view, so a recycled row does not keep an icon from a
        // previous item.
        if (!TextUtils.isEmpty(data.getIcon())) {
            FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_brosw_start), data.getIcon());
            holder.setVisible(R.id.iv_brosw_start, true);
        } else {
            holder.setVisible(R.id.iv_brosw_start, false);
        }

    }
}
