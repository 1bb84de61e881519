/*
 * Assembles the options object the NIM instant-messaging SDK is initialized with. buildOptions
 * fills it in one pass. It pulls in status-bar notification settings, a storage root path, a
 * shared message-notifier customization, third-party push credentials and NOS token expiry
 * settings from the private helpers. Building the notification part also writes the resulting
 * config back through NotificationSettings, so each buildOptions call persists notification
 * settings as a side effect.
 */
package com.quarimex.cowherdhastalk;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nimlib.sdk.NosTokenSceneConfig;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quarimex.cowherdhastalk.api.NotificationSettings;
import com.quarimex.cowherdhastalk.ui.main.NewMainActivity;

import java.io.IOException;

class NimSdkConfig {

    /**
     * Name of the custom NOS token scene that buildNosTokenConfig registers, with an expiry value
     * of 4.
     */
    public static final String nosSceneKey = "test_nos_scene_key";
    /**
     * Created once in the static initializer and handed to every SDKOptions built here, so all
     * builds share one instance.
     */
    private static MessageNotifierCustomization notifierCustomization;// 消息通知定制

    static {
        notifierCustomization = new MessageNotifierCustomization() {
            @Override
            public String makeNotifyContent(String nick, IMMessage message) {
                return null; // 采用SDK默认文案
            }

            @Override
            public String makeTicker(String nick, IMMessage message) {
                return null; // 采用SDK默认文案
            }

            @Override
            public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
                // Revocation tips are the only text customized here; each tip is built from the
                // revoked message and the account that revoked it.
                return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
            }
        };
    }

    /**
     * 配置 SDK 的初始化参数。
     */
    static SDKOptions buildOptions(Context context) {
        // A fresh options object is made on every call; only the notifier customization is shared
        // between calls.
        SDKOptions options = new SDKOptions();

        // 提醒配置
        applyStatusBarConfig(options);
        // SDK 存储路径
        options.sdkStorageRootPath = getStorageRootPath(context) + "/nim";
        // SDK 数据库加密 key
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        //是否预加载附件
        options.preloadAttach = true;
        /**
         * 配置用户信息提供者。
         */
        options.userInfoProvider = new NimUserInfoProvider(MyApp.getInstance());
        // 配置uikit消息通知定制
        options.messageNotifierCustomization = notifierCustomization;
        //使用 SDK 的多端同步未读数
        options.sessionReadAck = true;
        //GIF是否作为缩略图
        options.animatedImageThumbnailEnabled = true;
        //异步方式初始化SDK
        options.asyncInitSDK = true;
        options.reducedIM = false;
        //是否检查 manifest中的配置
        options.checkManifestConfig = false;
        //开启群消息已读回执
        options.enableTeamMsgAck = true;
        //撤回消息之后，是否在 未读数 中相应地减少
        options.shouldConsiderRevokedMessageUnreadCount = true;
        //第三方推送配置
        options.mixPushConfig = buildMixPushConfig();
        // NOS多场景 Token 化的默认过期时间配置
        options.mNosTokenSceneConfig = buildNosTokenConfig();
        return options;
    }

    /**
     * NOS多场景 Token 化的默认过期时间配置
     */
    private static NosTokenSceneConfig buildNosTokenConfig() {
        // Sets default IM and profile scene expiry values of 1 and 2, then adds the custom scene
        // keyed by nosSceneKey with 4.
        NosTokenSceneConfig config = new NosTokenSceneConfig();
        config.updateDefaultIMSceneExpireTime(1);
        config.updateDefaultProfileSceneExpireTime(2);
        config.appendCustomScene(nosSceneKey,4);
        return config;
    }

    // 优先使用外部缓存目录，否则使用外部存储下以包名命名的目录
    static String getStorageRootPath(Context context) {
        // Stays null when there is no external cache dir or resolving its canonical path throws,
        // and null selects the fallback below.
        String path = null;
        try {
            if (context.getExternalCacheDir() != null) {
                path = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty treats null as empty, so either failure yields external storage plus
        // "/" plus the package name. The result has no trailing slash, which is why buildOptions
        // appends "/nim".
        return TextUtils.isEmpty(path)
                ? Environment.getExternalStorageDirectory() + "/" + MyApp.getInstance().getPackageName()
                : path;
    }

    /**
     * 配置通知栏提醒，已保存的配置优先
     */
    private static void applyStatusBarConfig(SDKOptions options) {
        // Defaults are built on every call so that the fields below can be refreshed even when a
        // saved config exists.
        StatusBarNotificationConfig config = buildStatusBarConfig();
        StatusBarNotificationConfig savedConfig = NotificationSettings.getSavedConfig();
        // A saved config keeps the user's other choices, but its entrance activity, folding flag
        // and color are overwritten with the current defaults.
        if (savedConfig != null) {
            savedConfig.notificationEntrance = config.notificationEntrance; // 更新通知入口
            savedConfig.notificationFolded = config.notificationFolded;
            savedConfig.notificationColor = config.notificationColor;
            config = savedConfig;
        }
        // Saved in both cases, so the first run persists the defaults and later runs persist the
        // merged config.
        NotificationSettings.saveConfig(config);
        options.statusBarNotificationConfig = config;
    }

    /**
     * 配置通知栏
     */
    private static StatusBarNotificationConfig buildStatusBarConfig() {
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = NewMainActivity.class; // 点击通知栏跳转到该Activity
        statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_stat_notify_msg;// 通知栏小图标
        statusBarNotificationConfig.notificationColor = MyApp.getInstance().getResources()
                .getColor(R.color.color_blue_3a9efb);// 通知栏小图标颜色
        // A resource URI that names the raw resource msg inside this package.
        statusBarNotificationConfig.notificationSound = "android.resource://com.quarimex.cowherdhastalk/raw/msg";
        statusBarNotificationConfig.notificationFolded = true;// 通知栏是否可以折叠
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        // The LED blinks green, 1000 ms on and 1500 ms off.
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        statusBarNotificationConfig.showBadge = true;
        return statusBarNotificationConfig;
    }

    /**
     * Credentials for the Xiaomi, Huawei and Meizu push channels. Huawei gets only a certificate
     * name, while Xiaomi and Meizu also get an app id and key.
     */
    private static MixPushConfig buildMixPushConfig() {
        // 第三方推送配置
        MixPushConfig config = new MixPushConfig();
        //小米推送
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        config.xmCertificateName = "MiPush";
        //华为推送
        config.hwCertificateName = "HuWeiPush";
        //魅族推送
        config.mzAppId = "YOUR_MEIZU_APP_ID";
        config.mzAppKey = "YOUR_MEIZU_APP_KEY";
        config.mzCertificateName = "MeiZuPush";
        return config;
    }

}
