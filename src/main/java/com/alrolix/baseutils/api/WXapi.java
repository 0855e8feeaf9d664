/*
 * Runs the third-party OAuth steps against the external sns endpoints: exchange a code, verify a
 * token, refresh it, and fetch the user profile. Each public call builds a full URL with its query
 * and hands it to WXget along with the caller's flag. WXget sends a GET with OkHttpUtils and turns
 * the JSON reply into HttpSucceed or HttpFail, both carrying that flag. A failed request also
 * shows the same login-error toast.
 */
package com.alrolix.baseutils.api;

import com.alrolix.baseutils.R;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.okhttp.callback.StringCallback;
import com.alrolix.baseutils.utils.ToastUtil;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

public class WXapi {
    /**
     * This is the lazily created singleton. It is volatile for the double-checked locking in
     * getInstance.
     */
    private static volatile WXapi instance;

    public WXapi() {
    }

    public static WXapi getInstance() {
        if (instance == null) {
            synchronized (WXapi.class) {
                if (instance == null) {
                    instance = new WXapi();
                }
            }
        }
        return instance;
    }

    /**
     * flag is echoed back in every callback so that one listener can tell the four steps apart.
     */
    public void WXget(final int flag, String url, final HttpListener httpListener) {
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The toast below is shown even when no listener was given.
                if (httpListener != null) {
                    httpListener.HttpFail(flag);
                }
                ToastUtil.show(R.string.tips_wxLogin_Error);
            }

            @Override
            public void onResponse(String response, Headers headers, int id) {
                // With a null listener, a reply is dropped entirely and no toast appears.
                if (httpListener != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // isNull is true when errcode is missing or JSON null, which counts as
                        // success.
                        if (jsonObject.isNull("errcode")) {
                            httpListener.HttpSucceed(flag, response, null, null);
                            return;
                        }
                        // getString turns a numeric errcode into text, so 0 in the JSON matches
                        // "0". This code and the three after it are all passed to HttpSucceed with
                        // the raw response, so the listener must check errcode itself.
                        if (jsonObject.getString("errcode").equals("0")) {
                            httpListener.HttpSucceed(flag, response, null, null);
                            return;
                        }
                        if (jsonObject.getString("errcode").equals("40030")) {
                            httpListener.HttpSucceed(flag, response, null, null);
                            return;
                        }
                        if (jsonObject.getString("errcode").equals("40029")) {
                            httpListener.HttpSucceed(flag, response, null, null);
                            return;
                        }
                        if (jsonObject.getString("errcode").equals("42001")) {
                            httpListener.HttpSucceed(flag, response, null, null);
                            return;
                        }
                        //其余errcode均视为失败
                        httpListener.HttpFail(flag);
                        ToastUtil.show(R.string.tips_wxLogin_Error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An unparseable reply is treated like a failed request: HttpFail plus the
                        // toast.
                        httpListener.HttpFail(flag);
                        ToastUtil.show(R.string.tips_wxLogin_Error);
                    }
                }
            }
        };
        OkHttpUtils.get().url(url).build().execute(stringCallback);
    }


    /*获取access_token*/
    public void getCode(int flag, String code, HttpListener listener) {
        // The code is appended as given, with grant_type=authorization_code.
        StringBuffer url = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?appid=")
                .append("YOUR_WECHAT_APP_ID").append("&secret=").append("YOUR_WECHAT_APP_SECRET")
                .append("&code=").append(code).append("&grant_type=authorization_code");
        WXget(flag, url.toString(), listener);
    }

    public void verifyAccessToken(int flag, String access_token, String openid, HttpListener listener) {
        // The token and openid go into the query of the auth check.
        StringBuffer url = new StringBuffer("https://api.weixin.qq.com/sns/auth?access_token=").append(access_token)
                .append("&openid=").append(openid);
        WXget(flag, url.toString(), listener);
    }

    public void getAccessToken(int flag, String refresh_token, HttpListener listener) {
        // The refresh token is exchanged using grant_type=refresh_token.
        StringBuffer url = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=")
                .append("YOUR_WECHAT_APP_ID").append("&grant_type=refresh_token&refresh_token=").append(refresh_token);
        WXget(flag, url.toString(), listener);
    }

    public void getUserInfo(int flag, String access_token, String openid, HttpListener listener) {
        // The profile request adds a fixed lang parameter after the token and openid.
        StringBuffer url = new StringBuffer("https://api.weixin.qq.com/sns/userinfo?access_token=").append(access_token)
                .append("&openid=").append(openid).append("&lang=zh_CN");
        WXget(flag, url.toString(), listener);
    }
}
