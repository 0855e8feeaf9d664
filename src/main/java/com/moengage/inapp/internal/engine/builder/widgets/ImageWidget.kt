/*
 * Builds an ImageView for an in-app widget from a downloaded GIF or a downloaded bitmap, sizing it
 * so its height follows the content's aspect ratio at the available width. create() first checks
 * that the Glide classes are present. It then picks a reference size: the primary container's
 * style for a GIF when that container has a display size, otherwise the widget's own style. It
 * subtracts toExclude, loads the content, and applies FrameLayout params with gravity, margins and
 * padding. A GIF inside a primary container with a display size is handed, with its file, to
 * ImageNudgeBuilder, whose view is returned instead of the bare ImageView.
 */
package com.moengage.inapp.internal.engine.builder.widgets

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.isGif
import com.moengage.inapp.internal.engine.builder.nudges.ImageNudgeBuilder
import com.moengage.inapp.internal.engine.getScaledBitmap
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.getPrimaryContainerStyle
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformPadding
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.ImageNotFoundException
import com.moengage.inapp.internal.hasRequiredGlideClasses
import com.moengage.inapp.internal.loadGifOnMainThread
import com.moengage.inapp.internal.loadImage
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ImageStyle
import com.moengage.inapp.internal.repository.InAppFileManager
import java.io.File

/**
 * A widget element that creates an ImageView
 */
