/*
 * Defines the shared contract for in-app widget builders. Each subclass turns one InAppWidget into
 * an Android View, given the parent's orientation and a dimension to leave out. The builder
 * metadata given at construction is reused by every create call.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.View
import android.widget.TextView
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.InAppComponent
import com.moengage.inapp.internal.model.enums.Orientation
import java.io.IOException

internal abstract class BaseWidget(internal val widgetBuilderMeta: WidgetBuilderMeta) {
    /**
     * Lists the checked exceptions so that Java callers of create see what a subclass may throw
     * while building the view.
     */
    @Throws(
        CouldNotCreateViewException::class,
        ImageNotFoundException::class,
        VideoNotFoundException::class,
        IOException::class
    )
    abstract fun create(
        widget: InAppWidget,
        parentOrientation: Orientation,
        toExclude: ViewDimension
    ): View

    internal fun setTextContent(
        view: TextView,
        component: InAppComponent
    ) {
        view.text = component.content
        // Without this, a button theme could upper-case the text.
        view.isAllCaps = false // text should not be capitalized
    }
}
