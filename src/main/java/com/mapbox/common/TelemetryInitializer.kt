/*
 * Decides whether Telemetry may start early by looking up which package installed the host app and
 * checking it against a fixed set of app store package names. A missing installer name, or any
 * failure in the lookup, counts as allowed.
 */
package com.mapbox.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RestrictTo

/**
 * Decides whether Telemetry may be initialized early on the current platform.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object TelemetryInitializer {
    private const val TAG = "TelemetryInitializer"
    /**
     * Matched by exact string equality, so an installer whose name merely begins with one of these
     * entries does not match.
     */
    private val CHINESE_APP_STORE_PACKAGE_NAMES: Set<String> = setOf(
        "com.huawei.appmarket",
        "com.xiaomi.market",
        "com.xiaomi.mipicks",
        "com.tencent.android.qqdownloader",
        "com.oppo.market",
        "com.heytap.market",
        "com.bbk.appstore",
        "com.baidu.appsearch",
        "com.qihoo.appstore",
        "com.wandoujia.phoenix2",
        "com.meizu.mstore",
        "com.pp.assistant",
    )

    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    private fun getInstallerPackageName(context: Context): String? =
        context.packageManager.let { packageManager ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API level R onward the installer comes from getInstallSourceInfo, which
                // throws NameNotFoundException when the package is not found.
                packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                packageManager.getInstallerPackageName(context.packageName)
            }
        }

    /**
     * Checks if early Telemetry initialization is supported on the current platform.
     *
     * @return whether early Telemetry initialization is supported
     */
    @JvmStatic
    @get:RestrictTo(RestrictTo.Scope.LIBRARY)
    public val isEarlyTelemetryInitializationEnabledForPlatform: Boolean
        get() = try {
            // A null installer name enables early initialization. Only an exact match in the set
            // disables it.
            getInstallerPackageName(MapboxSDKCommon.context).let { packageName ->
                packageName == null || !CHINESE_APP_STORE_PACKAGE_NAMES.contains(packageName)
            }
        } catch (throwable: Throwable) {
            Log.warning("Unable to determine installer package name: ${throwable.message}", TAG)
            // Any throwable, not only NameNotFoundException, is logged and falls back to enabling
            // early initialization.
            true
        }
}
