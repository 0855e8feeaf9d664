/*
 * Sets up the app process at startup. It installs MultiDex and a per-process WebView directory,
 * then, in the main process and only while TipsUtils.isPrivacyTips() is false, configures the
 * OkHttp and EasyHttp clients, maps, the local database, Firebase, ads and OneSignal push, and
 * starts and binds MessageService. Activity lifecycle callbacks keep the resumed activity in a
 * stack, move the floating live and FM views into its content layout, and show a splash ad after
 * 30 minutes away. Message pushes become dialogs on the top activity, or wait for the next resume
 * when none is resumed.
 */
package com.alrolix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alrolix.activity.merchant.fresh.utils.MerchantFreshHelper;
import com.alrolix.activity.push.PushImageDialog;
import com.alrolix.activity.push.PushMixtureDialog;
import com.alrolix.activity.push.PushTextDialog;
import com.alrolix.activity.utils.SplashAdActivity;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.merchant.MerchantSdk;
import com.alrolix.baseutils.bean.UserSettingBean;
import com.alrolix.baseutils.db.MsgCenterDbUtils;
import com.alrolix.baseutils.db.SearchHistoryDbUtils;
import com.alrolix.baseutils.model.UserConfig;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.okhttp.cache.CacheProvide;
import com.alrolix.baseutils.okhttp.https.HttpsUtils;
import com.alrolix.baseutils.okhttp.https.Tls12SocketFactory;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.MD5Utils;
import com.alrolix.baseutils.utils.TipsUtils;
import com.alrolix.baseutils.utils.UrlsConfig;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.chat_new.MessagePushBean;
import com.alrolix.chat_new.MsgHelper;
import com.alrolix.chat_new.listener.OnMessagePushObserver;
import com.alrolix.house.buycar.api.AlroLixApiInterceptor;
import com.alrolix.http.ApiDns;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.cache.converter.SerializableDiskConverter;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.receiver.CampaignInterceptor;
import com.alrolix.receiver.MessageService;
import com.alrolix.receiver.NotificationOpenedHandler;
import com.alrolix.utils.SplashUtils;
import com.alrolix.view.FloatingLiveView;
import com.alrolix.view.FloatingServiceView;
import com.mapbox.mapboxsdk.Mapbox;
import com.nzme.uikit.R;
import com.onesignal.OneSignal;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;
import org.litepal.LitePal;

public class MyApplication extends BaseApplication implements OnMessagePushObserver {
    /**
     * Set once in onCreate. getWXapi and the background init thread read it, so they need onCreate
     * to have run first.
     */
    public static MyApplication instance;
    /**
     * Index 0 holds the most recently resumed activity. Entries are removed on pause, so the stack
     * is empty while every activity is paused.
     */
    private Stack<Activity> currentActivity = new Stack<>();
    private static IWXAPI api;
    public boolean starting = false;
    private MessageService mService;
    /**
     * Keeps the MessageService reference only when the binder is its LocalBinder. A disconnect
     * leaves mService unchanged.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            if (service instanceof MessageService.LocalBinder) {
                MessageService.LocalBinder binder = (MessageService.LocalBinder) service;
                mService = binder.getService();
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            ;
        }
    };


    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Created lazily by getFMServiceView and then reused for the life of the process.
     */
    private com.alrolix.activity.news.FMServiceView fmServiceView;

    /** The FM mini player bar shared by the screens that show it (hidden until a programme is bound). */
    public com.alrolix.activity.news.FMServiceView getFMServiceView() {
        if (fmServiceView == null) fmServiceView = new com.alrolix.activity.news.FMServiceView(this);
        return fmServiceView;
    }


