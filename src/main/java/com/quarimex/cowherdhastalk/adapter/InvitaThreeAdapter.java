/*
 * Binds invitation entries to item_three_invita rows: a flag shown according to invite_flag, an
 * avatar loaded with Glide and the user's name. Unlike most adapters in this package, it loads
 * images through GlideUtils instead of Fresco.
 */
package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.util.Log;

import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.bean.record.NewInvitationBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InvitaThreeAdapter extends BaseQuickAdapter<NewInvitationBean.DataBean, BaseViewHolder> {
    private Context context;

    public InvitaThreeAdapter(Context context, List<NewInvitationBean.DataBean> datas) {
        super(context, R.layout.item_three_invita, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, NewInvitationBean.DataBean data, int position) {
        // Log.i takes the user name as its message, so a null name fails inside the logging call.
        Log.i("curenname",data.getUser_name());
        // Only an invite_flag of exactly 0 hides the flag; any other value, including negatives,
        // shows it.
        if (data.getInvite_flag() == 0) {
            holder.setVisible(R.id.iv_invita_flag, false);

        } else {
            holder.setVisible(R.id.iv_invita_flag, true);

        }
        // The icon_empty_head placeholder fills the CircleImageView while the avatar loads.
        GlideUtils.withContext(context).load(data.getAvatar()).placeholder(R.mipmap.icon_empty_head).into(((CircleImageView) holder.getView(R.id.iv_head)));
        holder.setText(R.id.tv_invita_author, data.getUser_name());

    }
}
