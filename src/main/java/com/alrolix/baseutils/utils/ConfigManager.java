package com.alrolix.baseutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrolix.baseutils.BaseApplication;

/**
 * The app's settings store: one SharedPreferences file ("ConfigManager"). loadString gives null for
 * a missing key; numbers give 0 and booleans false unless a default is passed.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final SharedPreferences sp;

    private ConfigManager(Context context) {
        sp = context.getSharedPreferences("ConfigManager", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) instance = new ConfigManager(BaseApplication.getInstance());
        return instance;
    }

    public String loadString(String key) {
        return sp.getString(key, null);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int loadInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long loadLong(String key) {
        return sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean loadBoolean(String key) {
        return loadBoolean(key, false);
    }

    public boolean loadBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
