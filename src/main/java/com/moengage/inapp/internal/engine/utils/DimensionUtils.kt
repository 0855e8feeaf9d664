/*
 * Converts style values given as percentages into whole pixels. Horizontal values are measured
 * against a reference width and vertical values against a reference height, and every result
 * passes through transformViewDimension. Other helpers derive the full-screen area left after
 * margins and the status bar, and the border space a container takes from its children.
 */
package com.moengage.inapp.internal.engine.utils

import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.InAppContainer
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Padding
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.internal.model.style.InAppStyle

/**
 * For example, a 1080x1920 device with 5% left and right margins (54 px each), no vertical margins
 * and a 60 px status bar gives 972x1860.
 */
internal fun getFullScreenViewDimension(viewCreationMeta: ViewCreationMeta,
    primaryContainerStyle: InAppStyle): ViewDimension {
    val margin = transformMargin(viewCreationMeta.deviceDimensions, primaryContainerStyle.margin)
    return ViewDimension(
        viewCreationMeta.deviceDimensions.width - margin.left - margin.right,
        viewCreationMeta.deviceDimensions.height - margin.top - margin.bottom - viewCreationMeta.statusBarHeight
    )
}


internal fun getStyleDimensionsToExclude(
    container: InAppContainer,
    containerToExclude: ViewDimension,
    densityScale: Float): ViewDimension {
    val style = container.style as ContainerStyle
    // Border width counts only when both a background and a border are set. A 2 dp border at
    // density 2.5 becomes 5 px and removes 10 px per axis, added to the dimensions already
    // excluded by outer containers.
    val borderWidth = if (style.background != null && style.border != null) {
        (style.border.width * densityScale).toInt()
    } else 0

    return ViewDimension(borderWidth * 2, borderWidth * 2).apply {
        width += containerToExclude.width
        height += containerToExclude.height
    }
}

internal fun getViewDimensionsFromPercentage(viewDimension: ViewDimension, style: InAppStyle): ViewDimension {
    return ViewDimension(
        width = transformViewDimension(style.width, viewDimension.width),
        // -2 marks a wrap-content height and is passed through unchanged
        height = if (style.height == -2.0) {
            -2
        } else transformViewDimension(style.height, viewDimension.height)
    )
}
@Suppress("ComplexCondition")
internal fun transformMargin(viewDimension: ViewDimension, margin: Margin): Spacing {
    return Spacing(
        left = if (margin.left == 0.0) 0 else transformViewDimension(margin.left, viewDimension.width),
        right = if (margin.right == 0.0) 0 else transformViewDimension(margin.right, viewDimension.width),
        top = if (margin.top == 0.0) 0 else transformViewDimension(margin.top, viewDimension.height),
        bottom = if (margin.bottom == 0.0) 0 else transformViewDimension(margin.bottom, viewDimension.height)
    )
}

internal fun transformPadding(padding: Padding, viewDimension: ViewDimension): Spacing {
    return Spacing(
        left = if (padding.left == 0.0) 0 else transformViewDimension(padding.left, viewDimension.width),
        right = if (padding.right == 0.0) 0 else transformViewDimension(padding.right, viewDimension.width),
        top = if (padding.top == 0.0) 0 else transformViewDimension(padding.top, viewDimension.height),
        bottom = if (padding.bottom == 0.0) 0 else transformViewDimension(padding.bottom, viewDimension.height)
    )
}

/**
 * The product is truncated toward zero, so 10.5% of 1079 gives 113.295 and returns 113, and a 0%
 * value always yields 0.
 */
internal fun transformViewDimension(dimension: Double, containerReference: Int): Int {
    return ((dimension * containerReference) / 100).toInt()
}
