/*
 * Builds the rich template state log line only when invoke() runs. Code 0 marks it as coming from
 * notification handling and any other code marks it as coming from template building. Both append
 * the state's string form.
 */
package app.log;

import com.moengage.pushbase.internal.NotificationHandler;
import com.moengage.pushbase.internal.model.RichPushTemplateState;

import kotlin.jvm.functions.Function0;

public final class RichPushTemplateMessage implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final RichPushTemplateState state;

    /**
     * The state is turned into a string only when invoke() runs, so the text shows its contents at
     * that moment, not at construction.
     */
    public RichPushTemplateMessage(NotificationHandler notificationHandler, RichPushTemplateState richPushTemplateState, int type) {
        this.type = type;
        this.state = richPushTemplateState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : Template State: " + this.state;
            default:
                return "PushBase_9.7.0_NotificationHandler buildTemplate() : Template State: " + this.state;
        }
    }
}
