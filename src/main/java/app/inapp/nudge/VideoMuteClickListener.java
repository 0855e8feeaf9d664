/*
 * Handles clicks on a video nudge's audio controls: kind 0 unmutes and any other value mutes. Each
 * click sets the mute flag on the builder's video view and then asks the builder to update its
 * audio state. Last, it asks the builder to switch the two image controls for the new state.
 */
package app.inapp.nudge;

import android.view.View;
import android.widget.ImageView;

import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;

public final class VideoMuteClickListener implements View.OnClickListener {

    public final int kind;
    public final VideoNudgeBuilder builder;
    public final ImageView firstImage;
    public final ImageView secondImage;

    public VideoMuteClickListener(VideoNudgeBuilder videoNudgeBuilder, ImageView imageView, ImageView imageView2, int n) {
        this.kind = n;
        this.builder = videoNudgeBuilder;
        this.firstImage = imageView;
        this.secondImage = imageView2;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            // In both branches the view's mute flag changes first, then updateAudioState runs,
            // then handleAudioController runs with the same flag value.
            this.builder.videoView.setMute(true);
            this.builder.updateAudioState();
            this.builder.handleAudioController(true, this.firstImage, this.secondImage);
        } else {
            this.builder.videoView.setMute(false);
            this.builder.updateAudioState();
            this.builder.handleAudioController(false, this.firstImage, this.secondImage);
        }
    }
}
