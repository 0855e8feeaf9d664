/*
 * Pairs an app's id and version; toString joins them with a single space.
 */
package org.app.settings

data class AppIdAndVersion(
    val appId: String,
    val appVersion: String
) {
    override fun toString(): String = "$appId $appVersion"
}
