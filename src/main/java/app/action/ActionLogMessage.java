/*
 * Builds push action-handling log text only when asked. The constructor stores an action and a
 * selector. invoke uses the selector to pick one of nine message prefixes and appends the action.
 * No string is formatted until the holder of this Function0 calls invoke, so a message that is
 * never requested costs no concatenation.
 */
package app.action;

import com.moengage.pushbase.internal.action.ActionHandler;
import com.moengage.pushbase.model.action.Action;
import com.moengage.pushbase.model.action.DismissAction;

import kotlin.jvm.functions.Function0;

public final class ActionLogMessage implements Function0 {
    /**
     * Chooses the prefix in invoke. Values 0 to 7 map to specific handler steps, and every other
     * value, including negatives, falls to the call-action message.
     */
    public final int kind;
    public final Action action;
    public ActionLogMessage(ActionHandler actionHandler, Action action, int i) {
        this.kind = i;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("PushBase_9.7.0_ActionHandler onActionPerformed() : ");
                // StringBuilder.append(Object) writes the action's toString, or the text null when
                // no action was given.
                sb.append(this.action);
                return sb.toString();
            case 1:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("PushBase_9.7.0_ActionHandler trackAction() : Action: ");
                sb2.append(this.action);
                return sb2.toString();
            case 2:
                StringBuilder sb3 = new StringBuilder();
                sb3.append("PushBase_9.7.0_ActionHandler navigationAction() : Navigation action ");
                sb3.append(this.action);
                return sb3.toString();
            case 3:
                StringBuilder sb4 = new StringBuilder();
                sb4.append("PushBase_9.7.0_ActionHandler snoozeAction() : Action: ");
                sb4.append(this.action);
                return sb4.toString();
            case 4:
                StringBuilder sb5 = new StringBuilder();
                sb5.append("PushBase_9.7.0_ActionHandler remindLaterAction() : Remind Later action: ");
                sb5.append(this.action);
                return sb5.toString();
            case 5:
                StringBuilder sb6 = new StringBuilder();
                sb6.append("PushBase_9.7.0_ActionHandler customAction() : Action: ");
                sb6.append(this.action);
                return sb6.toString();
            case 6:
                StringBuilder sb7 = new StringBuilder();
                sb7.append("PushBase_9.7.0_ActionHandler shareAction() : Action: ");
                sb7.append(this.action);
                return sb7.toString();
            case 7:
                StringBuilder sb8 = new StringBuilder();
                // Kind 7 casts the action to DismissAction, so this selector must only be paired
                // with a dismiss action or invoke throws ClassCastException. It logs just the
                // notification tag, not the whole action.
                sb8.append("PushBase_9.7.0_ActionHandler dismissAction() : Dismissing notification with tag : ");
                sb8.append(((DismissAction) this.action).getNotificationTag());
                return sb8.toString();
            // For example, kind 8 and kind 42 both land here and produce the callAction prefix
            // followed by the action.
            default:
                StringBuilder sb9 = new StringBuilder();
                sb9.append("PushBase_9.7.0_ActionHandler callAction() : Action: ");
                sb9.append(this.action);
                return sb9.toString();
        }
    }
}
