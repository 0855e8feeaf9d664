/*
 * Stores car search picks (a make, series or model) as JSON rows in a LitePal table and reads the
 * newest rows back. The public addSearch resets the bean's label to its plain form and tags the
 * row with the matching MotorsParam value. It then hands the row to the private overload, which
 * refreshes the time on an identical row or saves a new one. getSearchHistory orders rows by that
 * time.
 */
package com.alrolix.house.buycar.search;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.db.CarSearchHistoryDb;
import com.alrolix.house.buycar.carlist.BuyCarCarListApi;

import java.util.List;

import org.litepal.LitePal;

public class CarSearchHistoryHelper {

    public static boolean addSearch(Object object) {
        if (object == null) {
            return false;
        }
        CarSearchHistoryDb db = new CarSearchHistoryDb();
        db.setUpdateTime(System.currentTimeMillis());
        // Only these three bean types are stored; any other object returns false and nothing is
        // written.
        if (object instanceof BuyCarSearchBean.Make) {
            BuyCarSearchBean.Make bean = (BuyCarSearchBean.Make) object;
            bean.setLabel(bean.getPureLabel());
            db.setData_type(BuyCarCarListApi.MotorsParam.MAKE.getValue());
        } else if (object instanceof BuyCarSearchBean.Series) {
            BuyCarSearchBean.Series bean = (BuyCarSearchBean.Series) object;
            bean.setLabel(bean.getPureLabel());
            db.setData_type(BuyCarCarListApi.MotorsParam.SERIES.getValue());
        } else if (object instanceof BuyCarSearchBean.Model) {
            BuyCarSearchBean.Model bean = (BuyCarSearchBean.Model) object;
            bean.setLabel(bean.getPureLabel());
            db.setData_type(BuyCarCarListApi.MotorsParam.MODEL.getValue());
        } else {
            return false;
        }
        // The JSON is taken after the label is reset above, so the stored data keeps the plain
        // label, not the search's highlighted one.
        db.setData(BaseApplication.getGson().toJson(object));
        return addSearch(db);
    }

    /**
     * Returns newest first and at most 20 rows; older rows stay in the table but are not returned.
     */
    public static List<CarSearchHistoryDb> getSearchHistory() {
        return LitePal.order("updateTime desc")
                .limit(20)
                .find(CarSearchHistoryDb.class);
    }

    private static boolean addSearch(CarSearchHistoryDb db) {
        // A row with an empty JSON text or empty type is refused before any query runs.
        if (db == null || TextUtils.isEmpty(db.getData()) || TextUtils.isEmpty(db.getData_type())) {
            return false;
        }
        // A row counts as a duplicate only when both the type and the JSON text match exactly, so
        // adding the same pick again moves it to the top instead of adding a copy.
        if (LitePal.isExist(CarSearchHistoryDb.class
                , "data_type = ?  and data = ?"
                , db.getData_type(), db.getData())) {
            ContentValues values = new ContentValues();
            values.put("updateTime", System.currentTimeMillis());
            LitePal.updateAll(CarSearchHistoryDb.class, values
                    , "data_type = ?  and data = ?"
                    , db.getData_type(), db.getData());
            return true;
        }
        // Returns save()'s result; a new row keeps the time set by the public overload.
        return db.save();
    }
}
