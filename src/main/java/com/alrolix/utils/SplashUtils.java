/*
 * Stores one splash ad as a JSON string and an image in the "AD" ACache store, then decides from
 * them whether the splash may appear. Presence and expiry come from the cached pair. Showing also
 * depends on the ad's interval measured from a last-show time kept in ConfigManager, which
 * updateLastShowTime writes and addSplash clears.
 */
package com.alrolix.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ADBean;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ACache;
import com.alrolix.baseutils.utils.ConfigManager;

public class SplashUtils {

    public static void addSplash(ADBean bean, Drawable splashImage) {
        try {
            String gson = BaseApplication.getGson().toJson(bean);
            // A missing image or empty JSON clears both cache entries and the last show time, so
            // the next stored ad is not held back by an old interval.
            if (TextUtils.isEmpty(gson) || splashImage == null) {
                ACache.get("AD").remove("splashDrawable");
                ACache.get("AD").remove("splashJson");
                ConfigManager.getInstance().remove("splashLastShowTime");
            } else {
                ACache.get("AD").put("splashDrawable", splashImage);
                ACache.get("AD").put("splashJson", gson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Drawable getSplashDrawable() {
        try {
            return ACache.get("AD").getAsDrawable("splashDrawable");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getSplashJson() {
        return ACache.get("AD").getAsString("splashJson");
    }

    /**
     * Both the JSON and the image must be present. splashInvalidTime is in seconds, and 0 or less
     * means no expiry; with now at 1,700,000 s, an ad expiring at 1,600,000 s gives false. A null
     * bean from getBean counts as present.
     */
    public static boolean isExistSplash() {
        if (!TextUtils.isEmpty(getSplashJson())
                && getSplashDrawable() != null) {
            ADBean bean = AlroLixNewHttpUtils.getBean(getSplashJson(),
                    ADBean.class, false);
            if (bean != null && bean.getSplashInvalidTime() > 0) {
                if (bean.getSplashInvalidTime() > (System.currentTimeMillis() / 1000)) {
                    return true;
                }
            } else {
                return true;
            }
            return false;
        }
        return false;
    }

    public static boolean isShowStartActivitySplash() {
        ADBean bean = AlroLixNewHttpUtils.getBean(getSplashJson(), ADBean.class, false);
        Long timeLong = System.currentTimeMillis();
        if (bean == null) return false;
        // Expiry is compared in seconds, but the interval in milliseconds. For example, last shown
        // at 1,000,000 ms, now at 1,005,000 ms and splashInterval 3000 give 5000 >= 3000, so the
        // result is true.
        if (bean.getSplashInvalidTime() <= 0 || bean.getSplashInvalidTime() > timeLong / 1000) {
            return timeLong - ConfigManager.getInstance().loadLong("splashLastShowTime") >= bean.getSplashInterval();
        }
        return false;
    }

    public static void updateLastShowTime() {
        ConfigManager.getInstance().putLong("splashLastShowTime", System.currentTimeMillis());
    }
}
