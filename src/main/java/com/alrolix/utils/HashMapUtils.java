/*
 * Turns a search bean into a flat map of string request parameters. For a non-null bean, typeId is
 * always written, and every other filter is added only when non-empty, so a missing key means no
 * filter; a null bean gives an empty map.
 */
package com.alrolix.utils;

import android.text.TextUtils;

import com.alrolix.baseutils.bean.MainSearchBean;
import com.alrolix.baseutils.utils.SuburbUtils;

import java.util.HashMap;
import java.util.Map;

public class HashMapUtils {
    public static Map<String, String> MainSearchBeanToMap(MainSearchBean bean) {
        Map<String, String> map = new HashMap<>();
        if (bean == null)
            return map;
        // Written even when null or empty, since HashMap accepts that as a value.
        map.put("typeId", bean.getTypeId());
        if (!TextUtils.isEmpty(bean.getBedrooms())) {
            map.put("bedrooms", bean.getBedrooms());
        }
        if (!TextUtils.isEmpty(bean.getBathrooms())) {
            map.put("bathrooms", bean.getBathrooms());
        }
        if (!TextUtils.isEmpty(bean.getCarspaces())) {
            map.put("carspaces", bean.getCarspaces());
        }
        if (!TextUtils.isEmpty(bean.getPrice())) {
            map.put("price", bean.getPrice());
        }
        // Location ids are grouped by level from the bean's list, and each is computed twice:
        // suburb, district and region go to suburbId, districtId and areaId.
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), "suburb"))) {
            map.put("suburbId", SuburbUtils.getSearchIds(bean.getList(), "suburb"));
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), "district"))) {
            map.put("districtId", SuburbUtils.getSearchIds(bean.getList(), "district"));
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(bean.getList(), "region"))) {
            map.put("areaId", SuburbUtils.getSearchIds(bean.getList(), "region"));
        }
        if (!TextUtils.isEmpty(bean.getOpenDay())) {
            map.put("openDay", bean.getOpenDay());
        }
        if (!TextUtils.isEmpty(bean.getNewHouse())) {
            map.put("newHouse", bean.getNewHouse());
        }
        if (!TextUtils.isEmpty(bean.getSurrounding())) {
            map.put("surrounding", bean.getSurrounding());
        }
        if (!TextUtils.isEmpty(bean.getSold())) {
            map.put("sold", bean.getSold());
        }
        if (!TextUtils.isEmpty(bean.getMarketTime())) {
            map.put("marketTime", bean.getMarketTime());
        }
        if (!TextUtils.isEmpty(bean.getCategoryId())) {
            map.put("categoryId", bean.getCategoryId());
        }
        // The map-bounds keys go in together only when both zoom and rect are set; lat and lng
        // have no check of their own and may be null.
        if (!TextUtils.isEmpty(bean.getZoom()) && !TextUtils.isEmpty(bean.getRect())) {
            map.put("rect", bean.getRect());
            map.put("zoom", bean.getZoom());
            map.put("lat", bean.getLat());
            map.put("lng", bean.getLng());
        }
        // Sent as "1" when true; when false the key is left out rather than sent as "0".
        if (bean.isProject()) {
            map.put("isProject", "1");
        }
        return map;
    }
}
