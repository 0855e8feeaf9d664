/*
 * Wraps the OkHttpUtils builders in static GET, POST, PUT, DELETE, JSON-post and file-upload calls
 * that report to an HttpListener. Each request is tagged with the listener's outer class name and
 * run with a StringCallback from getCallback, which sends failures to ErrorDispose and responses
 * to SucceedDispose. An int flag reaches the listener unchanged, so one listener can tell its
 * requests apart. An optional Class turns the body into a Gson bean before HttpSucceed; without
 * one the raw string is delivered.
 */
package com.alrolix.baseutils.okhttp;

import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.callback.Callback;
import com.alrolix.baseutils.okhttp.callback.StringCallback;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;

import org.json.JSONObject;

@Deprecated
public class AlroLixHttpUtils {

    /**
     * The short overloads fill in null params and a null Class, so the listener gets the raw body
     * and no bean.
     */
    public static void del(String url, int flag, HttpListener listener) {
        del(url, flag, null, listener);
    }

    public static void get(String url, int flag, HttpListener listener) {
        get(url, flag, null, listener);
    }

    public static void post(String url, int flag, HttpListener listener) {
        post(url, flag, null, null, listener);
    }

    public static void put(String url, int flag, HttpListener listener) {
        put(url, flag, null, null, listener);
    }

    public static void del(String url, int flag, Map<String, String> params, HttpListener listener) {
        OkHttpUtils.delete()
                .url(url)
                .params(params)
                .tag(getClassName(listener))
                .build()
                .execute(getCallback(flag, listener));
    }

    public static void get(String url, int flag, Class cla, HttpListener listener) {
        get(url, flag, cla, getClassName(listener), listener);
    }

    /**
     * showErrorTips only controls the toast for unmatched failures in ErrorDispose; a bean that
     * fails to parse still shows the JSON error toast, because SucceedDispose parses with tips on.
     */
    public static void get(String url, int flag, Class cla, HttpListener listener, boolean showErrorTips) {
        get(url, flag, cla, getClassName(listener), listener, showErrorTips);
    }

    /**
     * Sends json as the raw body with an application/json media type; the flag is fixed at 0.
     */
    public static void postJson(String url, String json, Class clz, HttpListener listener) {
        OkHttpUtils
                .postString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json"))
                .tag(getClassName(listener))
                .build()
                .execute(getCallback(0, clz, listener));
    }

    public static void post(String url, int flag, Map<String, String> params, HttpListener listener) {
        post(url, flag, params, null, listener);
    }

    public static void put(String url, int flag, Map<String, String> params, HttpListener listener) {
        put(url, flag, params, null, listener);
    }

    public static void post(String url, int flag, Map<String, String> params, Class cla, HttpListener listener) {
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .tag(getClassName(listener))
                .build()
                .execute(getCallback(flag, cla, listener));
    }

    /**
     * Multipart upload: the file goes under form field key with the given filename, next to
     * params; the flag is 0.
     */
    public static void post(String url, Map<String, String> params, String key, String filename, File file, Class cls, HttpListener listener) {
        OkHttpUtils.post().addFile(key, filename, file)
                .url(url)
                .params(params)
                .tag(getClassName(listener))
                .build()
                .execute(getCallback(0, cls, listener));
    }

    public static void put(String url, int flag, Map<String, String> params, Class cla, HttpListener listener) {
        OkHttpUtils.put()
                .url(url)
                .params(params)
                .tag(getClassName(listener))
                .build()
                .execute(getCallback(flag, cla, listener));
    }

    /**
     * A null or empty TAG falls back to the listener's outer class name, and error toasts default
     * to on.
     */
    public static void get(String url, int flag, Class cls, String TAG, HttpListener listener) {
        get(url, flag, cls, TextUtils.isEmpty(TAG) ? getClassName(listener) : TAG, listener, true);
    }

    public static void get(String url, int flag, Class cls, String TAG, HttpListener listener, boolean showErrorTips) {
        OkHttpUtils.get()
                .url(url)
                .tag(TAG)
                .build()
                .execute(getCallback(flag, cls, listener, showErrorTips));
    }

    /**
     * Parse failures are only logged here, while the Class overloads also toast by default; empty
     * input or a failure gives null.
     */
    public static <B> B getBean(String JSON, Type T) {
        if (TextUtils.isEmpty(JSON)) {
            return null;
        }
        try {
            return BaseApplication.getGson().fromJson(JSON, T);
        } catch (Exception e) {
            LogUtils.logTest("解析JSON错误日志：" + e.getMessage() + "\n JSON:" + JSON + "\n T:" + T);
        }
        return null;
    }

    public static <B> B getBean(String JSON, Class<B> T) {
        return getBean(JSON, T, true);
    }

    public static <B> B getBean(String JSON, Class<B> T, boolean showErrorTips) {
        if (TextUtils.isEmpty(JSON)) {
            return null;
        }
        try {
            return BaseApplication.getGson().fromJson(JSON, T);
        } catch (Exception e) {
            LogUtils.logTest("解析JSON错误日志：" + e.getMessage() + "\n JSON:" + JSON + "\n T:" + T);
            if (showErrorTips) {
                ToastUtil.show(R.string.tips_json_Error);
            }
        }
        return null;
    }

