/*
 * Application base class that keeps process-wide state in statics: the instance set in onCreate,
 * one lazily built Gson, and the logged-in user and selected region read from ConfigManager with
 * fallbacks. The static getRes helpers all go through getInstance(), so they work only after
 * onCreate has run, and they return text in the language applyLanguage last wrote into the
 * application's Resources. Analytics trackers, icon generators and Glide options are created on
 * first request and reused afterwards. A process check, a user-setting fetch and a deprecated HTTP
 * callback that caches category lists complete it.
 */
package com.alrolix.baseutils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.LoginBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.UserSettingBean;
import com.alrolix.baseutils.glide.transform.GlideRoundTransform;
import com.alrolix.baseutils.gson.BooleanConverter;
import com.alrolix.baseutils.gson.DoubleConverter;
import com.alrolix.baseutils.gson.IntConverter;
import com.alrolix.baseutils.gson.ListConverter;
import com.alrolix.baseutils.gson.LongConverter;
import com.alrolix.baseutils.gson.MapConverter;
import com.alrolix.baseutils.gson.StringConverter;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.AlrolixIconGenerator;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.baseutils.utils.UserSetUtils;
import com.alrolix.http.exception.ApiException;

import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

/**
 * @describe 基类Application,允许子类自定义重写
 */
public class BaseApplication extends Application {
    /**
     * Tag value HttpCallBack compares against; that callback ignores requests with any other tag.
     */
    public static final int Http_Category = 0;
    /**
     * The region fields are caches filled on first read; 0 or null means not loaded yet.
     */
    private static int regionId;
    private static double regionLat;
    private static double regionLng;
    private static String regionName;
    /**
     * Set in onCreate and null before that, so every static helper that uses getInstance() throws
     * NullPointerException if called earlier.
     */
    public static BaseApplication instance;
    private Tracker mTracker;
    private org.matomo.sdk.Tracker sharedTracker;
    private static Gson gson;
    private AlrolixIconGenerator iconGenerator;
    private AlrolixIconGenerator iconGenerator_circle;
    private RequestOptions default_options_round;
    /**
     * Reused by getLoginBean, which overwrites its fields from ConfigManager on every call.
     */
    public static LoginBean loginBean;

