/*
 * Builds a Button from a widget whose style must be a ButtonStyle. The text, font size, font
 * colour states, an optional named font resource, padding, margins, a state-list background and
 * gravity all come from that style. The size starts from percentages of the device dimensions. It
 * is raised to the minimum height when the padded content would be taller than that minimum
 * allows, and it is narrowed by toExclude for NON_INTRUSIVE templates. A button whose style has a
 * focused-state style is passed to the updateStartFocusView callback before it is returned.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.getUnspecifiedViewDimension
import com.moengage.inapp.internal.engine.getFontColorStateList
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.getStateLisDrawable
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.viewAlignmentToGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformPadding
import com.moengage.inapp.internal.engine.utils.getPrimaryContainerStyle
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ButtonStyle

/**
 * updateStartFocusView is called only for buttons that define a focused-state style.
 */
internal class ButtonWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val updateStartFocusView: (View) -> Unit
) : BaseWidget(widgetBuilderMeta) {

    private val logTag = "InApp_10.3.0_ButtonWidget"

    override fun create(
        widget: InAppWidget,
        parentOrientation: Orientation,
        toExclude: ViewDimension
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : creating button: $widget"
        }
        val buttonView = Button(widgetBuilderMeta.context)

        // apply text content
        setTextContent(buttonView, widget.component)
        // create button widget
        val style = widget.component.style as ButtonStyle
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : style: $style"
        }

        // text size
        buttonView.textSize = style.font.size

        // text color
        buttonView.setTextColor(getFontColorStateList(widgetBuilderMeta.sdkInstance, style))

        // font name
        val nameId = widgetBuilderMeta.context.resources.getIdentifier(
            style.font.name,
            "font",
            widgetBuilderMeta.context.packageName
        )
        // getIdentifier returns 0 when the app package has no font resource of that name, so the
        // platform default typeface is kept in that case.
        if (nameId > 0) {
            buttonView.typeface = ResourcesCompat.getFont(widgetBuilderMeta.context, nameId)
        }

        val viewDimension = getViewDimensionsFromPercentage(
            widgetBuilderMeta.viewCreationMeta.deviceDimensions,
            widget.component.style
        )
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : dimension after scaling: $viewDimension"
        }
        // apply padding constraint
        val padding = style.padding.transformPadding(widgetBuilderMeta.viewCreationMeta.deviceDimensions)
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : applying padding: $padding"
        }
        buttonView.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        // This is measured after the padding is set. It is used only to decide whether the minimum
        // height has to be enforced below.
        val dimensionWithoutPadding = buttonView.getUnspecifiedViewDimension()
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : dimension without padding: $dimensionWithoutPadding"
        }
        val minHeight = CoreUtils.transformToPx(widgetBuilderMeta.context, style.minHeight)
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : min height: $minHeight"
        }
        // Example: with a minimum of 120px and a measured height of 100px, the height becomes
        // 120px. With a measured height of 140px, the percentage-based height stays, even if it is
        // smaller.
        if (minHeight > dimensionWithoutPadding.height) {
            // applying min height.
            viewDimension.height = minHeight
        }

        // for non-intrusive templates, reduce the width by the dimension to exclude
        if (widgetBuilderMeta.payload.templateType == "NON_INTRUSIVE") {
            // Example: a scaled width of 900px with toExclude.width of 120px gives 780px. Other
            // template types ignore toExclude.
            viewDimension.width -= toExclude.width
        }

        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : final dimension: $viewDimension"
        }

        // getting params for the container
        val params: LinearLayout.LayoutParams
        // if display size is present, apply full width
        val containerStyle = widgetBuilderMeta.payload.getPrimaryContainerStyle()
        // Both branches use the computed height. Only the width depends on whether the primary
        // container has a display size.
        if (containerStyle.displaySize == null) {
            params = LinearLayout.LayoutParams(viewDimension.width, viewDimension.height)
        } else {
            params =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewDimension.height)
        }
        // Gravity is set on the params before the margins, and the params are attached to the
        // button only after both are applied.
        params.setLayoutGravity(parentOrientation, style)
        // applying margin
        val margin = transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, style.margin)
        params.setMargins(margin.left, margin.top, margin.right, margin.bottom)
        // apply container params to button
        buttonView.layoutParams = params

        // styling button with background
        val background = getStateLisDrawable(
            widgetBuilderMeta.sdkInstance, widgetBuilderMeta.densityScale, style
        )
        buttonView.applyBackgroundToView(background)
        // applying text alignment to view.
        val alignment = style.textAlignment.viewAlignmentToGravity()
        // The alignment's gravity bits are OR-ed with CENTER. When the alignment has no gravity
        // mapping, the text is simply centered on both axes.
        buttonView.gravity =
            if (alignment != null) alignment.or(Gravity.CENTER)
            else Gravity.CENTER

        // This must run after the view is fully configured, because the callback receives the
        // finished button.
        if (style.focusedStateStyle != null) {
            updateStartFocusView(buttonView)
        }
        return buttonView
    }
}
