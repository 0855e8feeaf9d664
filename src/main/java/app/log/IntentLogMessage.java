/*
 * Builds one of two log lines lazily from an Intent's extras. The template is chosen by which
 * constructor created the object, not by a selector argument.
 */
package app.log;

import android.content.Intent;

import com.moengage.pushbase.internal.action.ActionHandler;

import kotlin.jvm.functions.Function0;

public final class IntentLogMessage implements Function0 {
    public final int kind;
    public final Intent intent;
    /**
     * This constructor fixes kind at 0, which selects the alarm-cancel message.
     */
    public IntentLogMessage(Intent intent) {
        this.kind = 0;
        this.intent = intent;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("PushBase_9.7.0_Utils cancelAlarm(): ");
                // Intent.getExtras returns null for an intent with no extras, and append then
                // writes the text null.
                sb.append(this.intent.getExtras());
                return sb.toString();
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("PushBase_9.7.0_ActionHandler snoozeAction() : snooze payload: ");
                sb2.append(this.intent.getExtras());
                return sb2.toString();
        }
    }

    /**
     * This overload sets kind to 1, which selects the snooze payload message for the same intent.
     */
    public IntentLogMessage(ActionHandler actionHandler, Intent intent) {
        this.kind = 1;
        this.intent = intent;
    }
}
