package com.alrolix.kasada

import android.os.Handler
import android.os.Looper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.norvomex.sdk.external.NorvoMex
import io.norvomex.sdk.external.config.ConfigurationResult
import io.norvomex.sdk.external.config.Endpoint
import io.norvomex.sdk.external.config.InterrogationStrategy
import io.norvomex.sdk.external.config.builder.EndpointsBuilder
import io.norvomex.sdk.external.request.NotPreparedReason
import io.norvomex.sdk.external.request.PrepareRequestResult
import io.norvomex.sdk.external.shields.ManualShield
import java.net.URL
import okhttp3.Headers
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Android implementation of the Kasada Flutter plugin.
 *
 * Bridges the `getHeaders`, `configure` and `checkResponse` method-channel
 * calls to the NorvoMex [ManualShield].
 *
 * ## Asynchronous handoff
 *
 * [ManualShield.prepareRequest] delivers its [PrepareRequestResult] through a
 * callback, so `getHeaders` posts its `result.success` onto the main looper
 * (see [getHeaders]).
 *
 * ## Fail-open
 *
 * Any failure is resolved as a `success` (empty headers or `null`), never as
 * an error or a Dart exception. No public entry point ever rethrows.
 */
class KasadaPlugin : FlutterPlugin, MethodCallHandler {

    private lateinit var channel: MethodChannel

    // NorvoMex is a singleton object; this only holds a reference to it.
    private val manualShield: ManualShield = NorvoMex

    private val mainHandler = Handler(Looper.getMainLooper())

