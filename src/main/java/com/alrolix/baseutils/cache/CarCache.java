/*
 * Wraps five fixed keys of one ACache store behind paired static getters and savers, so every read
 * and write goes through get and saved. The store name appears only in those two helpers. Each
 * pair uses its own key constant; two pairs sharing a key would overwrite each other's text.
 */
package com.alrolix.baseutils.cache;

import android.text.TextUtils;

import com.alrolix.baseutils.utils.ACache;

/**
 * The car home page's last answers (JSON text) in the "CAR_TAG" ACache store, shown before the
 * network answers. Saving empty or null content removes the entry.
 */
public class CarCache {
    private static final String HOME_HOT = "homeHot";
    private static final String HOME_TAG = "homeTag";
    private static final String HOME_MAKE_ZONE = "homeMakeZone";
    private static final String HOME_DEALER_ZONE = "homeDealerZone";
    private static final String RECOMMEND_SALE = "recommendSale";

    public static String getHomeHot() {
        return get(HOME_HOT);
    }

    public static void savedHomeHot(String content) {
        saved(HOME_HOT, content);
    }

    public static String getHomeTag() {
        return get(HOME_TAG);
    }

    public static void savedHomeTag(String content) {
        saved(HOME_TAG, content);
    }

    public static String getHomeMakeZone() {
        return get(HOME_MAKE_ZONE);
    }

    public static void savedHomeMakeZone(String content) {
        saved(HOME_MAKE_ZONE, content);
    }

    public static String getHomeDealerZone() {
        return get(HOME_DEALER_ZONE);
    }

    public static void savedHomeDealerZone(String content) {
        saved(HOME_DEALER_ZONE, content);
    }

    public static String getRecommendSale() {
        return get(RECOMMEND_SALE);
    }

    public static void savedRecommendSale(String content) {
        saved(RECOMMEND_SALE, content);
    }

    /**
     * Returns whatever ACache holds under the key; after a removal or before any save, the caller
     * gets ACache's result for a missing key and must check it before parsing.
     */
    private static String get(String key) {
        return ACache.get("CAR_TAG").getAsString(key);
    }

    /**
     * Removing instead of storing blank text means a later get finds no entry rather than an empty
     * answer to parse.
     */
    private static void saved(String key, String content) {
        if (TextUtils.isEmpty(content)) {
            ACache.get("CAR_TAG").remove(key);
        } else {
            ACache.get("CAR_TAG").put(key, content);
        }
    }
}
