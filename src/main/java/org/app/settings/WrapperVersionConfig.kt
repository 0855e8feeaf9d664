/*
 * Holds class and field names, with defaults pointing at a wrapper BuildConfig version field and
 * the React Native version class.
 */
package org.app.settings

data class WrapperVersionConfig(
    val buildConfigClassName: String = "io.norvomex.reactnative.BuildConfig",
    val buildConfigFieldName: String = "NORVOMEX_WRAPPER_SDK_VERSION",
    val wrapperFrameworkClassName: String = "com.facebook.react.modules.systeminfo.ReactNativeVersion",
    val wrapperFrameworkFieldName: String = "VERSION"
)
