/*
 * Builds a log line for the resize animator of a resizeable nudge, prefixed with the builder's
 * tag. The line names which dimension is being logged and ends with the ViewDimension itself. kind
 * chooses the label: 0 is the initial view, 1 the fullscreen video, 2 the minimised video, and any
 * other value the target view. Nothing is built until invoke runs.
 */
package app.inapp.nudge;

import com.moengage.core.internal.model.ViewDimension;
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder;

import kotlin.jvm.functions.Function0;

public final class ResizeableViewDimensionLogger implements Function0 {

    public final int kind;
    public final ResizeableNudgeBuilder builder;
    public final ViewDimension dimension;

    public ResizeableViewDimensionLogger(ResizeableNudgeBuilder resizeableNudgeBuilder, ViewDimension viewDimension, int n) {
        this.kind = n;
        this.builder = resizeableNudgeBuilder;
        this.dimension = viewDimension;
    }

    @Override
    public final Object invoke() {
        StringBuilder object;
        String message;
        int n = this.kind;
        // The nested ifs test 0, then 1, then 2, and anything that fails all three is the
        // target-view case, so an unexpected kind such as -1 still gives the target message.
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    object = new StringBuilder();
                    object.append(this.builder.tag);
                    object.append(" getResizeValueAnimator(): target view dimension=");
                    // The dimension is appended through StringBuilder.append(Object), so its
                    // toString, or "null" for a null dimension, ends the message.
                    object.append(this.dimension);
                    message = object.toString();
                } else {
                    object = new StringBuilder();
                    object.append(this.builder.tag);
                    object.append(" getResizeValueAnimator(): minimised video dimension=");
                    object.append(this.dimension);
                    message = object.toString();
                }
            } else {
                object = new StringBuilder();
                object.append(this.builder.tag);
                object.append(" getResizeValueAnimator(): fullscreen video dimension=");
                object.append(this.dimension);
                message = object.toString();
            }
        } else {
            object = new StringBuilder();
            object.append(this.builder.tag);
            object.append(" getResizeValueAnimator(): initial view dimension=");
            object.append(this.dimension);
            message = object.toString();
        }
        return message;
    }
}
