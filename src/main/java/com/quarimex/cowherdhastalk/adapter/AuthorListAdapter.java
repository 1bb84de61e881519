/*
 * Binds one user per row: the avatar loads into a round image view with an empty-head placeholder,
 * the badge shows only when the user has an icon URL, and the follow button's image follows isSub.
 * The button is registered as a child click target, for the child-click listener.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.AuthorSubBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows of users (followed authors, fans): avatar, badge, name and a follow button whose image
 * shows the current follow state; the button is a child click target.
 */
public class AuthorListAdapter extends BaseQuickAdapter<AuthorSubBean, BaseViewHolder> {

    public AuthorListAdapter(int layoutResId, List<AuthorSubBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthorSubBean item) {
        GlideUtils.withContext(mContext).load(item.getAvatar()).placeholder(R.mipmap.icon_empty_head).into((CircleImageView) holder.getView(R.id.iv_author_list_head));
        // An empty or null icon hides the badge; otherwise it is shown and loaded, so a recycled
        // row never keeps an earlier user's badge.
        if (!TextUtils.isEmpty(item.getIcon())) {
            holder.setVisible(R.id.iv_author_list_icon, true);
            GlideUtils.withContext(mContext).load(item.getIcon()).into((ImageView) holder.getView(R.id.iv_author_list_icon));
        } else {
            holder.setVisible(R.id.iv_author_list_icon, false);
        }
        // The follow image is set on every bind, whichever the state, so it never carries over
        // from a recycled row.
        holder.setText(R.id.tv_author_list_name, item.getName())
                .setImageResource(R.id.iv_author_list_sub, item.isSub() ? R.mipmap.icon_unconcerned_author : R.mipmap.icon_concerned_author)
                .addOnClickListener(R.id.iv_author_list_sub);
    }
}
