package com.alrolix.baseutils.utils;

import android.content.Context;

/**
 * The installed app's version.
 */
public class APKVersionCodeUtils {
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
