/*
 * Static wrappers for listing-feed and search requests. Two tagList overloads reduce the caller's
 * type code to one of four typeId values (5, 1, 2 or 0) before querying. Paged calls send offset
 * as page times ten with a limit of ten. Each map is built fresh per call and handed with the
 * URL_GET path to AlroLixNewHttpUtils, or to AlroLixHttpUtils where a result Class is given.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class SearchApi {

    /**
     * Maps type codes: "5", "-1" and "-667" give 5; "-99", "1" and "-99998" give 1; "2" and "6"
     * give 2. Anything else gives 0, null included, since TextUtils.equals accepts nulls. The
     * paged overload repeats this table, so both must change together.
     */
    public static void tagList(String type, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.equals(type, "5")
                || TextUtils.equals(type, "-1")
                || TextUtils.equals(type, "-667")) {
            map.put("typeId", "5");
        } else if (TextUtils.equals(type, "-99")
                || TextUtils.equals(type, "1")
                || TextUtils.equals(type, "-99998")) {
            map.put("typeId", "1");
        } else if (TextUtils.equals(type, "2")
                || TextUtils.equals(type, "6")) {
            map.put("typeId", "2");
        } else {
            map.put("typeId", "0");
        }
        AlroLixNewHttpUtils.get(URL_GET("waterfall-tags", map), true, listener);
    }

    /**
     * Adds tag and paging to the same typeId table; for example, currentPage 1 sends offset 10 and
     * limit 10.
     */
    public static void tagList(int requestCode, String type, String tag, int currentPage, Class clazz, HttpListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(currentPage * 10));
        params.put("limit", String.valueOf(10));
        params.put("tag", tag);
        if (TextUtils.equals(type, "5")
                || TextUtils.equals(type, "-1")
                || TextUtils.equals(type, "-667")) {
            params.put("typeId", "5");
        } else if (TextUtils.equals(type, "-99")
                || TextUtils.equals(type, "1")
                || TextUtils.equals(type, "-99998")) {
            params.put("typeId", "1");
        } else if (TextUtils.equals(type, "2")
                || TextUtils.equals(type, "6")) {
            params.put("typeId", "2");
        } else {
            params.put("typeId", "0");
        }
        AlroLixHttpUtils.get(URL_GET("waterfall-listings", params)
                , requestCode
                , clazz, listener);
    }


    /**
     * Skips the type table: typeId and offset are fixed at 0, so this always returns the first
     * page, and the caller sets its size through limit as a string.
     */
    public static void tagList(@NotNull String tag, @NotNull String limit, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("typeId", "0");
        map.put("offset", "0");
        map.put("tag",tag);
        map.put("limit",limit);
        AlroLixNewHttpUtils.get(URL_GET("waterfall-listings", map), true, listener);
    }

    /**
     * Only "5" and "-1" pick the first fixed tag. Every other type picks the second, including
     * "-667", which tagList groups with them. typeId stays 0 here.
     */
    public static void houseListRecommend(String type, int currentPage, HttpNewListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("typeId", "0");
        if (TextUtils.equals(type, "5")||TextUtils.equals(type, "-1")) {
            params.put("tag", "\u79df\u623f");
        } else {
            params.put("tag", "\u4e70\u623f");
        }
        params.put("offset", String.valueOf(currentPage * 10));
        params.put("limit", String.valueOf(10));
        AlroLixNewHttpUtils.get(URL_GET("waterfall-listings", params), true, listener);
    }

    /**
     * The dealer id is a path argument between the dealer segment and a fixed suffix. The typed
     * key goes in the map as keyword.
     */
    public static void carDealerInSearch(String dealerId, String key, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", key);
        AlroLixHttpUtils.get(URL_GET("motors/dealer", dealerId, "autocomplate", map)
                , 0, clazz
                , listener);
    }

    public static void carDealerInSearchKeywords(String dealerId, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("dealer", dealerId, "suggest-keyword")
                , 0, clazz
                , listener);
    }

    public static void globalSearch(String key, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", key);
        AlroLixNewHttpUtils.get(URL_GET("global-search", map), listener);
    }
}
