/*
 * Handles clicks on a video nudge's play or pause control: kind 0 starts the builder's video view
 * and any other value pauses it.
 */
package app.inapp.nudge;

import android.view.View;

import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;

public final class VideoPlayPauseClickListener implements View.OnClickListener {

    /**
     * 0 means play, and any nonzero value means pause.
     */
    public final int kind;
    public final VideoNudgeBuilder builder;

    public VideoPlayPauseClickListener(VideoNudgeBuilder videoNudgeBuilder, int n) {
        this.kind = n;
        this.builder = videoNudgeBuilder;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            this.builder.videoView.pause();
        } else {
            this.builder.videoView.start();
        }
    }
}
