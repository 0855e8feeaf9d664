/*
 * Builds the close control as a clickable ImageView. It first tries an image fetched through
 * InAppFileManager for the campaign, using the component content as the source, and falls back to
 * the bundled close drawable. The view is a fixed 48dp square with 8dp padding, and the bitmap is
 * scaled to 24dp. It uses RelativeLayout params and carries the component's accessibility
 * description. The orientation and toExclude arguments are not used here.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.engine.getScaledBitmap
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.repository.InAppFileManager

internal class CloseButtonWidget(widgetBuilderMeta: WidgetBuilderMeta) :
    BaseWidget(widgetBuilderMeta) {

    private val logTag = "InApp_10.3.0_CloseButtonWidget"

    override fun create(
        widget: InAppWidget,
        parentOrientation: Orientation,
        toExclude: ViewDimension
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : creating close button: $widget"
        }

        // get bitmap and bitmap dimensions
        var bitmap: Bitmap? = null
        // A new file manager is created only when content is present, so nothing is fetched when
        // there is no content.
        if (widget.component.content != null) { //server bitmap
            val fileManager = InAppFileManager(
                widgetBuilderMeta.context,
                widgetBuilderMeta.sdkInstance
            )
            bitmap = fileManager.getImageFromUrl(
                widgetBuilderMeta.context, widget.component.content,
                widgetBuilderMeta.payload.campaignId
            )
        }
        // This covers both missing content and a fetch that returned null.
        if (bitmap == null) {
            // use default bitmap
            bitmap =
                BitmapFactory.decodeResource(
                    widgetBuilderMeta.context.resources,
                    R.drawable.moengage_inapp_close
                )
        }

        // The sizes scale with densityScale. Example: at 2.0 the view is 96px square, the image is
        // 48px and the padding is 16px on each side. That leaves a 64px inner area for the 48px
        // image.
        val viewDimension = ViewDimension(
            (48 * widgetBuilderMeta.densityScale).toInt(),
            (48 * widgetBuilderMeta.densityScale).toInt()
        )

        val imageDimension = (24 *
            widgetBuilderMeta.densityScale).toInt()

        // image view for close button.
        val closeButtonView = ImageView(widgetBuilderMeta.context)
        closeButtonView.setImageBitmap(
            if (bitmap != null) {
                widgetBuilderMeta.sdkInstance.logger.log {
                    "$logTag create() : creating scaled bitmap"
                }
                // If even the bundled resource failed to decode, bitmap stays null and the image
                // view is left without an image.
                bitmap.getScaledBitmap(ViewDimension(imageDimension, imageDimension))
            } else null
        )

        // default layout params
        val params = RelativeLayout.LayoutParams(viewDimension.width, viewDimension.height)
        val padding = (8 * widgetBuilderMeta.densityScale).toInt()
        closeButtonView.setPadding(padding, padding, padding, padding)

        // apply layout params
        closeButtonView.layoutParams = params
        // This makes the view report taps as clicks even though an ImageView is not clickable by
        // default.
        closeButtonView.isClickable = true
        // apply accessibility description
        closeButtonView.contentDescription = widget.component.accessibilityData?.contentDescription
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : created close button: $widget"
        }
        return closeButtonView
    }
}
