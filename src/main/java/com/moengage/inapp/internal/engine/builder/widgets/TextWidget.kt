/*
 * Builds an Android TextView for an in-app widget from its TextStyle. It sets the text, font size,
 * color state list and an optional font resource looked up by name. It sizes the view as a
 * percentage of the device dimensions, minus the excluded width, with a wrap-content height.
 * Padding, margins, layout gravity, a GradientDrawable background and border, text gravity,
 * visibility and a line limit follow. If the style defines a focused state, the view is handed to
 * the callback supplied at construction.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.getFontColorStateList
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformPadding
import com.moengage.inapp.internal.engine.viewAlignmentToGravity
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.TextStyle

/**
 * updateStartFocusView is called with the finished view only when the style has a
 * focusedStateStyle, so the caller learns which view should start with focus.
 */
@Suppress("ReturnCount", "NestedBlockDepth")
internal class TextWidget(

    widgetBuilderMeta: WidgetBuilderMeta,
    private val updateStartFocusView: (View) -> Unit
) :
    BaseWidget(widgetBuilderMeta) {

    private val logTag = "InApp_10.3.0_TextWidget"

    @SuppressLint("DiscouragedApi")
    override fun create(
        widget: InAppWidget,
        parentOrientation: Orientation,
        toExclude: ViewDimension
    ): TextView {
        widgetBuilderMeta.sdkInstance.logger.log(
            message = { "$logTag create() : Will try to create text widget: $widget" }
        )

        val view = TextView(widgetBuilderMeta.context)

        setTextContent(view, widget.component)
        // The component style is cast to TextStyle, so a component with any other style type
        // throws ClassCastException here, after setTextContent has already run.
        val style = widget.component.style as TextStyle

        view.textSize = style.font.size
        view.setTextColor(getFontColorStateList(widgetBuilderMeta.sdkInstance, style))

        // getIdentifier returns 0 when the app has no font resource with that name, so the check
        // below keeps the platform default typeface in that case.
        val fontResourceId = widgetBuilderMeta.context.resources.getIdentifier(
            style.font.name, "font",
            widgetBuilderMeta.context.packageName
        )

        if (fontResourceId > 0) {
            view.typeface = ResourcesCompat.getFont(widgetBuilderMeta.context, fontResourceId)
        }

        val viewDimension =
            getViewDimensionsFromPercentage(widgetBuilderMeta.viewCreationMeta.deviceDimensions, widget.component.style)
        // Width is a share of the device width less what enclosing containers already use; for
        // example, a 50% width on a 1000 px device with 20 px to exclude gives 480 px.
        viewDimension.width -= toExclude.width

        widgetBuilderMeta.sdkInstance.logger.log(
            message = { "$logTag create() : Requested dimension: $viewDimension" }
        )

        widgetBuilderMeta.sdkInstance.logger.log(
            message = { "$logTag create() : Dimension to exclude: $toExclude" }
        )
        // The height from the style percentage is discarded here, so text views always wrap their
        // content vertically.
        viewDimension.height = LinearLayout.LayoutParams.WRAP_CONTENT

        // Padding percentages are taken from the device dimensions, not from the parent, with left
        // and right scaled by width and top and bottom by height.
        val padding = transformPadding(style.padding, widgetBuilderMeta.viewCreationMeta.deviceDimensions)
        widgetBuilderMeta.sdkInstance.logger.log(
            message = { "$logTag create() : Padding: $padding" }
        )
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom)

        widgetBuilderMeta.sdkInstance.logger.log(
            message = { "$logTag create() : Final dimension: $viewDimension" }
        )

        val layoutParams = LinearLayout.LayoutParams(viewDimension.width, viewDimension.height)
        setLayoutGravity(layoutParams, parentOrientation, style)
        val margins = transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, style.margin)
        layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom)

        view.layoutParams = layoutParams
        // A drawable is applied even when there is no background color and no border, so the
        // view's background is always replaced.
        val gradientDrawable = GradientDrawable()

        if (style.background != null && style.background.color != null) {
            gradientDrawable.setColor(getColor(style.background.color))
        }
        if (style.border != null) {
            getBorder(style.border, gradientDrawable, widgetBuilderMeta.densityScale)
        }

        applyBackgroundToView(view, gradientDrawable)

        // When the alignment maps to a gravity, its bits are OR-ed with CENTER's; when it maps to
        // nothing, the view is centered unless the template is non-intrusive and the widget is not
        // feedback text.
        when (val alignment = viewAlignmentToGravity(style.textAlignment)) {
            null -> {
                // Non-intrusive templates keep the default gravity, except for feedback text
                if (widgetBuilderMeta.payload.templateType != "NON_INTRUSIVE"
                    || widget.viewType == ViewType.FEEDBACK_TEXT
                ) {
                    view.gravity = android.view.Gravity.CENTER
                }
            }
            else -> view.gravity = alignment or android.view.Gravity.CENTER
        }

        view.visibility = style.visibility.toViewVisibility()

        // A maxLines of -1 leaves the line count unlimited; any other value caps it and truncates
        // overflow with a trailing ellipsis.
        if (style.maxLines != -1) {
            view.maxLines = style.maxLines
            view.ellipsize = TextUtils.TruncateAt.END
        }

        if (style.focusedStateStyle != null) {
            updateStartFocusView.invoke(view)
        }

        widgetBuilderMeta.sdkInstance.logger.log(
            message = { "$logTag create() : Text widget created: $widget" }
        )
        return view
    }
}
