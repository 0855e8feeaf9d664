package com.alrolix.baseutils.db;

import android.text.TextUtils;

import java.util.List;

import org.litepal.LitePal;

/**
 * 房源列表搜索的历史记录
 */
public class HouseInfoSearchDbUtils {

    /**
     * 添加搜索地址
     *
     * @param searchId 地址id
     * @param label    显示的标题
     */
    @Deprecated
    public static void addSearchHistory(String searchId, String label) {
        // Both id and label are required; nothing is saved otherwise.
        if (TextUtils.isEmpty(searchId) || TextUtils.isEmpty(label)) {
            return;
        }
        List<HouseInfoSearchDb> houseInfoSearchDbList = getHistoryDbs();
        if (houseInfoSearchDbList != null && !houseInfoSearchDbList.isEmpty()) {
            for (HouseInfoSearchDb historyDb : houseInfoSearchDbList) {
                if (TextUtils.equals(historyDb.getSearchId(), searchId)) {
                    return;
                }
            }
        }
        // At 20 rows, rows with the searchId of the first (oldest) row are removed before inserting.
        if (houseInfoSearchDbList.size() >= SearchAreaHistoryMaxNum) {
            HouseInfoSearchDb lastDb = houseInfoSearchDbList.get(0);
            LitePal.deleteAll(HouseInfoSearchDb.class, "searchId = ?",
                    lastDb.getSearchId());
        }
        HouseInfoSearchDb houseInfoSearchDb = new HouseInfoSearchDb();
        houseInfoSearchDb.setSearchId(searchId);
        houseInfoSearchDb.setLabel(label);
        houseInfoSearchDb.save();
    }

    /**
     * 查询搜索区域数据库列表
     */
    public static List<HouseInfoSearchDb> getHistoryDbs() {
        return LitePal.findAll(HouseInfoSearchDb.class);
    }

    /**
     * 添加搜索地址
     *
     * @param id         ID，物业类型的时候，是PROPID；地址类型的时候是定位中心点
     * @param label      显示的标题
     * @param lat        当ID是PROPID的时候，是保存房源中心点用的
     * @param lng        当ID是PROPID的时候，是保存房源中心点用的
     * @param level      当ID是PROPID的时候，是保存房源的放大比例
     * @param searchType 搜索历史的类型：2 为地址，其余为物业
     */
    public static void addSearchHistory(String id, String label, String lat, String lng, String level, int searchType) {
        // id, label, lat and lng are all required; level is optional.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(label) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return;
        }
        // Duplicates are matched only on searchId, so a repeated id keeps its first label and
        // coordinates.
        List<HouseInfoSearchDb> houseInfoSearchDbList = getHistoryDbs();
        if (houseInfoSearchDbList != null && !houseInfoSearchDbList.isEmpty()) {
            for (HouseInfoSearchDb historyDb : houseInfoSearchDbList) {
                if (TextUtils.equals(historyDb.getSearchId(), id)) {
                    return;
                }
            }
        }
        // Same cap as the older overload: at 20 rows, the first (oldest) row's searchId is deleted
        // first, keeping the total at 20.
        if (houseInfoSearchDbList.size() >= SearchAreaHistoryMaxNum) {
            HouseInfoSearchDb lastDb = houseInfoSearchDbList.get(0);
            LitePal.deleteAll(HouseInfoSearchDb.class, "searchId = ?",
                    lastDb.getSearchId());
        }
        HouseInfoSearchDb houseInfoSearchDb = new HouseInfoSearchDb();
        houseInfoSearchDb.setSearchId(id);
        houseInfoSearchDb.setLabel(label);
        houseInfoSearchDb.setLat(lat);
        houseInfoSearchDb.setLng(lng);
        // An empty level leaves the field unset.
        if (!TextUtils.isEmpty(level)) {
            houseInfoSearchDb.setLevel(level);
        }
        // searchType 2 is stored as "location"; every other value becomes "property".
        if (searchType == 2) {
            houseInfoSearchDb.setType("location");
        } else {
            houseInfoSearchDb.setType("property");
        }

        houseInfoSearchDb.save();
    }

    private static final int SearchAreaHistoryMaxNum = 20;
}