    public static Gson getGson() {
        if (gson == null) {
            // Built on the first call and then shared. Lenient parsing accepts loosely formed
            // JSON, serializeNulls writes null fields instead of dropping them,
            // disableHtmlEscaping keeps characters such as < and = unescaped, and the registered
            // converters replace Gson's own handling of JsonObject, JsonArray and the boxed
            // boolean, number and String types.
            gson = new GsonBuilder()
                    .setLenient()
                    .enableComplexMapKeySerialization()
                    .serializeNulls()
                    .setPrettyPrinting()
                    .disableHtmlEscaping()
                    .registerTypeAdapter(JsonObject.class, new MapConverter())
                    .registerTypeAdapter(JsonArray.class, new ListConverter())
                    .registerTypeAdapter(Boolean.class, new BooleanConverter())
                    .registerTypeAdapter(Integer.class, new IntConverter())
                    .registerTypeAdapter(Long.class, new LongConverter())
                    .registerTypeAdapter(Double.class, new DoubleConverter())
                    .registerTypeAdapter(String.class, new StringConverter())
                    .create();
        }
        return gson;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static LoginBean getLoginBean() {
        if (loginBean == null) {
            loginBean = new LoginBean();
        }
        // Every call reloads all fields from ConfigManager, so the result reflects the latest
        // stored login; because the same instance is reused, callers holding an earlier reference
        // see the update too.
        loginBean.setId(ConfigManager.getInstance().loadInt("userId"));
        loginBean.setApi_token(ConfigManager.getInstance().loadString("apiToken"));
        loginBean.setUserSex(ConfigManager.getInstance().loadString("userSex"));
        loginBean.setUserName(ConfigManager.getInstance().loadString("userName"));
        loginBean.setUserIcon(ConfigManager.getInstance().loadString("userIcon"));
        loginBean.setUserPhone(ConfigManager.getInstance().loadString("userPhone"));
        loginBean.setUserWechat(ConfigManager.getInstance().loadString("userWechat"));
        loginBean.setClientId(ConfigManager.getInstance().loadString("clientId"));
        loginBean.setNetease_id(ConfigManager.getInstance().loadString("netease_id"));
        loginBean.setNetease_token(ConfigManager.getInstance().loadString("netease_token"));
        loginBean.setMerchantId(ConfigManager.getInstance().loadString("merchantId"));

        // flatmate_info is stored as a JSON string; when getBean returns null, the flatmate info
        // already on the shared bean stays as it was.
        RoomieInfoBean flatmateInfo = AlroLixHttpUtils.getBean(ConfigManager.getInstance().loadString("flatmate_info"), RoomieInfoBean.class,false);
        if (flatmateInfo != null) {
            loginBean.setFlatmate_info(flatmateInfo);
        }

        return loginBean;
    }

    public static int getRegionId() {
        // Once a nonzero id is cached, ConfigManager is not read again for the rest of the
        // process.
        if (regionId == 0) {
            regionId = ConfigManager.getInstance().loadInt("regionId");
        }

        // A stored 0, or nothing stored, falls back to the fixed default 35, so this method never
        // returns 0.
        if (regionId == 0) {
            regionId = 35;
        }
        return regionId;
    }

    public static double getRegionLat() {
        if (regionLat == 0) {
            // The stored value is a string; a non-null value that is not a number makes
            // Double.valueOf throw NumberFormatException.
            if (ConfigManager.getInstance().loadString("regionLat") != null) {
                regionLat = Double.valueOf(ConfigManager.getInstance().loadString("regionLat"));
            }
        }

        // A missing value or a stored "0" ends at the fixed default; because 0 is also the
        // not-loaded marker, an exact 0 is always replaced.
        if (regionLat == 0) {
            regionLat = -36.86960775825418;
        }
        return regionLat;
    }

    public static double getRegionLng() {
        if (regionLng == 0) {
            // Same string-to-double load as getRegionLat, with the same default rule below.
            if (ConfigManager.getInstance().loadString("regionLng") != null) {
                regionLng = Double.valueOf(ConfigManager.getInstance().loadString("regionLng"));
            }
        }

        if (regionLng == 0) {
            regionLng = 174.76167841880215;
        }
        return regionLng;
    }

    public static String getRegionName() {
        if (regionName == null) {
            regionName = ConfigManager.getInstance().loadString("regionName");
        }
        // Falls back to a localized resource string, read in the language current at that first
        // call; the name is then cached, so later language changes do not alter it.
        if (regionName == null) {
            regionName = getResString(R.string.Auckland);
        }
        return regionName;
    }

    /**
     * The resource helpers read through getInstance(), so callers need no Context, and results
     * follow the configuration applyLanguage set.
     */
    public static String[] getResArrayString(int resId) {
        return getInstance().getResources().getStringArray(resId);
    }

    public static int getResColor(int resId) {
        return getInstance().getResources().getColor(resId);
    }

    public static float getResDimension(int resId) {
        return getInstance().getResources().getDimension(resId);
    }

    public static Drawable getResDrawable(@DrawableRes int resId) {
        return getInstance().getResources().getDrawable(resId);
    }

    public static int getResSizePx(int resId) {
        return getInstance().getResources().getDimensionPixelSize(resId);
    }

    public static String getResString(@StringRes int resId) {
        return getInstance().getResources().getString(resId);
    }

    /**
     * The context in the language chosen in ChangeLanguage (ConfigManager "language": "zh" or "en");
     * "auto" or none follows the phone's language.
     */
    public static Context languageContext(Context base) {
        String language = ConfigManager.getInstance().loadString("language");
        // Copies the base configuration so that only the locale changes; the Configuration object
        // held by base is not modified.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        // Example: "en" gives Locale.ENGLISH and "zh" gives Locale.SIMPLIFIED_CHINESE; "auto",
        // null or any other value gives the first system locale, read from Resources.getSystem()
        // so an app-level override does not feed back into itself.
        config.setLocale("en".equals(language) ? Locale.ENGLISH : "zh".equals(language) ? Locale.SIMPLIFIED_CHINESE
                : Resources.getSystem().getConfiguration().getLocales().get(0));
        // Returns a new Context; base keeps its old locale, so callers must use the returned one.
        return base.createConfigurationContext(config);
    }

    /**
     * Puts the application's own resources (getResString and the other helpers) in the chosen language.
     */
    public void applyLanguage() {
        // The static getRes helpers use the application's own Resources rather than a
        // configuration context, so this writes the chosen locale into them; it must run again
        // after the language setting changes.
        getResources().updateConfiguration(languageContext(this).getResources().getConfiguration(), null);
    }

    public static Locale getSysLocale(Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        // Before API 24 only the single deprecated locale field exists; from API 24 on, the first
        // entry of the locale list is the primary one.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? configuration.locale : configuration.getLocales().get(0);
    }

    /**
     * 判断当前进程是否是主程序所在进程
     *
     * @return true/false
     */
    protected boolean isMainProcess() {
        // Secondary processes of the app have names that differ from the package name (for example
        // package:remote), and a null process name also yields false.
        return TextUtils.equals(getPackageName(), getProcessName(getApplicationContext(), android.os.Process.myPid()));
    }

    /**
     * 退出登陆时候调用相关清理
     */
    public void exitLogin() {

    }

    public void notifyPushTag() {

    }

    public void refreshWebSocketHost() {

    }

    /**
     * Clearing both fields makes the next getIconGenerator or getIconCircleGenerator call build a
     * fresh generator.
     */
    public void destroyIconGenerator() {
        iconGenerator = null;
        iconGenerator_circle = null;
    }

    public RequestOptions getDefaultRoundOptions() {
        if (default_options_round == null) {
            // Built once and shared by all callers. PREFER_RGB_565 uses 2 bytes per pixel instead
            // of 4 for images without alpha, and dontAnimate shows the result without a
            // transition.
            default_options_round = new RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
                    .dontAnimate()
                    .placeholder(R.mipmap.ic_picture_loading)
                    .error(R.mipmap.ic_picture_loadfailed)
                    .transform(new GlideRoundTransform(4))
                    .priority(Priority.HIGH);
        }
        return default_options_round;
    }

    /** The one Matomo tracker of the app (it keeps events local). */
    public synchronized org.matomo.sdk.Tracker getSharedTracker() {
        // synchronized, so two threads calling at the same time get the same tracker instance.
        if (sharedTracker == null) sharedTracker = new org.matomo.sdk.Tracker();
        return sharedTracker;
    }

    public synchronized Tracker getDefaultTracker() {
        // mTracker is assigned before setTrackerUserId runs, and the order matters because
        // setTrackerUserId calls back into getDefaultTracker; with the field already set, that
        // inner call returns the new tracker instead of creating another.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.google_global_tracker);
            setTrackerUserId();
        }
        return mTracker;
    }

