/*
 * Creates a video widget by handing the widget, parent orientation, excluded dimensions and the
 * primary container from construction to VideoNudgeBuilder. Beyond logging, it adds no styling of
 * its own. The declared exceptions come from that builder call and reach the caller unchanged.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.View
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import java.io.IOException

internal class VideoWidget(widgetBuilderMeta: WidgetBuilderMeta, private val primaryContainer: RelativeLayout) :
    BaseWidget(widgetBuilderMeta) {

    private val logTag = "InApp_10.3.0_VideoWidget"

    @Throws(CouldNotCreateViewException::class, VideoNotFoundException::class, IOException::class)
    override fun create(widget: InAppWidget, parentOrientation: Orientation, toExclude: ViewDimension): View {
        widgetBuilderMeta.sdkInstance.logger.log(
            message = { "$logTag create() : Will try to create video widget" }
        )

        // A fresh builder is constructed for every call, so no builder state carries over between
        // widgets.
        return VideoNudgeBuilder(widgetBuilderMeta, widget).createView(
            parentOrientation,
            primaryContainer,
            toExclude
        )
    }
}
