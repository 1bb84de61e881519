/*
 * Binds InvitationBean.DataBean entries to item_recommend rows showing avatar, optional icon,
 * name, status and an invite icon that follows the item's invite flag. Tapping that icon sends an
 * invite through ApiClient with the inviteSource fixed at construction plus the item's user id and
 * reason. A result of 0 flips the flag, redraws the row, reports an event and shows a toast.
 * pendingInvites, shared by all rows, holds user ids whose request has not yet answered.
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendAdapter extends BaseQuickAdapter<InvitationBean.DataBean, BaseViewHolder> {
    private Context context;
    private int inviteSource;
    /**
     * Keyed by user id rather than by row, so two rows for the same user share one in-flight
     * request.
     */
    private final Set<Integer> pendingInvites = new HashSet<>();

    public RecommendAdapter(Context context, List<InvitationBean.DataBean> data, int inviteSource) {
        super(context, R.layout.item_recommend, data);
        this.context = context;
        this.inviteSource = inviteSource;
    }

    @Override
    protected void convert(BaseViewHolder helper, final InvitationBean.DataBean item, final int position) {

        // Flag 0 selects the not-invited icon; any other value shows the invited one.
        if (item.getInvite_flag() == 0) {
            helper.setImageResource(R.id.iv_invitation_stat, R.mipmap.icon_no_invita);
        } else {
            helper.setImageResource(R.id.iv_invitation_stat, R.mipmap.icon_had_invita);
        }
        // A failed avatar load falls back to the empty-head image.
        GlideUtils.withContext(context).load(item.getAvatar()).error(R.mipmap.icon_empty_head).into((CircleImageView) helper.getView(R.id.iv_invita_head));
        if (TextUtils.isEmpty(item.getIcon())) {
            helper.setVisible(R.id.iv_start, false);
        } else {
            helper.setVisible(R.id.iv_start, true);
            Glide.with(context).load(item.getIcon())
                    .into((CircleImageView) helper.getView(R.id.iv_start));
        }

        helper.setText(R.id.tv_invita_author, item.getUser_name());
        helper.setText(R.id.tv_stat, item.getUser_status());

        // Only an uninvited user triggers a request. The item flag changes only after the server
        // returns result 0; a user whose request is still in flight is not invited again.
        helper.setOnClickListener(R.id.iv_invitation_stat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set.add returns false when the id is already present, so one call both checks
                // for and records the in-flight request.
                if (item.getInvite_flag() == 0 && pendingInvites.add(item.getUser_id())) {
                    //邀请好友
                    final int user_id = item.getUser_id();
                    int invite_reson = item.getInvite_reson();
                    ApiClient.getInstance().inviteUser(inviteSource, user_id, invite_reson, new JsonResponseCallback<ClickZanBean>() {
                        @Override
                        public void onResult(ClickZanBean response) {
                            // The id is released before the result is checked, so a non-zero
                            // result leaves the flag at 0 and the user can be tapped again.
                            pendingInvites.remove(user_id);
                            if (response.getResult() == 0) {
                                item.setInvite_flag(1);
                                notifyItemChanged(position);
                                // The event tag appends the invite reason to a fixed prefix;
                                // reason 3 gives "V118:61:3".
                                AppStartRequester.fetchAppStart("V118:61:" + item.getInvite_reson());
                                ToastUtils.showToast(context, "邀请成功");
                            }
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            // Errors also release the id so a later tap can retry; no message is
                            // shown.
                            pendingInvites.remove(user_id);

                        }
                    });
                }

            }
        });
    }

}
