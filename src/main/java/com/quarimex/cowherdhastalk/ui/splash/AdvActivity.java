/*
 * Splash advertisement screen that either shows a cached ad with a countdown or waits on the
 * server, then moves on to NewMainActivity. If the ad cached in the "Cookie" preferences is valid
 * and inside its time window, its cover is shown. CountdownHandler then ticks each second and
 * finally posts an AdCountdownFinishedEvent, which onEvent turns into navigation. Meanwhile NewAdvPresenter
 * fetches the click target and any newer ad to cache. Otherwise AdvPresenter is queried, and its
 * ad is cached while the user is sent straight on. Every exit is startActivity followed by finish,
 * and onDestroy undoes the EventBus registration and drops pending ticks.
 */
package com.quarimex.cowherdhastalk.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarimex.cowherdhastalk.ApiConfig;
import com.quarimex.cowherdhastalk.GlideUtils;
import com.quarimex.cowherdhastalk.R;
import com.quarimex.cowherdhastalk.bean.AdvBean;
import com.quarimex.cowherdhastalk.bean.AppStartBean;
import com.quarimex.cowherdhastalk.bean.NewAdvBean;
import com.quarimex.cowherdhastalk.http.ApiClient;
import com.quarimex.cowherdhastalk.http.JsonResponseCallback;
import com.quarimex.cowherdhastalk.model.AdCountdownFinishedEvent;
import com.quarimex.cowherdhastalk.record.ui.RecordPlayActivity;
import com.quarimex.cowherdhastalk.ui.ShowWebActivity;
import com.quarimex.cowherdhastalk.ui.author.NewUserDetailActivity;
import com.quarimex.cowherdhastalk.ui.challenge.ChallengeActivity;
import com.quarimex.cowherdhastalk.ui.group.GroupActivity;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;
import com.quarimex.cowherdhastalk.ui.saydetail.SayDetailActivity;
import com.quarimex.cowherdhastalk.ui.sencondtype.SencondTypeActivity;
import com.quarimex.cowherdhastalk.ui.talkread.NewTalkPlayActivity;
import com.quarimex.cowherdhastalk.utils.DeviceInfo;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏广告页
 */

public class AdvActivity extends AppCompatActivity implements View.OnClickListener, AdvContract.View, NewAdvContract.View {
    private ImageView adImage;
    private View goView;
    private TextView countdownText;
    private RelativeLayout topLayout;//顶部跳过栏

    /**
     * Each tick displays the current value and then decrements it, and -1 marks the end. Starting
     * from 3, the labels 3, 2, 1 and 0 appear, and navigation follows about four seconds after the
     * start.
     */
    private int countdown = 3;//倒计时(秒);
    private SharedPreferences prefs;

    private int splashId;              //当前广告id
    private String coverUrl;           //当前广告url
    private long enableTime;           //广告开始时间
    private long endTime;              //广告结束时间
    private long currentTime;          //系统当前时间
    /**
     * Set when no cached ad was shown, so the AdvBean result must both cache the new ad and
     * navigate. It is cleared there so that this handling runs only once.
     */
    private boolean waitingForAdv;//没有显示缓存广告时为true

    /**
     * Sent as the ad type in both server requests and never changed from 0 here.
     */
    private int advType = 0;           //广告类型
    /**
     * Action chosen by onClick. It stays 0, so a tap on the ad only reports, until the NewAdvBean
     * result sets it.
     */
    private int advFunc = 0;           //广告功能
    /**
     * Target of the click action: a URL, or an id that some actions parse as an int. It stays null
     * until the NewAdvBean result arrives.
     */
    private String advParams;          //广告参数
    private String advTitle;//广告的标题

