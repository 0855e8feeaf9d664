package org.app.settings

import android.content.Context

/**
 * Coroutine body that calls [DeviceInfoProvider.getDeviceInfo] for [context] and discards the result.
 */
internal class SdkSetupJob(private val context: Context) {

    fun run() { DeviceInfoProvider.getDeviceInfo(context) }
}
