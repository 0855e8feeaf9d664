package com.alrolix.merchant.ui.weight

/**
 * Plain settings holder; resource and color fields default to 0 and flags to false.
 */
class BarConfig {
    var backgroundColorResId: Int = 0

    var backgroundColor: Int = 0

    var backgroundDrawableId: Int = 0

    var titleResId: Int = 0
    var title: String = ""

    var leftImageShow: Boolean = false

    var leftImageResId: Int = 0
    var leftTextShow: Boolean = false

    var leftTxtResId: Int = 0

    var rightImageShow: Boolean = false

    var rightImageResId: Int = 0

    var rightTextShow: Boolean = false

    var rightTextResId: Int = 0

    var statusBarColorResId: Int = 0
    var lightStatusBar: Boolean = false
    var immersive: Boolean = false
    var leftTintColor: Int = 0
    var placeholderStatus: Boolean = false
    var titleColorResId: Int = 0

    /**
     * Index constants for the four side slots: left image, left text, right image, right text.
     */
    companion object {
        const val LEFT_IMAGE = 0
        const val LEFT_TEXT = 1
        const val RIGHT_IMAGE = 2
        const val RIGHT_TEXT = 3
    }
}
