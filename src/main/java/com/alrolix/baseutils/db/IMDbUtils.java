/*
 * Stores per-user chat settings, both note names and do-not-disturb flags, keyed by the logged-in
 * client id from BaseApplication plus a target client id. A note name is replaced by deleting the
 * old row and inserting a new one. A disturb flag is updated in place when a row exists and
 * inserted otherwise.
 */
package com.alrolix.baseutils.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.alrolix.baseutils.BaseApplication;

import org.litepal.LitePal;

public class IMDbUtils {

    /**
     * 长度
     */
    public static final int pageSize = 20;

    /**
     * Returns false without querying when the target id is empty, there is no login bean, or its
     * client id is empty.
     */
    public static boolean isExistClientNoteName(String targetClientId) {
        if (!TextUtils.isEmpty(targetClientId)
                && BaseApplication.getLoginBean() != null
                && !TextUtils.isEmpty(BaseApplication.getLoginBean().getClientId())) {
            return LitePal.isExist(IMNoteNameDb.class, "clientId = ? and targetClientId = ?",
                    BaseApplication.getLoginBean().getClientId(), targetClientId);
        }
        return false;
    }

    /**
     * Null covers three cases: a missing login or target id, no stored row, or a stored row whose
     * note name is empty.
     */
    public static String getClientNoteName(String targetClientId) {
        if (BaseApplication.getLoginBean() != null
                && !TextUtils.isEmpty(BaseApplication.getLoginBean().getClientId())
                && !TextUtils.isEmpty(targetClientId)) {
            IMNoteNameDb imNoteNameDb = LitePal.where("clientId = ? and targetClientId = ?",
                    BaseApplication.getLoginBean().getClientId(), targetClientId)
                    .findFirst(IMNoteNameDb.class);
            if (imNoteNameDb == null) {
                return null;
            }
            if (TextUtils.isEmpty(imNoteNameDb.getNoteName())) {
                return null;
            } else {
                return imNoteNameDb.getNoteName();
            }
        }
        return null;
    }

    /**
     * Expects a logged-in bean, since getClientId() is called on it directly below. An existing
     * row for the pair is deleted first, so each client and target pair keeps a single row.
     */
    public static void setClientNoteName(String targetClientId, String noteName) {
        if (isExistClientNoteName(targetClientId)) {
            delClientNoteName(targetClientId);
        }
        IMNoteNameDb imNoteNameDb = new IMNoteNameDb();
        imNoteNameDb.setClientId(BaseApplication.getLoginBean().getClientId());
        imNoteNameDb.setTargetClientId(targetClientId);
        imNoteNameDb.setNoteName(noteName);
        imNoteNameDb.save();
    }

    public static void delClientNoteName(String targetClientId) {
        // Any exception from the delete, including one raised while reading the login bean, is
        // printed and not rethrown.
        try {
            LitePal.deleteAll(IMNoteNameDb.class, "clientId = ? and targetClientId = ?",
                    BaseApplication.getLoginBean().getClientId(), targetClientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True when at least one row exists for the current client and this target.
     */
    public static boolean isExistDisturb(String targetClientId) {
        return LitePal.isExist(IMDisturbDb.class, "clientId = ? and targetClientId = ?",
                BaseApplication.getLoginBean().getClientId(), targetClientId);
    }

    /**
     * Reads the first matching row; an empty value or "0" means off, and any other value means on.
     * For example, "1" gives true, while no row or a null value gives false.
     */
    public static boolean isOpenDisturb(String targetClientId) {
        IMDisturbDb imDisturbDb = LitePal.where("clientId = ? and targetClientId = ?",
                BaseApplication.getLoginBean().getClientId(), targetClientId)
                .findFirst(IMDisturbDb.class);
        if (imDisturbDb == null) {
            return false;
        }
        return !(TextUtils.isEmpty(imDisturbDb.getIsDisturb()) || imDisturbDb.getIsDisturb().equals("0"));
    }

    /**
     * When a row exists, isDisturb is updated on every matching row; otherwise a new row is
     * inserted. Repeated calls therefore never add a second row.
     */
    public static void setDisturb(String targetClientId, String disturb) {
        if (isExistDisturb(targetClientId)) {
            ContentValues values = new ContentValues();
            values.put("isDisturb", disturb);
            LitePal.updateAll(IMDisturbDb.class,
                    values,
                    "clientId = ? and targetClientId = ?",
                    BaseApplication.getLoginBean().getClientId(),
                    targetClientId);
        } else {
            IMDisturbDb imDisturbDb = new IMDisturbDb();
            imDisturbDb.setClientId(BaseApplication.getLoginBean().getClientId());
            imDisturbDb.setTargetClientId(targetClientId);
            imDisturbDb.setIsDisturb(disturb);
            imDisturbDb.save();
        }
    }
}
