/*
 * Uploads one log payload: it Base64-encodes the bytes and posts them to the log endpoint taken
 * from the remote logger's current state, with the header value from logger storage. If no
 * endpoint is known, it only logs that the resource is not configured.
 */
package org.app.settings

import android.util.Base64

internal class SendLogCoroutine(
    private val client: RemoteLogUploader,
    private val payload: ByteArray,
) {
    fun run() {
        val ingestTarget = RemoteLogUploader.QUEUE_NAME

        // The endpoint is read once here, and a null state or null endpoint leads to the
        // not-configured branch.
        val endpoint =
            RemoteLogger.instance.currentState()?.state?.logEndpoint
        val headers = mapOf("x-kpsdk-lg" to client.loggerStorage.logHeaderValue)
        // Flag 2 is Base64.NO_WRAP, so the encoded body is a single line with no line breaks.
        val encodedPayload = Base64.encodeToString(payload, 2)
        val responseHandler = client.createCallbacks()

        if (endpoint != null) {
            val ingestUrl = ingestTarget.buildUrl(endpoint)
            val startEvent = NetworkTpPostEvent
            // The post event is logged before the request is queued, with the queue's path as
            // detail.
            RemoteLogger.instance.log(startEvent, ingestTarget.path)
            HttpPoster.postJson(
                url = ingestUrl,
                body = encodedPayload,
                headers = headers,
                responseHandler = responseHandler
            )
        } else {
            val resourceEvent = NetworkTpResourceNotConfiguredEvent
            RemoteLogger.instance.log(resourceEvent, ingestTarget.path)
        }
    }
}
