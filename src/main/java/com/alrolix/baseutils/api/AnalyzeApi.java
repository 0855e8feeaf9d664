/*
 * Sends usage and analytics events to the server through AlroLixHttpUtils. Each method collects
 * its fields into a string map, usually skipping empty ones, and passes it either to
 * UrlsConfig.URL_GET as query parameters for a GET or as the body of a POST to the audit path. The
 * methods are static and share no state; several pass request code 0 and a null listener, so the
 * response does not reach a caller.
 */
package com.alrolix.baseutils.api;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.listener.HttpListener;
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils;
import com.alrolix.baseutils.utils.SuburbUtils;
import com.alrolix.baseutils.utils.UrlsConfig;

import java.util.HashMap;
import java.util.Map;

public class AnalyzeApi {


    /**
     * 统计汽车销售点击
     */
    public static void carSaleClick(
            String listingId,
            String dealerId,
            String salesId,
            String type) {

        Map<String, String> maps = new HashMap<>();
        // type is always sent, even when null or empty; the three ids below are added only when
        // non-empty.
        maps.put("type", type);

        if (!TextUtils.isEmpty(dealerId)) {
            maps.put("dealerId", dealerId);
        }
        if (!TextUtils.isEmpty(salesId)) {
            maps.put("salesId", salesId);
        }
        if (!TextUtils.isEmpty(listingId)) {
            maps.put("listingId", listingId);
        }

        // Request code 0 and a null listener: the click is sent without any caller waiting on a
        // response.
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("motor-click", maps),
                0,
                null);
    }


    /**
     * 统计点击事件
     * <p>
     * 房源搜索
     */
    public static void houseSearch(int requestCode,
                                   String type,
                                   MainSearchBean multiSelectData,
                                   HttpListener listener) {
        // This shorter overload fixes type to houseSearch and shifts the caller's type into the
        // subType slot, so houseSearch(1, "list", bean, l) posts type=houseSearch and
        // subType=list.
        houseSearch(requestCode, "houseSearch", type, multiSelectData, listener);
    }

    /**
     * 统计点击事件
     * <p>
     * 房源搜索
     */
    public static void houseSearch(int requestCode,
                                   String type,
                                   String subType,
                                   MainSearchBean multiSelectData,
                                   HttpListener listener) {
        Map<String, String> maps = new HashMap<>();

        maps.put("type", type);
        maps.put("subType", subType);

        // A null search bean still posts type and subType alone; otherwise each filter is copied
        // only when non-empty.
        if (null != multiSelectData) {
            if (!TextUtils.isEmpty(multiSelectData.getSurrounding())) {
                maps.put("surrounding", multiSelectData.getSurrounding());
            }
            if (!TextUtils.isEmpty(multiSelectData.getCategoryId())) {
                maps.put("categoryId", multiSelectData.getCategoryId());
            }
            if (!TextUtils.isEmpty(multiSelectData.getBedrooms())) {
                maps.put("bedrooms", multiSelectData.getBedrooms());
            }
            if (!TextUtils.isEmpty(multiSelectData.getBathrooms())) {
                maps.put("bathrooms", multiSelectData.getBathrooms());
            }
            if (!TextUtils.isEmpty(multiSelectData.getCarspaces())) {
                maps.put("carspaces", multiSelectData.getCarspaces());
            }
            if (!TextUtils.isEmpty(multiSelectData.getOpenDay())) {
                maps.put("openDay", multiSelectData.getOpenDay());
            }
            if (!TextUtils.isEmpty(multiSelectData.getSold())) {
                maps.put("sold", multiSelectData.getSold());
            }
            if (!TextUtils.isEmpty(multiSelectData.getPrice())) {
                String price = multiSelectData.getPrice();
                // A price containing a plus, such as 500000+, is sent as 500000%2b, the
                // percent-encoded plus sign, instead of a raw plus character.
                if (price.contains("+")) {
                    maps.put("price", price.replace("+", "%2b"));
                } else {
                    maps.put("price", price);
                }
            }
            // SuburbUtils is called twice for each field, once for the check and once for the
            // value, both times on the same selection list.
            if (!TextUtils.isEmpty(SuburbUtils.getSuburbs(multiSelectData.getList()))) {
                maps.put("suburbId", SuburbUtils.getSuburbs(multiSelectData.getList()));
            }
            if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(multiSelectData.getList(), "school"))) {
                // School ids are picked out of the same selection list with the school kind and
                // sent as schoolId.
                maps.put("schoolId", SuburbUtils.getSearchIds(multiSelectData.getList(), "school"));
            }
        }

        AlroLixHttpUtils.post(UrlsConfig.URL_GET("audit"),
                requestCode, maps, listener);
    }

    /**
     * 联系人列表,从Rent开始聊天
     */
    public static void chatFromRent(int requestCode, String chatId, String rentId, HttpListener listener) {
        Map<String, String> maps = new HashMap<>();
        // chatId goes into the path, while rentId is sent in the body under the key houseId.
        maps.put("houseId", rentId);
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("start-chat", chatId),
                requestCode, maps, listener);
    }

    /**
     * 经纬度变更记录
     */
    public static void coordinates(int requestCode, String lat, String lng, HttpListener listener) {
        Map<String, String> maps = new HashMap<>();
        maps.put("lat", lat);
        maps.put("lng", lng);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("launch/coordinates", maps),
                requestCode, listener);
    }

    /**
     * 统计咨询点击
     */
    public static void enquiryClick(int requestCode, String rentId, HttpListener listener) {
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("house", rentId, "enquiry-click"),
                requestCode, listener);
    }

    /** The Map Development 在地图中点击内容信息*/
    public static void development(String type, String subType){
        Map<String, String> maps = new HashMap<>();
        // map_development is only the default: a non-empty type argument overwrites the same key,
        // so development(null, x) sends map_development and development("pin", x) sends pin.
        maps.put("type","map_development");
        maps.put("subType",subType);
        if (!TextUtils.isEmpty(type)) {
            maps.put("type", type);
        }
        AlroLixHttpUtils.post(UrlsConfig.URL_GET("audit"),
                0,
                maps,
                null);
    }


    /** 统计地图页面点击 */
    public static void houseMapClick(String subType){
        Map<String, String> maps = new HashMap<>();
        // The argument named subType is sent under the key type.
        maps.put("type", subType);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("map-click", maps),
                0,
                null);
    }


    public static void inAppMessage(String pushId, String action) {
        // Without a push id nothing is sent; action is put even when it is empty.
        if (TextUtils.isEmpty(pushId)) return;
        Map<String, String> maps = new HashMap<>();
        maps.put("pushId", pushId);
        maps.put("action", action);
        AlroLixHttpUtils.get(UrlsConfig.URL_GET("campaigns/stats", maps),
                0,
                null);
    }
}
