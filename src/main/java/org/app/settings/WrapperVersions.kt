package org.app.settings

/**
 * Both versions are optional and default to null; equality compares both.
 */
data class WrapperVersions(
    val sdkVersion: String? = null,
    val frameworkVersion: String? = null
) {
}
