/*
 * Builds a log line for one step of a resizeable nudge's resize animation. The line is the
 * builder's tag, a before-or-after text chosen by kind, the animation fraction and the target
 * display size. The text is assembled only when invoke is called and is returned as a String.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder;
import com.moengage.inapp.internal.model.enums.DisplaySize;

import kotlin.jvm.functions.Function0;

public final class ResizeableAnimationLogger implements Function0 {

    /**
     * 0 selects the "will update" text, logged before the dimensions change, and any other value
     * selects the "updated" text.
     */
    public final int kind;
    public final ResizeableNudgeBuilder builder;
    public final float fraction;
    public final DisplaySize size;

    public ResizeableAnimationLogger(ResizeableNudgeBuilder resizeableNudgeBuilder, float f, DisplaySize displaySize, int n) {
        this.kind = n;
        this.builder = resizeableNudgeBuilder;
        this.fraction = f;
        this.size = displaySize;
    }

    @Override
    public final Object invoke() {
        StringBuilder object = new StringBuilder();
        int n = this.kind;
        String string2 = " and animating to displaySize: ";
        ResizeableNudgeBuilder resizeableNudgeBuilder = this.builder;
        switch (n) {
            default: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" updateContainerAnimatedDimension(): updated dimensions for fraction=");
                object.append(this.fraction);
                object.append(string2);
                break;
            }
            case 0: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(" updateContainerAnimatedDimension(): will update the dimension for fraction=");
                object.append(this.fraction);
                object.append(string2);
                break;
            }
        }
        // This line runs after either branch, so both messages end with the display size's string
        // form; for kind 0 and fraction 0.5 the result is tag + "
        // updateContainerAnimatedDimension(): will update the dimension for fraction=0.5 and
        // animating to displaySize: " + size.
        object.append(this.size);
        return object.toString();
    }
}
