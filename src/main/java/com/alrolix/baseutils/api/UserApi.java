/*
 * Wraps the account endpoints as one-call methods: login and registration, verification codes,
 * profile edits, notifications, favourites, history and enquiry lists, settings, appointments,
 * account deletion and contact-exchange records. Each method picks a path, collects the request
 * fields in a HashMap, and chooses GET, POST, PUT or DELETE. The path goes to UrlsConfig.URL_GET
 * either as segments or together with a map. The class keeps no per-request state apart from the
 * singleton. loginThree and loginOneTap are static, so they can be called without getInstance().
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.ThreeLoginBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds API calls for the user account. Each method builds an endpoint path with
 * UrlsConfig.URL_GET and hands it to one of two HTTP helpers. Methods taking an int tag and an
 * HttpListener go through AlroLixHttpUtils, and the tag is passed back so one listener can tell
 * which request finished. Methods taking an HttpNewListener go through AlroLixNewHttpUtils.
 */
public class UserApi {
    /**
     * Lazily created shared instance. It is volatile so that the double-checked locking in
     * getInstance never hands another thread a partly built object.
     */
    private static volatile UserApi instance;
    /**
     * The constructor is public, so separate instances can still be made. Because the class holds
     * no fields besides the singleton, they behave the same.
     */
    public UserApi() {
    }
    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static UserApi getInstance() {
        if (instance == null) {
            synchronized (UserApi.class) {
                if (instance == null) {
                    instance = new UserApi();
                }
            }
        }
        return instance;
    }


    /**
     * This returns the RxJava Disposable from AlroLixNewHttpUtils, so the caller can keep it and
     * dispose the request later. requestTag is passed through unchanged.
     */
    public Disposable campaignList(String requestTag,HttpNewListener listener) {
        String url = UrlsConfig.URL_GET("in-app-messages");
        return AlroLixNewHttpUtils.get(url, false,requestTag,listener);
    }

    public void userStatistics(int tag, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("userStatistics");
        AlroLixHttpUtils.get(url, tag, clazz, listener);
    }

    /**
     * Both passwords go in the PUT body. A null argument is stored as a null map value, not left
     * out.
     */
    public void changePass(int tag, String oldPassword, String newPassword, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/password");

        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);