    /**
     * Created with the activity, so its Handler binds to the main thread's looper. It holds the
     * activity only weakly.
     */
    private final CountdownHandler countdownHandler = new CountdownHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        initViews();
        loadSplashState();
        showAdvOrSkip();
        bindClicks();
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_adv_cover);
        goView = findViewById(R.id.adv_view_go);
        countdownText = (TextView) findViewById(R.id.tv_time_count);
        topLayout = (RelativeLayout) findViewById(R.id.rl_adv_top);
    }

    /**
     * Registers for EventBus here, so onDestroy must unregister. Stored times are multiplied by
     * 1000, treating them as seconds so they can be compared with currentTimeMillis; e.g. a stored
     * 1,600,000,000 becomes 1,600,000,000,000. Missing keys read as 0 or empty, which later fails
     * the cached-ad test.
     */
    protected void loadSplashState() {
        EventBus.getDefault().register(this);
        prefs = this.getSharedPreferences("Cookie", Context.MODE_PRIVATE);
        splashId = prefs.getInt("splashid", 0);
        coverUrl = prefs.getString("advcover", "");
        currentTime = System.currentTimeMillis();
        enableTime = prefs.getLong("enabletime", 0) * 1000;
        endTime = prefs.getLong("endtime", 0) * 1000;
    }

    protected void bindClicks() {
        goView.setOnClickListener(this);
        topLayout.setOnClickListener(this);
    }

    private void showAdvOrSkip() {
        AdvPresenter advPresenter = new AdvPresenter(this);
        NewAdvPresenter newAdvPresenter = new NewAdvPresenter(this);
        // The cached ad is used only if an id and a cover exist and now lies strictly between the
        // enable and end times. A time exactly on either boundary counts as outside.
        if (splashId != 0 && coverUrl != null && !"".equals(coverUrl) && currentTime > enableTime && currentTime < endTime) {
            Log.i("advcover", coverUrl);
            GlideUtils.withActivity(this).load(coverUrl).into(adImage);
            topLayout.setVisibility(View.VISIBLE);
            // The post-decrement shows the current value and leaves the next one, e.g. it shows 3
            // and leaves 2 for the first tick.
            countdownText.setText(countdown-- + "");//第一次执行设置textview文字
            // Schedules the first tick one second from now. The NewAdvBean request that follows
            // supplies advFunc and advParams for clicks while the countdown runs.
            countdownHandler.sendEmptyMessageDelayed(0, 1000);//第一次倒计时结束后，由handler接着执行

            //去更新当前闪屏广告的内容
            newAdvPresenter.getNewAdvInfo(advType, DeviceInfo.getInstance().getUserId(),
                    DeviceInfo.getInstance().getUniqueId(),
                    DeviceInfo.getInstance().getToken(),
                    DeviceInfo.getInstance().getChannel(),
                    DeviceInfo.getInstance().getVersionCode(),
                    DeviceInfo.getInstance().getModel());
        } else {
            // With no usable cached ad, the screen stays without a cover until
            // onSucessful(AdvBean) or onFail navigates on.
            advPresenter.getAdvInfo(advType, DeviceInfo.getInstance().getUserId(),
                    DeviceInfo.getInstance().getUniqueId(),
                    DeviceInfo.getInstance().getToken(),
                    DeviceInfo.getInstance().getChannel(),
                    DeviceInfo.getInstance().getVersionCode(),
                    DeviceInfo.getInstance().getModel());
            waitingForAdv = true;   //没有显示缓存广告
        }
    }


    /**
     * Static, with only a weak reference, so delayed messages don't keep a destroyed activity
     * alive. A collected activity simply ends the chain of ticks.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<AdvActivity> activityRef;

        public CountdownHandler(AdvActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AdvActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 0:
                    // After the tick that showed 0, countdown is -1. The AdCountdownFinishedEvent reaches
                    // onEvent on the main thread, which leaves for NewMainActivity, and no further
                    // tick is scheduled.
                    if (activity.countdown == -1) {//倒计时结束了
                        EventBus.getDefault().post(new AdCountdownFinishedEvent());
                    } else {
                        activity.countdownText.setText(activity.countdown-- + "");
                        // Each displayed value schedules the next tick one second later.
                        activity.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adv_view_go:
                // Every tap on the ad is reported with the cached splash id, even when advFunc
                // then triggers no navigation.
                reportLaunch("V118:34:" + splashId);//上报点击广告图的次数
                // Each handled action passes goType 2 to its target and then finishes. Any other
                // value, including 0 before the NewAdvBean result arrives, leaves the user on this
                // screen with the countdown still running.
                switch (advFunc) {
                    // 跳转网页
                    case 1:
                        // The title is read from the same preferences and defaults to empty;
                        // nothing here writes that key.
                        advTitle = prefs.getString("title", "");//获取广告的标题
                        startActivity(new Intent(AdvActivity.this, ShowWebActivity.class)
                                .putExtra("url", advParams).putExtra("title", advTitle).putExtra("goType", 2));
                        finish();
                        break;
                    // 跳转故事正文
                    case 2:
                        try {
                            startActivity(new Intent(this, NewTalkPlayActivity.class)
                                    .putExtra("piece_id", Integer.parseInt(advParams)).putExtra("goType", 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(this, NewMainActivity.class));
                        }
                        finish();
                        break;
                    //作者页
                    case 3:
                        try {
                            startActivity(new Intent(AdvActivity.this, NewUserDetailActivity.class)
                                    .putExtra("author_id", Integer.parseInt(advParams)).putExtra("goType", 2));
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(this, NewMainActivity.class));
                        }
                        finish();
                        break;
                    //活动页
                    case 4:
                        startActivity(new Intent(this, ShowWebActivity.class).putExtra("url", advParams)
                                .putExtra("goType", 2).putExtra("title_bar", false));
                        finish();
                        break;
                    case 5://小组
                        // A non-numeric advParams is caught and printed, and the user is sent on
                        // to NewMainActivity instead. Cases 6, 7 and 9 behave the same
                        // way.
                        try {
                            int topic_id = Integer.parseInt(advParams);
                            Intent intent = new Intent(this, GroupActivity.class);
                            intent.putExtra("goType", 2);
                            intent.putExtra("topic_id", topic_id);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(this, NewMainActivity.class));
                        }
                        finish();
                        break;
                    case 6://跳录音独播页
                        try {
                            int piece_id = Integer.parseInt(advParams);
                            Intent intent = new Intent(this, RecordPlayActivity.class);
                            intent.putExtra("goType", 2);
                            intent.putExtra("piece_id", piece_id);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(this, NewMainActivity.class));
                        }
                        finish();
                        break;
                    case 7://跳转到婚恋详情页
                        try {
                            int say_id = Integer.parseInt(advParams);
                            Intent intent = new Intent(this, SayDetailActivity.class);
                            intent.putExtra("goType", 2);
                            intent.putExtra("ss_id", say_id);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(this, NewMainActivity.class));
                        }
                        finish();
                        break;
                    case 8://跳转到二级分类页
                        try {
                            Intent intent = new Intent(AdvActivity.this, SencondTypeActivity.class);
                            // The tag id stays a string, so no parsing happens for this action.
                            intent.putExtra("tag_id", advParams);
                            intent.putExtra("goType", 2);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                        break;
                    case 9://挑战赛详情
                        try {
                            int challenge_id = Integer.parseInt(advParams);
                            Intent intent = new Intent(this, ChallengeActivity.class);
                            intent.putExtra("challenge_id", challenge_id);
                            intent.putExtra("goType", 2);
                            // fromType 1 is passed only to the challenge screen.
                            intent.putExtra("fromType", 1);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            startActivity(new Intent(this, NewMainActivity.class));
                        }
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rl_adv_top:
                // Tapping the skip bar leaves at once, and onDestroy then drops the pending ticks
                // so no AdCountdownFinishedEvent follows.
                startActivity(new Intent(AdvActivity.this, NewMainActivity.class));
                finish();
                break;
        }
    }

    /**
     * 常规广告页数据
     */
    @Override
    public void onSucessful(AdvBean data) {
        // Only the first entry is used. Null or empty data sends the user on without caching
        // anything.
        if (data.getData() != null && data.getData().size() > 0) {
            splashId = data.getData().get(0).getSplashid();
            coverUrl = data.getData().get(0).getImgurl();
            // Times are parsed as received and later saved unscaled, matching the ×1000 applied in
            // loadSplashState. Long.parseLong throws NumberFormatException on a non-numeric value.
            enableTime = Long.parseLong(data.getData().get(0).getEnable_dt());
            endTime = Long.parseLong(data.getData().get(0).getDisable_dt());
            if (waitingForAdv) {    //没有显示缓存广告，直接跳转并缓存新广告
                waitingForAdv = false;
                startActivity(new Intent(AdvActivity.this, NewMainActivity.class));
                finish();
                // finish only schedules teardown, so the new ad is still written for the next
                // launch after navigation has started.
                saveAdvCache(splashId, coverUrl, enableTime, endTime);
            }
        } else {
            startActivity(new Intent(AdvActivity.this, NewMainActivity.class));
            finish();
        }
    }


    @Override
    public void onFail() {
        // Any failure callback goes straight on, even while a cached ad is counting down; the
        // countdown is then dropped in onDestroy.
        startActivity(new Intent(AdvActivity.this, NewMainActivity.class));
        finish();
    }

    /**
     * 更新闪屏广告设置
     */
    @Override
    public void onSucessful(NewAdvBean bean) {
        // Overwrites the click action for the ad currently on screen, even if the server's entry
        // is a different ad.
        if (bean.getData() != null && bean.getData().size() > 0) {
            advFunc = Integer.parseInt(bean.getData().get(0).getSp_func());
            advParams = bean.getData().get(0).getSp_params();
            if (bean.getData().get(0).getSplashid() > splashId) {//服务端闪屏广告的id大于当前的id，属于新闪屏广告，更新到本地
                // Example: with cached id 5, a server id of 7 saves the new ad for the next
                // launch, while an id of 5 or lower writes nothing. The displayed cover never
                // changes here.
                saveAdvCache(bean.getData().get(0).getSplashid(),
                        bean.getData().get(0).getImgurl(),
                        Long.parseLong(bean.getData().get(0).getEnable_dt()),
                        Long.parseLong(bean.getData().get(0).getDisable_dt()));
            }
        } else {
            // Empty data ends the splash right away, cutting short any running countdown.
            startActivity(new Intent(AdvActivity.this, NewMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Fires for any AdCountdownFinishedEvent posted while this activity is registered, not only the one from the
     * countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdCountdownFinishedEvent event) {
        startActivity(new Intent(AdvActivity.this, NewMainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing the queue stop a late tick or AdCountdownFinishedEvent from starting
        // NewMainActivity a second time after another path has already left.
        EventBus.getDefault().unregister(this);
        countdownHandler.removeCallbacksAndMessages(null);//取消掉handler消息
    }

    //缓存广告相关信息
    private void saveAdvCache(int id, String url, long enable, long end) {
        // Stores the times exactly as given; commit writes synchronously before returning.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("splashid", id);
        editor.putString("advcover", url);
        editor.putLong("enabletime", enable);
        editor.putLong("endtime", end);
        editor.commit();
    }

    //公共统计接口
    private void reportLaunch(String key) {
        // Fire-and-forget: the result and any error are ignored.
        ApiClient.getInstance().reportStat(key, "", DeviceInfo.getInstance().getChannel(), ApiConfig.apiVersionName,
                new JsonResponseCallback<AppStartBean>() {
                    @Override
                    public void onResult(AppStartBean data) {

                    }

                    @Override
                    public void onError(int code, String message) {

                    }
                });
    }


}
