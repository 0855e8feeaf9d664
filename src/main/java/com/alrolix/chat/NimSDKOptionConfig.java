/*
 * Builds the SDKOptions used to start the NIM chat SDK. getSDKOptions fills in storage path,
 * attachment and thumbnail settings, the user info provider, notification text hooks and push
 * settings. configServerAddress then runs last and can override the app key and servers. Status
 * bar settings come from merging the app defaults with the user's saved config, and each call
 * writes the result back to UserPreferences. getAppCacheDir is public and picks the storage root.
 */
package com.alrolix.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.alrolix.MyApplication;
import com.alrolix.activity.MainActivity;
import com.alrolix.chat.preference.UserPreferences;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nzme.uikit.R;
import com.nzme.uikit.api.wrapper.MessageRevokeTip;
import com.nzme.uikit.api.wrapper.NimUserInfoProvider;
import com.nzme.uikit.business.session.viewholder.MsgViewHolderThumbBase;

public class NimSDKOptionConfig {
    /**
     * Returning null from the two text hooks keeps the SDK's own notification wording; only the
     * revoke tip is replaced.
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 采用sdk默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 采用sdk默认文案
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
        }

    };

    /**
     * 配置 SDK 的选项
     */
    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // Besides setting options, this saves the merged status bar config to UserPreferences and
        // caches the app defaults in DemoCache.
        initStatusBarNotificationConfig(options);

        // 配置 APP 保存图片/语音/文件/log等数据的目录
        String sdkPath = getAppCacheDir(context) + "/nim";
        // With an external cache dir of /x/cache, the root becomes /x/cache/nim.
        options.sdkStorageRootPath = sdkPath;

        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户资料提供者
        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

        // 定制通知栏提醒文案（可选，如果不定制将采用SDK默认文案）
        options.messageNotifierCustomization = messageNotifierCustomization;

        options.sessionReadAck = true;

        //开启动图缩略图
        options.animatedImageThumbnailEnabled = true;
        //异步初始化SDK
        options.asyncInitSDK = true;

        options.reducedIM = false;
        options.checkManifestConfig = false;
        options.mixPushConfig = buildMixPushConfig();

        // Runs after the other fields are set, so a configured app key and server set are the
        // final values.
        configServerAddress(options);

        options.disableAwake = false;

        return options;
    }

    /**
     * 配置APP保存图片/语音/文件/log等数据的目录
     * 这里示例用SD卡的应用扩展存储目录
     */
    public static String getAppCacheDir(Context context) {
        // Stays null when context is null, when the external cache dir is missing, or when
        // resolving its canonical path throws.
        String storageRootPath = null;

        // A null context goes straight to the fallback, which uses DemoCache's context for the
        // package name under the external storage root.
        if (context != null) {
            try {
                // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中手动清除)
                if (context.getExternalCacheDir() != null) {
                    storageRootPath = context.getExternalCacheDir().getCanonicalPath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 取不到时使用SD卡根目录下的包名目录
        return (TextUtils.isEmpty(storageRootPath)) ? Environment
            .getExternalStorageDirectory() + "/" + DemoCache.getContext().getPackageName() : storageRootPath;
    }

    /**
     * 配置服务器地址
     */
    private static void configServerAddress(final SDKOptions options) {
        // 配置私有化的AppKey
        String appKey = PrivatizationConfig.getAppKey();
        // An empty or null key leaves the SDKOptions default in place, and a null server set does
        // the same.
        if (!TextUtils.isEmpty(appKey)) {
            options.appKey = appKey;
        }

        // 配置私有化服务器地址
        ServerAddresses serverAddresses = PrivatizationConfig.getServerAddresses();
        if (serverAddresses != null) {
            options.serverConfig = serverAddresses;
        }
    }

    // 如果用户配置为null，则全部使用应用的默认配置。
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // load 应用的状态栏配置
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        // load用户的状态栏配置
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
        // Without a saved user config, the app defaults object is used directly, so later edits
        // here also change the instance cached in DemoCache. Otherwise the entrance, folding and
        // color come from the app defaults, and the user's other choices stay.
        if (userConfig == null) {
            userConfig = config;
        } else {
            userConfig.notificationEntrance = config.notificationEntrance; // 替换为最新的portal
            // 保持应用配置的值
            userConfig.notificationFolded = config.notificationFolded;
            userConfig.notificationColor = config.notificationColor;
        }
        // 状态栏中的图标id
        userConfig.notificationSmallIconId = R.mipmap.icon_chat_push;
        // Guards against a null entrance so that tapping a notification has an activity to open.
        if (userConfig.notificationEntrance == null) {
            userConfig.notificationEntrance = MainActivity.class;
        }

        userConfig.showBadge = true;
        // Persisted on each call, so the stored config carries the icon, entrance and badge set
        // here.
        UserPreferences.setStatusConfig(userConfig);

        options.statusBarNotificationConfig = userConfig;
    }

    // 应用的状态栏通知配置
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // 点击通知需要跳转到的界面
        config.notificationEntrance = MainActivity.class;
        config.notificationSmallIconId = R.mipmap.icon_chat_push;

        config.notificationColor = MyApplication.getResColor(R.color.colorPrimary);
        // 通知铃声的uri字符串
        String packageName = "com.alrolix.house";
        config.notificationSound = "android.resource://" + packageName + "/raw/msg";
        config.notificationFolded = true;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        // The LED blinks green, on for 1000 ms and off for 1500 ms, a 2.5 s cycle.
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;
        // Caches the app defaults in DemoCache before the caller merges them.
        DemoCache.setNotificationConfig(config);
        return config;
    }

    /**
     * 第三方推送配置
     */
    private static MixPushConfig buildMixPushConfig() {
        // Only the Xiaomi fields are set; other push vendors keep the MixPushConfig defaults.
        MixPushConfig config = new MixPushConfig();

        // 小米推送
        config.xmAppId = "YOUR_XIAOMI_APP_ID";
        config.xmAppKey = "YOUR_XIAOMI_APP_KEY";
        config.xmCertificateName = "YOUR_XIAOMI_CERTIFICATE_NAME";

        return config;
    }
}
