/*
 * Builds a log line about a video nudge's mute state, prefixed with the builder's tag and ending
 * with the isMute flag. kind 0 gives the "will try to update" text, logged before the change, and
 * any other value gives the "updated" text.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;

import kotlin.jvm.functions.Function0;

public final class VideoVolumeLogger implements Function0 {

    public final int kind;
    public final VideoNudgeBuilder builder;
    public final boolean muted;

    public VideoVolumeLogger(VideoNudgeBuilder videoNudgeBuilder, boolean bl, int n) {
        this.kind = n;
        this.builder = videoNudgeBuilder;
        this.muted = bl;
    }

    @Override
    public final Object invoke() {
        StringBuilder stringBuilder = new StringBuilder();
        int n = this.kind;
        String string2 = " updateVolume(): updated media state to isMute=";
        String string3 = " updateVolume(): will try to update the media state to isMute=";
        VideoNudgeBuilder videoNudgeBuilder = this.builder;
        switch (n) {
            default: {
                stringBuilder.append(videoNudgeBuilder.tag);
                stringBuilder.append(string2);
                return stringBuilder.append(this.muted).toString();
            }
            // Case 0 leaves the switch for the tail below; with muted true it returns tag + "
            // updateVolume(): will try to update the media state to isMute=true".
            case 0: 
        }
        stringBuilder.append(videoNudgeBuilder.tag);
        stringBuilder.append(string3);
        stringBuilder.append(this.muted);
        return stringBuilder.toString();
    }
}
