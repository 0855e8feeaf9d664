/*
 * Supplies log text naming an in-app widget, either for creating it or for attaching an action,
 * picked by a type code.
 */
package app.inapp.widget;

import com.moengage.inapp.internal.engine.builder.WidgetBuilder;
import com.moengage.inapp.internal.model.InAppWidget;

import kotlin.jvm.functions.Function0;

public final class WidgetMessageSupplier implements Function0 {
    public final int $type;
    public final InAppWidget $inAppWidget;

    public WidgetMessageSupplier(WidgetBuilder widgetBuilder, InAppWidget inAppWidget, int i) {
        this.$type = i;
        this.$inAppWidget = inAppWidget;
    }

    @Override
    public final Object invoke() {
        // Code 0 gives the creation text and any other code gives the action text. The widget is
        // appended by string concatenation, so a null widget prints as "null".
        switch (this.$type) {
            case 0:
                return "InApp_10.3.0_WidgetBuilder createWidget() : Creating widget:" + this.$inAppWidget;
            default:
                return "InApp_10.3.0_WidgetBuilder addActionToWidget() : adding action to inAppWidget:" + this.$inAppWidget;
        }
    }
}
