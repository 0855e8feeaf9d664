/*
 * Reads the running app's package name and version name from the package manager and returns them
 * as an AppIdAndVersion. If the package lookup fails, it logs the failure and returns fixed
 * placeholder values.
 */
package org.app.settings

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

object AppInfoReader {

    fun getAppInfo(context: Context): AppIdAndVersion {
        return try {
            // API 33 and later need the PackageInfoFlags overload, while older levels use the
            // deprecated int overload; neither requests any extra flags.
            val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0)
            }
            // A null versionName is reported as "unknown".
            AppIdAndVersion(
                appId = packageInfo.packageName,
                appVersion = packageInfo.versionName ?: "unknown"
            )
        } catch (e: PackageManager.NameNotFoundException) {
            ExceptionLogger.logException(e, UnexpectedException.instance)
            AppIdAndVersion(
                appId = "idNotFound",
                appVersion = "nameNotFound"
            )
        }
    }
}
