/*
 * Keeps a process-wide map from generated keys to RxJava Disposables so that requests started for
 * one class can be cancelled together. add stores a disposable under its tag plus a timestamp.
 * clear(Class) disposes each entry whose key contains that class's outer name followed by an
 * underscore, and prunes null and already-disposed entries along the way.
 */
package com.alrolix.baseutils.okhttp;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: AlroLixHttpManager
 * Description: 记录HouGardenNewHttpUtils请求回调的Disposable 临时管理类
 */
@Deprecated
public class AlroLixHttpManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AlroLixHttpManager instance;
    private static Map<String, Disposable> mMap;

    private AlroLixHttpManager() {
    }

    public static AlroLixHttpManager getInstance() {
        if (instance == null) {
            synchronized (AlroLixHttpManager.class) {
                if (instance == null) {
                    instance = new AlroLixHttpManager();
                    // The map is created with the instance under the same lock, so any instance
                    // handed out already has a map.
                    mMap = new HashMap<>();
                }
            }
        }
        return instance;
    }

    public void add(String TAG, Disposable disposable) {
        if (mMap == null) {
            return;
        }
        if (TextUtils.isEmpty(TAG) || disposable == null) {
            return;
        }
        // The key is the tag, an underscore and the current time in milliseconds. Two adds with
        // the same tag in the same millisecond get a numeric suffix so neither replaces the other.
        String key = String.format("%s_%s", TAG, System.currentTimeMillis());
        String uniqueKey = key;
        // Tries key_1, key_2 and so on until one is free; for example, a third add with one tag in
        // one millisecond gets suffix _2.
        for (int i = 1; mMap.containsKey(uniqueKey); i++) {
            uniqueKey = key + "_" + i;
        }
        mMap.put(uniqueKey, disposable);
    }

    public void clear(Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        if (mMap == null) {
            return;
        }
        // Strips any $-suffix, so clearing MainActivity$1 matches entries added with the tag
        // MainActivity.
        String key = AlroLixNewHttpUtils.getClassName(clazz.getName());
        List<String> removeList = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Keys are collected and removed after the loop because removing from a HashMap while
        // iterating its entrySet throws ConcurrentModificationException.
        for (Map.Entry<String, Disposable> entry : mMap.entrySet()) {
            if (entry == null) {
                continue;
            }
            if (entry.getKey() == null) {
                continue;
            }
            Disposable disposable = entry.getValue();
            // Null and disposed entries are dropped whatever their tag.
            if (disposable == null) {
                removeList.add(entry.getKey());
                continue;
            }
            if (disposable.isDisposed()) {
                removeList.add(entry.getKey());
                continue;
            }
            // contains is used, so the name may appear anywhere in the key as long as an
            // underscore follows it.
            if (entry.getKey().contains(String.format("%s_", key))) {
                removeList.add(entry.getKey());
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }
        for (String removeKey : removeList) {
            mMap.remove(removeKey);
        }
    }
}
