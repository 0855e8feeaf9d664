package org.app.settings

import android.os.Build
import kotlinx.serialization.Serializable

// Device and app details.
@Serializable
internal data class DeviceInfo(
    val brand: String = Build.BRAND,
    val model: String = Build.MODEL,
    val sdkInt: String = getSdkInt().toString(),
    val device: String = Build.DEVICE,
    val product: String = Build.PRODUCT,
    val webViewVersion: String = "unknown",
    val appId: String = "unknown",
    val appVersion: String = "unknown",
    val wrapperSdkVersion: String? = null,
    val wrapperFrameworkVersion: String? = null,
)
