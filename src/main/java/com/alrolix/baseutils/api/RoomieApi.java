/*
 * Static wrappers for the flatmate setup, lookup and listing endpoints, each resolving its path
 * through URL_GET and forwarding to AlroLixHttpUtils with the caller's request code; userAge is
 * the exception and uses AlroLixNewHttpUtils. The lookup methods need nothing beyond the request
 * code and result Class. The list methods add offset and limit at ten items per zero-based page.
 * setInfo chooses between updating the user record and first-time setup.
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

public class RoomieApi {
    /**
     * Defaults to the setup path by passing update as false.
     */
    public static void setInfo(int requestCode, Map<String, String> params, HttpListener listener) {
        setInfo(requestCode, params, false, listener);
    }

    /**
     * With update true, the params go unchanged as a PUT to user info. Otherwise they are POSTed
     * to setup after dropping a flatmatesId of "-1". The removal edits the caller's own map, so
     * that entry is gone afterwards. The null check lets a null map reach post untouched.
     */
    public static void setInfo(int requestCode, Map<String, String> params, boolean update, HttpListener listener) {
        if (update) {
            AlroLixHttpUtils.put(URL_GET("user/info")
                    , requestCode, params, listener);
        } else {
            if (params != null && params.containsKey("flatmatesId")
                    && TextUtils.equals(params.get("flatmatesId"), "-1")) {
                params.remove("flatmatesId");
            }
            AlroLixHttpUtils.post(URL_GET("flatmates/setup")
                    , requestCode, params, listener);
        }
    }

    /**
     * The step value becomes a path argument, and the PUT carries no body map.
     */
    public static void step(int requestCode, String step, HttpListener listener) {
        AlroLixHttpUtils.put(URL_GET("user/ignore", step)
                , requestCode, listener);
    }

    public static void age(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmates/ages")
                , requestCode, clazz
                , listener);
    }

    public static void business(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmates/industries")
                , requestCode, clazz
                , listener);
    }

    public static void interest(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmates/interests")
                , requestCode, clazz
                , listener);
    }

    public static void impression(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmates/user/tags")
                , requestCode, clazz
                , listener);
    }

    public static void occupation(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmates/jobs")
                , requestCode, clazz
                , listener);
    }

    public static void studentSchool(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("school/by-type/ur")
                , requestCode, clazz
                , listener);
    }

    public static void studentMajor(int requestCode, String schoolId, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("school/major", schoolId)
                , requestCode, clazz
                , listener);
    }

    public static void publishTerm(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmates/rentalperiod")
                , requestCode, clazz
                , listener);
    }

    /**
     * Writes offset and limit into the caller's map, so the map must be non-null and mutable, and
     * any earlier paging values are replaced. For example, page 3 gives offset 30 and limit 10.
     */
    public static void roomieList(int requestCode, Map<String, String> map, int currentPage, Class clazz, HttpListener listener) {
        map.put("offset", String.valueOf(currentPage * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("flatmates/list", map)
                , requestCode, clazz
                , listener);
    }

    /**
     * Builds a fresh map, so unlike roomieList the caller's data is never changed. A null suburbId
     * is stored as a null value.
     */
    public static void roomieRecommend(int requestCode, String suburbId, int page, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("suburbId", suburbId);
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(URL_GET("rental/recommend-flatmates", map)
                , requestCode, clazz
                , listener);
    }

    public static void details(int requestCode, String id, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmate", id)
                , requestCode, clazz
                , listener);
    }

    /**
     * The filter map goes to URL_GET as given, with no paging entries added here.
     */
    public static void roomieFilter(int requestCode, Map<String, String> map, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("flatmates/filter", map)
                , requestCode, clazz
                , listener);
    }

    /**
     * Wraps the single search key in a new map under the name key.
     */
    public static void searchSuburbAndSchool(int requestCode, String key, Class clazz, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        AlroLixHttpUtils.get(URL_GET("suburb-school-search", map)
                , requestCode, clazz
                , listener);
    }

    public static void userAge(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("user/user-age"), true, listener);
    }

}
