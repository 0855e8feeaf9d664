/*
 * Sizes a video nudge once its player is prepared. It stores the player on the builder, calls b()
 * and passes true with the frame to showMediaController. It then sets the video view's layout
 * params from the current display size and finally signals onMediaPlayerReady.
 */
package app.inapp.nudge

import android.media.MediaPlayer
import android.widget.FrameLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.getViewDimensionsFromPercentage
import com.moengage.inapp.internal.model.style.ContainerStyle

internal class VideoPreparedListener internal constructor(
    private val builder: VideoNudgeBuilder,
    private val frame: FrameLayout,
    private val containerStyle: ContainerStyle,
    private val videoDimension: ViewDimension,
    private val additionalDimension: ViewDimension
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        val widgetBuilderMeta = builder.widgetBuilderMeta
        val videoView = builder.g
        widgetBuilderMeta.sdkInstance.logger.log { "onPrepared() : mediaPlayer: $mediaPlayer" }
        mediaPlayer.setVideoScalingMode(2)
        builder.f = mediaPlayer
        builder.b()
        builder.showMediaController(frame, true)
        // Ordinal 0 scales to the full-screen width while keeping the video's aspect ratio.
        // Ordinal 1 takes its width from the container style's percentage of the device
        // dimensions. Any other ordinal throws.
        when (builder.currentDisplaySize.ordinal) {
            0 -> {
                val fullScreen = getFullScreenViewDimension(
                    builder.widgetBuilderMeta.viewCreationMeta,
                    containerStyle
                )
                videoView.layoutParams.width = fullScreen.width
                val videoHeight = mediaPlayer.videoHeight
                // Integer arithmetic truncates the result: a width of 1080 with a 1920×1080 video
                // gives 1080 × 1080 / 1920 = 607. A reported video width of 0 throws
                // ArithmeticException.
                videoView.layoutParams.height = fullScreen.width * videoHeight / mediaPlayer.videoWidth
                builder.widgetBuilderMeta.sdkInstance.logger.log {
                    "onPrepared() : full screen dimension: $fullScreen"
                }
            }
            1 -> {
                val width = getViewDimensionsFromPercentage(
                    builder.widgetBuilderMeta.viewCreationMeta.deviceDimensions,
                    containerStyle
                ).width
                // This writes into the ViewDimension passed in, so the caller's object sees the
                // new width. Its height is left as given.
                videoDimension.width = width
                // The extra width is added on top, so a video width of 600 plus an additional
                // width of 40 sets 640.
                videoView.layoutParams.width = videoDimension.width + additionalDimension.width
                videoView.layoutParams.height = videoDimension.height
                builder.widgetBuilderMeta.sdkInstance.logger.log {
                    "onPrepared() : video dimension: $videoDimension"
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Called last, after the layout params are set for either display size.
        videoView.onMediaPlayerReady()
    }
}
