/*
 * Defers building one of two batch log lines until invoke(), reading the retry count and reason,
 * or the batch id, from the stored batch at that time.
 */
package app.logging2;

import com.moengage.core.internal.data.reports.ReportsHandler;
import com.moengage.core.internal.model.data.BatchData;

import kotlin.jvm.functions.Function0;

public final class ReportsRetryLogFunction implements Function0 {
    public final int messageType;

    public final BatchData batch;

    public ReportsRetryLogFunction(ReportsHandler handler, BatchData batch, int switchingField) {
        this.messageType = switchingField;
        this.batch = batch;
    }

    @Override
    public final Object invoke() {
        // Only 0 selects the retry-update text. Every other value, not just 1, logs the batch id.
        switch (messageType) {
            case 0:
                return "Core_ReportsHandler onSyncDataFail() : updating retry count and retry reason for the batch, retry count: " + batch.getRetryCount() + ", reasons: " + batch.getRetryReason();
            default:
                return "Core_ReportsHandler syncData() : Syncing batch, batch-id: " + batch.getId();
        }
    }
}
