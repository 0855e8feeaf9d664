/*
 * Groups two no-argument callbacks named for the SDK finishing and pausing.
 */
package org.app.settings

internal class SdkCallbacks(
    val onSdkDone: () -> Unit,
    val onSdkPaused: () -> Unit,
)
