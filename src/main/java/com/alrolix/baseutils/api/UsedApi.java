/*
 * Static wrappers that create, edit, delete and list user addresses and used-goods listings, and
 * fetch option and location lists, all through AlroLixNewHttpUtils with URL_GET paths. Several
 * methods pick the HTTP verb from an argument, either a flag or whether the id is null. That
 * choice also decides whether the id goes into the path.
 */
package com.alrolix.baseutils.api;

import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

import java.util.HashMap;
import java.util.Map;

public class UsedApi {

    public static void addressDelete(int id, HttpNewListener listener) {
        AlroLixNewHttpUtils.delete(URL_GET("listing/user-address", String.valueOf(id)), listener);
    }


    /**
     * When edit is false, the id is ignored, and the map is POSTed to the collection path to
     * create an address.
     */
    public static void addressEdits(boolean edit, int id, Map<String, String> map, HttpNewListener listener) {
        if (edit) {
            AlroLixNewHttpUtils.put(URL_GET("listing/user-address", String.valueOf(id)), map, listener);
        } else {
            AlroLixNewHttpUtils.post(URL_GET("listing/user-address"), map, listener);
        }
    }


    public static void usedAddressList(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("listing/user-address"), false, listener);
    }

    /**
     * With delete true, the params are ignored, and only the id path is used.
     */
    public static void usedGoodsEdit(boolean delete, String id, Map<String, String> params, HttpNewListener listener) {
        if (delete) {
            AlroLixNewHttpUtils.delete(URL_GET("used", id), listener);
        } else {
            AlroLixNewHttpUtils.put(URL_GET("used", id), params, listener);
        }
    }

    /**
     * A null id means a new listing via POST. Any other id, even an empty string, goes into the
     * path for a PUT.
     */
    public static void usedPublish(String id, Map<String, String> map, HttpNewListener listener) {
        if (id == null) {
            AlroLixNewHttpUtils.post(URL_GET("used"), map, listener);
        } else {
            AlroLixNewHttpUtils.put(URL_GET("used", id), map, listener);
        }
    }

    public static void usedCategoryList(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("used/category"), true, listener);
    }

    @Deprecated
    public static void deliveryTypes(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("used/options/delivery-types"), false, listener);
    }

    @Deprecated
    public static void paymentTypes(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("used/options/payment-types"), false, listener);
    }

    public static void usedMineSaling(Map<String, String> map, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("used/my", map), false, listener);
    }


    public static void imageUpload(String url, HttpNewListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("src", url);
        AlroLixNewHttpUtils.post(URL_GET("used/upload-image"), map, listener);
    }

    public static void locationList(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("locations"), true, listener);
    }

    public static void locationList_1(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("area-for-listing"), true, listener);
    }

    /**
     * The id is appended to the same area path that locationList_1 fetches without it.
     */
    public static void locationList_2(String id, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("area-for-listing", id), true, listener);
    }

}
