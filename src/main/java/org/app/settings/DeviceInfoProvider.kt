/*
 * Builds an encrypted, encoded description of the device and host app and caches it in
 * cachedDeviceInfo for later calls. Without a Context a default DeviceInfo2 is used. Otherwise it
 * gathers the WebView version and the app identity, plus any wrapper versions found by reflection.
 */
package org.app.settings

import android.content.Context
import androidx.webkit.WebViewCompat
import kotlinx.serialization.encodeToString

internal abstract class DeviceInfoProvider {
    companion object {
        @JvmField
        val cachedDeviceInfo = StringHolder()
        @JvmField
        val deviceInfoLock = MessageHolder()

        @JvmStatic
        fun getDeviceInfo(context: Context?): String {
            // A cached value skips all work, so later calls return whatever the first build
            // produced, including a default built with a null context.
            return cachedDeviceInfo.getValue() ?: run {
                val deviceInfo = if (context == null) {
                    DeviceInfo2()
                } else {
                    // If no WebView package is found, the value is null and "unknown" is sent
                    // instead.
                    val webViewVersion = WebViewCompat.getCurrentWebViewPackage(context)?.versionName
                    val appInfo = AppInfoReader.getAppInfo(context)
                    val wrapper = readWrapperVersions()
                    DeviceInfo2(
                        webViewVersion = webViewVersion ?: "unknown",
                        appId = appInfo.appId,
                        appVersion = appInfo.appVersion,
                        wrapperSdkVersion = wrapper.sdkVersion,
                        wrapperFrameworkVersion = wrapper.frameworkVersion,
                    )
                }
                val payload = sdkJson.encodeToString(deviceInfo)
                val encoded = PayloadCipher.encode(PayloadCipher.encrypt(payload, "DEVICE_INFO_KEY_PLACEHOLDER"))
                cachedDeviceInfo.setValue(encoded)
                encoded
            }
        }
    }
}


private data class WrapperVersions(
    val sdkVersion: String? = null,
    val frameworkVersion: String? = null,
)

private class WrapperVersionConfig {
    /**
     * Reads a static field by reflection. A missing class or field becomes a failed Result rather
     * than a thrown exception, and a value that isn't a String yields null.
     */
    val sdkVersion: Result<String?> = runCatching {
        val field = Class.forName("io.norvomex.reactnative.BuildConfig")
            .getDeclaredField("NORVOMEX_WRAPPER_SDK_VERSION")
        field.isAccessible = true
        field.get(null) as? String
    }
}

private fun readWrapperVersions(): WrapperVersions {
    val config = WrapperVersionConfig()
    // When the wrapper build config can't be read, both versions stay null and the framework
    // version is never queried.
    if (config.sdkVersion.isFailure) return WrapperVersions()

    // A failure while reading the framework version is logged and reported as "unknown" instead of
    // aborting the device info build.
    val frameworkVersion = runCatching {
        ReactNativeVersions.getVersion()
    }.fold(
        onSuccess = { it },
        onFailure = { throwable ->
            RemoteLogger.log(LogEvent(LogCategory.WRAPPER_VERSION_ERROR, throwable.message, null))
            "unknown"
        }
    )

    return WrapperVersions(
        sdkVersion = config.sdkVersion.getOrNull(),
        frameworkVersion = frameworkVersion,
    )
}
