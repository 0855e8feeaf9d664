/*
 * Builds a log line for a video nudge that ends with a ViewDimension and is prefixed with the
 * builder's tag. kind chooses the label: 0 and 1 are the fullscreen and minimised dimensions from
 * the prepare listener, 2 the campaign dimension, 3 the fullscreen dimension, and any other value
 * the final computed dimension.
 */
package app.inapp.nudge;

import com.moengage.core.internal.model.ViewDimension;
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder;

import kotlin.jvm.functions.Function0;

public final class VideoDimensionLogger implements Function0 {

    public final int kind;
    public final VideoNudgeBuilder builder;
    public final ViewDimension dimension;

    public VideoDimensionLogger(VideoNudgeBuilder videoNudgeBuilder, ViewDimension viewDimension, int n) {
        this.kind = n;
        this.builder = videoNudgeBuilder;
        this.dimension = viewDimension;
    }

    @Override
    public final Object invoke() {
        StringBuilder object = new StringBuilder();
        int n = this.kind;
        // This starts as the kind-0 label; case 0 keeps it, and every other branch replaces it
        // before the shared appends below.
        String string2 = " createView(): onPrepareListener(): fullscreen dimensions: ";
        String tag = this.builder.tag;
        switch (n) {
            default: {
                object.append(tag);
                string2 = " createView(): final computed dimension: ";
                break;
            }
            case 3: {
                object.append(tag);
                string2 = " createView(): fullScreen dimension: ";
                break;
            }
            case 2: {
                object.append(tag);
                string2 = " createView(): Campaign Dimension: ";
                break;
            }
            case 1: {
                object.append(tag);
                string2 = " createView(): onPrepareListener(): minimised dimensions: ";
                break;
            }
            case 0: {
                object.append(tag);
            }
        }
        // All branches meet here, so each message is tag, then label, then the dimension's string
        // form.
        object.append(string2);
        object.append(this.dimension);
        return object.toString();
    }
}
