package com.alrolix.baseutils.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.CategoryListBean;
import com.alrolix.baseutils.bean.RoomieInfoBean;
import com.alrolix.baseutils.bean.UserInfoBean;
import com.alrolix.baseutils.model.UserDataHelper;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data the server hands out that the app keeps between screens: the logged-in user (from the
 * login and user/info replies) with its unread counters, and the house category lists cached per
 * type under ACache "Category" ("categoryList" + type, written by BaseApplication and HouseMap).
 * The ConfigManager keys are the ones BaseApplication.getLoginBean reads and exitLogin removes.
 */
public class ServiceDataUtils {

    /**
     * A login or register reply: the user with its token. Stores the token, then the profile, and
     * lets the push tags and the websocket follow the new user.
     */
    public static void saveUserData(String json) {
        JSONObject o = parse(json);
        if (o == null) return;
        String token = o.optString("token", o.optString("api_token"));
        if (!TextUtils.isEmpty(token)) ConfigManager.getInstance().putString("apiToken", token);
        updateUserData(json);
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().notifyPushTag();
            BaseApplication.getInstance().refreshWebSocketHost();
        }
    }

    /** A user/info reply: the profile fields the app reads back, and the unread counters. */
    public static void updateUserData(String json) {
        JSONObject o = parse(json);
        if (o == null) return;
        ConfigManager c = ConfigManager.getInstance();
        if (o.has("id")) c.putInt("userId", o.optInt("id"));
        putIfHas(o, "nickname", "userName");
        putIfHas(o, "avatar", "userIcon");
        putIfHas(o, "gender", "userSex");
        putIfHas(o, "mobile_number", "userPhone");
        putIfHas(o, "wechat", "userWechat");
        putIfHas(o, "client_id", "clientId");
        putIfHas(o, "netease_id", "netease_id");
        putIfHas(o, "netease_token", "netease_token");
        putIfHas(o, "merchant_id", "merchantId");
        putIfHas(o, "flatmate_info", "flatmate_info");
        putIfHas(o, "notification_num", "notificationNum");
        putIfHas(o, "notification_time", "notificationTime");
        putIfHas(o, "notification_title", "notificationTitle");
        putIfHas(o, "feed_at_num", "feedNoticeAtNum");
        putIfHas(o, "feed_thumb_num", "feedNoticeThumbNum");
        putIfHas(o, "feed_comment_num", "feedNoticeCommentNum");
        putIfHas(o, "chat_num", "chatNum");
        UserDataHelper.updateUserData(json);
    }

    private static void putIfHas(JSONObject o, String key, String configKey) {
        if (!o.has(key)) return;
        if (o.isNull(key)) ConfigManager.getInstance().remove(configKey);
        else ConfigManager.getInstance().putString(configKey, o.opt(key).toString());
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) return null;
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    private static int num(String configKey) {
        try {
            return Math.max(0, Integer.parseInt(ConfigManager.getInstance().loadString(configKey).trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getChatNum() {
        return num("chatNum");
    }

    public static int getNotificationNum() {
        return num("notificationNum");
    }

    /** null clears the system-notification badge; otherwise the new count is stored. */
    public static void upNotificationNum(String num) {
        if (TextUtils.isEmpty(num)) ConfigManager.getInstance().remove("notificationNum");
        else ConfigManager.getInstance().putString("notificationNum", num);
    }

    public static int getFeedNoticeAtNum() {
        return num("feedNoticeAtNum");
    }

    public static int getFeedNoticeThumbNum() {
        return num("feedNoticeThumbNum");
    }

    public static int getFeedNoticeCommentNum() {
        return num("feedNoticeCommentNum");
    }

    /** The user's roomie profile (flatmate_info); null when there is none. */
    public static RoomieInfoBean getRoomieBean(UserInfoBean bean) {
        return bean == null ? null : bean.getFlatmate_info();
    }

    public static boolean isExistCategoryList(String type) {
        CategoryListBean[] beans = getCategoryBeans(type);
        return beans != null && beans.length != 0;
    }

    /** The cached categories of a house type, or null when none are cached (or unreadable). */
    public static CategoryListBean[] getCategoryBeans(String type) {
        String json = ACache.get("Category").getAsString("categoryList" + type);
        if (TextUtils.isEmpty(json)) return null;
        return AlroLixHttpUtils.getBean(json, CategoryListBean[].class, false);
    }

    /** Same as getCategoryBeans, as a list the caller may change; null when none are cached. */
    public static List<CategoryListBean> getCategoryList(String type) {
        CategoryListBean[] beans = getCategoryBeans(type);
        return beans == null || beans.length == 0 ? null : new ArrayList<>(Arrays.asList(beans));
    }
}
