/*
 * Lazily formats one of two summary-dismissal log lines from an AddOnFeatures value. Kind 0
 * appends the whole object, and any other kind appends only its group key.
 */
package app.log;

import com.moengage.pushbase.model.AddOnFeatures;

import kotlin.jvm.functions.Function0;

public final class SummaryLogMessage implements Function0 {
    public final int kind;
    public final AddOnFeatures features;
    public SummaryLogMessage(AddOnFeatures addOnFeatures, int i) {
        this.kind = i;
        this.features = addOnFeatures;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append("PushBase_9.7.0_Utils dismissSummaryNotificationIfRequired(): ");
                sb.append(this.features);
                return sb.toString();
            default:
                StringBuilder sb2 = new StringBuilder();
                sb2.append("PushBase_9.7.0_Utils dismissSummaryNotificationIfRequired(): Will try to dismiss summary notification if required. Group Key - ");
                // This branch requires features to be non-null because it calls getGroupKey,
                // whereas kind 0 only appends the object through StringBuilder.
                sb2.append(this.features.getGroupKey());
                return sb2.toString();
        }
    }
}
