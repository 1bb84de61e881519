/*
 * Binds each anchor entry to a list row showing an optional badge image, avatar, name, signature
 * and fan count, and turns the row's follow icon into a follow or unfollow toggle. Login state
 * comes from the private "Cookie" SharedPreferences key "islogin", read both when a row is bound
 * and again on each click, so a login made after binding counts on the next tap. A successful
 * server reply flips the item's followed flag in place and asks the adapter to redraw that one
 * row, which runs convert again with the new state.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.FollowResultBean;
import com.quarimex.cowherdhastalk.bean.SearchAnchorBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;
import com.quarimex.cowherdhastalk.utils.FrescoImageLoader;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import java.util.List;

public class AllanchorAdapter extends BaseQuickAdapter<SearchAnchorBean.DataBean, BaseViewHolder> {
    private Context context;
    private int position;
    /**
     * Opened once in the constructor; binds and clicks read "islogin" from it each time instead of
     * caching the flag, so they see the current stored value.
     */
    private SharedPreferences cookiePrefs;
    private List<SearchAnchorBean.DataBean> anchors;
    public AllanchorAdapter(Context context, List<SearchAnchorBean.DataBean> data) {
        super(context, R.layout.item_allanchor, data);
        this.context = context;
        this.anchors=data;
        cookiePrefs = context.getSharedPreferences("Cookie",  Context.MODE_PRIVATE);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SearchAnchorBean.DataBean item, int position) {
        // The badge view is hidden when there is no icon URL, so a recycled row does not keep a
        // previous anchor's badge.
        if (!TextUtils.isEmpty(item.getIcon())) {
            holder.setVisible(R.id.iv_all_author_start, true);
            FrescoImageLoader.loadImage((SimpleDraweeView)holder.getView(R.id.iv_all_author_start), item.getIcon());
        } else {
            holder.setVisible(R.id.iv_all_author_start, false);
        }

        FrescoImageLoader.loadImage((SimpleDraweeView)holder.getView(R.id.iv_all_anchor_head), item.getAvatar());
        // The follow icon is set only for a logged-in user: followed 0 shows icon_concerned_author
        // and any other value shows icon_unconcerned_author.
        if(cookiePrefs.getBoolean("islogin", false)) {
            if (item.getFollowed() == 0) {
                holder.setImageResource(R.id.iv_anchor_follow_stat, R.mipmap.icon_concerned_author);
            } else {
                holder.setImageResource(R.id.iv_anchor_follow_stat, R.mipmap.icon_unconcerned_author);
            }
        }
        // The fan count is prefixed with the label "粉丝 " by string concatenation, so a count of 12
        // shows as "粉丝 12".
        holder.setText(R.id.tv_anchor_name, item.getName())
                .setText(R.id.tv_anchor_sign, item.getSignature())
                .setText(R.id.tv_anchor_fans_count, "粉丝 "+ item.getFan_count());

        holder.setOnClickListener(R.id.iv_anchor_follow_stat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and the followed flag are both read at click time, so a followed value
                // other than 0 or 1 sends no request.
                if(cookiePrefs.getBoolean("islogin", false)){
                    if(item.getFollowed()==0){
                        ApiClient.getInstance().subscribeAuthor(item.getUser_id(), new JsonResponseCallback<FollowResultBean>() {
                            @Override
                            public void onResult(FollowResultBean response) {
                                // Only a result of 0 changes the item; position is the one passed
                                // to this bind, and notifyItemChanged makes convert redraw the
                                // icon from the new flag.
                                if (response.getResult() == 0) {
                                    item.setFollowed(1);
                                    notifyItemChanged(position);
                                    ToastUtils.showToast(mContext,"关注成功");
                                }
                            }
                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
                    }else if(item.getFollowed()==1){
                        ApiClient.getInstance().unsubscribeAuthor(item.getUser_id(), new JsonResponseCallback<FollowResultBean>() {
                            @Override
                            public void onResult(FollowResultBean response) {
                                // Same pattern as the follow branch: a result of 0 resets the flag
                                // to 0 and redraws the row.
                                if (response.getResult() == 0) {
                                    item.setFollowed(0);
                                    notifyItemChanged(position);
                                    ToastUtils.showToast(mContext,"取消关注成功");
                                }
                            }
                            @Override
                            public void onError(int code, String msg) {
                            }
                        });
                    }
                }else{
                    Intent loginIntent = new Intent(mContext, UserLoginActivity.class);
                    // NEW_TASK is needed because mContext may not be an Activity, and starting an
                    // activity from a non-Activity context requires that flag.
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(loginIntent);
                }

            }
        });

    }
}
