/*
 * Builds a log message for an action, computed only when invoke runs. The message is the handler's
 * c field, then a method label chosen by kind, then the action's string form. Kinds 0 to 5 give
 * the navigate, condition, share, copy, SMS and user-input labels.
 */
package app.inapp.log;

import com.moengage.inapp.internal.ActionHandler;
import com.moengage.inapp.model.actions.Action;

import kotlin.jvm.functions.Function0;

/** Log message for an action handled by {@link ActionHandler}; {@code kind} selects the action. */
public final class ActionLog implements Function0 {
    public final int kind;
    public final ActionHandler handler;
    public final Action action;

    public ActionLog(final ActionHandler handler, final Action action, final int kind) {
        this.kind = kind;
        this.handler = handler;
        this.action = action;
    }

    /**
     * Any kind outside 0 to 5, including negatives, falls to the call label. For example, kind 3
     * yields c + " copyAction() : " + action.
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0: return handler.c + " navigateAction() : " + action;
            case 1: return handler.c + " conditionAction() : Condition Action: " + action;
            case 2: return handler.c + " shareAction() : " + action;
            case 3: return handler.c + " copyAction() : " + action;
            case 4: return handler.c + " smsAction() : Sms Action: " + action;
            case 5: return handler.c + " userInputAction() : User input action: " + action;
            default: return handler.c + " callAction() : " + action;
        }
    }
}
