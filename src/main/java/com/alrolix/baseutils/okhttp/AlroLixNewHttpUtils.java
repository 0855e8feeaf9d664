/*
 * Sends GET, POST, PUT, DELETE and JSON-body requests through EasyHttp and returns each one's
 * Disposable so the caller can cancel it, or null when EasyHttp is not initialized. Requests are
 * tagged with an explicit tag or, when that is empty, the listener's outer class name from
 * getClassName. Every request uses a callback from getCallBack. That callback filters cancellation
 * errors, shows toasts for error messages and, on success, parses the JSON into the type that
 * getRealType reads from the listener's generic interface. GET can use a disk cache, and
 * getCacheMode forces it to cache-only while the device is offline.
 */
package com.alrolix.baseutils.okhttp;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.R;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.utils.LogUtils;
import com.alrolix.baseutils.utils.NetworkUtils;
import com.alrolix.baseutils.utils.ToastUtil;
import com.alrolix.http.EasyHttp;
import com.alrolix.http.cache.converter.GsonDiskConverter;
import com.alrolix.http.cache.model.CacheMode;
import com.alrolix.http.callback.SimpleCallBack;
import com.alrolix.http.exception.ApiException;
import com.alrolix.http.model.ApiResponseResult;
import com.alrolix.http.request.BaseRequest;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * ClassName: AlroLixNewHttpUtils
 * Description: Http请求公共类
 */
public class AlroLixNewHttpUtils {
    /**
     * get请求
     *
     * @param url      接口地址
     * @param listener 回调监听，非空
     */
    public static Disposable get(String url, HttpNewListener listener) {
        // No cache, and the listener's class name as the tag.
        return get(url, false, listener);
    }

    /**
     * get请求缓存模式
     *
     * @param url       接口地址
     * @param cacheMode 缓存模式，无网络时只读缓存
     * @param listener  回调监听，非空
     */
    public static Disposable get(String url, @NotNull CacheMode cacheMode, HttpNewListener listener) {
        // When EasyHttp is not set up, the caller gets null instead of a Disposable and the
        // listener is never called.
        if (!EasyHttp.isInitialize()) {
            return null;
        }
        // The URL is the cache key, and the listener's class name is used both as the tag and as
        // execute's first argument; the chosen mode becomes ONLYCACHE when offline.
        return EasyHttp.get(url)
                .cacheMode(getCacheMode(cacheMode))
                .cacheKey(url)
                .tag(getClassName(listener))
                .cacheDiskConverter(new GsonDiskConverter())
                .execute(getClassName(listener), getCallBack(null, listener));
    }

    /**
     * No tag is given, so the tag falls back to the listener's class name.
     */
    public static Disposable get(String url, boolean cache, HttpNewListener listener) {
        return get(url, cache, null, listener);
    }

    /**
     * get请求
     *
     * @param url      接口地址
     * @param cache    true-缓存模式：如果数据已被缓存且缓存未过期：取缓存结果并结束；否者先返回缓存结果 -> 再去真实请求数据
     *                 false-不变
     * @param tag      不为空时可到时处理当前网络
     * @param listener 回调监听，非空
     */
    public static Disposable get(String url, boolean cache, String tag, HttpNewListener listener) {
        return get(url, cache, tag, null, listener);
    }

    /**
     * get请求
     *
     * @param url         接口地址
     * @param cache       true-缓存模式：如果数据已被缓存且缓存未过期：取缓存结果并结束；否者先返回缓存结果 -> 再去真实请求数据
     *                    false-不变
     * @param tag         不为空时可到时处理当前网络
     * @param excludeCode 错误码不提示
     * @param listener    回调监听，非空
     */
    public static Disposable get(String url, boolean cache, String tag, List<Integer> excludeCode, HttpNewListener listener) {
        if (!EasyHttp.isInitialize()) {
            return null;
        }
        BaseRequest request = EasyHttp.get(url);
        // With cache off the request is left as built; with it on, the mode is
        // CACHEANDREMOTEDISTINCT (ONLYCACHE when offline), keyed by URL, with a cache time of 6 *
        // 3600 = 21600.
        if (cache) {
            request.cacheMode(getCacheMode(CacheMode.CACHEANDREMOTEDISTINCT))
                    .cacheKey(url)
                    .cacheTime(6 * 3600L)
                    .cacheDiskConverter(new GsonDiskConverter());
        }
        // The tag is resolved twice by the same rule, so the tag and execute's key always match.
        return request.tag(TextUtils.isEmpty(tag) ? getClassName(listener) : tag)
                .execute(TextUtils.isEmpty(tag) ? getClassName(listener) : tag, getCallBack(excludeCode, listener));
    }

