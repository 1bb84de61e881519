/*
 * Binds one row per invitable user: it picks an invited or not-invited icon from the invite flag,
 * loads the avatar and an optional badge image, and shows the user name. Tapping the status icon
 * of a user who is not yet invited sends an invite request for this adapter's topic. On a zero
 * result, the item's flag becomes 1, the row is redrawn, an app-start fetch is fired and a toast
 * is shown. Errors are ignored, so the row stays uninvited and can be tapped again.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.ClickZanBean;
import com.quarimex.cowherdhastalk.bean.InvitationBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.utils.AppStartRequester;
import com.quarimex.cowherdhastalk.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Describe: 邀请页面的适配器Adapter
 */
public class InvitationAdapter extends BaseQuickAdapter<InvitationBean.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * Every invite request sent from this adapter targets this topic; it is fixed at construction.
     */
    private int topicId;

    public InvitationAdapter(Context context, List<InvitationBean.DataBean> data, int topicId) {
        super(context, R.layout.item_invita, data);
        this.context = context;
        this.topicId = topicId;
    }

    @Override
    protected void convert(BaseViewHolder holder, final InvitationBean.DataBean item, final int position) {
        // Any nonzero flag counts as invited; only 0 shows the invite icon.
        if (item.getInvite_flag() == 0) {
            //未邀请
            holder.setImageResource(R.id.iv_invitation_stat, R.mipmap.icon_no_invita);
        } else {
            //已经邀请
            holder.setImageResource(R.id.iv_invitation_stat, R.mipmap.icon_had_invita);
        }

        GlideUtils.withContext(context)
                .load(item.getAvatar())
                .placeholder(R.mipmap.icon_empty_head)
                .into((CircleImageView) holder.getView(R.id.iv_invita_head));
        // With no badge URL the view is hidden, so a recycled row doesn't keep showing another
        // user's badge.
        if (TextUtils.isEmpty(item.getIcon())) {//无播客节标
            holder.setVisible(R.id.iv_start, false);
        } else {
            holder.setVisible(R.id.iv_start, true);
            Glide.with(context).load(item.getIcon()).
                    into((CircleImageView) holder.getView(R.id.iv_start));
        }
        holder.setText(R.id.tv_invita_author, item.getUser_name());

        holder.setOnClickListener(R.id.iv_invitation_stat, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time, so a row already invited by an earlier tap
                // sends nothing.
                if (item.getInvite_flag() == 0) {
                    //未邀请
                    final int userId = item.getUser_id();
                    ApiClient.getInstance().inviteUser(topicId, userId, 0
                            , new JsonResponseCallback<ClickZanBean>() {
                                @Override
                                public void onResult(ClickZanBean responseObj) {
                                    // Only result 0 counts as success; any other result does
                                    // nothing.
                                    if (0 == responseObj.getResult()) {
                                        //邀请成功
                                        item.setInvite_flag( 1);
                                        // Redrawing the row makes convert run again with flag 1,
                                        // which swaps in the invited icon.
                                        notifyItemChanged(position);
                                        AppStartRequester.fetchAppStart("V118:65");
                                        ToastUtils.showToast(context, "邀请成功");
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    //邀请失败
                                }
                            });
                }
            }
        });
    }
}
