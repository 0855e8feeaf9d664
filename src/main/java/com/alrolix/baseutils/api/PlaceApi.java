/*
 * Static helpers that each send one GET request. The path goes through URL_GET, and the call goes
 * either to AlroLixHttpUtils with a request code and a result Class, or to AlroLixNewHttpUtils
 * with only a listener. Nothing is stored between calls, so they can run in any order, and each
 * reply reaches only the listener passed in.
 */
package com.alrolix.baseutils.api;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

public class PlaceApi {

    public static void unitaryPlanLayers(Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("unitary-plan-layers")
                , 0, clazz
                , listener);
    }

    public static void unitaryPlanLayers(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("unitary-plan-layers"), true, listener);
    }

    /**
     * The address is passed to URL_GET as a second path argument after the street segment. A fixed
     * extra string goes to get alongside the request code.
     */
    public static void streetDetails(int requestCode, String address, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("street", address)
                , requestCode, clazz
                , "street_details"
                , listener);
    }

    public static void neighborhoodInfoBusinesses(Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("local-amenity")
                , 0, clazz
                , listener);
    }

    public static void mapLayers(Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("heat-maps")
                , 0, clazz
                , "global"
                , listener);
    }

    public static void mapLayers(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("heat-maps"), true, listener);
    }

    public static void mapLayerOptions(HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("map-layers"), true, listener);
    }

    /**
     * Unlike the other calls here, this one adds a trailing false argument to get.
     */
    public static void ipToLocation(int requestCode, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("ip-to-location")
                , requestCode, clazz
                , listener, false);
    }
}
