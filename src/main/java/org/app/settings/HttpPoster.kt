/*
 * Sends HTTP requests asynchronously through OkHttp, with the NorvoMex network interceptor added,
 * and passes the outcome to a ResponseCallbacks handler. A default handler whose callbacks do
 * nothing is also available.
 */
package org.app.settings

import io.norvomex.sdk.external.NorvoMex
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

internal object HttpPoster  {

    fun createDefaultHandler(): ResponseCallbacks {
        val onResponse: (Response) -> Unit = {  }
        val onFailure: (String?) -> Unit = { }
        return ResponseCallbacks(
            useInterceptor = true,
            onFailure =
            onFailure ,
            onResponse =
            onResponse )
    }

    fun postJson(
        url: String,
        body: String? = null,
        headers: Map<String, String>? = null,
        responseHandler: ResponseCallbacks,
    ) {
        // A new client is built on every call, so posts do not share a connection pool.
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor(NorvoMex.getInterceptor())
            .build()
        try {
            val requestBuilder = Request.Builder()
                .url(url)

            headers?.forEach {
                requestBuilder.header(it.key, it.value)
            }

            // With a null body the request stays a GET, and only a non-null body turns it into a
            // JSON POST.
            body?.let {
                val mediaType = "application/json; charset=utf-8".toMediaType()
                requestBuilder.post(it.toRequestBody(mediaType))
            }

            // enqueue returns at once, and the handler is invoked later on an OkHttp dispatcher
            // thread.
            client.newCall(requestBuilder.build()).enqueue(responseHandler)
        } catch (e: Exception) {

        }
    }
}
