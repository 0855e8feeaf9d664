/*
 * Plain mutable settings for a title bar: background, title, left and right image or text slots,
 * status bar and tint options. Every value defaults to 0, an empty string or false.
 */
package com.alrolix.merchant.ui.weight

class BarConfig {
    /**
     * The property setter is renamed on the JVM so the explicit setter beside it can keep the
     * plain setX name without a signature clash. The same pairing repeats for title,
     * lightStatusBar, immersive, leftTintColor and placeholderStatus.
     */
    @set:JvmName("assignBackgroundColorResId")
    var backgroundColorResId: Int = 0
    fun setBackgroundColorResId(value: Int) { backgroundColorResId = value }

    var backgroundColor: Int = 0

    var backgroundDrawableId: Int = 0

    var titleResId: Int = 0
    @set:JvmName("assignTitle")
    var title: String = ""
    fun setTitle(value: String) { title = value }

    var leftImageShow: Boolean = false

    var leftImageResId: Int = 0
    var leftTextShow: Boolean = false

    var leftTxtResId: Int = 0

    var rightImageShow: Boolean = false

    var rightImageResId: Int = 0

    var rightTextShow: Boolean = false

    var rightTextResId: Int = 0

    var statusBarColorResId: Int = 0
    @set:JvmName("assignLightStatusBar")
    var lightStatusBar: Boolean = false
    fun setLightStatusBar(value: Boolean) { lightStatusBar = value }
    @set:JvmName("assignImmersive")
    var immersive: Boolean = false
    fun setImmersive(value: Boolean) { immersive = value }
    @set:JvmName("assignLeftTintColor")
    var leftTintColor: Int = 0
    fun setLeftTintColor(value: Int) { leftTintColor = value }
    @set:JvmName("assignPlaceholderStatus")
    var placeholderStatus: Boolean = false
    fun setPlaceholderStatus(value: Boolean) { placeholderStatus = value }
    var titleColorResId: Int = 0

    /**
     * Position codes 0 to 3 for the bar's four slots; nothing in this class reads them.
     */
    companion object {
        const val LEFT_IMAGE = 0
        const val LEFT_TEXT = 1
        const val RIGHT_IMAGE = 2
        const val RIGHT_TEXT = 3
    }
}
