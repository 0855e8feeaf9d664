/*
 * Holds the OkHttp client and a Retrofit-built WebServices proxy taken from HttpConfig; first
 * access throws if HttpConfig has not set them yet.
 */
package com.alrolix.basecore.source

import com.alrolix.basecore.HttpConfig
import com.alrolix.basecore.http.WebServices
import okhttp3.OkHttpClient

object RemoteDataSource {
    val okHttpClient: OkHttpClient = HttpConfig.okHttpClient!!
    val webServices: WebServices = HttpConfig.retrofit!!.create(WebServices::class.java)
}
