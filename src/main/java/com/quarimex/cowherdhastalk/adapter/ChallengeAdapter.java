/*
 * Shows challenge pieces in the shared item_most_new layout, binding one piece per row through
 * convert. The layout is reconfigured for this screen by hiding its top section and background and
 * showing the record tag and head block. It then fills in the author avatar, the cover, the topic
 * name, the read count and the title. Tapping the topic name opens GroupActivity for that piece's
 * topic, and onViewAttachedToWindow adjusts the span of items in a staggered grid.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.ChallengeInfoBean;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;

import java.util.List;

public class ChallengeAdapter extends BaseQuickAdapter<ChallengeInfoBean.DataBean.PiecesBean, BaseViewHolder> {
    private Context context;

    public ChallengeAdapter(Context context, List<ChallengeInfoBean.DataBean.PiecesBean> datas) {
        super(context, R.layout.item_most_new, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChallengeInfoBean.DataBean.PiecesBean data, int position) {
        // All four visibilities are set on every bind, so a recycled view always ends up in this
        // screen's arrangement whatever state it held before.
        holder.setVisible(R.id.rl_item_top, false).setVisible(R.id.iv_find_bg, false).setVisible(R.id.rl_record_tag, true).setVisible(R.id.rl_main_piece_head, true);
        FrescoImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.iv_new_header), data.getAuthor_image());
        FrescoImageLoader.loadAutoPlayImage((SimpleDraweeView) holder.getView(R.id.iv_record_bg), data.getImage_thumbnail());
        holder.setText(R.id.tv_record_author_name, data.getAuthor());
        holder.setText(R.id.tv_group_name, data.getTopic_name());
        // The int count is turned into a String with "" + so the text is set from the number
        // itself; a count of 12 shows as "12".
        holder.setText(R.id.tv_play_count, "" + data.getRead_count());
        holder.setText(R.id.tv_record_desc, data.getTitle());
        // The listener captures this row's data, so the Intent carries the topic_id of the piece
        // bound last to this view.
        holder.setOnClickListener(R.id.tv_group_name, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GroupActivity.class);
                intent.putExtra("topic_id", data.getTopic_id());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // the header at position 0 spans all columns of the staggered grid
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();;
        if (lp != null&&lp instanceof StaggeredGridLayoutManager.LayoutParams
                &&holder.getAdapterPosition()==0&&holder instanceof HeadViewHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
