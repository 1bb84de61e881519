/*
 * Lists link choices, each with a cover, a title and a radio icon, and tracks a single selected
 * row. Setting the selection redraws the list, so only that row shows the selected icon.
 */
package com.quarimex.cowherdhastalk.adapter.mood;

import android.content.Context;
import android.support.annotation.Nullable;

import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.mood.ChooseLinkBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class ChooseLinkAdapter extends BaseQuickAdapter<ChooseLinkBean.DataBean, BaseViewHolder> {

    private Context context;
    /**
     * -1 means nothing is selected, since no layout position is negative.
     */
    private int selectedPosition = -1;

    public ChooseLinkAdapter(Context mContext, int layoutResId, @Nullable List<ChooseLinkBean.DataBean> data) {
        super(layoutResId, data);
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseLinkBean.DataBean item) {
        convertLinkItem(helper, item);
    }

    protected void convertLinkItem(BaseViewHolder helper, ChooseLinkBean.DataBean item) {
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.album_cover);
        FrescoImageLoader.loadImage(simpleDraweeView, item.getImage());
        helper.setText(R.id.album_title, item.getTitle());
        // The check uses the holder's layout position, so the selection refers to a row on screen
        // rather than to a data item.
        if (selectedPosition != helper.getLayoutPosition()) {
            helper.setImageResource(R.id.check_box, R.mipmap.icon_radio_button_default);
        } else {
            helper.setImageResource(R.id.check_box, R.mipmap.icon_radio_button_selected);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full refresh is needed because the previously selected row must also switch back to
        // the default icon.
        notifyDataSetChanged();
    }
}
