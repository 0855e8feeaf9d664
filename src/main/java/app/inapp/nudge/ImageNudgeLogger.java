/*
 * Produces one of several fixed log messages for an image nudge builder. An integer kind, set at
 * construction, chooses the message. As a Kotlin Function0 it builds nothing until invoke runs.
 * invoke then passes the builder's tag, the selected text and a fresh StringBuilder to
 * LogMessageFormatter.format and returns whatever that call gives back.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.ImageNudgeBuilder;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

public final class ImageNudgeLogger implements Function0 {

    /**
     * Selects the text: 0 and 1 are the createView start and end messages, 2 and 3 are the
     * display-size-change messages, and every other value, including 4 and 5, is the image/gif
     * controller message.
     */
    public final int kind;
    public final ImageNudgeBuilder builder;

    public ImageNudgeLogger(ImageNudgeBuilder imageNudgeBuilder, int n) {
        this.kind = n;
        this.builder = imageNudgeBuilder;
    }

    @Override
    public final Object invoke() {
        StringBuilder object;
        String tag;
        String string3;
        String string2 = " getImageController(): Will create the image/gif controller";
        switch (this.kind) {
            default: {
                object = new StringBuilder();
                // The tag is read from the builder each time invoke runs, not captured at
                // construction, so the message carries the tag the builder holds at that moment.
                tag = this.builder.tag;
                string3 = string2;
                break;
            }
            case 5:
            case 4: {
                object = new StringBuilder();
                tag = this.builder.tag;
                string3 = string2;
                break;
            }
            case 3: {
                object = new StringBuilder();
                tag = this.builder.tag;
                string3 = " onDisplaySizeChangeEnd(): reloading gif ";
                break;
            }
            case 2: {
                object = new StringBuilder();
                tag = this.builder.tag;
                string3 = " onDisplaySizeChangeEnd(): ";
                break;
            }
            case 1: {
                object = new StringBuilder();
                tag = this.builder.tag;
                string3 = " createView() : completed";
                break;
            }
            case 0: {
                object = new StringBuilder();
                tag = this.builder.tag;
                string3 = " createView() : will create image view";
                break;
            }
        }
        return LogMessageFormatter.format(tag, string3, object);
    }
}