    /**
     * Lazily creates the WeChat API with the application instance as context and registers the app
     * id on first use. It relies on instance being set, so it must not be called before onCreate.
     */
    public static IWXAPI getWXapi() {
        if (null == api) {
            api = WXAPIFactory.createWXAPI(instance, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
        return api;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The first instance wins, and a second onCreate call does not replace it.
        if (instance == null) {
            instance = this;
        }
        applyLanguage();
        com.alrolix.basecore.BaseApplication.Companion.setInstance(this);

        // Third-party services start only in the main process. Other processes get just the
        // language setting and the instance registration above.
        if (isMainProcess()) {
            initThirdService();
        }
    }

    /**
     * Called from initLibrary after initOkHttp. The base URL is the base host plus "/api/v" plus
     * the version. Read timeout is 60000 * 2 = 120000 ms and write and connect timeouts are 12000
     * ms. Requests are retried up to 3 times, starting at 250 ms with a 250 ms increase setting.
     * Caching defaults to NO_CACHE with cache time -1, so the 100 MB size and converter only
     * matter for requests that pick another cache mode.
     */
    private void initEasyHttp() {
        EasyHttp.init(this);

        //全局统一设置URL
        EasyHttp.getInstance()
                .setBaseUrl(String.format("%s/api/v%s/", UrlsConfig.getBaseServer().getBaseHost(), "4.4.0"))

                //调试开关
                .debug("HttpLog", false)
                .setReadTimeOut(60000 * 2)
                .setWriteTimeOut(1000 * 12)
                .setConnectTimeout(1000 * 12)
                .setRetryCount(3)
                .setRetryDelay(250)
                .setRetryIncreaseDelay(250)
                //全局统一设缓存模式,不使用缓存
                .setCacheMode(CacheMode.NO_CACHE)
                //全局统一设缓存时间
                .setCacheTime(-1)

                .setCacheDiskConverter(new SerializableDiskConverter())
                //全局统一设置缓存大小,100M
                .setCacheMaxSize(1024 * 1024 * 100)
                //全局统一设置缓存的版本号
                .setCacheVersion(1)

                // 添加全局拦截器
                .addInterceptor(new CampaignInterceptor())
                .addInterceptor(new AlroLixApiInterceptor());
    }


    /**
     * Builds the shared client for OkHttpUtils with a 15 s connect timeout, a 90 s read timeout,
     * the same two API interceptors as EasyHttp, ApiDns for name lookups and a disk cache. The
     * logging interceptor is set to Level.NONE, so nothing is logged.
     */
    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .readTimeout(90000, TimeUnit.MILLISECONDS)
                .addInterceptor(new CampaignInterceptor())
                .addInterceptor(new AlroLixApiInterceptor())
                .dns(new ApiDns())
                .cache(new CacheProvide().provideCache());
        //https tls1.1 1.2
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 the socket factory is wrapped in Tls12SocketFactory so TLS 1.1 and 1.2
            // are used. That branch also turns on redirects and connection-failure retry
            // explicitly.
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(null, null, null);
            builder.sslSocketFactory(new Tls12SocketFactory(sslParams.sSLSocketFactory), sslParams.trustManager)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true);
        }
        OkHttpUtils.initClient(builder.build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before any class from a secondary dex is loaded. The
        // WebView suffix must also be set before any WebView is created in this process.
        MultiDex.install(this);

        initWebViewDataDirectory(this);
    }

    /**
     * A logged-in user with a non-empty ws token connects on host/ws/<token>. Everyone else
     * connects on host/ws/android_<value>, where the value is MD5Utils.generatePassword applied to
     * the device string.
     */
    public String getSocketHost() {
        return UserConfig.isLogin() && !TextUtils.isEmpty(UserDataHelper.getUserData().getWs_token()) ?
                String.format("%s/ws/%s", UrlsConfig.getBaseServer().getWebSocketHost(), UserDataHelper.getUserData().getWs_token()) :
                String.format("%s/ws/android_%s", UrlsConfig.getBaseServer().getWebSocketHost(), MD5Utils.generatePassword(UrlsConfig.getDevice()));
    }

    /**
     * Runs synchronously on the caller's thread. The HTTP clients are built first so that later
     * init steps and the push observer find them ready.
     */
    public void initLibrary() {
        if (!isMainProcess() || TipsUtils.isPrivacyTips()) {
            return;
        }
        initOkHttp();
        initEasyHttp();
        MerchantSdk.INSTANCE.init(this);
        Mapbox.getInstance(MyApplication.getInstance(), getString(R.string.mapbox_access_token));
        LitePal.initialize(this);

        // An empty global handler swallows RxJava errors that have no subscriber to receive them,
        // instead of letting them crash the process.
        RxJavaPlugins.setErrorHandler(throwable -> { // nothing to do here
        });
        // Registers this application as the push observer. onTerminate unregisters it with false.
        MsgHelper.getInstance().observeMessagePush(this, true);
    }

