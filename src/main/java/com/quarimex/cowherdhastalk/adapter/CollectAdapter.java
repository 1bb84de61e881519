/*
 * Lists the user's collected items in item_collect rows, each showing an image loaded by Fresco
 * from data_url and the data_name text. Deleting is left to others: the adapter only reports which
 * position was tapped by posting to the default EventBus.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.model.DeleteCollectionEvent;
import com.quarimex.cowherdhastalk.bean.CollectBean;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectBean.DataBean, BaseViewHolder> {
    private Context context;

    public CollectAdapter(Context context, List<CollectBean.DataBean> datas) {
        super(context, R.layout.item_collect, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectBean.DataBean data, int position) {
        // Each bind calls setOnClickListener again, which replaces any listener from an earlier
        // bind, so a recycled row reports only the position it was bound with last.
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_item_collect), data.getData_url());
        holder.setText(R.id.tv_collect_name, data.getData_name());
        // The delete tap only posts a DeleteCollectionEvent carrying the bound position; the list is not
        // changed here, so a subscriber must do the removal.
        holder.getView(R.id.iv_delete_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new DeleteCollectionEvent(position));
            }
        });
    }
}
