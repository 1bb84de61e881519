/*
 * Builds the 我的 tab from fragment_me and keeps it in step with the login state and the unread
 * counts. onCreateView wires every row to onClick, registers with EventBus, and draws the user
 * part and counts once. Afterwards, login and profile StringEvents redraw the user part, and
 * MessageCountChangedEvent redraws the counts. Login and profile data are read from the "Cookie"
 * preferences and the counts from MyApp each time, so the fragment keeps no copy of them.
 */
package com.quarimex.cowherdhastalk.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.MessageCountBean;
import com.quarimex.cowherdhastalk.bean.StringEvent;
import com.quarimex.cowherdhastalk.message.MessageCountChangedEvent;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.browsinghistory.NewBrowsingHistoryActivity;
import com.quarimex.cowherdhastalk.ui.chat.SessionActivity;
import com.quarimex.cowherdhastalk.ui.mestorylist.NewAllUserStoryListActivity;
import com.quarimex.cowherdhastalk.ui.notice.NewNoticeActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的: logged out it offers login; logged in it shows the avatar and name kept in the "Cookie"
 * preferences, the unread counts, and opens the user's own screens (notices, works, reading
 * history, private messages, own page).
 */
public class MeFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView headImage;
    private TextView nameText;
    private View userLayout;
    private TextView noticeCount, praiseCount, commentCount;
    /**
     * Opened in onCreateView and read again on each redraw and click, so values written by other
     * screens are picked up.
     */
    private SharedPreferences prefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        prefs = getActivity().getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        headImage = rootView.findViewById(R.id.iv_me_head);
        nameText = rootView.findViewById(R.id.tv_me_name);
        userLayout = rootView.findViewById(R.id.ll_me_user);
        noticeCount = rootView.findViewById(R.id.tv_me_notice_count);
        praiseCount = rootView.findViewById(R.id.tv_me_praise_count);
        commentCount = rootView.findViewById(R.id.tv_me_comment_count);
        // Every one of these ids must exist in fragment_me, because the result of findViewById is
        // used without a null check.
        int[] clickable = {R.id.rl_me_top, R.id.rl_me_notice, R.id.rl_me_praise, R.id.rl_me_comment,
                R.id.tv_me_works, R.id.tv_me_history, R.id.tv_me_chat};
        for (int id : clickable) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Registered here and unregistered in onDestroyView, so each created view holds exactly
        // one registration; EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().register(this);
        showUser();
        showCounts();
        return rootView;
    }

    /**
     * A missing islogin key reads as false, so a fresh install is treated as logged out.
     */
    private boolean isLogin() {
        return prefs.getBoolean("islogin", false);
    }

    private void showUser() {
        if (isLogin()) {
            userLayout.setVisibility(View.VISIBLE);
            nameText.setText(prefs.getString("name", ""));
            String avatar = prefs.getString("avatar", "");
            // TextUtils.isEmpty covers both an empty stored avatar and a missing key, which
            // defaults to the empty string; either case shows the empty-head placeholder.
            if (TextUtils.isEmpty(avatar)) {
                Glide.with(this).load(R.mipmap.icon_empty_head).into(headImage);
            } else {
                Glide.with(this).load(avatar).into(headImage);
            }
        } else {
            // When logged out, the user block is hidden and the name line becomes a tap-to-log-in
            // prompt beside the not-logged-in head.
            userLayout.setVisibility(View.GONE);
            nameText.setText("点击登录");
            Glide.with(this).load(R.mipmap.icon_not_login_head).into(headImage);
        }
    }

    /**
     * Invitations are listed from the notices screen, so they count with the notices.
     */
    private void showCounts() {
        MessageCountBean.DataBean counts = MyApp.getInstance().getMessageCountData();
        // If MyApp has no counts yet, all three rows read zero and are hidden. Otherwise, for
        // example, 3 notices and 2 invitations show 5 on the notice row.
        showCount(noticeCount, counts == null ? 0 : counts.getNotice_count() + counts.getInvitation_count());
        showCount(praiseCount, counts == null ? 0 : counts.getPraise_count());
        showCount(commentCount, counts == null ? 0 : counts.getComment_count());
    }

    private void showCount(TextView view, int count) {
        // A count of zero or below hides the badge. The text is still set, so it is already
        // correct when a later count makes the badge visible.
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        // When logged out, any row, whatever its id, opens the login screen instead.
        if (!isLogin()) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.rl_me_top:
                // The own page takes the user id as an int. The stored userId string defaults to
                // "0" when missing, and parseInt throws NumberFormatException if the string is not
                // a decimal number.
                startActivity(new Intent(getActivity(), NewUserDetailActivity.class)
                        .putExtra("author_id", Integer.parseInt(prefs.getString("userId", "0"))));
                break;
            case R.id.rl_me_notice:
                // The three count rows all open NewNoticeActivity and are told apart by type: 0
                // for notices, 1 for praise and 2 for comments.
                startActivity(new Intent(getActivity(), NewNoticeActivity.class).putExtra("type", 0));
                break;
            case R.id.rl_me_praise:
                startActivity(new Intent(getActivity(), NewNoticeActivity.class).putExtra("type", 1));
                break;
            case R.id.rl_me_comment:
                startActivity(new Intent(getActivity(), NewNoticeActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_me_works:
                startActivity(new Intent(getActivity(), NewAllUserStoryListActivity.class));
                break;
            case R.id.tv_me_history:
                startActivity(new Intent(getActivity(), NewBrowsingHistoryActivity.class));
                break;
            case R.id.tv_me_chat:
                startActivity(new Intent(getActivity(), SessionActivity.class));
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be updated directly
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringEvent event) {
        // Only these four messages redraw the user part; any other StringEvent passes through the
        // switch with no effect.
        switch (event.getMsg()) {
            case "loginSuccess":
            case "ExitLogin":
            case "HeadChange":
            case "NameChange":
                showUser();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageCountChangedEvent event) {
        showCounts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
