/*
 * Keeps recent search keywords. A repeated keyword only gets its time refreshed, a new one is
 * inserted, and history reads the newest twenty.
 */
package com.alrolix.activity.fresh.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alrolix.activity.fresh.db.FreshSearchDb;

import java.util.List;

import org.litepal.LitePal;

public class FreshSearchHistoryHelper {
    /**
     * An empty or null keyword returns false. The match is exact on the keyword column, so a
     * difference in case or spacing creates a separate row.
     */
    public static boolean addSearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        if (LitePal.isExist(FreshSearchDb.class, "keyword = ?", keyword)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("updateTime", System.currentTimeMillis());
            LitePal.updateAll(FreshSearchDb.class, contentValues, "keyword = ? ", keyword);
            return true;
        }

        FreshSearchDb searchDb = new FreshSearchDb();
        searchDb.setUpdateTime(System.currentTimeMillis());
        searchDb.setKeyword(keyword);
        return searchDb.save();
    }

    public static List<FreshSearchDb> getSearchHistory() {
        return LitePal.order("updateTime desc").limit(20).find(FreshSearchDb.class);
    }
}
