/*
 * Binds anchor items for a compact strip using Glide: an item with no avatar and a non-positive
 * user id becomes a fixed "全部主播" entry with a bundled image, while any other item shows its badge
 * if it has one, its avatar and its name.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.SearchAnchorBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AnchorAdapter  extends BaseQuickAdapter<SearchAnchorBean.DataBean, BaseViewHolder> {
    private Context context;
    public AnchorAdapter(Context context, List<SearchAnchorBean.DataBean> data) {
        super(context, R.layout.item_anchor, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchAnchorBean.DataBean item, int position) {
        // Both conditions must hold, so a real anchor with a missing avatar still renders
        // normally. The "more" row hides the badge, so a recycled view does not keep an old
        // badge.
        if (TextUtils.isEmpty(item.getAvatar()) && item.getUser_id() <= 0) {
            holder.setVisible(R.id.iv_anchor_start, false);
            ((CircleImageView)holder.getView(R.id.iv_anchor_head)).setImageResource(R.mipmap.icon_anchor_more);
            // The label and image are both fixed here, so the item's own name is ignored for this
            // entry.
            holder.setText(R.id.tv_anchor_name, "全部主播");
        } else {
            // Logs the badge URL, or the text "null" when absent, under the tag iconnnn on every
            // bind of a real anchor.
            Log.i("iconnnn",String.valueOf(item.getIcon()));
            if (!TextUtils.isEmpty(item.getIcon())) {
                holder.setVisible(R.id.iv_anchor_start, true);
                Glide.with(context).load(item.getIcon()).into((ImageView) holder.getView(R.id.iv_anchor_start));
            } else {
                holder.setVisible(R.id.iv_anchor_start, false);
            }
            // The avatar goes through GlideUtils with icon_empty_head as the placeholder, shown
            // until the image loads.
            GlideUtils.withContext(context).load(item.getAvatar()).placeholder(R.mipmap.icon_empty_head).into((CircleImageView)holder.getView(R.id.iv_anchor_head));
            holder.setText(R.id.tv_anchor_name, item.getName());
        }
    }
}