    public AlrolixIconGenerator getIconCircleGenerator() {
        if (iconGenerator_circle == null) {
            // Built the same way as in getIconGenerator but held in a separate field, so callers
            // can configure the two generators independently.
            TextView tv = new TextView(getInstance());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            iconGenerator_circle = new AlrolixIconGenerator(this);
            iconGenerator_circle.setContentView(tv);
        }
        return iconGenerator_circle;
    }

    public AlrolixIconGenerator getIconGenerator() {
        if (iconGenerator == null) {
            TextView tv = new TextView(getInstance());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setGravity(Gravity.CENTER);
            iconGenerator = new AlrolixIconGenerator(this);
            iconGenerator.setContentView(tv);
        }
        return iconGenerator;
    }

    @Nullable
    public String getProcessName(Context context, int pid) {
        // Returns null when the service is missing, the running list is null or empty, or no entry
        // has this pid, so callers must handle null.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return null;
        }
        // Linear scan of the running processes; the first entry with a matching pid wins.
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == pid) {
                return proInfo.processName;
            }
        }
        return null;
    }

    public void getUserPushTag() {
        // On success the raw JSON body, not the parsed bean, goes to UserSetUtils; failures are
        // dropped with no retry and no message.
        UserApi.getInstance().getUserSetting(new HttpNewListener<UserSettingBean>() {
            @Override
            public void HttpSucceed(String result, Headers headers, UserSettingBean beans) {
                UserSetUtils.updateUserSetting(result);
            }

            @Override
            public void HttpFail(ApiException e) {

            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only the first Application created in the process becomes instance; each Android process
        // creates its own Application, so each process has its own instance.
        if (instance == null) {
            instance = this;
        }
    }

    public void setTrackerUserId() {
        // The tracker user id comes from the stored userId: for example, 42 sets "&uid" to "42",
        // while 0 or a negative value sets it to null to clear it.
        int uid = ConfigManager.getInstance().loadInt("userId");
        if (uid > 0) {
            getDefaultTracker().set("&uid", String.valueOf(uid));
        } else {
            getDefaultTracker().set("&uid", null);
        }
    }

    @Deprecated
    public class HttpCallBack implements HttpListener {
        /**
         * Suffix that keeps one cache entry per category type; for example, type "rent" stores
         * under categoryListrent.
         */
        private String type;

        public HttpCallBack(String type) {
            this.type = type;
        }

        @Override
        public void HttpFail(int tag) {
            // Only Http_Category is handled; both callbacks ignore other tags without any message.
            if (tag == Http_Category) {
                ToastUtil.show(R.string.tips_houseCategory_Error);
            }
        }

        @Override
        public <T> void HttpSucceed(int tag, String result, Headers headers, T body) {
            if (tag == Http_Category) {
                ACache mCache = ACache.get("Category");
                // cached for one week (seconds)
                mCache.put("categoryList" + type, result, 604800);
            }
        }
    }

    /**
     * Formatting overload: formatArgs fill the resource's placeholders; for example, a string
     * "%1$d rooms" with 3 gives "3 rooms".
     */
    public static String getResString(@StringRes int resId, Object... formatArgs) {
        return getInstance().getResources().getString(resId, formatArgs);
    }
}
