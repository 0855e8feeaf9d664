/*
 * Builds a log line for a resizeable nudge that ends with a display size and is prefixed with the
 * builder's tag. kind selects the context: 0 means the display-size controllers were added, 1
 * means the resize animator is being built, 2 is the start of a size change and any other value is
 * its end. The text is assembled only when invoke runs and is returned as a String.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder;
import com.moengage.inapp.internal.model.enums.DisplaySize;

import kotlin.jvm.functions.Function0;

public final class ResizeableDisplaySizeLogger implements Function0 {

    public final int kind;
    public final ResizeableNudgeBuilder builder;
    public final DisplaySize size;

    public ResizeableDisplaySizeLogger(ResizeableNudgeBuilder resizeableNudgeBuilder, DisplaySize displaySize, int n) {
        this.kind = n;
        this.builder = resizeableNudgeBuilder;
        this.size = displaySize;
    }

    @Override
    public final Object invoke() {
        StringBuilder object = new StringBuilder();
        int n = this.kind;
        ResizeableNudgeBuilder resizeableNudgeBuilder = this.builder;
        // Every branch assigns this, the default included, so it is always set when it is appended
        // after the switch.
        DisplaySize displaySize;
        switch (n) {
            default: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" handleBackgroundImageForResizeableNudge() : onDisplaySizeChangeEnd(): currentDisplaySize: ");
                displaySize = this.size;
                break;
            }
            case 2: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" handleBackgroundImageForResizeableNudge() : onDisplaySizeChangeStart(): currentDisplaySize: ");
                displaySize = this.size;
                break;
            }
            case 1: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" getResizeValueAnimator(): will try build animator according to displaySize=");
                displaySize = this.size;
                break;
            }
            case 0: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" addScreenControllers(): ");
                object.append("displaySize controllers added successfully. Default displaySize: ");
                // Case 0 appends its text in two pieces, giving tag + " addScreenControllers():
                // displaySize controllers added successfully. Default displaySize: " + size.
                displaySize = this.size;
            }
        }
        object.append(displaySize);
        return object.toString();
    }
}
