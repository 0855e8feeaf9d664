/*
 * Wraps two ACache stores, named "AD_TAG" and "SEARCH_TAG", as static string getters and savers.
 * Each saver treats empty content as a delete, so callers clear an entry by saving an empty string
 * or null.
 */
package com.alrolix.baseutils.cache;

import android.text.TextUtils;

import com.alrolix.baseutils.utils.ACache;

public class SearchCache {
    public static final String main_home_type = "mainHome";

    public static String adGet(String key) {
        return ACache.get("AD_TAG").getAsString(key);
    }

    /**
     * An empty or null key is ignored. Empty content removes the key instead of storing an empty
     * value, so a later adGet reads back whatever ACache returns for a missing key.
     */
    public static void adSaved(String key, String content) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ACache.get("AD_TAG").remove(key);
        } else {
            ACache.get("AD_TAG").put(key, content);
        }
    }

    public static String tagListGet(String key) {
        return ACache.get("SEARCH_TAG").getAsString(key);
    }

    /**
     * Uses the same rules as adSaved, but against the "SEARCH_TAG" store, so search-tag keys and
     * ad keys never collide.
     */
    public static void tagListSaved(String key, String content) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ACache.get("SEARCH_TAG").remove(key);
        } else {
            ACache.get("SEARCH_TAG").put(key, content);
        }
    }
}
