/*
 * Handles a media player error by logging the what and extra codes at level 1 and handing the
 * builder and layout to a runnable on the SDK task handler.
 */
package app.inapp.nudge

import android.media.MediaPlayer
import android.widget.RelativeLayout
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder

internal class VideoErrorListener internal constructor(
    private val builder: VideoNudgeBuilder,
    private val layout: RelativeLayout
) : MediaPlayer.OnErrorListener {

    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        builder.widgetBuilderMeta.sdkInstance.logger.log(1) {
            "onError() : what: $what, extra: $extra"
        }
        builder.widgetBuilderMeta.sdkInstance.taskHandler
            .executeRunnable(com.mapbox.maps.renderer.d(22, builder, layout))
        // Returning true reports the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true
    }
}