    /**
     * post请求
     *
     * @param url      接口地址
     * @param params   接口参数
     * @param listener 回调监听，非空
     */
    public static Disposable post(String url, Map<String, String> params, HttpNewListener listener) {
        return post(url, params, null, listener);
    }

    /**
     * post请求
     *
     * @param url         接口地址
     * @param params      接口参数
     * @param excludeCode 错误码不提示
     * @param listener    回调监听，非空
     */
    public static Disposable post(String url, Map<String, String> params, List<Integer> excludeCode, HttpNewListener listener) {
        // excludeCode only silences the toast for those error codes; HttpFail is still called.
        return post(url, params, excludeCode, null, listener);
    }

    /**
     * post请求
     *
     * @param url         接口地址
     * @param params      接口参数
     * @param excludeCode 错误码不提示
     * @param TAG         不为空时可到时处理当前网络
     * @param listener    回调监听，非空
     */
    public static Disposable post(String url, Map<String, String> params, List<Integer> excludeCode, String TAG, HttpNewListener listener) {
        if (!EasyHttp.isInitialize()) {
            return null;
        }
        // The two branches differ only in attaching params; unlike get, post calls execute with
        // just the callback.
        if (params == null) {
            return EasyHttp.post(url)
                    .tag(TextUtils.isEmpty(TAG) ? getClassName(listener) : TAG)
                    .execute(getCallBack(excludeCode, listener));
        } else {
            return EasyHttp.post(url)
                    .params(params)
                    .tag(TextUtils.isEmpty(TAG) ? getClassName(listener) : TAG)
                    .execute(getCallBack(excludeCode, listener));
        }
    }

    /**
     * put请求
     *
     * @param url      接口地址
     * @param params   接口参数
     * @param listener 回调监听，非空
     */
    public static Disposable put(String url, Map<String, String> params, HttpNewListener listener) {
        return put(url, params, null, listener);
    }

    /**
     * put请求
     *
     * @param url      接口地址
     * @param params   接口参数
     * @param TAG      不为空时可到时处理当前网络
     * @param listener 回调监听，非空
     */
    public static Disposable put(String url, Map<String, String> params, String TAG, HttpNewListener listener) {
        if (!EasyHttp.isInitialize()) {
            return null;
        }
        // put and delete pass no excludeCode, so every error with a message, other than the
        // filtered cancellations, is shown as a toast.
        if (params == null) {
            return EasyHttp.put(url)
                    .tag(TextUtils.isEmpty(TAG) ? getClassName(listener) : TAG)
                    .execute(getCallBack(null, listener));
        } else {
            return EasyHttp.put(url)
                    .params(params)
                    .tag(TextUtils.isEmpty(TAG) ? getClassName(listener) : TAG)
                    .execute(getCallBack(null, listener));
        }
    }

    /**
     * delete请求
     *
     * @param url      接口地址
     * @param listener 回调监听，非空
     */
    public static Disposable delete(String url, HttpNewListener listener) {
        return delete(url, null, listener);
    }

    /**
     * delete请求
     *
     * @param url      接口地址
     * @param params   接口参数
     * @param listener 回调监听，非空
     */
    public static Disposable delete(String url, Map<String, String> params, HttpNewListener listener) {
        return delete(url, params, null, listener);
    }