    private static Callback getCallback(int flag, HttpListener listener) {
        return getCallback(flag, null, listener);
    }

    private static Callback getCallback(int flag, Class cla, HttpListener listener) {
        return getCallback(flag, cla, listener, true);
    }

    /**
     * flag, cla, listener and showErrorTips are captured, so each request's callback reports with
     * its own settings.
     */
    private static Callback getCallback(final int flag, final Class cla, final HttpListener listener, final boolean showErrorTips) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ErrorDispose(flag, listener, e, call, showErrorTips);
            }

            @Override
            public void onResponse(String response, Headers headers, int id) {
                SucceedDispose(flag, response, headers, cla, listener);
            }
        };
    }

    /**
     * Matches e's message against known texts in order and stops at the first match, so e must not
     * be null. Cancels, closed sockets and reset streams are only logged and never reach the
     * listener. A DNS failure, a 403 body and unmatched messages call HttpFail. An unexpected end
     * of stream, a peer-closed connection and a timeout only show a toast.
     */
    public static void ErrorDispose(int FLAG, HttpListener listener, Exception e, Call call, boolean showErrorTips) {
        if (call != null) {
            LogUtils.logChat("失败接口：" + call.request().toString() + ",失败信息：" + e.getMessage());
        }
        // A null message leaves nothing to match or show, so the listener is told and no toast
        // appears.
        if (e.getMessage() == null) {
            if (listener != null) {
                listener.HttpFail(FLAG);
            }
            LogUtils.logChat("失败信息：null");
        } else if (e.getMessage().equals("Canceled")) {
            LogUtils.logChat("用户取消了本次请求~");
        } else if (e.getMessage().equals("Socket closed")) {
            LogUtils.logChat("Socket closed~");
        } else if (e.getMessage().equals("stream was reset: CANCEL")) {
            LogUtils.logChat("stream was reset: CANCEL");
        } else if (e.getMessage().contains("No address associated with hostname")) {
            ToastUtil.show(R.string.tips_http_Error);
            if (listener != null) {
                listener.HttpFail(FLAG);
            }
        } else if (e.getMessage().contains("\"code\":403")) {
            BaseApplication.getInstance().exitLogin();
            ToastUtil.show("用户身份失效了");
            if (listener != null) {
                listener.HttpFail(FLAG);
            }
        } else if (e.getMessage().contains("unexpected end of stream on com.squareup.okhttp")) {
            ToastUtil.show(R.string.tips_http_Error);
        } else if (e.getMessage().contains("Connection closed by peer")) {
            ToastUtil.show(R.string.tips_http_Error);
        } else if (e.getMessage().contains("timed out")) {
            ToastUtil.show(R.string.tips_http_Timeout);
        } else {
            if (listener != null) {
                listener.HttpFail(FLAG);
            }
            // An empty message or a bare {} shows no toast; otherwise getErrorMsg reduces a JSON
            // error body to its message field.
            if (showErrorTips && !TextUtils.isEmpty(e.getMessage()) && !TextUtils.equals(e.getMessage(), "{}")) {
                ToastUtil.show(getErrorMsg(e.getMessage()));
                LogUtils.logChat("失败信息：" + e.getMessage());
            }
        }
    }

    /**
     * With no Class the raw body reaches HttpSucceed with a null bean. With a Class the body is
     * parsed with the error toast on, and an empty body or a parse failure becomes HttpFail with
     * the same flag.
     */
    public static void SucceedDispose(int FLAG, String response, Headers headers, Class cls, HttpListener listener) {
        if (listener == null) {
            return;
        }
        if (cls == null) {
            listener.HttpSucceed(FLAG, response, headers, null);
        } else {
            Object object = getBean(response, cls);
            if (object == null) {
                listener.HttpFail(FLAG);
            } else {
                listener.HttpSucceed(FLAG, response, headers, object);
            }
        }
    }

    private static String getClassName(HttpListener listener) {
        if (listener == null) {
            return "";
        }
        return getClassName(listener.getClass().getName());
    }

    /**
     * Keeps the text before the first $, so com.app.MainActivity$1 becomes com.app.MainActivity
     * and anonymous listeners share their outer class's tag; null or empty gives an empty string.
     */
    public static String getClassName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String[] names = name.split("\\$");
        if (names != null && names.length > 0) {
            return names[0];
        }
        return name;
    }

    /**
     * Reads the message field of a JSON body; for example, {"code":500,"message":"busy"} gives
     * busy.
     */
    public static String getErrorMsg(String json) {
        if (TextUtils.isEmpty(json)) {
            return BaseApplication.getResString(R.string.tips_Error);
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            return jsonObj.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
            if ((json.contains("after") && json.contains("ms")) || json.contains("timeout")) {
                return BaseApplication.getResString(R.string.tips_http_Timeout);
            }
        }
        return json;
    }

}
