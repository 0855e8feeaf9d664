package com.alrolix.baseutils.api;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds requests to Google endpoints through UrlsConfig's Google URL helpers. It holds no state,
 * so the single instance only spares repeated allocation.
 */
public class GooglePlacesApi {
    private volatile static GooglePlacesApi instance;

    /**
     * Double-checked locking; the volatile field stops another thread from seeing a partly built
     * instance.
     */
    public static GooglePlacesApi getInstance() {

        if (instance == null) {
            synchronized (GooglePlacesApi.class) {
                if (instance == null) {
                    instance = new GooglePlacesApi();
                }
            }
        }

        return instance;
    }

    /**
     * Google Places 搜索城市地址
     *
     * @param what
     * @param input
     */
    public void autoComplete(int what, String input, HttpListener listener) {

        // Results are restricted to New Zealand by the fixed components filter.
        Map<String, String> map = new HashMap<>();
        map.put("input", input);
        map.put("components", "country:NZ");

        AlroLixHttpUtils.get(UrlsConfig.URL_GET_Google_Json("place/autocomplete", map), what, listener);
    }

    /**
     * Google Places nearby搜索
     *
     * @param what
     * @param current_local
     * @param type
     */
    public <T> void nearbySearch(int what, String current_local, String type, HttpListener listener) {

        // current_local is passed through as the location value, and the search radius is fixed at
        // 3000.
        Map<String, String> map = new HashMap<>();
        map.put("location", current_local);
        map.put("radius", "3000");
        map.put("types", type);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET_Google_Json("place/nearbysearch", map), what, listener);
    }

    /**
     * Google Places 逆向解析地址
     *
     * @param what
     * @param latitude
     * @param longitude
     * @param listener
     */
    public <T> void addressDetails(int what, String latitude, String longitude, HttpListener listener) {
        // A null class is forwarded, so the response is handled without a typed model.
        addressDetails(what, latitude, longitude, null, listener);
    }

    /**
     * Google Places 逆向解析地址
     *
     * @param what
     * @param latitude
     * @param longitude
     * @param clazz
     * @param listener
     */
    public <T> void addressDetails(int what, String latitude, String longitude, Class<T> clazz, HttpListener listener) {

        Map<String, String> map = new HashMap<>();
        // Joins the two coordinates with a comma: "-36.8" and "174.7" become "-36.8,174.7".
        map.put("latlng", latitude + "," + longitude);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET_Google_Json("geocode", map), what, clazz, listener);
    }

    /**
     * Google Places 解析地址
     *
     * @param what
     * @param placeId
     * @param listener
     */
    public <T> void placeDetails(int what, String placeId, HttpListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("placeid", placeId);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET_Google_Json("place/details", map), what, listener);
    }

    /**
     * Google Place 图像
     *
     * @param what
     * @param latitude
     * @param longitude
     * @param res
     * @param listener
     */
    public <T> void streetView(int what, String latitude, String longitude, String res, HttpListener listener) {

        // A raw map is used here, so the compiler does not check the value types. The view angles
        // are fixed; only size and location vary per call. The URL comes from URL_GET_Google, not
        // the Json variant used elsewhere.
        Map map = new HashMap();
        map.put("fov", "90");
        map.put("heading", "235");
        map.put("pitch", "10");
        map.put("size", res);
        map.put("location", latitude + "," + longitude);

        AlroLixHttpUtils.get(UrlsConfig.URL_GET_Google("streetview", map), what, listener);
    }

    public void routeSearch(String currentLocation, String targetLocation, String mode, String id, HttpNewListener myCallBack) {
        Map<String, String> map = new HashMap();
        map.put("origin", currentLocation);
        map.put("destination", targetLocation);
        map.put("mode", mode);

        // The false flag and id are passed to the new client; their meaning is defined in
        // AlroLixNewHttpUtils.get.
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET_Google_Json("directions", map), false, id, myCallBack);
    }

    public void autoComplete(String input, String id, HttpNewListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("input", input);
        map.put("components", "country:NZ");

        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET_Google_Json("place/autocomplete", map), false, id, callBack);
    }
}
