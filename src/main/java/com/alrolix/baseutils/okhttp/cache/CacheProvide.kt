/*
 * Builds an OkHttp disk cache inside the application's cache directory.
 */
package com.alrolix.baseutils.okhttp.cache

import com.alrolix.baseutils.BaseApplication
import okhttp3.Cache

class CacheProvide {

    /**
     * Equals 104,857,600 bytes, that is 100 MiB.
     */
    private val cacheSize = 1024L * 1024L * 100L

    fun provideCache(): Cache {
        return Cache(
            BaseApplication.getInstance().cacheDir,
            cacheSize
        )
    }
}
