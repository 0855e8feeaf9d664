/*
 * Keeps message-center rows in a LitePal table. saveDb caps the table at 200 entries, and the
 * class also counts, lists and deletes rows by message id or all at once.
 */
package com.alrolix.baseutils.db;

import java.util.List;

import org.litepal.LitePal;

public class MsgCenterDbUtils {

    private static final int maxSize = 200;

    public static int getDbSize() {
        return LitePal.count(MsgCenterDb.class);
    }

    public static List<MsgCenterDb> getDbList() {
        return LitePal.findAll(MsgCenterDb.class);
    }

    public static MsgCenterDb getLastDb() {
        // Counts first, then takes index 0 of findAll, the same position saveDb removes when the
        // table is full.
        if (getDbSize() > 0) {
            return LitePal.findAll(MsgCenterDb.class).get(0);
        }
        return null;
    }

    public static void saveDb(MsgCenterDb msgCenterDb) {
        if (msgCenterDb != null) {
            // At 200 rows, the row at index 0 of findAll is deleted before saving, so the count
            // stays at 200.
            if (getDbSize() >= maxSize) {
                getDbList().get(0).delete();
            }
            msgCenterDb.save();
        }
    }

    /**
     * Removes every row with this msgId, which may be none.
     */
    public static void delDb(String msgId) {
        LitePal.deleteAll(MsgCenterDb.class, "msgId = ?", msgId);
    }

    public static void delAll() {
        LitePal.deleteAll(MsgCenterDb.class);
    }
}
