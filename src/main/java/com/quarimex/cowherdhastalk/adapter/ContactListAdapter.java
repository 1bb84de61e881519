package com.quarimex.cowherdhastalk.adapter;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.adapter.base.BaseViewHolder;
import com.quarimex.cowherdhastalk.model.DeleteRecentContactEvent;
import com.quarimex.cowherdhastalk.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Lists recent chat contacts from RecentContact records, with a delete action per row.
 */
public class ContactListAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
    private Context context;

    public ContactListAdapter(Context context, List<RecentContact> datas) {
        super(context, R.layout.item_contact, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecentContact data, final int position) {
        // The unread count is turned into a string with an empty-string concatenation, so it is
        // shown as text rather than passed as an int. Its view id comes from the nim uikit R
        // class, so item_contact must include that id.
        holder.setText(R.id.tv_contact_name, data.getFromNick())
                .setText(R.id.tv_contact_content, data.getContent()).setText(R.id.tv_last_time, TimeUtils.formatRelativeTime(data.getTime()))
                .setText(com.netease.nim.uikit.R.id.tv_message_count, data.getUnreadCount() + "");
        // The delete tap only posts a DeleteRecentContactEvent with the position captured at bind time; the
        // subscriber is expected to remove the contact and refresh the list.
        holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new DeleteRecentContactEvent(position));
            }
        });
    }
}
