/*
 * Drives the first-generation home screen against the server's store. Seeded tags and pieces fill
 * the list and the category drawer, a drawer tap switches the list and header, and a row tap
 * starts the reader. A rebuilt series card keeps its data, and the avatar and unread badge change
 * with login. Rows are tapped by real touch events after a fixed-size layout, so the touch
 * listener sees them.
 */
package com.quarimex.cowherdhastalk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.AppTest;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.base.BaseQuickAdapter;
import com.quarimex.cowherdhastalk.bean.PieceCategoryBean;
import com.quarimex.cowherdhastalk.bean.PieceListBean;
import com.quarimex.cowherdhastalk.bean.serializestory.SubscribeListBean;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.ui.useractivity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.Store;

/**
 * The v1 home (ui.MainActivity, on no menu): the pieces of the chosen category, the category drawer,
 * the unread badge and the avatar.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void listsTheCategorysPiecesAndSwitchesCategoryFromTheDrawer() throws Exception {
        HomeData.put(server);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_home);
        RecyclerView menu = home.findViewById(R.id.recycler_menu);
        // category 11 first, its newest piece first
        waitFor(() -> list.getAdapter().getItemCount() == 3 && menu.getAdapter().getItemCount() == 2);
        // Newest first: i = 0, 2 and 4 have create_time now, now−120 and now−240.
        assertEquals(Arrays.asList("雨夜来电", "她的备忘录", "旧相册"), titles(list));
        assertEquals("悬疑", ((PieceCategoryBean.DataBean) ((BaseQuickAdapter) menu.getAdapter()).getItem(1)).getName());

        // Drawer index 1 is tag 12, whose pieces are the odd-indexed ones.
        tap(menu, 1);
        // Waits on a title only tag 12 has, because the old rows stay until the new ones arrive.
        waitFor(() -> titles(list).contains("第七个房间"));
        assertEquals("悬疑", ((TextView) home.findViewById(R.id.tv_discussion_detail)).getText().toString());
        assertEquals(Arrays.asList("第七个房间", "末班车", "午夜电台"), titles(list));

        tap(list, 0);
        Intent read = shadowOf(home).getNextStartedActivity();
        assertEquals(NewTalkPlayActivity.class.getName(), read.getComponent().getClassName());
        // Row 0 of tag 12 is piece i = 1, hence id 101 in the reader intent.
        assertEquals(101, read.getIntExtra("piece_id", 0));
    }

    // A series card made again by the system, as on a rotation, still shows its series.
    @Test
    public void seriesHeaderCardKeepsItsSeriesWhenItsScreenIsMadeAgain() throws Exception {
        SubscribeListBean.DataBean series = new SubscribeListBean.DataBean();
        series.setTitle("雨夜");
        series.setAuthor("阿木");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so recreate has a fragment to save and
        // restore. The assertion then reads the view of the restored instance in the new activity.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainHeadFragment(series)).commitNow();
        host.recreate();
        assertEquals("雨夜", ((TextView) host.get().findViewById(R.id.tv_main_head_title)).getText().toString());
    }

    @Test
    public void unreadBadgeAndAvatarFollowTheLogin() throws Exception {
        // No user is logged in yet, so the avatar leads to the login screen.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.iv_user_head).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Map<String, Object> me = loggedIn("lin", "13800000000");
        for (int i = 0; i < 2; i++) {
            // Two unread praise messages for this user, so the badge should read 2.
            server.store.insert("message", Store.obj("user_id", me.get("id"), "type", "praise", "read", 0));
        }
        // A new activity is built after the login and the messages exist.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = home.findViewById(R.id.tv_message_count_main);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        home.findViewById(R.id.iv_user_head).performClick();
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals(NewUserDetailActivity.class.getName(), own.getComponent().getClassName());
        // me.get("id") must be a boxed Integer for assertEquals to match the boxed int extra.
        assertEquals(me.get("id"), own.getIntExtra("author_id", 0));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Every adapter item is cast to PieceListBean.DataBean, so any other item type throws
        // ClassCastException.
        for (Object item : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            titles.add(((PieceListBean.DataBean) item).getTitle());
        }
        return titles;
    }

    /** A finger tap on a row of the list (the rows' clicks are read by an item touch listener). */
    static void tap(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 720×1280 creates the row views. Without it,
        // findViewByPosition returns null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart form a tap for the touch listener. Idling the
        // main looper then runs whatever the tap posted, so a started activity is recorded before
        // the caller checks.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
