/*
 * Supplies session-handling log text on demand. invoke picks one of four message templates by kind
 * and appends the handler's e field. That field is read when invoke runs, not at construction, so
 * the message shows the value e holds when the logger evaluates it.
 */
package app.session.handler;

import com.moengage.analytics.internal.SessionHandler;

import kotlin.jvm.functions.Function0;

public final class SessionHandlerLog implements Function0 {
    public final int kind;
    public final SessionHandler sessionHandler;

    public SessionHandlerLog(SessionHandler handler, int kind) {
        this.kind = kind;
        this.sessionHandler = handler;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0, 1 and 2 select named messages. Kind 3 and any other value, negatives included,
        // fall through to the createAndPersistNewSession message.
        switch (kind) {
            case 0:
                return "Core_SessionHandler onActivityStart() : Existing session: " + this.sessionHandler.e;
            case 1:
                return "Core_SessionHandler updateSessionIfRequired() : Current Session: " + this.sessionHandler.e;
            case 2:
                return "Core_SessionHandler updateSessionIfRequired() : Updated Session: " + this.sessionHandler.e;
            default:
                return "Core_SessionHandler createAndPersistNewSession() : " + this.sessionHandler.e;
        }
    }
}