        AlroLixHttpUtils.put(url, tag, map, listener);
    }


    public void userAd(int tag, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/popup-ad");

        AlroLixHttpUtils.get(url, tag, clazz, listener);
    }

    /**
     * The GET helper here takes no map, so id and action reach the server only through the URL
     * that the two-argument URL_GET builds from the path and the map.
     */
    public void userAdClose(int tag, String adId, String adType, HttpListener listener) {
        String url = "user/popup-feedback";

        Map<String, String> map = new HashMap<>();
        map.put("id", adId);
        map.put("action", adType);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, map), tag, listener);
    }

    /**
     * This overload goes through AlroLixNewHttpUtils with the flag true. The tag overload below
     * hits the same path through the older helper and parses into clazz.
     */
    public void getUserInfo(HttpNewListener listener) {
        String url = UrlsConfig.URL_GET("user/info");
        AlroLixNewHttpUtils.get(url, true, listener);
    }

    public void getUserInfo(int tag, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/info");
        AlroLixHttpUtils.get(url, tag, clazz, listener);
    }

    /**
     * Only non-null fields are added, so callers can update one field and leave the others out. An
     * empty string is not null and is still sent.
     */
    public void saveUserInfo(int tag, String avatar, String nickname, String gender, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/info");

        Map<String, String> map = new HashMap<>();
        if (avatar != null) {
            map.put("avatar", avatar);
        }
        if (nickname != null) {
            map.put("nickname", nickname);
        }
        if (gender != null) {
            map.put("gender", gender);
        }
        AlroLixHttpUtils.put(url, tag, map, clazz, listener);
    }

    /**
     * This uses the same user/info PUT as saveUserInfo but sends only the emailShowed field.
     */
    public void setShowEmail(int tag, String emailShowed, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/info");

        Map<String, String> map = new HashMap<>();
        map.put("emailShowed", emailShowed);

        AlroLixHttpUtils.put(url, tag, map, clazz, listener);
    }

    /**
     * This uses the same user/info PUT but sends only mobileShowed.
     */
    public void setShowPhone(int tag, String mobileShowed, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/info");

        Map<String, String> map = new HashMap<>();
        map.put("mobileShowed", mobileShowed);

        AlroLixHttpUtils.put(url, tag, map, clazz, listener);
    }

    /**
     * The path is built from three segments with userId in the middle.
     */
    public void getClientUserData(int tag, String userId, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user", userId, "info");
        AlroLixHttpUtils.get(url, tag, clazz, listener);
    }

    public void report(int tag, String userId, String body, HttpListener listener) {
        String url = UrlsConfig.URL_GET("report-user", userId);

        Map<String, String> map = new HashMap<>();
        map.put("body", body);

        AlroLixHttpUtils.post(url, tag, map, listener);
    }

    /**
     * page counts from zero and is scaled by a fixed page size of 10. For example, page 2 gives
     * offset 20 and limit 10. publishStatus is left out when status is null or empty.
     */
    public void collectHouseList(int tag, int page, String status, HttpListener listener) {
        String url = "user/favourites";

        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(status)) {
            map.put("publishStatus", status);
        }

        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, map), tag, listener);
    }

    /** The raw reply (histories under "histories") goes to the listener unparsed. */
    public void historyHouseList(int tag, int page, HttpListener listener) {
        historyHouseList(tag, page, null, listener);
    }

    /**
     * The paging works as in collectHouseList: offset is page × 10 and limit is 10. A null clazz
     * is forwarded as is, which is what the three-argument overload passes.
     */
    public void historyHouseList(int tag, int page, Class clazz, HttpListener listener) {
        String url = "user/history";

        Map<String, String> map = new HashMap<>();

        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, map), tag, clazz, listener);
    }

    /**
     * The offset and limit paging is the same as the other list calls. No parse class is given, so
     * the listener gets the reply as it arrives.
     */
    public void enquiriesList(int tag, int page, HttpListener listener) {
        String url = "user/enquiries";

        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, map), tag, listener);
    }

    /**
     * source, openId, nickname and gender are always put, even when null. avatar and email are
     * added only when non-null. loginThree posts to the same thirdLogin path from a
     * ThreeLoginBean.
     */
    @Deprecated
    public void login(int tag, String source, String openId, String avatar, String nickname, String gender, String mail, HttpListener listener) {
        String url = UrlsConfig.URL_GET("thirdLogin");

        Map<String, String> map = new HashMap<>();

        map.put("source", source);
        map.put("openId", openId);
        if (avatar != null) {
            map.put("avatar", avatar);
        }
        if (mail != null) {
            map.put("email", mail);
        }
        map.put("nickname", nickname);
        map.put("gender", gender);

        AlroLixHttpUtils.post(url, tag, map, listener);
    }

    /**
     * When bean is null the method returns before any request, so the listener is never called.
     * Each field is added only when non-empty, and the phone is sent under the key mobileNumber.
     */
    public static void loginThree(int tag, ThreeLoginBean bean, HttpListener listener) {
        String url = UrlsConfig.URL_GET("thirdLogin");

        if (bean == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(bean.getSource())) {
            map.put("source", bean.getSource());
        }

        if (!TextUtils.isEmpty(bean.getOpenId())) {
            map.put("openId", bean.getOpenId());
        }

        if (!TextUtils.isEmpty(bean.getAvatar())) {
            map.put("avatar", bean.getAvatar());
        }

        if (!TextUtils.isEmpty(bean.getEmail())) {
            map.put("email", bean.getEmail());
        }

        if (!TextUtils.isEmpty(bean.getNickname())) {
            map.put("nickname", bean.getNickname());
        }

        if (!TextUtils.isEmpty(bean.getGender())) {
            map.put("gender", bean.getGender());
        }

        if (!TextUtils.isEmpty(bean.getCode())) {
            map.put("code", bean.getCode());
        }

        if (!TextUtils.isEmpty(bean.getCountryCode())) {
            map.put("countryCode", bean.getCountryCode());
        }

        if (!TextUtils.isEmpty(bean.getPhone())) {
            map.put("mobileNumber", bean.getPhone());
        }

        AlroLixHttpUtils.post(url, tag, map, listener);
    }

    /**
     * The single password is sent as newPassword on the third-party-password path.
     */
    public void setPass(int tag, String password, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/third-party-password");

        Map<String, String> map = new HashMap<>();
        map.put("newPassword", password);

        AlroLixHttpUtils.put(url, tag, map, listener);
    }

    /**
     * Both contact and message are put unconditionally, nulls included.
     */
    public void feedback(int tag, String contact, String message, HttpListener listener) {
        String url = UrlsConfig.URL_GET("submit-suggestion");

        Map<String, String> map = new HashMap<>();
        map.put("contact", contact);
        map.put("message", message);

        AlroLixHttpUtils.post(url, tag, map, listener);
    }

    /**
     * client is always the same fixed literal, carried in the query. The reply is parsed into
     * clazz.
     */
    public void appUpdate(int tag, Class clazz, HttpListener listener) {
        String url = "app-update";

        Map<String, String> map = new HashMap<>();
        map.put("client", "1");

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, map), tag, clazz, listener);
    }

    public void msgList(int tag, Class clazz, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/notifications");

        AlroLixHttpUtils.get(url, tag, clazz, listener);
    }

    /**
     * Marking all notifications read is a GET with no parameters.
     */
    public void msgAllRead(int tag, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/notifications/read-all");

        AlroLixHttpUtils.get(url, tag, listener);
    }

    /**
     * msgDetails and msgDel build the identical URL from id and differ only in using GET versus
     * DELETE.
     */
    public void msgDetails(int tag, String id, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/notification/" + id);

        AlroLixHttpUtils.get(url, tag, listener);
    }

    public void msgDel(int tag, String id, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/notification/" + id);

        AlroLixHttpUtils.del(url, tag, listener);
    }

    public void historyDel(int tag, String id, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/history/" + id);

        AlroLixHttpUtils.del(url, tag, listener);
    }

    public void enquiriesDel(int tag, String id, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/enquiry/" + id);

        AlroLixHttpUtils.del(url, tag, listener);
    }

    /**
     * The image field carries the Base64 string exactly as the caller passed it.
     */
    public void uploadingIcon(int tag, String iconBase64, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/avatar");

        Map<String, String> map = new HashMap<>();
        map.put("image", iconBase64);

        AlroLixHttpUtils.post(url, tag, map, listener);
    }

    public void aboutUs(int tag, HttpListener listener) {
        String url = UrlsConfig.URL_GET("about-us");

        AlroLixHttpUtils.get(url, tag, listener);
    }

    /**
     * password is added only when newPassword is non-null, so an empty string is still sent.
     * bindingMail below drops an empty password as well.
     */
    public void bindingPhone(int tag, String code, String countryCode, String mobileNumber, String newPassword, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/mobile");

        Map<String, String> parame = new HashMap<>();
        parame.put("code", code);
        parame.put("countryCode", countryCode);
        parame.put("mobileNumber", mobileNumber);
        if (newPassword != null) {
            parame.put("password", newPassword);
        }

        AlroLixHttpUtils.put(url, tag, parame, listener);
    }

    /**
     * Unlike bindingPhone, this uses TextUtils.isEmpty, so both null and "" leave password out of
     * the body.
     */
    public void bindingMail(int tag, String code, String email, String newPassword, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/email");

        Map<String, String> parame = new HashMap<>();
        parame.put("code", code);
        parame.put("email", email);
        if (!TextUtils.isEmpty(newPassword)) {
            parame.put("password", newPassword);
        }

        AlroLixHttpUtils.put(url, tag, parame, listener);
    }

    /**
     * This posts the credentials through AlroLixNewHttpUtils and has no tag; the result arrives
     * only through the HttpNewListener.
     */
    public void login(String logName, String pass, HttpNewListener listener) {
        // The credentials are posted as username and password.
        String url = UrlsConfig.URL_GET("login");

        Map<String, String> parame = new HashMap<>();
        parame.put("username", logName);
        parame.put("password", pass);

        AlroLixNewHttpUtils.post(url, parame, listener);
    }

    /**
     * The one-tap token is posted under the key token through the new helper.
     */
    public static void loginOneTap(String oneTap, HttpNewListener listener) {
        String url = UrlsConfig.URL_GET("one-tap");

        Map<String, String> parame = new HashMap<>();
        parame.put("token", oneTap);

        AlroLixNewHttpUtils.post(url, parame, listener);
    }

    /**
     * The SMS code is posted together with the country code and number it was sent to.
     */
    public void codeLogin(int tag, String countryCode, String phone, String verifyCode, HttpListener listener) {
        String url = UrlsConfig.URL_GET("login/sms");

        Map<String, String> parame = new HashMap<>();
        parame.put("countryCode", countryCode);
        parame.put("mobileNumber", phone);
        parame.put("code", verifyCode);

        AlroLixHttpUtils.post(url, tag, parame, listener);
    }

    /**
     * contryName is sent as countryCode and inputNumber as code. gender is always the literal "3"
     * and is not taken from the caller.
     */
    public void register(int tag, String contryName, String phone, String username, String password, String inputNumber, HttpListener listener) {
        String url = UrlsConfig.URL_GET("users");

        Map<String, String> parame = new HashMap<>();
        parame.put("countryCode", contryName);
        parame.put("mobileNumber", phone);
        parame.put("nickname", username);
        parame.put("password", password);
        parame.put("gender", "3");
        parame.put("code", inputNumber);

        AlroLixHttpUtils.post(url, tag, parame, listener);
    }

    /**
     * This mirrors register but keys the account by email and goes through AlroLixNewHttpUtils
     * with no tag. gender is fixed the same way.
     */
    public void registerFromEmail(String email, String username, String password, String inputNumber, HttpNewListener listener) {
        String url = UrlsConfig.URL_GET("users-email");

        Map<String, String> parame = new HashMap<>();
        parame.put("email", email);
        parame.put("nickname", username);
        parame.put("password", password);
        parame.put("gender", "3");
        parame.put("code", inputNumber);

        AlroLixNewHttpUtils.post(url, parame, listener);
    }

    //验证码
    public void sendEmailCodeRegister(String email, HttpNewListener listener) {
        // The email reaches the server only through the query built by URL_GET, with the new
        // helper's flag set to false.
        String url = "pre-register-email";

        Map<String, String> parame = new HashMap<>();
        parame.put("email", email);

        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(url, parame), false, listener);
    }



    public void sendCodeLogin(int tag, String contryName, String phone, HttpListener listener) {
        String url = UrlsConfig.URL_GET("login/sms/pre");

        Map<String, String> parame = new HashMap<>();
        parame.put("countryCode", contryName);
        parame.put("mobileNumber", phone);

        AlroLixHttpUtils.post(url, tag, parame, listener);
    }

    /**
     * isRegister is passed through as the string field exist. The method does not interpret it.
     */
    public void sendCode(int tag, String contryName, String phone, String isRegister, HttpListener listener) {
        String url = UrlsConfig.URL_GET("sms");

        Map<String, String> parame = new HashMap<>();
        parame.put("countryCode", contryName);
        parame.put("mobileNumber", phone);
        parame.put("exist", isRegister);

        AlroLixHttpUtils.post(url, tag, parame, listener);
    }

    /**
     * A '+' in a query string is read as a space, so it is pre-encoded as "%2B". For example,
     * "+44" becomes "%2B44". The ternary leaves null or empty values untouched, which also avoids
     * calling replace on null.
     */
    public void sendCodeRegister(int tag, String contryName, String phone, HttpListener listener) {
        String url = "pre-register";

        Map<String, String> parame = new HashMap<>();
        parame.put("countryCode", !TextUtils.isEmpty(contryName) ? contryName.replace("+", "%2B") : contryName);
        parame.put("mobileNumber", phone);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, parame), tag, listener);
    }

    /**
     * Unlike sendCodeRegister, the country code goes into the query without any '+' replacement.
     */
    public void verifyPhoneCode(int tag, String inputNumber, String contryName, String mobileNumber, HttpListener listener) {
        String url = "sms";

        Map<String, String> parame = new HashMap<>();
        parame.put("code", inputNumber);
        parame.put("mobileNumber", mobileNumber);
        parame.put("countryCode", contryName);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, parame), tag, listener);
    }

    /**
     * The code and email are checked with a GET on the email path. sendEmailCode POSTs to the same
     * path to request the code.
     */
    public void verifyMailCode(int tag, String inputNumber, String email, HttpListener listener) {
        String url = "email";

        Map<String, String> parame = new HashMap<>();
        parame.put("code", inputNumber);
        parame.put("email", email);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, parame), tag, listener);
    }

    /**
     * There are two overloads: this one uses AlroLixNewHttpUtils with no tag, and the one below
     * uses AlroLixHttpUtils with a tag. Both send the same body.
     */
    public void sendEmailCode(String email, String isRegister, HttpNewListener listener) {
        String url = UrlsConfig.URL_GET("email");

        Map<String, String> parame = new HashMap<>();
        parame.put("email", email);
        parame.put("exist", isRegister);

        AlroLixNewHttpUtils.post(url, parame, listener);
    }

    public void sendEmailCode(int tag, String email, String isRegister, HttpListener listener) {
        String url = UrlsConfig.URL_GET("email");

        Map<String, String> parame = new HashMap<>();
        parame.put("email", email);
        parame.put("exist", isRegister);

        AlroLixHttpUtils.post(url, tag, parame, listener);
    }

    /**
     * The mail code, email and new password go together in one PUT.
     */
    public void forgetPassToMail(int tag, String inputNumber, String email, String newPassword, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/password/email");

        Map<String, String> parame = new HashMap<>();
        parame.put("code", inputNumber);
        parame.put("email", email);
        parame.put("newPassword", newPassword);

        AlroLixHttpUtils.put(url, tag, parame, listener);
    }

    /**
     * This is the phone counterpart of forgetPassToMail. All four fields are put, even when null.
     */
    public void forgetPassToPhone(int tag, String inputNumber, String countryCode, String mobileNumber, String newPassword, HttpListener listener) {
        String url = UrlsConfig.URL_GET("user/password/mobile");

        Map<String, String> parame = new HashMap<>();
        parame.put("code", inputNumber);
        parame.put("countryCode", countryCode);
        parame.put("mobileNumber", mobileNumber);
        parame.put("newPassword", newPassword);

        AlroLixHttpUtils.put(url, tag, parame, listener);
    }

    /**
     * type and openId are sent by PUT to third-party-login.
     */
    public void bindingSocial(int tag, String type, String openId, HttpListener listener) {
        String url = UrlsConfig.URL_GET("third-party-login");

        Map<String, String> parame = new HashMap<>();
        parame.put("type", type);
        parame.put("openId", openId);
        AlroLixHttpUtils.put(url, tag, parame, listener);
    }


    /*
     * 坐标转位置
     * query：作为type参数传递
     * */
    public void coorToLocation(int tag, String query, String lat, String lng, Class clazz, HttpListener listener) {
        // lat and lng are passed as strings without formatting. The reply is parsed into clazz.
        String url = "coor-to-location";
        Map<String, String> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        map.put("type", query);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, map), tag, clazz, listener);
    }

    //获取配置信息
    public void getUserSetting(HttpNewListener listener) {
        // This uses the two-argument get of AlroLixNewHttpUtils, with no flag and no request tag.
        String url = UrlsConfig.URL_GET("settings");
        AlroLixNewHttpUtils.get(url, listener);
    }

    //修改配置
    public void updateUserSetting(String param, String value, HttpNewListener listener) {
        // Empty param or value are left out. If both are empty, an empty map is still posted.
        String url = UrlsConfig.URL_GET("setting");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(param)) {
            map.put("param", param);
        }
        if (!TextUtils.isEmpty(value)) {
            map.put("value", value);
        }
        AlroLixNewHttpUtils.post(url, map, listener);
    }


    //最近预约列表
    public void getMyAppointmentsList(int tag, Class clazz, HttpListener listener) {
        // This is a plain GET parsed into clazz, with no paging parameters.
        String url = UrlsConfig.URL_GET("user/appointments/recent");
        AlroLixHttpUtils.get(url, tag, clazz, listener);
    }

    /**
     * 新增预约
     *
     * @param houseId   房源id
     * @param month     预约开始时间
     * @param agentId   对方用户id
     * @param address   地址
     */
    public void addAppointment(int tag, String houseId, String month, String agentId, String address, HttpListener listener) {
        // type is always the literal "1". month is sent as start and agentId as otherUserId. Empty
        // values are left out.
        String url = UrlsConfig.URL_GET("user/appointment");
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        if (!TextUtils.isEmpty(houseId)) {
            map.put("houseId", houseId);
        }
        if (!TextUtils.isEmpty(month)) {
            map.put("start", month);
        }
        if (!TextUtils.isEmpty(agentId)) {
            map.put("otherUserId", agentId);
        }
        if (!TextUtils.isEmpty(address)) {
            map.put("address", address);
        }
        AlroLixHttpUtils.post(url, tag, map, listener);
    }

    /**
     * 获取uuid
     */
    public void getUuid(HttpNewListener listener) {
        String url = UrlsConfig.URL_GET("get-uuid");
        AlroLixNewHttpUtils.get(url, listener);
    }

    /**
     * app删除账号原因列表
     */
    public void deleteReasons(HttpNewListener listener) {
        // This is a parameterless GET through the new helper, like getUuid.
        String url = UrlsConfig.URL_GET("user/delete-reasons");
        AlroLixNewHttpUtils.get(url, listener);
    }

    /**
     * 申请删除账号
     */
    public void deleteAccount(String reason, String feedback, HttpNewListener listener) {
        // reason and feedback are each sent only when non-empty, so both may be missing from the
        // body.
        String url = UrlsConfig.URL_GET("user/request-delete-account");
        Map<String, String> param = new HashMap<>();
        if (!TextUtils.isEmpty(reason)) {
            param.put("reason", reason);
        }
        if (!TextUtils.isEmpty(feedback)) {
            param.put("feedback", feedback);
        }
        AlroLixNewHttpUtils.post(url, param, listener);
    }

    /**
     * 获取商家token
     */
    public void getBusinessUserToken(HttpNewListener listener) {
        String url = UrlsConfig.URL_GET("business-token");
        // This posts an empty raw HashMap, so the request has no fields.
        AlroLixNewHttpUtils.post(url, new HashMap(), listener);
    }

    /**
     * 获取用户联系方式记录
     *
     */
    public void getUserPhoneNumberHistory(int tag, String userId, String type, HttpListener listener) {
        String url = "fetch-exchange-number";
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("toUserId", userId);
        // fromUserId is read from the current login bean. If getLoginBean() returns null, this
        // line throws NullPointerException before any request is made.
        map.put("fromUserId", BaseApplication.getLoginBean().getUserId());
        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, map), tag, listener);
    }

    /**
     * 记录当前联系方式
     *
     */
    public void savedUserPhoneNumber(int tag, String userId, String type, String number, String sysId, HttpListener listener) {
        // number is sent as toNumber and sysId as fromNumber. The sender id comes from the login
        // bean as in getUserPhoneNumberHistory.
        String url = UrlsConfig.URL_GET("record-exchange-number");
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("toNumber", number);
        map.put("fromNumber", sysId);
        map.put("toUserId", userId);
        map.put("fromUserId", BaseApplication.getLoginBean().getUserId());
        AlroLixHttpUtils.post(url, tag, map, listener);
    }

    /**
     * 推送数据分析
     *
     */
    public void pushAnalyze(int tag, String taskId, HttpListener listener) {
        // An empty or null taskId ends the call silently, with no request and no listener
        // callback.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        String url = "push-callback";
        // The taskId goes to the two-String URL_GET overload as a second path part, not as a query
        // map.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET(url, taskId), tag, listener);
    }

}
