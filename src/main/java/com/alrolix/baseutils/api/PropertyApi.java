/*
 * Static wrappers that each resolve an endpoint through URL_GET, some after building a parameter
 * map, and hand it to AlroLixHttpUtils or AlroLixNewHttpUtils with the caller's listener. The
 * paged list derives its offset from a zero-based page at ten items per page. nearby chooses its
 * endpoint from a type code. No state is shared, so each call stands alone.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PropertyApi {

    public static void propertyImage(int requestCode, String src, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("src", src);
        AlroLixHttpUtils.post(URL_GET("property-claim/upload")
                , requestCode, map
                , listener);
    }

    public static void propertyEdit(String src, Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("property-edit", src)
                , 0, map
                , listener);
    }

    public static void trackType(Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("property-track-user-type")
                , 0, clazz
                , listener);
    }

    public static void trackRange(Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("property-sub-distance")
                , 0, clazz
                , listener);
    }

    /**
     * The map keys differ from the parameter names: userType is sent as trackType. The id is not
     * in the map; it becomes a path argument after the property-sub segment.
     */
    public static void trackSubscribe(String id, String userType, String distance, String email, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("distance", distance);
        map.put("trackType", userType);
        map.put("email", email);

        AlroLixNewHttpUtils.post(URL_GET("property-sub", id), map, listener);
    }

    /**
     * Passes a null map, then the field name src, the filename and the file to post, so the file
     * is the only payload this method supplies.
     */
    public static void updateFile(String filename, File file, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("property-claim/upload-file")
                , null, "src", filename, file
                , clazz
                , listener);
    }

    public static void recommendAgent(String id, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("agent/property-promote-agents", id), listener);
    }

    public static void avmTrending(String propertyId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("properties", propertyId, "avm-trending")
                , true, listener);
    }

    public static void boundaries(String propertyId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("property-boundaries", propertyId)
                , true, listener);
    }

    /**
     * Offset is page times ten with a fixed limit of ten, so page 2 asks for items 20 to 29. Only
     * type "1" or "-99" sends a request, each to its own endpoint. Any other type, null included,
     * sends nothing, and the listener is never called.
     */
    public static void nearby(String type, int page, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("typeId", type);
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));
        if (TextUtils.equals(type, "1")) {
            AlroLixNewHttpUtils.get(URL_GET("my/house-nearby", map), listener);
        }
        if (TextUtils.equals(type, "-99")) {
            AlroLixNewHttpUtils.get(URL_GET("my/sold-nearby", map), listener);
        }
    }

    public static void nearbySold(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("my/sold-nearby"), true, listener);
    }

    public static void nearbyHouse(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("my/house-nearby"), true, listener);
    }
}
