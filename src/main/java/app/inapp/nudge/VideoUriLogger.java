/*
 * Builds a log line ending with a video Uri, prefixed with the video nudge builder's tag. kind 0
 * uses the getVideoMeta label and any other value the createView label. The text is assembled when
 * invoke runs.
 */
package app.inapp.nudge;

import android.net.Uri;

import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;

import kotlin.jvm.functions.Function0;

public final class VideoUriLogger implements Function0 {

    public final int kind;
    public final VideoNudgeBuilder builder;
    public final Uri uri;

    public VideoUriLogger(VideoNudgeBuilder videoNudgeBuilder, Uri uri, int n) {
        this.kind = n;
        this.builder = videoNudgeBuilder;
        this.uri = uri;
    }

    @Override
    public final Object invoke() {
        StringBuilder object = new StringBuilder();
        int n = this.kind;
        String string2 = " getVideoMeta() : uri: ";
        String string3 = " createView(): videoUri: ";
        VideoNudgeBuilder videoNudgeBuilder = this.builder;
        switch (n) {
            default: {
                object.append(videoNudgeBuilder.tag);
                object.append(string3);
                break;
            }
            case 0: {
                object.append(videoNudgeBuilder.tag);
                object.append(string2);
            }
        }
        // Both branches reach this line; the Uri goes through append(Object), giving its string
        // form, or "null" when it is null.
        object.append(this.uri);
        return object.toString();
    }
}
