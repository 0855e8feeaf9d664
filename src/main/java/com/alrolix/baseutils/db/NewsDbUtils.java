/*
 * Remembers up to 2000 news ids in a LitePal table so callers can ask whether an id has been seen.
 * saveNewId skips null, empty or already stored ids.
 */
package com.alrolix.baseutils.db;

import java.util.List;

import org.litepal.LitePal;

public class NewsDbUtils {

    private static final int max = 2000;

    public static boolean isHave(String newId) {
        // Null or empty ids return false without a query.
        return !(newId == null || newId.equals(""))
                && LitePal.where("newId = ?", newId).count(NewsDb.class) > 0;
    }

    public static void saveNewId(String newId) {
        if (newId == null || newId.equals("") || isHave(newId)) return;
        // At 2000 rows, rows with the first (oldest) row's newId are deleted before inserting.
        if (getDbSize() >= max) {
            // Ordering by id picks the row with the lowest id, the earliest inserted one still
            // present.
            remove(LitePal.order("id").findFirst(NewsDb.class).getNewId());
        }
        NewsDb newsDb = new NewsDb();
        newsDb.setNewId(newId);
        newsDb.save();
    }

    public static void remove(String newId) {
        if (newId == null || newId.equals("")) return;
        LitePal.deleteAll(NewsDb.class, "newId = ?", newId);
    }

    public static int getDbSize() {
        return LitePal.count(NewsDb.class);
    }

    public static List<NewsDb> getDbList() {
        // Returns null, not an empty list, when the table has no rows.
        if (getDbSize() > 0){
            return LitePal.findAll(NewsDb.class);
        }
        return null;
    }
}
