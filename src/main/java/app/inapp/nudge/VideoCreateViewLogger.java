/*
 * Provides the log messages a video nudge builder emits while it creates its view and video
 * controller, chosen by an integer kind. Most kinds pass the builder's tag, a fixed text and an
 * empty StringBuilder to LogMessageFormatter.format and return its result. Kinds 0, 6 and 7
 * instead build the string directly, because they add a value read from the builder when invoke
 * runs. Kinds 0 and 6 add the widget, and kind 7 adds the payload's campaign id.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

public final class VideoCreateViewLogger implements Function0 {

    /**
     * 0 is the widget about to be created and 1 the missing video dimensions. 2 is the completion
     * callback, 3 and 4 are the start and end of video controller creation, 5, 7 and 8 belong to
     * the error listener, and 6 is the widget created. Any other value gives the minimised
     * display-size text.
     */
    public final int kind;
    public final VideoNudgeBuilder builder;

    public VideoCreateViewLogger(VideoNudgeBuilder videoNudgeBuilder, int n) {
        this.kind = n;
        this.builder = videoNudgeBuilder;
    }

    @Override
    public final Object invoke() {
        StringBuilder stringBuilder;
        VideoNudgeBuilder videoNudgeBuilder;
        switch (this.kind) {
            default: {
                stringBuilder = new StringBuilder();
                String string2 = " createView(): setting displaySize: minimised";
                return LogMessageFormatter.format(this.builder.tag, string2, stringBuilder);
            }
            case 8: {
                stringBuilder = new StringBuilder();
                String string3 = " createView(): onErrorListener(): ";
                return LogMessageFormatter.format(this.builder.tag, string3, stringBuilder);
            }
            case 7: {
                stringBuilder = new StringBuilder();
                videoNudgeBuilder = this.builder;
                stringBuilder.append(videoNudgeBuilder.tag);
                String string4 = " createView(): onErrorListener(): dismiss ";
                stringBuilder.append(string4);
                // The chain through the widget meta and payload is followed when the message is
                // built, so the campaign id logged is the one the builder holds at invoke time.
                stringBuilder.append(videoNudgeBuilder.getWidgetBuilderMeta().getPayload$inapp_defaultRelease().getCampaignId());
                return stringBuilder.toString();
            }
            case 6: {
                stringBuilder = new StringBuilder();
                videoNudgeBuilder = this.builder;
                stringBuilder.append(videoNudgeBuilder.tag);
                String string5 = " createView() : created widget: ";
                stringBuilder.append(string5);
                // The widget goes through append(Object), so its toString appears, or "null" if
                // the field is null.
                stringBuilder.append(videoNudgeBuilder.widget);
                return stringBuilder.toString();
            }
            case 5: {
                stringBuilder = new StringBuilder();
                String string6 = " createView(): onErrorListener(): handling error";
                return LogMessageFormatter.format(this.builder.tag, string6, stringBuilder);
            }
            case 4: {
                stringBuilder = new StringBuilder();
                String string7 = " getVideoController() : completed";
                return LogMessageFormatter.format(this.builder.tag, string7, stringBuilder);
            }
            case 3: {
                stringBuilder = new StringBuilder();
                String string8 = " getVideoController() : Will create video controller";
                return LogMessageFormatter.format(this.builder.tag, string8, stringBuilder);
            }
            case 2: {
                stringBuilder = new StringBuilder();
                String string9 = " createView(): setOnCompletion(): ";
                return LogMessageFormatter.format(this.builder.tag, string9, stringBuilder);
            }
            case 1: {
                stringBuilder = new StringBuilder();
                String string10 = " unable to fetch video dimensions";
                return LogMessageFormatter.format(this.builder.tag, string10, stringBuilder);
            }
            // Case 0 has no body and leaves the switch for the widget message below.
            case 0: 
        }
        stringBuilder = new StringBuilder();
        videoNudgeBuilder = this.builder;
        stringBuilder.append(videoNudgeBuilder.tag);
        String string11 = " createView() : Will create video widget: ";
        stringBuilder.append(string11);
        stringBuilder.append(videoNudgeBuilder.widget);
        // For kind 0 the result is tag + " createView() : Will create video widget: " + widget,
        // with the widget read at the moment of the call.
        return stringBuilder.toString();
    }
}
