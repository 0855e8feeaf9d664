/*
 * Calls the user and merchant coupon endpoints through AlroLixHttpUtils as static one-call
 * requests that share no state. Users fetch, claim, check and page through their tickets;
 * merchants redeem a ticket and page through theirs. Both list methods page from zero with offset
 * = page × 10 and limit 10.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class CouponApi {

    public static void getCouponDetails(int requestCode, String id, Class clazz, HttpListener listener){
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("user/ticket", id),
                requestCode, clazz, listener);
    }

    //领券
    public static void getCoupon(int requestCode, String slug, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // The slug is sent only when non-empty; without one the PUT still goes out, with an empty
        // map.
        if (!TextUtils.isEmpty(slug)) {
            map.put("slug", slug);
        }
        AlroLixHttpUtils.put(UrlsConfig.URL_GET("user/generate-ticket"),
                requestCode, map, listener);
    }

    //优惠券是否已领取
    public static void isCouponGet(int requestCode, Class clazz, HttpListener listener){
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("user/check-ticket"),
                requestCode, clazz, listener);
    }

    public static void list(int requestCode, int page, Class clazz, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // Zero-based paging: page 2 gives offset 20 and limit 10, the third page of results.
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("user/tickets", map),
                requestCode, clazz, listener);
    }


    /**
     * 商家核销优惠券
     */
    public static void merchantExpenseCoupon(int requestCode, String ticketId, HttpListener listener) {
        // Redemption is a PUT with the ticket id in the path and no body map.
        AlroLixHttpUtils.put(UrlsConfig.URL_GET("merchant/use-ticket", ticketId),
                requestCode, listener);
    }

    /**
     * 优惠券列表
     */
    public static void merchantList(int requestCode, int page, Class clazz, HttpListener listener){
        Map<String, String> map = new HashMap<>();
        // Same paging as the user list, against the merchant tickets path.
        map.put("offset", String.valueOf(page * 10));
        map.put("limit", String.valueOf(10));
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("merchant/tickets", map),
                requestCode, clazz, listener);
    }
}
