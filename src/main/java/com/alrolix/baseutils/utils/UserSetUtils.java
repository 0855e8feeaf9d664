package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.UserSettingBean;

/**
 * The device's anonymous uuid, the user's push settings (the server JSON kept in ConfigManager
 * "userSetting") and the chat-notification switch.
 */
public class UserSetUtils {
    public static String getUUID() {
        return ConfigManager.getInstance().loadString("uuid");
    }

    public static void savedUUID(String uuid) {
        if (!TextUtils.isEmpty(uuid)) ConfigManager.getInstance().putString("uuid", uuid);
    }

    public static void updateUserSetting(String json) {
        ConfigManager.getInstance().putString("userSetting", json);
    }

    /** The saved settings, or an empty bean when none are saved. */
    public static UserSettingBean getUserSetting() {
        String json = ConfigManager.getInstance().loadString("userSetting");
        UserSettingBean bean = null;
        try {
            if (!TextUtils.isEmpty(json)) bean = BaseApplication.getGson().fromJson(json, UserSettingBean.class);
        } catch (Exception ignored) {
        }
        return bean != null ? bean : new UserSettingBean(null, null, null);
    }

    public static boolean isOpenIMPush() {
        return ConfigManager.getInstance().loadBoolean("openIMPush", true);
    }

    public static void setOpenIMPush(boolean open) {
        ConfigManager.getInstance().putBoolean("openIMPush", open);
    }
}
