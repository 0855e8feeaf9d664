/*
 * Supplies one of two log lines that describe a view dimension, picked by a type code and built
 * only when invoke is called.
 */
package app.inapp.widget;

import com.moengage.core.internal.model.ViewDimension;

import kotlin.jvm.functions.Function0;

public final class DimensionMessageSupplier implements Function0 {
    public final int $type;
    public final ViewDimension $dimension;

    public DimensionMessageSupplier(Object o, ViewDimension viewDimension, int i) {
        this.$type = i;
        this.$dimension = viewDimension;
    }

    @Override
    public final Object invoke() {
        int i = this.$type;
        // Only code 0 gives the widget text; every other value, such as 1 or -1, gives the
        // fullscreen container text.
        if (i == 0) {
            return "InApp_10.3.0_WidgetBuilder createWidget() : toExclude: " + this.$dimension;
        }
        return "InApp_10.3.0_NudgeBuilder setPrimaryContainerDimensions() : fullScreen dimension: " + this.$dimension;
    }
}
