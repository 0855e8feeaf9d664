package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders for agent profile, testimonial, house and claim endpoints, all sent
 * through AlroLixHttpUtils with a "what" code to tell the responses apart.
 */
public class MerchantApi {

    /**
     * 我的资料
     *
     * @param what
     * @param clazz
     * @param callBack
     */
    public static void myInfo(int what, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("agent-info"), what, clazz, callBack);
    }

    /**
     * 编辑个人资料
     *
     * @param what
     * @param item
     * @param callBack
     */
    public static void editUserInfo(int what, Map<String, String> item, HttpListener callBack) {
        // Passes a null class through to the overload below.
        editUserInfo(what, item, null, callBack);
    }

    /**
     * 编辑个人资料
     *
     * @param what
     * @param item
     * @param clazz
     * @param callBack
     */
    public static void editUserInfo(int what, Map<String, String> item, Class clazz, HttpListener callBack) {
        // clazz is accepted but not passed on; the PUT sends item as form fields.
        AlroLixHttpUtils.put(UrlsConfig.URL_GET("agent-profile"), what, item, callBack);
    }

    /**
     * 语言列表
     *
     * @param what
     * @param clazz
     * @param callBack
     */
    public static void languageList(int what, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("languages"), what, clazz, callBack);
    }

    /**
     * Skills
     *
     * @param what
     * @param clazz
     * @param callBack
     */
    public static void userSkills(int what, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("skills"), what, clazz, callBack);
    }

    /**
     * 引导主图上传
     *
     * @param what
     * @param path
     * @param callBack
     */
    public static void uploadingPic(int what, String path, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("src", path);

        // Posts the image reference as "src" to agent-center-image, a different endpoint from the
        // feed image upload.
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("agent-center-image"), what, map, callBack);
    }

    /**
     * 添加oral证明
     *
     * @param what
     * @param body
     * @param callBack
     */
    public static void testimonialsAdd(int what, String body, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("body", body);

        AlroLixHttpUtils.post(UrlsConfig.URL_GET("testimonial"), what, map, callBack);
    }

    /**
     * 编辑oral证明
     *
     * @param what
     * @param reviewId
     * @param body
     * @param callBack
     */
    public static void testimonialsEdit(int what, String reviewId, String body, HttpListener callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("body", body);

        // The same body field as testimonialsAdd, but sent as a PUT to testimonial/{reviewId}.
        AlroLixHttpUtils.put(UrlsConfig.URL_GET("testimonial", reviewId), what, map, callBack);
    }

    /**
     * 删除oral证明
     *
     * @param what
     * @param reviewId
     * @param callBack
     */
    public static void testimonialsDel(int what, String reviewId, HttpListener callBack) {
        AlroLixHttpUtils.del(UrlsConfig.URL_GET("testimonial", reviewId), what, callBack);
    }

    /**
     * 咨询列表
     *
     * @param what
     * @param flag
     * @param offset
     * @param clazz
     * @param callBack
     */
    public static void houseList(int what, String flag, int offset, Class clazz, HttpListener callBack) {

        // flag goes out as the "active" query value even when it is null. Paging is the page index
        // times 10: page 2 requests offset 20, limit 10.
        Map<String, String> map = new HashMap<>();
        map.put("active", flag);
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));

        AlroLixHttpUtils.get(UrlsConfig.URL_GET("self-houses", map), what, clazz, callBack);
    }

    /**
     * 已卖列表
     *
     * @param what
     * @param offset
     * @param clazz
     * @param callBack
     */
    public static void soldList(int what, int offset, Class clazz, HttpListener callBack) {

        // Same page-index paging as houseList, with a fixed page size of 10.
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset * 10));
        map.put("limit", String.valueOf(10));

        AlroLixHttpUtils.get(UrlsConfig.URL_GET("claims", map), what, clazz, callBack);
    }

    /**
     * 已卖总计
     *
     * @param what
     * @param clazz
     * @param callBack
     */
    public static void soldSummary(int what, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("claim-summary"), what, clazz, callBack);
    }

    /**
     * 房源阶段
     *
     * @param what
     * @param houseId
     * @param clazz
     * @param callBack
     */
    public static void HouseStage(int what, String houseId, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "stage"), what, clazz, callBack);
    }

    /**
     * 报告下载地址
     *
     * @param what
     * @param houseId
     * @param callBack
     */
    public static void houseReportURl(int what, String houseId, HttpListener callBack) {
        // The path segment "report/url" already contains a slash, so the URL ends in
        // house/{houseId}/report/url.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("house", houseId, "report/url"), what, callBack);
    }

    /**
     * 房源详情
     *
     * @param what
     * @param houseId
     * @param clazz
     * @param callBack
     */
    public static void houseDetails(int what, String houseId, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("self-house", houseId), what, clazz, callBack);
    }

    /**
     * 已卖挂牌地址
     *
     * @param what
     * @param keyword
     * @param clazz
     * @param callBack
     */
    public static void claimSoldAddress(int what, String keyword, Class clazz, HttpListener callBack) {
        // With an empty keyword no filter is sent, and the request goes out with no query
        // parameters.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }

        AlroLixHttpUtils.get(UrlsConfig.URL_GET("claim-address", map), what, clazz, callBack);
    }

    /**
     * 录入已卖
     *
     * @param what
     * @param item
     * @param callBack
     */
    public static void claimSoldAdd(int what, Map<String, String> item, HttpListener callBack) {
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("claim"), what, item, callBack);
    }

    /**
     * 已卖编辑
     *
     * @param what
     * @param claimId
     * @param item
     * @param callBack
     */
    public static void claimSoldEdit(int what, String claimId, Map<String, String> item, HttpListener callBack) {
        AlroLixHttpUtils.put(UrlsConfig.URL_GET("claim", claimId), what, item, callBack);
    }

    /**
     * 已卖详情
     *
     * @param what
     * @param id
     * @param clazz
     * @param callBack
     */
    public static void claimSoldDetails(int what, String id, Class clazz, HttpListener callBack) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("claim", id), what, clazz, callBack);
    }

    /**
     * 已卖删除
     *
     * @param what
     * @param item
     * @param callBack
     */
    public static void claimSoldDel(int what, String item, HttpListener callBack) {
        // The item parameter is the claim id placed in the path, the same as claimId in
        // claimSoldEdit.
        AlroLixHttpUtils.del(UrlsConfig.URL_GET("claim", item), what, callBack);
    }
}
