/*
 * Builds a log line about a video's media metadata for a video nudge builder. kind 0 logs the
 * whole MediaMeta under the getVideoMeta label, and any other value logs only its dimension under
 * the createView label. Both prefix the builder's tag and are built when invoke runs.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;
import com.moengage.inapp.internal.model.MediaMeta;

import kotlin.jvm.functions.Function0;

public final class VideoMetaLogger implements Function0 {

    public final int kind;
    public final VideoNudgeBuilder builder;
    public final MediaMeta meta;

    public VideoMetaLogger(VideoNudgeBuilder videoNudgeBuilder, MediaMeta mediaMeta, int n) {
        this.kind = n;
        this.builder = videoNudgeBuilder;
        this.meta = mediaMeta;
    }

    @Override
    public final Object invoke() {
        StringBuilder object;
        // Typed as Object so that either the MediaMeta or its dimension can be appended by the
        // shared line after the switch.
        Object value;
        int n = this.kind;
        String string2 = " createView(): Video Dimension: ";
        VideoNudgeBuilder videoNudgeBuilder = this.builder;
        switch (n) {
            default: {
                object = new StringBuilder();
                object.append(videoNudgeBuilder.tag);
                object.append(string2);
                // getDimension is called at invoke time, so the dimension logged is the value the
                // meta holds then.
                value = this.meta.getDimension();
                break;
            }
            case 0: {
                object = new StringBuilder();
                object.append(videoNudgeBuilder.tag);
                string2 = " getVideoMeta() : metadata: ";
                object.append(string2);
                value = this.meta;
            }
        }
        object.append(value);
        return object.toString();
    }
}
