package com.alrolix.baseutils.api;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.listener.HttpNewListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;

import java.util.HashMap;
import java.util.Map;

import static com.alrolix.baseutils.utils.UrlsConfig.URL_GET;

/**
 * Car calls outside the Retrofit interfaces: saved car searches (the subscriptions that
 * house.user.UserApi.subscribe creates), browsing history, bargains and tickets of a car, and a
 * dealer's page. Lists page 10 at a time (offset = page * 10).
 */
public class CarApi {

    private static Map<String, String> page(int page) {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", "10");
        return map;
    }

    // subscriptions

    public static void subscribeList(int tag, int page, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("user/subscribe", page(page)), tag, clazz, listener);
    }

    public static void subscribeDetails(int tag, String id, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("user/subscribe", id), tag, clazz, listener);
    }

    /** The cars matching the saved search id. */
    public static void subscribeCarList(int tag, String id, int page, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("user/subscribe", id, "motors", page(page)), tag, clazz, listener);
    }

    /** listener may be null (the search screens drop the row without waiting). */
    public static void subscribeDelete(int tag, String id, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("user/subscribe", id), tag, listener);
    }

    // history

    public static void historyList(int tag, int page, Class clazz, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("motors/history", page(page)), tag, clazz, listener);
    }

    /** id of one record, or "all". */
    public static void historyDel(int tag, String id, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("motors/history", id), tag, listener);
    }

    // car details

    /** The mileage ranges of the filter, as a JSON list. */
    public static void mileageList(int tag, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("motors/mileage"), tag, listener);
    }

    /** The prices a buyer may offer for the car, as a JSON list of numbers. */
    public static void bargainList(String motorId, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("motors", motorId, "bargain"), 0, listener);
    }

    /** An offer: motor id, price, tradeIn, name, email and phoneNumber as the dialog fills them. */
    public static void bargainPost(Map<String, String> map, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("motors/bargain"), 0, map, listener);
    }

    public static void ticketReceive(String ticketId, HttpListener listener) {
        AlroLixHttpUtils.post(URL_GET("motors/ticket", ticketId), 0, new HashMap<String, String>(), listener);
    }

    /** Market estimates for the car (CarMarketInfoBean). */
    public static void carMarketInfo(String motorId, HttpListener listener) {
        AlroLixHttpUtils.get(URL_GET("motors", motorId, "market-info"), 0, listener);
    }

    // dealers

    public static void dealerDetails(String dealerId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("motors/dealer", dealerId), listener);
    }

    public static void dealerMarketMotors(String dealerId, HttpNewListener listener) {
        AlroLixNewHttpUtils.get(URL_GET("motors/dealer", dealerId, "motors"), listener);
    }

    /** Follow a dealer. */
    public static void dealerLink(String dealerId, HttpListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("dealerId", dealerId);
        AlroLixHttpUtils.post(URL_GET("motors/dealer/fav"), 0, map, listener);
    }

    public static void dealerLinkCancel(String dealerId, HttpListener listener) {
        AlroLixHttpUtils.del(URL_GET("motors/dealer/fav", dealerId), 0, listener);
    }

    /** Counts a tap on a dealer's ad; nobody waits for the reply. */
    public static void dealerAdAnalyze(String adId) {
        Map<String, String> map = new HashMap<>();
        map.put("adId", adId);
        AlroLixHttpUtils.get(URL_GET("motors/dealer-ad-click", map), 0, null);
    }
}
