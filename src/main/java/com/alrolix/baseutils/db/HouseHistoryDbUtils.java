/*
 * Remembers which house ids have been recorded, storing each non-empty id at most once through
 * this class.
 */
package com.alrolix.baseutils.db;

import android.text.TextUtils;

import org.litepal.LitePal;

public class HouseHistoryDbUtils {
    public static void addHouseId(String houseId) {
        if (TextUtils.isEmpty(houseId)) return;
        // Checking before inserting keeps one row per id; both methods ignore null or empty ids.
        if (!isExistHouseId(houseId)) {
            HouseHistoryDb db = new HouseHistoryDb();
            db.setHouseId(houseId);
            db.save();
        }
    }

    public static boolean isExistHouseId(String houseId) {
        if (TextUtils.isEmpty(houseId)) return false;
        return LitePal.isExist(HouseHistoryDb.class, "houseId = ?", houseId);
    }
}
