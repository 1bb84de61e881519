/*
 * Stand-in for the NetEase IM UIKit (not served by Maven Central): the list of recent contacts from
 * MsgService, built in code. It loads each time it is shown, then tells the callback the list is
 * loaded and the total unread count; a tap on a row goes to the callback.
 */
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends TFragment {
    private final List<RecentContact> recents = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private RecentContactsCallback callback;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callback.onItemClick(recents.get(position));
            }
        });
        return listView;
    }

    /**
     * The list is read again only here, each time the fragment resumes, while the UIKit's fragment
     * follows changes to recent contacts as they arrive.
     */
    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS && isAdded()) {
                            showContacts(result);
                        }
                    }
                });
    }

    private void showContacts(List<RecentContact> result) {
        recents.clear();
        recents.addAll(result);
        adapter.clear();
        int unread = 0;
        for (RecentContact recent : result) {
            String name = NimUIKit.getUserName(recent.getContactId());
            // Rows are plain text of a name and the last message, without the avatars and times
            // the UIKit's list shows.
            String row = (name == null ? recent.getContactId() : name) + "\n" + recent.getContent();
            adapter.add(recent.getUnreadCount() > 0 ? row + "  (" + recent.getUnreadCount() + ")" : row);
            unread += recent.getUnreadCount();
        }
        callback.onRecentContactsLoaded();
        callback.onUnreadCountChange(unread);
    }
}