    // Set from configure()'s `isDebug` argument.
    private var isDebug = false

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is cleared. Callbacks already handed to prepareRequest may still answer
        // their pending results afterwards.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "getHeaders" -> getHeaders(call, result)
            "configure" -> configure(call, result)
            "checkResponse" -> checkResponse(call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Bridges `checkResponse`: rebuilds an OkHttp response from the given
     * `url`, `statusCode` and `headers` and passes it to
     * [ManualShield.checkResponse].
     */
    private fun checkResponse(call: MethodCall, result: Result) {
        try {
            val url = call.argument<String>("url")
            // Dart integers may arrive as Integer or Long, so the value is read as Number and
            // narrowed.
            val statusCode = call.argument<Number>("statusCode")?.toInt()
            val headers = call.argument<Map<String, String>>("headers") ?: emptyMap()

            if (url == null || statusCode == null) {
                // Fail-open: a malformed call is a no-op, not an exception or a
                // structured error result.
                result.success(null)
                return
            }

            val okHttpHeaders = okhttp3.Headers.Builder().apply {
                for ((name, value) in headers) add(name, value)
            }.build()

            // `url()` throws IllegalArgumentException for a string that is not an http or https
            // URL. The catch below turns that into a no-op.
            val request = Request.Builder().url(url).build()
            val response = Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(statusCode)
                .message("")
                .headers(okHttpHeaders)
                .build()

            manualShield.checkResponse(response)
            log("checkResponse($url, $statusCode) succeeded")
            result.success(null)
        } catch (t: Exception) {
            // Fail-open: never propagate.
            log("checkResponse failed (fail-open, no-op): $t")
            result.success(null)
        }
    }

    /**
     * Bridges `configure`: applies `enabled`, `resourceAddress`, the
     * `endpoints` list, `interrogationStrategy` and `requestTimeoutMs` to
     * [ManualShield]. Fail-open — see [KasadaPlugin] root KDoc.
     */
    private fun configure(call: MethodCall, result: Result) {
        try {
            // A missing `enabled` turns the shield on. Callers must send false explicitly to
            // disable it.
            val enabled = call.argument<Boolean>("enabled") ?: true
            val resourceAddress = call.argument<String>("resourceAddress")
            val endpointsData = call.argument<List<Map<String, Any?>>>("endpoints") ?: listOf()
            val interrogationStrategy = call.argument<String>("interrogationStrategy")
            // Read as Number for the same reason; a Dart int such as 5000 may arrive as either
            // Integer or Long.
            val requestTimeoutMs = call.argument<Number>("requestTimeoutMs")?.toLong()
            isDebug = call.argument<Boolean>("isDebug") ?: false

            log(
                "configure(enabled=$enabled, resourceAddress=$resourceAddress, " +
                    "endpoints=${endpointsData.size}, strategy=$interrogationStrategy, " +
                    "requestTimeoutMs=$requestTimeoutMs)"
            )

            val configurationResult = manualShield.updateConfiguration {
                this.enabled(enabled)

                // A malformed address makes `URL()` throw MalformedURLException. If that escapes
                // the builder, the outer catch answers null and nothing is reported to Dart.
                resourceAddress?.let { address ->
                    this.resourceAddress(URL(address))
                }

                // An empty or missing list leaves the endpoint configuration untouched rather than
                // clearing it.
                if (endpointsData.isNotEmpty()) {
                    endpoints {
                        configureEndpoints(endpointsData, this@KasadaPlugin, this)
                    }
                }

                // Only these two exact, case-sensitive strings change the strategy. `null` or any
                // other value keeps the default.
                when (interrogationStrategy) {
                    "eagerly" -> this.interrogationStrategy(InterrogationStrategy.INTERROGATE_EAGERLY)
                    "onPreparedRequest" -> this.interrogationStrategy(InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST)
                    else -> {} // leave the library default unchanged
                }

                // Only applied when given, so a missing value keeps the library's timeout.
                requestTimeoutMs?.let { timeoutMs ->
                    this.requestTimeoutMs(timeoutMs)
                }
            }

            log("configure -> ${configurationResult::class.simpleName}")
            // Only Error is inspected. Any other result class is treated as applied.
            if (configurationResult is ConfigurationResult.Error) {
                // Fail-open: a rejected configure is logged, not propagated —
                // see this file's root KDoc.
                log("configure rejected: ${configurationResult.exception.message}")
            }
            result.success(null)
        } catch (t: Exception) {
            log("configure failed (fail-open, no-op): $t")
            result.success(null)
        }
    }

    /**
     * Bridges `getHeaders`: builds an `okhttp3.Request` for the given
     * URL/method, hands it to [ManualShield.prepareRequest], and delivers the
     * resulting headers back to Dart asynchronously on the main looper.
     */
    private fun getHeaders(call: MethodCall, result: Result) {
        // These are read outside the try so the catch block can still log `url` and `method`.
        val url = call.argument<String>("url")
        val method = call.argument<String>("method") ?: "GET"

        try {
            if (url == null) {
                result.success(emptyMap<String, String>())
                return
            }

            val request = buildProbeRequest(url, method)

            val startedAtMs = System.currentTimeMillis()

            // The callback's thread is not given, so the answer is posted to the main looper,
            // where Flutter expects `Result` calls. Each path answers `result` exactly once: the
            // early return, this callback, or the catch.
            manualShield.prepareRequest(request) { prepareResult ->
                val headers = when (prepareResult) {
                    is PrepareRequestResult.RequestPrepared ->
                        prepareResult.request.headers.toStringMap()
                    else ->
                        emptyMap()
                }

                // The reason only exists for RequestNotPrepared. For other results the suffix
                // stays empty.
                val reasonSuffix = prepareResult.reasonOrNull()?.let { ", reason=$it" } ?: ""
                // Wall-clock time from submission to callback. It can be skewed if the system
                // clock changes in between.
                val elapsedMs = System.currentTimeMillis() - startedAtMs
                log("getHeaders($url, $method) -> ${headers.size} header(s) " +
                    "(prepareResult=${prepareResult::class.simpleName}$reasonSuffix) in ${elapsedMs}ms")

                // Deliver on the main thread.
                mainHandler.post {
                    result.success(headers)
                }
            }
        } catch (t: Exception) {
            // Fail-open: never propagate — see class KDoc.
            log("getHeaders($url, $method) threw (fail-open, empty headers): $t")

            result.success(emptyMap<String, String>())
        }
    }

    /**
     * The method is uppercased, so "post" becomes "POST" and gets a zero-length body. "get"
     * becomes "GET" with a null body. An unknown verb such as "FOO" also gets no body.
     */
    private fun buildProbeRequest(url: String, method: String): Request {
        val normalizedMethod = method.uppercase()
        val builder = Request.Builder().url(url)

        // Body-carrying methods must be given a body or OkHttp rejects the
        // request at build time; everything else takes no body at all.
        return if (normalizedMethod in METHODS_REQUIRING_BODY) {
            // OkHttp's `method()` throws at build time if one of these methods gets a null body.
            builder.method(normalizedMethod, ByteArray(0).toRequestBody())
        } else {
            builder.method(normalizedMethod, null)
        }.build()
    }

    /**
     * Null for every result other than RequestNotPrepared.
     */
    private fun PrepareRequestResult.reasonOrNull(): NotPreparedReason? =
        (this as? PrepareRequestResult.RequestNotPrepared)?.reason

    private fun Headers.toStringMap(): Map<String, String> {
        // LinkedHashMap keeps OkHttp's header order. A name that repeats (for example two
        // `Set-Cookie` lines) keeps only its last value, because later entries overwrite earlier
        // ones.
        val map = LinkedHashMap<String, String>(size)
        for (i in 0 until size) {
            map[name(i)] = value(i)
        }
        return map
    }

    companion object {
        private const val CHANNEL_NAME = "com.alrolix.kasada"

        private const val TAG = "Kasada"

        /** HTTP methods that must carry a (possibly empty) body in OkHttp. */
        private val METHODS_REQUIRING_BODY = setOf("POST", "PUT", "PATCH", "PROPPATCH", "REPORT")

        /**
         * Adds each well-formed entry of the Dart `endpoints` argument to
         * [endpointsBuilder].
         *
         * Expected entry format: `{domain: String, path: String,
         * method: String, caseSensitiveMatch: Boolean}`.
         *
         * Parse-or-skip — an entry without a domain or path is dropped, never
         * thrown, and never affects the remaining entries.
         */
        private fun configureEndpoints(
            endpointsData: List<Map<String, Any?>>,
            plugin: KasadaPlugin,
            endpointsBuilder: EndpointsBuilder,
        ) {
            for (entry in endpointsData) {
                // A missing or non-String domain or path skips just this entry; the loop moves on
                // to the next.
                val domain = entry["domain"] as? String ?: continue
                val path = entry["path"] as? String ?: continue
                // parseMethod is an instance member, which is why the plugin is passed into this
                // companion function.
                val method = plugin.parseMethod(entry["method"] as? String)
                // A missing or non-Boolean value falls back to case-insensitive matching.
                val caseSensitive = entry["caseSensitiveMatch"] as? Boolean ?: false

                endpointsBuilder.endpoint(domain, path, method, caseSensitive)
            }
        }
    }

    // No-op: messages are discarded.
    private fun log(message: String) {}

    /**
     * Maps a Dart `method` string (case-insensitive) to an
     * [io.norvomex.sdk.external.config.Endpoint.Method]. A `null`/unknown
     * method is treated as `ANY`, which matches any HTTP method for the given
     * domain/path.
     */
    private fun parseMethod(methodName: String?): Endpoint.Method =
        when (methodName?.uppercase()) {
            "GET" -> Endpoint.Method.GET
            "POST" -> Endpoint.Method.POST
            "PUT" -> Endpoint.Method.PUT
            "HEAD" -> Endpoint.Method.HEAD
            "PATCH" -> Endpoint.Method.PATCH
            "DELETE" -> Endpoint.Method.DELETE
            "OPTIONS" -> Endpoint.Method.OPTIONS
            "CONNECT" -> Endpoint.Method.CONNECT
            "TRACE" -> Endpoint.Method.TRACE
            else -> Endpoint.Method.ANY
        }
}
