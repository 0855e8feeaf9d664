/*
 * Builds nudges whose media can be switched between a minimised size and fullscreen with an
 * animated resize. attachDisplaySizeControllers adds two toggle buttons. Each click builds a new
 * AnimatorSet through getResizeValueAnimator, whose frames call applyInterpolatedSize on the
 * container and the media, and attaches the matching animator listener. That listener calls
 * onDisplaySizeChangeStart and onDisplaySizeChangeEnd, which forward to displaySizeListener, the
 * single listener installed by handleBackgroundImageForResizeableNudge. Subclasses supply the
 * actual view through createView.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.GravityInt
import androidx.core.view.GravityCompat
import com.moengage.campaigns.core.internal.utils.isTalkbackEnabled
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.R
import com.moengage.inapp.internal.engine.generateBitmapFromRes
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.exceptions.VideoNotFoundException
import com.moengage.inapp.internal.getUnspecifiedViewDimension
import com.moengage.inapp.internal.listeners.OnInAppDisplaySizeChangeListener
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.InAppStaticImageType
import com.moengage.inapp.internal.model.enums.Orientation
import com.moengage.inapp.internal.model.style.ContainerStyle
import java.io.IOException

internal abstract class ResizeableNudgeBuilder(
    widgetBuilderMeta: WidgetBuilderMeta
) : NudgeBuilder(widgetBuilderMeta) {

    /**
     * Nothing in this class assigns it, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var currentDisplaySize: DisplaySize

    private val tag = "InApp_10.3.0_ResizeableNudgeBuilder"

    @Throws(CouldNotCreateViewException::class, VideoNotFoundException::class, IOException::class)
    abstract fun createView(
        parentOrientation: Orientation,
        primaryContainerLayout: RelativeLayout,
        toExclude: ViewDimension
    ): View

    /*
    Sets the view's size to the point between the start and end dimension given by the fraction and centres it.
     */
    fun applyInterpolatedSize(
        view: View,
        startDimension: ViewDimension,
        endDimension: ViewDimension,
        fraction: Float
    ) {
        // This is linear interpolation truncated to Int. For example, with a start width of 400,
        // an end width of 1000 and a fraction of 0.5, it gives (600 * 0.5 + 400) = 700. A fraction
        // of 0 gives the start size and 1 gives the end size.
        val width = ((endDimension.width - startDimension.width) * fraction + startDimension.width).toInt()
        val height = ((endDimension.height - startDimension.height) * fraction + startDimension.height).toInt()
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getResizeValueAnimator() : width = $width, height = $height" }
        // The view must sit in a FrameLayout, or this cast throws ClassCastException.
        val layoutParams = view.layoutParams as FrameLayout.LayoutParams
        // Centring on every frame makes the view grow or shrink around its middle.
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = width
        layoutParams.height = height
        // Reassigning the params is what makes the view lay out again with the new size.
        view.layoutParams = layoutParams
    }

    /*
    Attaches display size controller to media container, also registers listeners to change the dimension of media
    layout.
     */
    fun attachDisplaySizeControllers(
        primaryContainer: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: ViewDimension,
        displaySize: DisplaySize,
        controllerContainer: FrameLayout,
        mediaView: View
    ) {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag attachDisplaySizeControllers() : " }
        // Both buttons share the bottom-end slot; only one is visible at a time, set by the block
        // at the end of this method and later swapped by the animator listeners.
        val fullscreenButton = getControllerButton(
            GravityCompat.END or Gravity.BOTTOM,
            R.drawable.moengage_inapp_fullscreen
        ).apply {
            // The description comes from the payload's accessibility map and stays null when there
            // is no MAXIMIZE entry.
            contentDescription = widgetBuilderMeta.payload.staticImagesAccessibilityData[InAppStaticImageType.MAXIMIZE]?.contentDescription
        }
        val minimizeButton = getControllerButton(
            GravityCompat.END or Gravity.BOTTOM,
            R.drawable.moengage_inapp_minimise
        ).apply {
            contentDescription = widgetBuilderMeta.payload.staticImagesAccessibilityData[InAppStaticImageType.MINIMIZE]?.contentDescription
        }

        fullscreenButton.setOnClickListener {
            // The start size is read from the current layout at click time, so each click animates
            // from wherever the container is now.
            val animatorSet = getResizeValueAnimator(
                primaryContainer,
                mediaContainer,
                mediaDimension,
                DisplaySize.FULLSCREEN,
                mediaView
            )
            // The listener is added before start() so that it also receives onAnimationStart.
            animatorSet.addListener(
                FullscreenAnimatorListener(
                    this,
                    primaryContainer,
                    mediaContainer,
                    fullscreenButton,
                    minimizeButton,
                    animatorSet,
                    mediaView
                )
            )
            animatorSet.start()
        }

        controllerContainer.addView(fullscreenButton)

        minimizeButton.setOnClickListener {
            val animatorSet = getResizeValueAnimator(
                primaryContainer,
                mediaContainer,
                mediaDimension,
                DisplaySize.MINIMISED,
                mediaView
            )
            animatorSet.addListener(
                MinimiseAnimatorListener(
                    this,
                    primaryContainer,
                    minimizeButton,
                    fullscreenButton,
                    animatorSet,
                    mediaView
                )
            )
            animatorSet.start()
        }
        controllerContainer.addView(minimizeButton)

        // The initial visibility follows the display size passed in, so the button shown is the
        // one that switches away from the current size.
        if (displaySize == DisplaySize.FULLSCREEN) {
            minimizeButton.visibility = View.VISIBLE
            fullscreenButton.visibility = View.GONE
        } else {
            minimizeButton.visibility = View.GONE
            fullscreenButton.visibility = View.VISIBLE
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag attachDisplaySizeControllers(): initial display size is: $displaySize" }
    }

    /*
    Used to create a button to attached as a controller.
     */
    fun getControllerButton(@GravityInt gravity: Int, @DrawableRes resId: Int): ImageView {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getControllerButton() : " }
        // A missing bitmap raises IllegalStateException, which this method does not catch.
        val imageBitmap = generateBitmapFromRes(
            widgetBuilderMeta.sdkInstance,
            widgetBuilderMeta.context,
            resId
        ) ?: throw IllegalStateException("getControllerButton() : Couldn't create controller button, imageBitmap is null.")
        val controllerButton = ImageView(widgetBuilderMeta.context)
        // This is 48 dp converted to pixels. For example, a densityScale of 2.0 gives a 96 px
        // square, and the 8 dp padding below becomes 16 px, leaving 64 px for the image.
        val dimensionInPx = (widgetBuilderMeta.densityScale * 48).toInt()
        val viewDimension = ViewDimension(dimensionInPx, dimensionInPx)
        controllerButton.setImageBitmap(imageBitmap)
        val layoutParams = FrameLayout.LayoutParams(
            viewDimension.width,
            viewDimension.height
        )
        layoutParams.gravity = gravity
        val padding = (widgetBuilderMeta.densityScale * 8).toInt()
        controllerButton.setPadding(padding, padding, padding, padding)
        controllerButton.layoutParams = layoutParams
        controllerButton.isClickable = true
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getControllerButton() : Generated controller button " }
        return controllerButton
    }

    /*
    returns display size for container.
    @Exception
        - if display size is not defined in style.

     */
    @Throws(CouldNotCreateViewException::class)
    fun getDisplaySize(): DisplaySize {
        val containerStyle = getPrimaryContainerStyle()
        // A null displaySize ends view creation with CouldNotCreateViewException; past this check
        // the return value is non-null.
        containerStyle.displaySize ?: throw CouldNotCreateViewException("'displaySize' is not defined for primary container.")
        return containerStyle.displaySize
    }

    /*
    Returns primary container's style.
     */
    fun getPrimaryContainerStyle(): ContainerStyle {
        // The cast throws ClassCastException if the primary container's style is not a
        // ContainerStyle.
        return widgetBuilderMeta.payload.primaryContainer.style as ContainerStyle
    }

    /*
    Returns an animator set for animation, the set consists two animator, one change container dimension other
    updates media view dimension.
     */
    @Throws(CouldNotCreateViewException::class)
    fun getResizeValueAnimator(
        primaryContainerLayout: RelativeLayout,
        mediaContainer: FrameLayout,
        mediaDimension: ViewDimension,
        displaySize: DisplaySize,
        mediaView: View
    ): AnimatorSet {
        // generate the container dimension depending on the displaySize.
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getResizeValueAnimator() : " }
        val primaryContainer = widgetBuilderMeta.payload.primaryContainer
        // The starting size is the container's current layout size rather than a size computed
        // from the style.
        val containerDimension = ViewDimension(
            width = primaryContainerLayout.layoutParams.width,
            height = primaryContainerLayout.layoutParams.height
        )
        // WRAP_CONTENT is a flag, not a pixel count, so the measured height replaces it to give
        // the interpolation a real start value.
        if (containerDimension.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            containerDimension.height =
                getUnspecifiedViewDimension(primaryContainerLayout).height
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getResizeValueAnimator(): starting container dimension: $containerDimension" }

        val zeroDisplayContainerDimension = getFullScreenViewDimension(
            widgetBuilderMeta.viewCreationMeta,
            primaryContainer.style
        ).apply {
            // The height is refit to the media's aspect ratio with integer maths. For example, a
            // width of 1080 with 1920x1080 media gives 1080 * 1080 / 1920 = 607. A media width of
            // 0 throws ArithmeticException.
            this.height =
                this.width * mediaDimension.height / mediaDimension.width
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getResizeValueAnimator() : Zero display state container dimension: $zeroDisplayContainerDimension" }
        val firstDisplayContainerDimension = getViewDimensionsFromPercentage(
            widgetBuilderMeta.viewCreationMeta.deviceDimensions,
            primaryContainer.style
        )
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getResizeValueAnimator() : First display state container dimension: $firstDisplayContainerDimension" }
        // The percentage-based size gets the same aspect-ratio height, so the media keeps its
        // proportions at both ends.
        firstDisplayContainerDimension.height =
            firstDisplayContainerDimension.width * mediaDimension.height / mediaDimension.width
        // The container target is the fullscreen size or the percentage size as they are, without
        // the aspect refit. The when has no else, so these two branches cover every DisplaySize.
        val resizeDimension = when (displaySize) {
            DisplaySize.FULLSCREEN -> {
                getFullScreenViewDimension(
                    widgetBuilderMeta.viewCreationMeta,
                    primaryContainer.style
                )
            }
            DisplaySize.MINIMISED -> {
                getViewDimensionsFromPercentage(
                    widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                    primaryContainer.style
                )
            }
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getResizeValueAnimator() : end dimension : $resizeDimension" }

        // The animated value runs from 0 to 1 and is used directly as the interpolation fraction.
        val containerResizeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { valueAnimator ->
                applyInterpolatedSize(
                    primaryContainerLayout,
                    containerDimension,
                    resizeDimension,
                    valueAnimator.animatedValue as Float
                )
            }
        }

        val mediaResizeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { valueAnimator ->
                val fraction = valueAnimator.animatedValue as Float
                // Unlike the container, the media does not start from its current layout size; it
                // always moves between the two aspect-fitted sizes, in the direction set by
                // displaySize.
                if (displaySize == DisplaySize.FULLSCREEN) {
                    applyInterpolatedSize(
                        mediaView,
                        firstDisplayContainerDimension,
                        zeroDisplayContainerDimension,
                        fraction
                    )
                } else {
                    applyInterpolatedSize(
                        mediaView,
                        zeroDisplayContainerDimension,
                        firstDisplayContainerDimension,
                        fraction
                    )
                }
            }
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag getResizeValueAnimator() : Generated animators." }

        return AnimatorSet().apply {
            // Both animators run together and share the set's interpolator and 300 ms duration, so
            // the container and the media stay in step.
            playTogether(containerResizeAnimator, mediaResizeAnimator)
            interpolator = AccelerateDecelerateInterpolator()
            duration = 300
        }
    }

    /*
    Hides the background image while minimised and toggles it when the display size changes.
     */
    fun handleBackgroundImageForResizeableNudge(
        containerStyle: ContainerStyle,
        imageView: ImageView
    ) {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag handleBackgroundImage()" }
        // The image starts hidden only for the minimised size; otherwise its visibility is left as
        // it is.
        if (containerStyle.displaySize == DisplaySize.MINIMISED) imageView.visibility = View.GONE

        // Assigning the field replaces any earlier listener, so only the most recent image view
        // reacts to size changes.
        displaySizeListener = object : OnInAppDisplaySizeChangeListener {
            override fun onDisplaySizeChangeStart(currentDisplaySize: DisplaySize) {
                widgetBuilderMeta.sdkInstance.logger.log { "$tag handleBackgroundImageForResizeableNudge() : displaySize change started, display size : $currentDisplaySize" }
                // The start event carries the size being left: leaving MINIMISED shows the image,
                // and leaving FULLSCREEN hides it.
                imageView.visibility =
                    if (currentDisplaySize == DisplaySize.MINIMISED) View.VISIBLE else View.GONE
            }

            override fun onDisplaySizeChangeEnd(currentDisplaySize: DisplaySize) {
                widgetBuilderMeta.sdkInstance.logger.log { "$tag handleBackgroundImageForResizeableNudge() : displaySize change ended, display size : $currentDisplaySize" }
                // Reaching FULLSCREEN changes nothing, so the image keeps the visibility set when
                // the change started.
                if (currentDisplaySize == DisplaySize.MINIMISED) {
                    imageView.visibility = View.GONE
                }
            }
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag handleBackgroundImage() : listener added." }
    }

    /*
    Shows the media controller with a fade in animation and, if asked and talkback is off, hides it again after
    1500 millis.
     */
    fun showMediaController(
        controllerView: View,
        autoDismiss: Boolean
    ) {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag showMediaController()" }
        // Returning early avoids restarting the fade and posting another hide for a controller
        // that is already showing.
        if (controllerView.visibility == View.VISIBLE) return
        val fadeIn = AnimationUtils.loadAnimation(widgetBuilderMeta.context, R.anim.fade_in)
        fadeIn.duration = 300
        // fillAfter keeps the end state of the fade once the animation finishes.
        fadeIn.fillAfter = true
        controllerView.animation = fadeIn
        controllerView.visibility = View.VISIBLE
        // While TalkBack is on, the controller stays visible so it can still be reached.
        if (autoDismiss && !isTalkbackEnabled(widgetBuilderMeta.context)) {
            try {
                // Anything thrown while posting the delayed hide is logged and not rethrown.
                controllerView.postDelayed({
                    controllerView.visibility = View.GONE
                }, 1500)
            } catch (e: Throwable) {
                widgetBuilderMeta.sdkInstance.logger.log(1, e) {
                    "$tag showMediaController(): Could not hide controller after delay."
                }
            }
        }
        widgetBuilderMeta.sdkInstance.logger.log { "$tag showMediaController(): controller added" }
    }

    /*
    Shows either the audio off or the audio on button depending on whether audio is muted.
     */
    fun handleAudioController(
        isMute: Boolean,
        audioOffButton: View,
        audioOnButton: View
    ) {
        widgetBuilderMeta.sdkInstance.logger.log { "$tag handleAudioController() : is muted $isMute " }
        // Exactly one of the two buttons is visible after this call.
        if (isMute) {
            audioOffButton.visibility = View.VISIBLE
            audioOnButton.visibility = View.GONE
        } else {
            audioOffButton.visibility = View.GONE
            audioOnButton.visibility = View.VISIBLE
        }
    }

    open fun onDisplaySizeChangeEnd(displaySize: DisplaySize) {
        // When no listener has been installed, this does nothing.
        displaySizeListener?.onDisplaySizeChangeEnd(displaySize)
    }

    open fun onDisplaySizeChangeStart(displaySize: DisplaySize) {
        // Called by the animator listeners when a resize starts; it does nothing when no listener
        // has been installed.
        displaySizeListener?.onDisplaySizeChangeStart(displaySize)
    }

    /**
     * Stays null until handleBackgroundImageForResizeableNudge installs a listener.
     */
    protected var displaySizeListener: OnInAppDisplaySizeChangeListener? = null
}
