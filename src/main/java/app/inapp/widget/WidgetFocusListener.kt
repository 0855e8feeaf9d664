/*
 * Reacts to focus changes on an in-app widget view. On focus gain it installs a key listener that
 * also receives the view supplied at construction. On both gain and loss it updates the text size
 * for the widget. Any failure is logged at level 1 and not rethrown.
 */
package app.inapp.widget

import android.view.View
import com.moengage.inapp.internal.engine.builder.WidgetBuilder
import com.moengage.inapp.internal.engine.setOnKeyListener
import com.moengage.inapp.internal.engine.updateTextSizeOnFocusChange
import com.moengage.inapp.internal.model.InAppWidget

internal class WidgetFocusListener(
    private val widgetBuilder: WidgetBuilder,
    private val view: View,
    private val widget: InAppWidget
) : View.OnFocusChangeListener {

    @Suppress("TooGenericExceptionCaught")
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val widgetBuilderMeta = widgetBuilder.a
        try {
            widgetBuilderMeta.sdkInstance.logger.log {
                "onFocusChange() : HasFocus: $hasFocus"
            }
            if (hasFocus) {
                // The key listener is only set on focus gain. Nothing here removes it on loss.
                setOnKeyListener(
                    widgetBuilderMeta.context,
                    widgetBuilderMeta.sdkInstance,
                    view,
                    this.view,
                    widgetBuilderMeta.payload
                )
            }
            // Runs for both focus states, with hasFocus deciding which text size update applies.
            updateTextSizeOnFocusChange(widgetBuilderMeta.sdkInstance, view, widget, hasFocus)
        } catch (e: Throwable) {
            widgetBuilderMeta.sdkInstance.logger.log(1, e) {
                "onFocusChange() : "
            }
        }
    }
}
