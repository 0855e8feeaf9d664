/*
 * Every method but download builds its address with URL_GET from path segments and an optional
 * query map, then hands it to AlroLixHttpUtils with the caller's requestCode and result class, so
 * the reply reaches the listener tagged with that code and parsed into that class.
 */
package com.alrolix.baseutils.api;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.baseutils.okhttp.callback.FileCallBack;

import java.util.HashMap;
import java.util.Map;

import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

/**
 * FM radio: the banner (playlists), a playlist's tracks, the fine columns, listening history and
 * audio downloads for the preload cache. Pages are 0-based, sent as "page".
 */
public class FMApi {

    public static void banner(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("fm/banner"), requestCode, clazz, listener);
    }

    /**
     * Both numbers go out as decimal strings beside the banner id in the path; for example, page 2
     * and type 1 add page=2 and type=1 to the query.
     */
    public static void bannerDetails(int requestCode, String bannerId, int page, int type, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("type", String.valueOf(type));
        AlroLixHttpUtils.get(URL_GET("fm/banner", bannerId, map), requestCode, clazz, listener);
    }

    public static void fineColumns(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("fm/columns"), requestCode, clazz, listener);
    }

    public static void fineColumnsDetails(int requestCode, String columnId, int page, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        AlroLixHttpUtils.get(URL_GET("fm/columns", columnId, map), requestCode, clazz, listener);
    }

    /**
     * Unlike the offset paging of the other APIs, this sends the page index itself, so page 0 is
     * the first page.
     */
    public static void history(int requestCode, int page, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        AlroLixHttpUtils.get(URL_GET("fm/history", map), requestCode, clazz, listener);
    }

    /** Downloads an audio file; tagged "downloadFM" so FMService can cancel pending preloads. */
    public static void download(String url, FileCallBack callBack) {
        // The url is used exactly as given and not built by URL_GET, and the result goes to the
        // FileCallBack with no requestCode.
        OkHttpUtils.get().url(url).tag("downloadFM").build().execute(callBack);
    }
}