    /**
     * delete请求
     *
     * @param url      接口地址
     * @param params   接口参数
     * @param TAG      不为空时可到时处理当前网络
     * @param listener 回调监听，非空
     */
    public static Disposable delete(String url, Map<String, String> params, String TAG, HttpNewListener listener) {
        if (!EasyHttp.isInitialize()) {
            return null;
        }
        if (params == null) {
            return EasyHttp.delete(url)
                    .tag(TextUtils.isEmpty(TAG) ? getClassName(listener) : TAG)
                    .execute(getCallBack(null, listener));
        } else {
            return EasyHttp.delete(url)
                    .params(params)
                    .tag(TextUtils.isEmpty(TAG) ? getClassName(listener) : TAG)
                    .execute(getCallBack(null, listener));
        }
    }

    /**
     * post json作参数
     *
     * @param url      接口地址
     * @param json     json数据
     * @param listener 回调监听，非空
     */
    public static Disposable postJson(String url, String json, HttpNewListener listener) {
        if (!EasyHttp.isInitialize()) {
            return null;
        }
        // An empty json sends the POST without any upJson body.
        if (TextUtils.isEmpty(json)) {
            return EasyHttp.post(url)
                    .tag(getClassName(listener))
                    .execute(getCallBack(null, listener));
        } else {
            return EasyHttp.post(url)
                    .upJson(json)
                    .tag(getClassName(listener))
                    .execute(getCallBack(null, listener));
        }
    }

    /**
     * put json作参数
     *
     * @param url      接口地址
     * @param json     json数据
     * @param listener 回调监听，非空
     */
    public static Disposable putJson(String url, String json, HttpNewListener listener) {
        if (!EasyHttp.isInitialize()) {
            return null;
        }
        if (TextUtils.isEmpty(json)) {
            return EasyHttp.put(url)
                    .tag(getClassName(listener))
                    .execute(getCallBack(null, listener));
        } else {
            return EasyHttp.put(url)
                    .upJson(json)
                    .tag(getClassName(listener))
                    .execute(getCallBack(null, listener));
        }
    }

