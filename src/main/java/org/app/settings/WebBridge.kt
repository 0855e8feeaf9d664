package org.app.settings

import android.webkit.JavascriptInterface

internal class WebBridge(
    private val listener: JsResponseHandler?,
) {
    private val metricsCollector = MetricsCollector.instance

    @JavascriptInterface
    fun failedToLoad() {
        // With no listener the failure is neither logged, reported nor recorded as a span.
        val handler = listener ?: return  // no listener → nothing to do

        // Log the WebView failure
        RemoteLogger.instance.log(TelemetryEvent(WebViewReturnedFailure.instance, null, null))

        // Report the failure for the page's host
        val weakListener = handler.webViewController.failureListener
        // The failure listener is optional; when it is null only the log and the span are
        // recorded.
        weakListener?.handleFailure(handler.url.host, "failed to load")

        // Record the interrogation response span
        metricsCollector.addSpan(
            spanName = InterrogationType.INTERROGATION,
            instanceId = "handle_interrogation_response"
        )
    }

    @JavascriptInterface
    fun pMessage(text: String) {
        // Only a message containing "KPSDK:DONE" is forwarded as a token; every other message just
        // marks a screenshot message as received.
        if (text.contains("KPSDK:DONE")) {
            listener?.onTokenReceived(text)
        } else {
            metricsCollector.getInterrogationTrace()?.isScreenshotMessageReceived = true
        }

    }
}
