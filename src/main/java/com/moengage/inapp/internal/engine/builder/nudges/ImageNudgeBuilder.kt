/*
 * Builds the image form of a resizeable nudge: a FrameLayout holding the given ImageView and a
 * bottom-aligned control layout, sized by weight inside its parent. createView hands these views
 * to the display size controllers from ResizeableNudgeBuilder and shows the controls at once and
 * on each tap. A GIF file, when given, is not loaded while building; it is loaded on the main
 * thread, with the style's border and the density scale, the first time a display size change ends
 * in FULLSCREEN.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.loadGifOnMainThread
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ImageStyle
import java.io.File

internal class ImageNudgeBuilder(
    widgetBuilderMeta: WidgetBuilderMeta, private val imageView: ImageView,
    private val gifFile: File?, private val style: ImageStyle
) : ResizeableNudgeBuilder(widgetBuilderMeta) {

    private val tag = "InApp_10.3.0_ImageNudgeBuilder"

    /**
     * Starts true and only ever goes to false, so the GIF load call is made at most once per
     * builder.
     */
    private var gifPending: Boolean = true

    override fun onDisplaySizeChangeEnd(displaySize: DisplaySize) {
        super.onDisplaySizeChangeEnd(displaySize)
        widgetBuilderMeta.sdkInstance.logger.log { "$tag onDisplaySizeChangeEnd(): " }
        // Changes that end in MINIMISED or any other size, or a null gifFile, leave gifPending
        // set, so a later change ending in FULLSCREEN can still start the GIF.
        if (gifPending && displaySize == DisplaySize.FULLSCREEN && gifFile != null) {
            widgetBuilderMeta.sdkInstance.logger.log {
                "$tag handleDisplaySizeChangeEnd(): Starting GIF in Main Thread"
            }
            // Cleared before the load call, so any later FULLSCREEN end skips the load.
            gifPending = false
            loadGifOnMainThread(
                widgetBuilderMeta.sdkInstance, widgetBuilderMeta.context, imageView,
                gifFile, style.border, widgetBuilderMeta.densityScale
            )
        }
    }

    /**
     * Only delegates to the base class; no GIF work happens when a change starts.
     */
    override fun onDisplaySizeChangeStart(displaySize: DisplaySize) {
        super.onDisplaySizeChangeStart(displaySize)
    }

    /**
     * Creates the view required for an Image InApp
     * Hierarchy
     *
     * Root View : [FrameLayout] { MATCH_PARENT, MATCH_PARENT, weight 0.9 } : [ InAppImageView, Control Layout ]
     *   |--#InAppImageView : [ImageView]
     *   |--#Control Layout : [FrameLayout] { MATCH_PARENT, MATCH_PARENT }, gravity BOTTOM
     *
     */
    @Throws(CouldNotCreateViewException::class)
    override fun createView(
        parentOrientation: Orientation, primaryContainerLayout: RelativeLayout,
        toExclude: ViewDimension
    ): FrameLayout {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): Building Image Nudge" }

        // Create the rootView
        val rootView = FrameLayout(widgetBuilderMeta.context)

        // Add InAppImage
        rootView.addView(imageView)

        // update current display size
        currentDisplaySize = displaySize

        // Dimensions of the image view
        val containerViewDimension =
            ViewDimension(imageView.layoutParams.width, imageView.layoutParams.height)
        // Read after currentDisplaySize was just set from displaySize, so the controllers start
        // from the builder's current size.
        val currentSize = currentDisplaySize

        widgetBuilderMeta.sdkInstance.logger.log { "$tag createView(): Building InAppControlLayout" }
        val inAppControlLayout = FrameLayout(widgetBuilderMeta.context)

        // Attach display size controllers
        attachDisplaySizeControllers(
            primaryContainerLayout, rootView, containerViewDimension,
            currentSize, inAppControlLayout, imageView
        )

        // Create controlLayoutLayoutParams
        val controlLayoutLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        controlLayoutLayoutParams.gravity = Gravity.BOTTOM

        inAppControlLayout.layoutParams = controlLayoutLayoutParams
        // Starts GONE; showMediaController, called below and on every tap of the root, controls
        // when it becomes visible.
        inAppControlLayout.visibility = View.GONE

        widgetBuilderMeta.sdkInstance.logger.log { "$tag buildView(): Built InAppControlLayout" }

        // Add ControlLayout to the root view
        rootView.addView(inAppControlLayout)

        // Each tap on the root view calls showMediaController again with true.
        rootView.setOnClickListener {
            showMediaController(inAppControlLayout, true)
        }

        // Show the media controller
        showMediaController(inAppControlLayout, true)


        // LinearLayout params, because the 0.9 weight set next only takes effect when the root's
        // parent is a LinearLayout.
        val rootViewLayoutParams = LinearLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        rootViewLayoutParams.weight = 0.9F

        // Set layout params
        rootView.layoutParams = rootViewLayoutParams

        widgetBuilderMeta.sdkInstance.logger.log { "$tag buildView(): Built ImageNudge" }

        return rootView
    }
}