    /**
     * excludeCode and listener are captured per request; a null listener turns both outcomes into
     * no-ops.
     */
    private static <T> SimpleCallBack getCallBack(List<Integer> excludeCode, HttpNewListener listener) {
        return new SimpleCallBack<ApiResponseResult>() {
            @Override
            public void onError(ApiException e) {
                if (listener == null) {
                    return;
                }
                // A cancellation or "Too many requests" ends here without HttpFail, so the
                // listener hears nothing.
                if (e != null && (TextUtils.equals(e.getRealMessage(), "Canceled") || TextUtils.equals(e.getRealMessage(), "Too many requests"))) {
                    return;
                }
                // HttpFail runs before the toast check and may receive a null e; a null e or an
                // empty message shows no toast, and a code in excludeCode skips only the toast.
                listener.HttpFail(e);
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    if (excludeCode != null && excludeCode.contains(e.getCode())) {
                        return;
                    }
                    ToastUtil.show(e.getMessage());
                }
            }

            @Override
            public void onSuccess(ApiResponseResult t) {
                if (listener == null) {
                    return;
                }
                if (t == null) {
                    // A null result is reported as failure code 1010 with a NullPointerException
                    // cause.
                    listener.HttpFail(new ApiException(new NullPointerException(), 1010));
                    return;
                }
                //按监听器声明的泛型类型解析数据
                Type type = getRealType(listener);
                // If no generic type can be resolved, or the body is empty, the raw JSON is
                // delivered with a null bean.
                if (type == null || TextUtils.isEmpty(t.getJson())) {
                    listener.HttpSucceed(t.getJson(), t.getHeaders(), null);
                } else {
                    // Parses with the JSON error toast on; a null result becomes failure code 1007
                    // with a ClassCastException cause.
                    Object bean = getBean(t.getJson(), type);
                    if (bean == null) {
                        listener.HttpFail(new ApiException(new ClassCastException(), 1007));
                    } else {
                        listener.HttpSucceed(t.getJson(), t.getHeaders(), bean);
                    }
                }
            }
        };
    }

    private static String getClassName(HttpNewListener listener) {
        if (listener == null) {
            return "";
        }
        return getClassName(listener.getClass().getName());
    }

    /**
     * Text before the first $, so a.b.Main$2 gives a.b.Main; AlroLixHttpManager.clear uses the
     * same rule to match keys.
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
     * Overload for generic targets such as a TypeToken-built List<User>; the error toast is on by
     * default.
     */
    public static <T> T getBean(String json, Type T) {
        return getBean(json, T, true);
    }

    /** As getBean(String, Type[, boolean]), typed by the class so Kotlin callers get T from it. */
    public static <T> T getBean(String json, Class<T> clazz) {
        return getBean(json, (Type) clazz, true);
    }

    public static <T> T getBean(String json, Class<T> clazz, boolean showErrorTips) {
        return getBean(json, (Type) clazz, showErrorTips);
    }

    /**
     * Returns null for null or empty json and for any Gson failure, which is logged and, if
     * showErrorTips is set, shown as a toast.
     */
    public static <T> T getBean(String json, Type T, boolean showErrorTips) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return BaseApplication.getGson().fromJson(json, T);
        } catch (Exception e) {
            LogUtils.logTest("解析JSON错误日志：" + e.getMessage() + "\n JSON:" + json + "\n T:" + T);
            if (showErrorTips) {
                ToastUtil.show(R.string.tips_json_Error);
            }
        }
        return null;
    }

    /**
     * Converts an object already in memory, such as a map Gson produced, to T by writing it to
     * JSON and reading that back; null input gives null.
     */
    public static <T> T getBean(Object object, Type T, boolean showErrorTips) {
        if (object == null) {
            return null;
        }
        try {
            Gson gson = BaseApplication.getGson();
            return gson.fromJson(gson.toJson(object), T);
        } catch (Exception e) {
            LogUtils.logTest("解析JSON错误日志：" + e.getMessage() + "\n JSON:" + object + "\n T:" + T);
            if (showErrorTips) {
                ToastUtil.show(R.string.tips_json_Error);
            }
        }
        return null;
    }

    /**
     * Reads only the interfaces that the listener's own class declares, not those of its
     * superclasses. It returns the first type argument of the first parameterized one; for
     * example, a listener class implementing an interface with argument List<User> yields
     * List<User>, and a class with no parameterized interface yields null.
     */
    public static Type getRealType(HttpNewListener listener) {
        if (listener == null) {
            return null;
        }
        Type[] interfaces = listener.getClass().getGenericInterfaces();
        for (int i = 0; interfaces != null && i < interfaces.length; i++) {
            // Interfaces declared without type arguments come back as plain Class objects and are
            // skipped.
            if (ParameterizedType.class.isAssignableFrom(interfaces[i].getClass())) {
                Type[] types = ((ParameterizedType) interfaces[i]).getActualTypeArguments();
                if (types != null && types.length > 0) {
                    // Kotlin writes a List<Foo<Bar>> argument as List<? extends Foo<Bar>>, through
                    // which Gson can't resolve Foo's type variable (its items would stay maps); the
                    // bound is read instead of the wildcard.
                    if (types[0] instanceof ParameterizedType) {
                        Type[] arguments = ((ParameterizedType) types[0]).getActualTypeArguments();
                        for (int j = 0; j < arguments.length; j++) {
                            if (arguments[j] instanceof WildcardType) {
                                // Only direct arguments are unwrapped: List<? extends User>
                                // becomes List<User>, but wildcards nested deeper stay as they
                                // are.
                                arguments[j] = ((WildcardType) arguments[j]).getUpperBounds()[0];
                            }
                        }
                        return TypeToken.getParameterized(((ParameterizedType) types[0]).getRawType(), arguments).getType();
                    }
                    // A plain argument such as User is returned unchanged.
                    return types[0];
                }
            }
        }
        return null;
    }

    private static CacheMode getCacheMode(CacheMode mode) {
        // Checked when the request is built: offline, any requested mode becomes ONLYCACHE;
        // online, the mode passes through unchanged.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            return CacheMode.ONLYCACHE;
        }
        return mode;
    }
}
