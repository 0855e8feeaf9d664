/*
 * Holds shared, nullable, mutable Retrofit, OkHttp client and base URL settings.
 */
package com.alrolix.basecore

import okhttp3.OkHttpClient
import retrofit2.Retrofit

object HttpConfig {
    var retrofit: Retrofit? = null

    var okHttpClient: OkHttpClient? = null

    var baseUrl: String? = null
}
