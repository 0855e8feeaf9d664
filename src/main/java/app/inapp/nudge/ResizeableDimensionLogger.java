/*
 * Builds a log line giving the current width and height during a resize animation, prefixed with
 * the builder's tag. kind 0 labels the numbers as container dimensions and any other value labels
 * them as view dimensions. The string is assembled when invoke runs.
 */
package app.inapp.nudge;

import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder;

import kotlin.jvm.functions.Function0;

public final class ResizeableDimensionLogger implements Function0 {

    public final int kind;
    public final ResizeableNudgeBuilder builder;
    public final int width;
    public final int height;

    /**
     * The arguments come in the order width, height, kind, but the fields are assigned kind first;
     * callers must pass the selector last.
     */
    public ResizeableDimensionLogger(ResizeableNudgeBuilder resizeableNudgeBuilder, int n, int n2, int n3) {
        this.kind = n3;
        this.builder = resizeableNudgeBuilder;
        this.width = n;
        this.height = n2;
    }

    @Override
    public final Object invoke() {
        StringBuilder object = new StringBuilder();
        int n = this.kind;
        String string2 = " updateViewAnimatedDimension(): currentWidth= ";
        ResizeableNudgeBuilder resizeableNudgeBuilder = this.builder;
        switch (n) {
            default: {
                object.append(resizeableNudgeBuilder.tag);
                object.append(string2);
                object.append(this.width);
                object.append(" currentHeight=");
                object.append(this.height);
                return object.toString();
            }
            // Case 0 has no body and leaves the switch for the container text below; width 300 and
            // height 200 give tag + " updateContainerAnimatedDimension(): currentWidth= 300
            // currentHeight=200".
            case 0: 
        }
        object.append(resizeableNudgeBuilder.tag);
        object.append(" updateContainerAnimatedDimension(): currentWidth= ");
        object.append(this.width);
        object.append(" currentHeight=");
        object.append(this.height);
        return object.toString();
    }
}
