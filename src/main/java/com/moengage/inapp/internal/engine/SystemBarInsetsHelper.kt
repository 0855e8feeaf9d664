/*
 * Answers system bar questions for the current in-app activity by reading its root window insets.
 * Each check goes through invokeWithRootInsets, which falls back to a default when there is no
 * activity, no insets yet, or an exception. That default is false for edge-to-edge and true for
 * both bar visibility checks. Edge-to-edge here means that the status bar, the navigation bar or
 * both are hidden.
 */
package com.moengage.inapp.internal.engine

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.moengage.core.internal.logger.Logger
import com.moengage.inapp.internal.InAppModuleManager

internal object SystemBarInsetsHelper {

    /**
     * A safe way to access root window insets for an Activity.
     *
     */
    private fun <T> invokeWithRootInsets(
        block: (WindowInsetsCompat) -> T,
        defaultValue: T
    ): T {
        return try {
            // A missing activity returns the default without logging anything.
            val activity = InAppModuleManager.activity ?: return defaultValue
            // Root insets are null until the decor view is attached, and that case also yields the
            // default.
            ViewCompat.getRootWindowInsets(activity.window.decorView)
                ?.let(block) ?: defaultValue
        } catch (t: Throwable) {
            Logger.print(1, t) {
                "SystemBarInsetsHelper invokeWithRootInsets(): Failed to access root insets"
            }
            defaultValue
        }
    }

    fun isEdgeToEdge(): Boolean {
        return invokeWithRootInsets(
            block = { insets ->
                // Check if the window occupies the full screen (Edge-to-Edge)
                !(
                    insets.isVisible(WindowInsetsCompat.Type.statusBars()) &&
                        insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                    )
            },
            defaultValue = false
        )
    }

    /**
     *  Check if navigation bar is visible.
     *
     */
    fun isNavigationBarVisible(): Boolean {
        return invokeWithRootInsets(
            block = { bars ->
                bars.isVisible(WindowInsetsCompat.Type.navigationBars())
            },
            defaultValue = true
        )
    }

    /**
     *  Check if status bar is visible.
     *
     */
    fun isStatusBarVisible(): Boolean {
        return invokeWithRootInsets(
            block = { bars ->
                bars.isVisible(WindowInsetsCompat.Type.statusBars())
            },
            defaultValue = true
        )
    }

}
