/*
 * Reads the saved API token to decide whether the user is signed in, and opens a given login
 * screen when the token is missing. Also holds HTML font-tag prefixes and a colour.
 */
package com.alrolix.baseutils.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alrolix.baseutils.activity.BaseAactivity;
import com.alrolix.baseutils.activity.BaseActivity;
import com.alrolix.baseutils.bean.LoginBean;
import com.alrolix.baseutils.utils.ConfigManager;

public class UserConfig {
    /**
     * These hold only opening font tags; no closing tag is included.
     */
    public static String FONT_BLACK = "<font  color='#333333'>";
    public static String FONT_GREEN = "<font  color='#20A4F8'>";
    public static String COLOR_GREEN = "#20A4F8";

    private static LoginBean loginBean;

    public static String getToken() {
        return ConfigManager.getInstance().loadString("apiToken");
    }

    /**
     * Returns false without navigating when the context is null or is a destroyed activity. With
     * an empty token it starts the login class with CLEAR_TOP, adding NEW_TASK when the context is
     * not an Activity, as Android requires for non-Activity starts. It then plays the vertical
     * open animation on either base activity type and returns false.
     */
    public static boolean isLogin(Context context, Class login) {
        if (context == null) return false;
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return false;
        if (TextUtils.isEmpty(getToken())) {
            Intent intent = new Intent(context, login).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if(context instanceof BaseActivity){
                ((BaseActivity) context).openActivityAnimVertical();
            }
            if(context instanceof BaseAactivity){
                ((BaseAactivity) context).openActivityAnimVertical();
            }
            return false;
        }
        return true;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

}
