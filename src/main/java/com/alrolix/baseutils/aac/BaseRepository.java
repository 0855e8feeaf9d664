/*
 * Cancels in-flight requests in both EasyHttp and OkHttpUtils under a tag derived from the runtime
 * class name, so only requests tagged with that same name are cancelled.
 */
package com.alrolix.baseutils.aac;

import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils;
import com.alrolix.baseutils.okhttp.OkHttpUtils;
import com.alrolix.http.EasyHttp;

public class BaseRepository {
    protected void cancelRequests(){
        String TAG = AlroLixNewHttpUtils.getClassName(getClass().getName());
        EasyHttp.getInstance().cancelTag(TAG);
        OkHttpUtils.getInstance().cancelTag(TAG);
    }
}
