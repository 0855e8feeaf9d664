/*
 * Returns one of several fixed log messages for a resizeable nudge builder, each prefixed with the
 * builder's tag. The messages cover background image handling, showing the media controller,
 * adding display-size controllers and building controller buttons. The integer kind chooses the
 * message, and the string is built only when invoke is called.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder;

import kotlin.jvm.functions.Function0;

public final class ResizeableBackgroundLogger implements Function0 {

    /**
     * Values 1 to 7 each pick their own text, and 4 and 5 give the same showMediaController text.
     * 0 drops out of the switch to the code after it, and every other value gives the
     * background-image text without "completed".
     */
    public final int kind;
    public final ResizeableNudgeBuilder builder;

    public ResizeableBackgroundLogger(ResizeableNudgeBuilder resizeableNudgeBuilder, int n) {
        this.kind = n;
        this.builder = resizeableNudgeBuilder;
    }

    @Override
    public final Object invoke() {
        StringBuilder object = new StringBuilder();
        int n = this.kind;
        String string2 = " handleBackgroundImageForResizeableNudge() : ";
        ResizeableNudgeBuilder resizeableNudgeBuilder = this.builder;
        switch (n) {
            default: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(string2);
                return object.toString();
            }
            case 7: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" getResizeValueAnimator(): completed");
                return object.toString();
            }
            case 6: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" showMediaController(): completed");
                return object.toString();
            }
            case 5: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" showMediaController(): ");
                return object.toString();
            }
            case 4: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" showMediaController(): ");
                return object.toString();
            }
            case 3: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" addScreenControllers(): Will try to add displaySize controllers to media controller");
                return object.toString();
            }
            case 2: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" getControllerButton() : completed");
                return object.toString();
            }
            case 1: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" getControllerButton() : ");
                return object.toString();
            }
            // Case 0 has no body, so control leaves the switch and reaches the shared tail below.
            case 0: 
        }
        object.append(resizeableNudgeBuilder.tag);
        object.append(string2);
        // Only kind 0 gets here, so the result is tag + "
        // handleBackgroundImageForResizeableNudge() : completed", which differs from the default
        // text by this suffix alone.
        object.append("completed");
        return object.toString();
    }
}
