/*
 * Records and lists global search history kept as GlobalSearchHistoryDb rows. The public addSearch
 * turns an adapter bean into a row, serializing its payload to JSON, and passes it to the private
 * addSearch. That method either refreshes a matching entry or inserts a new one. getSearchHistory
 * reads back the newest entries, and clearSearchHistory empties the table.
 */
package com.alrolix.baseutils.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.bean.GlobalSearchBean;

import java.util.List;

import org.litepal.LitePal;

public class GlobalSearchHistoryHelper {
    /**
     * Returns false for a null row or when any of the three key fields is empty. If a row already
     * has the same type, column and data, that row is kept and only its updateTime is reset to
     * now, and the method returns true. Adding the same bean twice therefore leaves one row, which
     * now sorts first. Otherwise the result is that of save().
     */
    private static boolean addSearch(GlobalSearchHistoryDb searchHistoryDb) {
        if (searchHistoryDb == null
            || TextUtils.isEmpty(searchHistoryDb.getData())
            || TextUtils.isEmpty(searchHistoryDb.getData_column())
            || TextUtils.isEmpty(searchHistoryDb.getData_type())) {
            return false;
        }
        if (LitePal.isExist(GlobalSearchHistoryDb.class,
            "data_type = ? and data_column = ? and data = ?",
            searchHistoryDb.getData_type(),
            searchHistoryDb.getData_column(),
            searchHistoryDb.getData())) {
            ContentValues values = new ContentValues();
            values.put("updateTime", System.currentTimeMillis());
            LitePal.updateAll(GlobalSearchHistoryDb.class,
                values,
                "data_type = ? and data_column = ? and data = ?",
                searchHistoryDb.getData_type(),
                searchHistoryDb.getData_column(),
                searchHistoryDb.getData());
            return true;
        }
        return searchHistoryDb.save();
    }

    public static boolean addSearch(GlobalSearchBean.AdapterBean bean) {
        if (bean == null || bean.getBean() == null) return false;
        GlobalSearchHistoryDb searchHistoryDb = new GlobalSearchHistoryDb();
        searchHistoryDb.setData_type(bean.getData_type());
        searchHistoryDb.setData_column(bean.getData_column());
        searchHistoryDb.setUpdateTime(System.currentTimeMillis());
        // data holds the Gson JSON of the inner bean, so the duplicate check compares JSON
        // strings; bean.getBean() was already checked for null above.
        searchHistoryDb.setData(BaseApplication.getGson().toJson(bean.getBean()));
        return addSearch(searchHistoryDb);
    }

    public static void clearSearchHistory() {
        LitePal.deleteAll(GlobalSearchHistoryDb.class);
    }

    public static List<GlobalSearchHistoryDb> getSearchHistory() {
        // Returns rows newest first by updateTime, capped at 100; older rows stay stored until the
        // table is cleared.
        return LitePal.order("updateTime desc").limit(100).find(GlobalSearchHistoryDb.class);
    }
}
