/*
 * Stores picked locations as a recency list. addSearch upserts by placeId, replacing the stored
 * JSON and time, and getSearchHistory returns the newest twenty.
 */
package com.alrolix.activity.fresh.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alrolix.activity.fresh.db.FreshLocationSearchDb;
import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.FreshLocationBean;

import java.util.List;

import org.litepal.LitePal;

public class FreshLocationHistoryHelper {
    /**
     * A null bean or an empty placeId returns false without writing anything. An existing placeId
     * is updated in place, so the history holds no duplicates. Otherwise a new row is saved and
     * save()'s result is returned.
     */
    public static boolean addSearch(FreshLocationBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getPlaceId())) {
            return false;
        }

        String json = BaseApplication.getGson().toJson(bean);
        if (LitePal.isExist(FreshLocationSearchDb.class
                , "placeId = ?"
                , bean.getPlaceId())) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("searchJson", json);
            contentValues.put("updateTime", System.currentTimeMillis());
            LitePal.updateAll(FreshLocationSearchDb.class, contentValues
                    , "placeId = ? "
                    , bean.getPlaceId());
            return true;
        }

        FreshLocationSearchDb searchDb = new FreshLocationSearchDb();
        searchDb.setUpdateTime(System.currentTimeMillis());
        searchDb.setPlaceId(bean.getPlaceId());
        searchDb.setSearchJson(json);
        return searchDb.save();
    }

    public static List<FreshLocationSearchDb> getSearchHistory() {
        // Newest first, capped at 20 rows; older rows stay in the table.
        return LitePal.order("updateTime desc").limit(20).find(FreshLocationSearchDb.class);
    }
}
