package com.quarimex.cowherdhastalk.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.MyApp;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.adapter.MainContactPagerAdapter;
import com.quarimex.cowherdhastalk.bean.MessageCountBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.message.MessageCountChangedEvent;
import com.quarimex.cowherdhastalk.model.RefreshEvent;
import com.quarimex.cowherdhastalk.widget.BadgeRadioButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面: the four tabs of MainContactPagerAdapter (首页, 动态, 发现, 我的) with a bottom tab bar.
 * Tapping the tab already shown posts a RefreshEvent; the "me" tab carries the unread message
 * count, fetched on every resume and kept in MyApp.
 */
public class NewMainActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private BadgeRadioButton[] tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        viewPager = findViewById(R.id.vp_main);
        tabs = new BadgeRadioButton[]{findViewById(R.id.rb_main_home), findViewById(R.id.rb_main_dynamic),
                findViewById(R.id.rb_main_find), findViewById(R.id.rb_main_me)};
        for (BadgeRadioButton tab : tabs) {
            tab.setOnClickListener(this);
        }
        viewPager.setAdapter(new MainContactPagerAdapter(getSupportFragmentManager()));
        // all four tabs stay alive, so switching back keeps their lists
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[position].setChecked(true);
            }
        });
        tabs[0].setChecked(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                if (viewPager.getCurrentItem() == i) {
                    EventBus.getDefault().post(new RefreshEvent());
                } else {
                    viewPager.setCurrentItem(i, false);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessageCounts();
    }

    /**
     * Fetches the unread counts of a logged-in user into MyApp; a guest has none.
     */
    private void loadMessageCounts() {
        if (!getSharedPreferences("Cookie", Context.MODE_PRIVATE).getBoolean("islogin", false)) {
            MyApp.getInstance().setMessageCountData(null);
            EventBus.getDefault().post(new MessageCountChangedEvent());
            return;
        }
        ApiClient.getInstance().getMessageCounts(ApiConfig.API_VERSION_CODE, new JsonResponseCallback<MessageCountBean>() {
            @Override
            public void onResult(MessageCountBean result) {
                if (result.getResult() == 0 && result.getData() != null) {
                    MyApp.getInstance().setMessageCountData(result.getData());
                    EventBus.getDefault().post(new MessageCountChangedEvent());
                }
            }

            @Override
            public void onError(int errorNo, String strMsg) {
            }
        });
    }

    /**
     * The "me" tab shows the sum of the unread counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageCountChangedEvent event) {
        int unread = unreadCount(MyApp.getInstance().getMessageCountData());
        if (unread > 0) {
            tabs[3].setmNum(unread);
        } else {
            tabs[3].clearBadge();
        }
    }

    static int unreadCount(MessageCountBean.DataBean counts) {
        return counts == null ? 0 : counts.getNotice_count() + counts.getPraise_count()
                + counts.getComment_count() + counts.getInvitation_count();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
