/*
 * Stores and reads back the last news id and the last news category id as strings in
 * ConfigManager, each under its own fixed key.
 */
package com.alrolix.baseutils.utils

object NewsUpdateNumUtils {
    fun getLastNewsId(): String? {
        return ConfigManager.getInstance().loadString("lastNewsId")
    }

    fun getLastNewsCategoryId(): String? {
        return ConfigManager.getInstance().loadString("lastNewsCategoryId")
    }

    fun updateLastNewsId(lastNewsId: String) {
        ConfigManager.getInstance().putString("lastNewsId", lastNewsId)
    }

    fun updateLastNewsCategoryId(lastNewsId: String) {
        ConfigManager.getInstance().putString("lastNewsCategoryId", lastNewsId)
    }
}
