/*
 * Keeps the signed-in user's profile as a JSON string under one ConfigManager key and parses it
 * again on each read.
 */
package com.alrolix.baseutils.model;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.ConfigManager;
import com.alrolix.baseutils.utils.UserSetUtils;

public class UserDataHelper {
    private static final String TAG = "user_data_model";


    public static UserInfoBean getUserData() {
        UserInfoBean user = AlroLixNewHttpUtils.getBean(getUserDataJson(), UserInfoBean.class, false);

        // Returns an empty bean instead of null when nothing is stored or parsing yields null.
        return user == null ? new UserInfoBean() : user;
    }

    public static String getUserDataJson() {
        return ConfigManager.getInstance().loadString(TAG);
    }

    public static void updateUserData(String data) {
        if (TextUtils.isEmpty(data)) {
            ConfigManager.getInstance().remove(TAG);
        } else {
            ConfigManager.getInstance().putString(TAG, data);
            // Runs after putString, so getUserData parses the data just stored and saves its uuid.
            UserSetUtils.savedUUID(getUserData().getUuid());
        }
    }

    public static void exitLogin() {
        // Passing null takes the remove branch of updateUserData, which deletes the stored JSON.
        updateUserData(null);
        FreshLocationHelper.INSTANCE.updateShippingAddress(null);
    }

}
