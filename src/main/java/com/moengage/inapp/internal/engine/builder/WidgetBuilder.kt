package com.moengage.inapp.internal.engine.builder

import android.view.View
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.setScreenReaderFocusable
import com.moengage.inapp.internal.engine.addAction
import com.moengage.inapp.internal.engine.addNextFocusToTheView
import com.moengage.inapp.internal.engine.builder.widgets.ButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.CloseButtonWidget
import com.moengage.inapp.internal.engine.builder.widgets.ImageWidget
import com.moengage.inapp.internal.engine.builder.widgets.RatingWidget
import com.moengage.inapp.internal.engine.builder.widgets.TextWidget
import com.moengage.inapp.internal.engine.builder.widgets.VideoWidget
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.enums.ViewType
import java.io.IOException

internal class WidgetBuilder(private val widgetBuilderMeta: WidgetBuilderMeta) {

    /**
     * Builds a widget view with the given parameters and returns it.
     *
     * @param widget The InAppWidget instance to build the view for.
     * @param primaryContainer The primary container layout for the view.
     * @param parentOrientation The orientation of the parent view.
     * @param toExclude The dimension of the container view.
     * @param inAppView The InApp view the widget belongs to.
     * @param updateStartFocusView A callback function to update the start focus view.
     * @return The built widget view.
     */
    @Throws(
        ImageNotFoundException::class,
        CouldNotCreateViewException::class,
        VideoNotFoundException::class,
        IOException::class
    )
    fun build(
        widget: InAppWidget, parentOrientation: Orientation,
        primaryContainer: RelativeLayout, toExclude: ViewDimension,
        inAppView: View, updateStartFocusView: (View) -> Unit
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log(message = {
            "buildWidget(): Building Widget with ID: ${widget.id}, Type: ${widget.viewType}"
        })
        widgetBuilderMeta.sdkInstance.logger.log {
            "buildWidget(): Container Dimensions: $toExclude"
        }

        // Each view type maps to its own widget class; the when is exhaustive, so a new ViewType
        // fails to compile until it is handled here.
        val widgetView: View = when (widget.viewType) {
            ViewType.TEXT, ViewType.FEEDBACK_TEXT -> TextWidget(widgetBuilderMeta, updateStartFocusView)
                .create(widget, parentOrientation, toExclude)
            ViewType.IMAGE -> ImageWidget(widgetBuilderMeta, primaryContainer)
                .create(widget, parentOrientation, toExclude)
            ViewType.BUTTON -> ButtonWidget(widgetBuilderMeta, updateStartFocusView)
                .create(widget, parentOrientation, toExclude)
            // RATING and CUSTOM_RATING use the same class and differ only by the view type passed
            // in.
            ViewType.RATING -> com.moengage.inapp.internal.engine.builder.widgets.RatingWidget(
                widgetBuilderMeta,
                ViewType.RATING, inAppView
            ).create(widget, parentOrientation, toExclude)
            ViewType.VIDEO -> VideoWidget(widgetBuilderMeta, primaryContainer)
                .create(widget, parentOrientation, toExclude)
            ViewType.CUSTOM_RATING -> RatingWidget(widgetBuilderMeta, ViewType.CUSTOM_RATING,
                inAppView).create(widget, parentOrientation, toExclude)
            ViewType.CLOSE_BUTTON -> CloseButtonWidget(widgetBuilderMeta)
                .create(widget, parentOrientation, toExclude)
        }
        // The offset keeps widget view ids apart from other ids assigned in the same layout;
        // widget id 5 becomes view id 30005.
        widgetView.id = widget.id + 30000

        // Clickable is set before the actions are attached, so the view responds to touch even
        // when it has no actions.
        widgetView.isClickable = true
        // Assign 'nextFocus' navigation
        addNextFocusToTheView(widgetBuilderMeta.sdkInstance, widgetView, widget.nextFocusNavigation)

        // Set focusable and focusable in touch mode
        val shouldWidgetBeFocusable = widget.component.style.isFocusable
        widgetView.isFocusable = shouldWidgetBeFocusable
        // Both flags follow the style together, so focus behaves the same with touch and with key
        // or remote navigation.
        widgetView.isFocusableInTouchMode = shouldWidgetBeFocusable

        widgetBuilderMeta.sdkInstance.logger.log { "buildWidget(): Adding Action for Widget with ID: ${widget.id}" }

        addAction(
            widgetBuilderMeta.sdkInstance, widgetView, widget.actions, inAppView,
            widgetBuilderMeta.payload
        )

        // Set focus event listener if the widget is focusable
        if (widgetView.isFocusable) {
            widgetBuilderMeta.sdkInstance.logger.log { "buildWidget(): Adding OnFocus Listener" }
            widgetView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                widgetBuilderMeta.sdkInstance.logger.log {
                    "buildWidget(): Focus changed for Widget with ID: ${widget.id}, hasFocus: $hasFocus"
                }
            }
        }

        // Set screen reader focusable
        widgetView.setScreenReaderFocusable()

        return widgetView
    }
}