internal class ImageWidget(
    widgetBuilderMeta: WidgetBuilderMeta,
    private val primaryContainer: RelativeLayout,
) : BaseWidget(widgetBuilderMeta) {

    /**
     * Prefix placed before every log message written by create().
     */
    private val logTag = "InApp_10.3.0_ImageWidget"

    /**
     * Returns either the sized ImageView or the view built by ImageNudgeBuilder. It throws
     * UnsupportedOperationException when Glide is absent and ImageNotFoundException when the GIF
     * or image cannot be obtained.
     */
    @Suppress("ComplexMethod", "LongMethod")
    @Throws(CouldNotCreateViewException::class, ImageNotFoundException::class)
    override fun create(
        widget: InAppWidget,
        parentOrientation: Orientation,
        toExclude: ViewDimension,
    ): View {
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Will try to create widget: $widget" }
        // This check runs before anything else, so no download is attempted and no view is created
        // when Glide is absent.
        if (!hasRequiredGlideClasses()) {
            widgetBuilderMeta.sdkInstance.logger.log(LogLevel.ERROR) {
                "$logTag create() : Glide library not found, cannot render image or gif."
            }
            throw UnsupportedOperationException("Library support not found: Image and GIF require Glide library.")
        }
        // Null content counts as a static image, not a GIF.
        val isGif: Boolean = widget.component.content?.let { isGif(it) } ?: false
        val primaryContainerStyle = getPrimaryContainerStyle(widgetBuilderMeta.payload)
        // The background full-screen path needs both a GIF and a non-null display size on the
        // primary container. A static image inside such a container still takes the normal path.
        val isBackgroundFullScreenImageWidget = isGif && primaryContainerStyle.displaySize != null
        val widgetStyle = widget.component.style as ImageStyle
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Will start image widget creation." }

        // FULLSCREEN uses getFullScreenViewDimension, and any other display size uses the primary
        // container's percentages of the device size. A widget that is not a background GIF uses
        // its own style's percentages.
        val containerViewDimension: ViewDimension =
            if (isBackgroundFullScreenImageWidget) {
                if (primaryContainerStyle.displaySize == DisplaySize.FULLSCREEN) {
                    getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, primaryContainerStyle).also {
                        widgetBuilderMeta.sdkInstance.logger.log {
                            "$logTag create() : Full screen container dimension: $it"
                        }
                    }
                } else {
                    getViewDimensionsFromPercentage(
                        widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                        primaryContainerStyle,
                    )
                }
            } else {
                getViewDimensionsFromPercentage(
                    widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                    widgetStyle,
                )
            }
        widgetBuilderMeta.sdkInstance.logger.log {
            "$logTag create() : Raw dimension: $containerViewDimension"
        }
        // Removes space taken by other elements. For example, a width of 1080 with a toExclude
        // width of 48 leaves 1032. The height computed here is overwritten in whichever content
        // branch runs.
        val widgetDimension = ViewDimension(
            containerViewDimension.width - toExclude.width,
            containerViewDimension.height - toExclude.height,
        )
        val view = ImageView(widgetBuilderMeta.context)
        // Stays null for static images; it is passed to ImageNudgeBuilder only on the background
        // full-screen path.
        var gifFile: File? = null
        if (isGif) {
            val widgetBorder = widgetStyle.border
            widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Will render gif." }
            widget.component.content?.let { url ->
                val downloadedGif = InAppFileManager(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance)
                    .getGifFromUrl(url, widgetBuilderMeta.payload.campaignId)?.also {
                        // A null result and a file that does not exist on disk both raise the same
                        // exception, so rendering stops before any view setup.
                        if (!it.exists()) {
                            throw ImageNotFoundException("Gif Download failure")
                        }
                    } ?: throw ImageNotFoundException("Gif Download failure")
                gifFile = downloadedGif

                widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Gif style: $widgetStyle" }
                // The height keeps the style's realHeight/realWidth ratio at the reduced width.
                // For example, realWidth 300, realHeight 150 and width 1032 give 150*1032/300 =
                // 516. The result is truncated to an Int.
                widgetDimension.height = ((widgetStyle.realHeight * widgetDimension.width) / widgetStyle.realWidth).toInt()
                widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Gif dimension: $widgetDimension" }

                // In the background case the GIF is centred in FrameLayout params and stretched
                // with FIT_XY to fill the exact box. Otherwise it uses LinearLayout params with
                // FIT_CENTER, which keeps its aspect ratio. Only the width and height of these
                // params survive past the rebuild below.
                if (isBackgroundFullScreenImageWidget) {
                    view.layoutParams =
                        FrameLayout.LayoutParams(widgetDimension.width, widgetDimension.height)
                            .apply { gravity = Gravity.CENTER }
                    view.scaleType = ImageView.ScaleType.FIT_XY
                } else {
                    view.layoutParams =
                        LinearLayout.LayoutParams(widgetDimension.width, widgetDimension.height)
                    view.scaleType = ImageView.ScaleType.FIT_CENTER
                }
                // The GIF file, border and density scale go to loadGifOnMainThread, which puts the
                // animation into the view.
                loadGifOnMainThread(
                    widgetBuilderMeta.sdkInstance,
                    widgetBuilderMeta.context,
                    view,
                    downloadedGif,
                    widgetBorder,
                    widgetBuilderMeta.densityScale,
                )
                widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Gif rendered." }
            }
        } else {
            val widgetBorder = widgetStyle.border
            widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Will render image." }
            widget.component.content?.let { url ->
                val bitmap =
                    InAppFileManager(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance).getImageFromUrl(
                        widgetBuilderMeta.context,
                        url,
                        widgetBuilderMeta.payload.campaignId,
                    ) ?: throw ImageNotFoundException("Image download failure")

                // The bitmap's pixel size drives the aspect ratio, not the style's realWidth and
                // realHeight as in the GIF branch.
                val bitmapDimension = ViewDimension(bitmap.width, bitmap.height).also {
                    widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Bitmap dimension: $it" }
                }
                // Integer arithmetic with the multiplication done first. For example, a 800x600
                // bitmap at width 1032 gives 600*1032/800 = 774.
                widgetDimension.height = ((bitmapDimension.height * widgetDimension.width) / bitmapDimension.width)
                widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Image dimension: $widgetDimension" }

                view.layoutParams =
                    LinearLayout.LayoutParams(widgetDimension.width, widgetDimension.height)

                // The bitmap is scaled to the computed widget size before loading, so the view
                // receives an image already at display size.
                val scaledBitmap = bitmap.getScaledBitmap(widgetDimension)
                loadImage(
                    widgetBuilderMeta.context,
                    widgetBuilderMeta.sdkInstance,
                    view,
                    scaledBitmap,
                    widgetBorder,
                    widgetBuilderMeta.densityScale,
                    false,
                )
                widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Image rendered." }
            }
        }
        // Copies only the width and height from the branch-specific params into new FrameLayout
        // params, which then carry gravity and margins.
        val layoutParam =
            FrameLayout.LayoutParams(view.layoutParams.width, view.layoutParams.height)

        // The background GIF is always centred; other widgets take their gravity from the parent
        // orientation and the style.
        if (isBackgroundFullScreenImageWidget) {
            layoutParam.gravity = Gravity.CENTER
        } else {
            layoutParam.setLayoutGravity(parentOrientation, widgetStyle)
        }

        // set margins if any
        val viewMargin = transformMargin(widgetBuilderMeta.viewCreationMeta.deviceDimensions, widgetStyle.margin)
        // Margins from the style are converted against the device dimensions before being applied.
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Margin: $viewMargin" }
        layoutParam.setMargins(viewMargin.left, viewMargin.top, viewMargin.right, viewMargin.bottom)

        // The FrameLayout params replace the earlier LinearLayout or FrameLayout params set inside
        // the content branch.
        view.layoutParams = layoutParam
        // set padding if any
        val viewPadding =
            widgetStyle.padding.transformPadding(widgetBuilderMeta.viewCreationMeta.deviceDimensions)
        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Padding: $viewPadding" }
        // Padding is converted against the device dimensions, just like the margins.
        view.setPadding(viewPadding.left, viewPadding.top, viewPadding.right, viewPadding.bottom)

        // Stays null when the component has no accessibility data.
        view.contentDescription =
            widget.component.accessibilityData?.contentDescription
        // The fully sized and styled ImageView is wrapped by ImageNudgeBuilder. createView lays it
        // out against primaryContainer and toExclude, and that view is returned in place of the
        // ImageView.
        if (isBackgroundFullScreenImageWidget) {
            widgetBuilderMeta.sdkInstance.logger.log {
                "$logTag create() : Will create background full screen nudge."
            }
            return ImageNudgeBuilder(
                widgetBuilderMeta,
                view,
                gifFile,
                widgetStyle,
            ).createView(parentOrientation, primaryContainer, toExclude)
        }

        widgetBuilderMeta.sdkInstance.logger.log { "$logTag create() : Widget created: $widget" }
        return view
    }
}
