/*
 * Runs one of two device-registration steps on whichever thread executes this Runnable, choosing
 * the step by kind and logging before it delegates to the handler with the stored context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package device.add

import android.content.Context
import app.pushbase.DeviceLogSupplier
import com.moengage.core.internal.data.device.DeviceAddHandler
import com.moengage.flutter.a_2

/**
 * Runs device registration work: [kind] 0 retries a pending registration, any other value adds the device.
 */
internal class DeviceAddTask(
    private val handler: DeviceAddHandler,
    private val context: Context,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Logs at level 3 before the retry, so the attempt is recorded even if the retry
                // throws.
                handler.sdkInstance.logger.log(3, message = DeviceLogSupplier(handler, 16))
                handler.retryDeviceRegistrationIfRequired(context)
            }
            else -> {
                // Reads sdkInstance once, so the log call and deviceAdd use the same instance.
                val sdkInstance = handler.sdkInstance
                sdkInstance.logger.log(message = a_2(handler, 28))
                handler.deviceAdd(context = context, sdkInstance = sdkInstance)
            }
        }
    }
}
