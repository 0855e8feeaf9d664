/*
 * Wraps one private SharedPreferences file with typed save, read, remove and clear calls.
 * saveValue and getValue pick the editor or getter from the runtime type of the value or default
 * (Long, Int, String, Float or Boolean) and throw IllegalArgumentException for any other type. The
 * typed getters delegate to getValue and cast the result back.
 */
package com.alrolix.basecore.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.alrolix.basecore.BaseApplication

object PreferHelper {

    private const val name = "_PreferHelper_"

    /**
     * The file is opened on first use, so BaseApplication.instance must already be set by then.
     */
    private val prefs: SharedPreferences by lazy {
        BaseApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    @SuppressLint("ApplySharedPref")
    fun clear() {
        prefs.edit().clear().apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    @SuppressLint("ApplySharedPref")
    fun saveValue(key: String, value: Any) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(key, value)
            is Int -> putInt(key, value)
            is String -> putString(key, value)
            is Float -> putFloat(key, value)
            is Boolean -> putBoolean(key, value)
            else -> throw IllegalArgumentException("SharedPreferences")
        }.apply()
    }

    /**
     * The default's type chooses the getter, so getInt("k") passes 0 and returns the stored Int,
     * or 0 when the key is absent; a value stored under another type makes SharedPreferences throw
     * ClassCastException.
     */
    fun getValue(key: String, default: Any): Any = with(prefs) {
        when (default) {
            is Long -> getLong(key, default)
            is Int -> getInt(key, default)
            is String -> getString(key, default)
            is Float -> getFloat(key, default)
            is Boolean -> getBoolean(key, default)
            else -> throw IllegalArgumentException("SharedPreferences")
        }!!
    }

    fun getString(key: String, default: String = "") = getValue(key, default) as String

    fun getInt(key: String, value: Int = 0) = getValue(key, value) as Int

    fun getFloat(key: String, value: Float = 0f) = getValue(key, value) as Float

    fun getLong(key: String, value: Long = 0) = getValue(key, value) as Long

    fun getBoolean(key: String, value: Boolean = false) = getValue(key, value) as Boolean
}
