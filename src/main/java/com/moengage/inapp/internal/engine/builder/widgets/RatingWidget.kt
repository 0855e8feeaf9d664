/*
 * Builds a rating bar for an in-app widget, choosing between a standard star bar and a custom-icon
 * bar by the viewType given at construction. Both paths set the star count and step size. Width
 * comes from the style's percentage of device size, and height from realHeight times the density
 * scale. The bars then share the same layout params with gravity and margins, and a
 * GradientDrawable background that carries the style's border. On the custom path a change
 * listener is attached that only logs the new rating.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.applyBackgroundToView
import com.moengage.inapp.internal.engine.getBorder
import com.moengage.inapp.internal.engine.getColor
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.CustomRatingComponent
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.RatingType
import com.moengage.inapp.internal.model.enums.ViewType
import com.moengage.inapp.internal.model.style.BaseRatingStyle
import com.moengage.inapp.internal.model.style.CustomRatingStyle
import com.moengage.inapp.internal.model.style.RatingStyle
import com.moengage.inapp.internal.widgets.ratingbar.BaseRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoECustomRatingBar
import com.moengage.inapp.internal.widgets.ratingbar.MoERatingBar

/**
 * Widget element that creates a rating bar
 */
internal class RatingWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val viewType: ViewType,
    private val inAppView: View,
) : BaseWidget(widgetBuilderMeta) {

    private val logTag = "InApp_10.3.0_RatingWidget"

    override fun create(
        widget: InAppWidget,
        parentOrientation: Orientation,
        toExclude: ViewDimension,
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Will try to create widget: $widget" }
        // These three vals are declared without values and assigned exactly once in whichever
        // branch runs.
        val ratingBar: BaseRatingBar
        val style: BaseRatingStyle
        val viewDimensions: ViewDimension
        // ViewType.RATING builds MoERatingBar from a RatingStyle. Any other viewType casts to
        // CustomRatingStyle and CustomRatingComponent, so the component must match the viewType or
        // a ClassCastException is thrown.
        if (viewType == ViewType.RATING) {
            ratingBar = MoERatingBar(widgetBuilderMeta.context)

            style = widget.component.style as RatingStyle
            ratingBar.setNumStars(style.numberOfRatings)
            // A half step allows values such as 3.5 on a five-star bar; otherwise only whole
            // ratings can be chosen.
            if (style.isHalfStepAllowed) {
                ratingBar.stepSize = 0.5f
            } else {
                ratingBar.stepSize = 1.0f
            }
            ratingBar.setColor(style.color.getColor())
            // Height is realHeight scaled by density, for example 40 * 2.75 = 110 px after
            // truncation. Width is the style's percentage of the device width.
            viewDimensions = ViewDimension(
                getViewDimensionsFromPercentage(
                    widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                    style,
                ).width,
                (style.realHeight * widgetBuilderMeta.densityScale).toInt(),
            )
        } else {
            // The custom bar is always created with RatingType.STAR and, below, a fixed
            // whole-number step.
            ratingBar = MoECustomRatingBar(widgetBuilderMeta.context, RatingType.STAR)

            style = widget.component.style as CustomRatingStyle
            ratingBar.setNumStars(style.numberOfRatings)
            ratingBar.stepSize = 1.0f

            // The icons come from the component, which must be a CustomRatingComponent on this
            // path.
            ratingBar.setRatingIcons((widget.component as CustomRatingComponent).ratingIcons)
            viewDimensions = ViewDimension(
                getViewDimensionsFromPercentage(
                    widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                    style,
                ).width,
                (style.realHeight * widgetBuilderMeta.densityScale).toInt(),
            )
            widgetBuilderMeta.sdkInstance.logger.log {
                "$logTag create() : Will set custom rating bar change listener."
            }
            // The listener only logs the new rating; it does not store the value.
            ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
                widgetBuilderMeta.sdkInstance.logger.log {
                    "$logTag create() : Rating changed to $rating for widget: $widget"
                }
            }
            widgetBuilderMeta.sdkInstance.logger.log {
                "$logTag create() : Custom rating bar change listener set."
            }
        }
        // Both bar kinds are made interactive so the user can pick a rating.
        ratingBar.setIsIndicator(false)
        // Only the NON_INTRUSIVE template removes excluded space, and only from the width. For
        // example, 900 minus a toExclude width of 60 gives 840.
        if (widgetBuilderMeta.payload.templateType == "NON_INTRUSIVE") {
            viewDimensions.width -= toExclude.width
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Rating bar dimension: $viewDimensions" }
        val layoutParams = LinearLayout.LayoutParams(
            viewDimensions.width,
            viewDimensions.height,
        )
        // Gravity depends on the parent orientation and the rating style.
        layoutParams.setLayoutGravity(parentOrientation, style)

        // margins
        val viewMargins =
            transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, style.margin)
        // Margins are converted against the device dimensions before being set.
        layoutParams.setMargins(
            viewMargins.left,
            viewMargins.top,
            viewMargins.right,
            viewMargins.bottom,
        )

        ratingBar.layoutParams = layoutParams
        // A background drawable is always applied. The border is drawn onto it only when the style
        // has one; otherwise the GradientDrawable stays empty.
        val drawable = GradientDrawable()
        style.border?.getBorder(drawable, widgetBuilderMeta.densityScale)
        ratingBar.applyBackgroundToView(drawable)

        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Widget created: $widget" }

        // The rating bar is returned directly, with no wrapping container.
        return ratingBar
    }
}
