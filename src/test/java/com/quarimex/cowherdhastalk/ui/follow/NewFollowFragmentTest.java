package com.quarimex.cowherdhastalk.ui.follow;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.StringEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import standin.Store;

/**
 * The old followed-pieces page (ui.follow.NewFollowFragment, on no menu): after a login it asks the
 * server for the pieces of the followed authors and shows its notice when there are none.
 */
public class NewFollowFragmentTest extends AppTest {

    @Test
    public void noticeShowsOnlyWhileNothingIsFollowed() throws Exception {
        Map<String, Object> me = loggedIn("lin", "13800000000");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewFollowFragment follow = new NewFollowFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        View notice = follow.getView().findViewById(R.id.ll_no_follow);

        EventBus.getDefault().post(new StringEvent("loginSuccess"));
        waitFor(() -> notice.getVisibility() == View.VISIBLE);

        Map<String, Object> author = server.store.insert("user", Store.obj("name", "amu", "token", "t2"));
        server.store.insert("follow", Store.obj("user_id", me.get("id"), "author_id", author.get("id")));
        server.store.insert("piece", Store.obj("type", 0, "title", "末班车", "author_id", author.get("id"), "status", 1));
        EventBus.getDefault().post(new StringEvent("loginSuccess"));
        waitFor(() -> notice.getVisibility() == View.GONE);
    }
}
