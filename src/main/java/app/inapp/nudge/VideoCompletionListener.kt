/*
 * Resets a video nudge when playback ends. It pauses the builder's g, moves g back to its start
 * position, then passes false for the given controller frame to showMediaController.
 */
package app.inapp.nudge

import android.media.MediaPlayer
import android.widget.FrameLayout
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder

internal class VideoCompletionListener internal constructor(
    private val builder: VideoNudgeBuilder,
    private val mediaController: FrameLayout
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {
        builder.widgetBuilderMeta.sdkInstance.logger.log { "onCompletion() : video playback completed" }
        val videoView = builder.g
        videoView.pause()
        videoView.resetCurrentPosition()
        builder.showMediaController(mediaController, false)
    }
}
