/*
 * Builds one of three log messages about a traffic source lazily. The template is chosen by kind,
 * and the source's string form is appended when invoke runs.
 */
package app.session.handler;

import com.moengage.analytics.internal.SessionHandler;
import com.moengage.core.internal.model.analytics.TrafficSource;

import kotlin.jvm.functions.Function0;

public final class TrafficSourceLog implements Function0 {
    public final int kind;
    public final TrafficSource trafficSource;

    public TrafficSourceLog(SessionHandler handler, TrafficSource source, int kind) {
        this.kind = kind;
        this.trafficSource = source;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 gives the notification-click message and 1 the new-source message. Kind 2 or any
        // other value gives the computed-source message. A null source prints as "null" through
        // string concatenation.
        switch (kind) {
            case 0:
                return "Core_SessionHandler onNotificationClicked() : Source: " + trafficSource;
            case 1:
                return "Core_SessionHandler updateSessionIfRequired() : New source: " + trafficSource;
            default:
                return "Core_SessionHandler updateUserSessionIfRequired() : Computed Source: " + trafficSource;
        }
    }
}
