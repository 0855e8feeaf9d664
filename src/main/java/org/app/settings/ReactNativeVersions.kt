/*
 * Reads React Native's version map by reflection from the static VERSION field and formats it as
 * major.minor.patch with an optional prerelease suffix.
 */
package org.app.settings

internal object ReactNativeVersions {
    fun getVersion(): String {
        val clazz = Class.forName("com.facebook.react.modules.systeminfo.ReactNativeVersion")

        val field = clazz.getDeclaredField("VERSION")
        field.isAccessible = true

        val map = field.get(null) as Map<String, Any?>

        // A missing major, minor or patch throws; for example 0, 72, 4 and "rc.1" give
        // "0.72.4-rc.1".
        val major =
            map["major"] ?: throw IllegalArgumentException("Required value was null.")
        val minor =
            map["minor"] ?: throw IllegalArgumentException("Required value was null.")
        val patch =
            map["patch"] ?: throw IllegalArgumentException("Required value was null.")
        val prerelease = map["prerelease"]

        return buildString {
            append("$major.$minor.$patch")
            prerelease?.let { append("-$it") }
        }
    }
}
