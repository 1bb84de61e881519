package com.quarimex.cowherdhastalk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.quarimex.cowherdhastalk.bean.MessageCountBean;
import com.quarimex.cowherdhastalk.login.AccountStore;
import com.umeng.analytics.MobclickAgent;
import com.zxy.tiny.Tiny;

/**
 * The application: sets up the libraries the screens use, and holds the app-wide state.
 */
public class MyApp extends Application {

    private static MyApp instance;
    private static boolean appFlag;

    private HttpProxyCacheServer proxy;
    /** Unread counts per notice type, as last fetched by the main screen. */
    private MessageCountBean.DataBean messageCountData;

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * The audio/video cache proxy, made on first use.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApp app = (MyApp) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    /**
     * Set when a stored user is found at launch.
     */
    public static void setAppFlag(boolean flag) {
        appFlag = flag;
    }

    public MessageCountBean.DataBean getMessageCountData() {
        return messageCountData;
    }

    public void setMessageCountData(MessageCountBean.DataBean messageCountData) {
        this.messageCountData = messageCountData;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        FileDownloader.setup(this);
        Tiny.getInstance().init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        NIMClient.init(this, loginInfo(), NimSdkConfig.buildOptions(this));
        // the offline H5 bundle that ShowWebActivity serves the hooked-h5 pages from
        new OfflineUpdater().checkForUpdates(this);
        // the ffmpeg binary for this CPU, copied into the files folder, that the record preview mixes with
        try {
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler());
        } catch (FFmpegNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The IM account kept from the last login, or null to start logged out.
     */
    private LoginInfo loginInfo() {
        String account = AccountStore.getAccount();
        String token = AccountStore.getToken();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            return null;
        }
        return new LoginInfo(account, token);
    }
}
