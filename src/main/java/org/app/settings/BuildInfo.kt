/*
 * Holds a serializable snapshot of the device's build properties, each defaulting to the matching
 * android.os.Build constant when no value is given.
 */
package org.app.settings

import android.os.Build
import kotlinx.serialization.Serializable

@Serializable
internal data class BuildInfo(
    val fingerprint: String = Build.FINGERPRINT,
    val model: String = Build.MODEL,
    val manufacturer: String = Build.MANUFACTURER,
    val hardware: String = Build.HARDWARE,
    val product: String = Build.PRODUCT,
    val brand: String = Build.BRAND,
    val device: String = Build.DEVICE,
    val board: String = Build.BOARD,
    val bootLoader: String = Build.BOOTLOADER
)