    /**
     * initLibrary runs on the calling thread and the rest on a new background thread, so onCreate
     * does not wait for Firebase, ads or push setup.
     */
    public void initThirdService() {
        initLibrary();
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Repeats the process and privacy check because initThirdService is public and can
                // be called again later.
                if (!isMainProcess() || TipsUtils.isPrivacyTips()) {
                    return;
                }

                //com.google.firebase.FirebaseApp
                FirebaseApp.initializeApp(MyApplication.getInstance());

                //com.google.android.gms.ads.MobileAds
                MobileAds.initialize(MyApplication.getInstance());

                // 推送
                initPush();
                // Lifecycle callbacks are registered from this background thread. Activities
                // resumed before this point are therefore not in currentActivity until their next
                // resume.
                registerAdListener();

                //启动websocket
                startMessageService();

                // From API 24 (N) a fresh, empty VmPolicy is installed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //用于在 Android N 及以上版本中关闭关于 FileUriExposureException 的检测
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    builder.detectFileUriExposure();
                }
            }
        }.start();
    }

    /**
     * Enables Firebase auto-init and sets up OneSignal with the NotificationOpenedHandler. Logcat
     * output stays verbose while the visual log level is NONE. Push is unsubscribed while the user
     * has notifications disabled, in-app messages are paused, and location is not shared.
     */
    private void initPush() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        // 推送
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.initWithContext(this);
        // 关闭可见日志
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.setNotificationOpenedHandler(new NotificationOpenedHandler());

        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);
        // 暂停应用中展示推送 消息
        OneSignal.pauseInAppMessages(true);
        OneSignal.setLocationShared(false);
    }

    @Override
    public void refreshWebSocketHost() {
        super.refreshWebSocketHost();
        if (mService != null) {
            mService.refreshWebSocketHost();
        } else {
            startMessageService();
        }
    }

    /**
     * The service is both started and bound, so it keeps running while unbound and gives this
     * class a direct reference through connection. A failure is only printed, which leaves
     * mService null until the next refreshWebSocketHost.
     */
    private void startMessageService() {
        try {
            Intent intent = new Intent(getInstance(), MessageService.class);
            startService(intent);
            bindService(intent, connection, BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 28 (P), WebView data directories cannot be shared between processes. Every process
     * other than the one named after the package gets its own suffix, which is the process name.
     */
    public void initWebViewDataDirectory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context, android.os.Process.myPid());
            if (!TextUtils.equals(context.getPackageName(), processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onTerminate() {
        unbindService(connection);
        MsgHelper.getInstance().observeMessagePush(this, false);
        super.onTerminate();
    }

    @Override
    public void notifyPushTag() {
        JSONObject tags = new JSONObject();
        UserSettingBean.OnesignalPushTags setting = UserSetUtils.getUserSetting().getOnesignalPushTags();
        if (setting != null) {
            try {
                if (setting.getUser() != null) {
                    if (UserConfig.isLogin()
                            && !TextUtils.isEmpty(setting.getUser())) {
                        tags.put("user", setting.getUser());
                    }
                }
                if (!TextUtils.isEmpty(setting.getDisabled())) {
                    tags.put("disabled", setting.getDisabled());
                }

                if (!TextUtils.isEmpty(setting.getDisabledNews())) {
                    tags.put("disabled_news", setting.getDisabledNews());
                }

                if (!TextUtils.isEmpty(setting.getDisabledChat())) {
                    tags.put("disabled_chat", setting.getDisabledChat());
                }

                if (!TextUtils.isEmpty(setting.getDisabledMarketing())) {
                    tags.put("disabled_marketing", setting.getDisabledMarketing());
                }
                if (!TextUtils.isEmpty(setting.getDisabledDuringNight())) {
                    tags.put("disabled_during_night", setting.getDisabledDuringNight());
                }
                if (!TextUtils.isEmpty(setting.getDisabledSavedSearch())) {
                    tags.put("disabled_saved_search", setting.getDisabledSavedSearch());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!UserConfig.isLogin()) {
            OneSignal.deleteTag("user");
        }
        OneSignal.sendTags(tags);
    }

    @Override
    public void exitLogin() {
        EasyHttp.removeCache(UrlsConfig.URL_GET("user/info"));
        SearchHistoryDbUtils.clearSavedSearch();
        ConfigManager.getInstance().remove("userId");
        ConfigManager.getInstance().remove("userSex");
        ConfigManager.getInstance().remove("userIcon");
        ConfigManager.getInstance().remove("userName");
        ConfigManager.getInstance().remove("apiToken");
        ConfigManager.getInstance().remove("openid");
        ConfigManager.getInstance().remove("access_token");
        ConfigManager.getInstance().remove("refresh_token");
        ConfigManager.getInstance().remove("notificationNum");
        ConfigManager.getInstance().remove("notificationTime");
        ConfigManager.getInstance().remove("notificationTitle");
        ConfigManager.getInstance().remove("clientId");
        ConfigManager.getInstance().remove("netease_id");
        ConfigManager.getInstance().remove("netease_token");
        ConfigManager.getInstance().remove("merchantId");
        ConfigManager.getInstance().remove("feedNoticeAtNum");
        ConfigManager.getInstance().remove("feedNoticeThumbNum");
        ConfigManager.getInstance().remove("feedNoticeCommentNum");
        MsgCenterDbUtils.delAll();
        UserDataHelper.exitLogin();
        MerchantFreshHelper.INSTANCE.exitLogin();
        // Runs after UserDataHelper.exitLogin, so a host built from getSocketHost now takes the
        // device-based, logged-out path.
        refreshWebSocketHost();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * On resume the floating live view is added only while it is in picture-in-picture mode; in
     * every other case it is removed. An activity's pause runs before the next activity's resume,
     * so the single view leaves one root before it joins the next. Otherwise addView would throw
     * because the view still has a parent.
     */
    private void notifyLiveView(Activity activity, boolean isResume) {
        FrameLayout rootView = null;
        try {
            rootView = getActivityRootView(activity);
            if (rootView == null) {
                return;
            }
            if (isResume && FloatingLiveView.Companion.getInstance().isInPictureInPictureMode()) {
                rootView.addView(FloatingLiveView.Companion.getInstance());
            } else {
                rootView.removeView(FloatingLiveView.Companion.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the FloatingServiceView singleton between roots in the same pause-then-resume order.
     * Unlike the live view, it is added on every resume.
     */
    private void notifyFMServiceView(Activity activity, boolean isResume) {
        FrameLayout rootView = null;
        try {
            rootView = getActivityRootView(activity);
            if (rootView == null) {
                return;
            }
            if (isResume) {
                rootView.addView(FloatingServiceView.get());
            } else {
                rootView.removeView(FloatingServiceView.get());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timestamp in ms of the last resume or pause, used to measure time spent away.
     */
    private long lastUseTime = 0;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private long adTime = 30 * 60 * 1000;
    /**
     * True only until the first resume, so launching the app never shows the splash ad.
     */
    private boolean adInit = true;

    private void registerAdListener() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NotNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NotNull Activity activity) {
                long now = System.currentTimeMillis();
                // The splash ad shows when the gap since the last pause is at least 30 minutes, a
                // splash exists, and this is not the first resume. For example, a pause at t and a
                // resume at t + 31 min (1,860,000 ms ≥ 1,800,000) start SplashAdActivity. A resume
                // at t + 10 min does not.
                if (now - lastUseTime >= adTime && SplashUtils.isExistSplash() && !adInit) {
                    SplashAdActivity.start(activity);
                }
                adInit = false;
                lastUseTime = now;
                notifyLiveView(activity, true);
                notifyFMServiceView(activity, true);
                addActivity(activity);

                // Replays a push that arrived while no activity was resumed. This runs after
                // addActivity so that onMessagePush finds this activity at index 0.
                if (isExistUnReadMessage) {
                    onMessagePush(lastUnReadBean);
                }
            }

            @Override
            public void onActivityPaused(@NotNull Activity activity) {
                lastUseTime = System.currentTimeMillis();
                notifyLiveView(activity, false);
                notifyFMServiceView(activity, false);
                removeActivity(activity);
            }

            @Override
            public void onActivityStopped(@NotNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NotNull Activity activity) {
            }
        });
    }

    private boolean isExistUnReadMessage = false;
    private MessagePushBean lastUnReadBean = null;

    /**
     * Returns the window's content FrameLayout, or null when the activity is null or the lookup or
     * cast throws.
     */
    private FrameLayout getActivityRootView(Activity activity) {
        if (activity == null) {
            return null;
        }

        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加入当前activity 到list
     *
     * @param activity 当前的activity
     */
    private void addActivity(Activity activity) {
        // Recreates the stack if it is null, so the lifecycle callbacks never fail on it.
        if (null == currentActivity) {
            currentActivity = new Stack<>();
        }
        // Inserts at index 0, so get(0) in onMessagePush returns the newest resumed activity.
        currentActivity.add(0, activity);
    }

    /**
     * Activity暂停时，删除Activity列表中的Activity对象
     */
    private void removeActivity(Activity activity) {
        if (null == currentActivity) {
            currentActivity = new Stack<>();
        }
        currentActivity.remove(activity);
    }

    @Override
    public void onMessagePush(MessagePushBean bean) {
        if (bean != null && currentActivity != null) {
            if (currentActivity.isEmpty()) {
                isExistUnReadMessage = true;
                lastUnReadBean = bean;
                return;
            }
            Activity activity = currentActivity.get(0);
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && activity instanceof FragmentActivity) {
                if (TextUtils.equals("PUSH_SLIDE", bean.getTemplateId())) {
                    PushTextDialog.Companion.newInstance(bean).show(((FragmentActivity) activity).getSupportFragmentManager(), "push_text");
                }
                if (TextUtils.equals("PUSH_QUESTION", bean.getTemplateId())) {
                    PushMixtureDialog.Companion.newInstance(bean).show(((FragmentActivity) activity).getSupportFragmentManager(), "push_mixture");
                }
                if (TextUtils.equals("PUSH_PROMOTE", bean.getTemplateId())) {
                    PushImageDialog.Companion.newInstance(bean).show(((FragmentActivity) activity).getSupportFragmentManager(), "push_image");
                }
                // The pending flag clears only when a live FragmentActivity handled the bean, even
                // if its template matched no dialog. If the top activity is unsuitable, the flag
                // stays set and the push is retried on the next resume.
                isExistUnReadMessage = false;
            }
        }
    }
}
