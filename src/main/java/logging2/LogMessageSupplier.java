/*
 * Builds log message text lazily as a Kotlin Function0. Each constructor stores one payload and
 * sets the selector, and invoke() formats the message only when it is called. The update-state
 * form reads two fields off the stored object, and the token form appends the event's string form.
 */
package logging2;

import com.moengage.flutter.EventEmitterImpl;
import com.moengage.inapp.internal.tasks.UpdateCampaignState;
import com.moengage.plugin.base.internal.model.events.push.TokenEvent;

import kotlin.jvm.functions.Function0;

public final class LogMessageSupplier implements Function0 {

    // Selects which message invoke() builds: 0 for a campaign state update, 1 for a push token event.
    public final int arity;

    /**
     * Holds the payload whose type matches arity, and invoke() casts it by that value, so the two
     * must stay paired.
     */
    public final Object subject;

    public LogMessageSupplier(EventEmitterImpl eventEmitterImpl, TokenEvent tokenEvent) {
        this.arity = 1;
        this.subject = tokenEvent;
    }

    public LogMessageSupplier(UpdateCampaignState updateCampaignState) {
        this.arity = 0;
        this.subject = updateCampaignState;
    }

    @Override
    public final Object invoke() {
        switch (arity) {
            case 0:
                final StringBuilder sb = new StringBuilder("InApp_10.3.0_UpdateCampaignState update() : Update State: ");

                sb.append(String.valueOf(((UpdateCampaignState) subject).c));
                sb.append(", Campaign-id:");
                sb.append(((UpdateCampaignState) subject).d);
                return sb.toString();
            // Any arity other than 0 lands here, so the payload is treated as a token event.
            default:
                return new StringBuilder("MoEFlutter_EventEmitterImpl emitPushTokenEvent() : tokenEvent: ")
                        .append((TokenEvent) subject).toString();
        }
    }
}
