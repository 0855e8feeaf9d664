/*
 * Lazily returns one of two log lines about a report sync. Each carries the batch number read from
 * the stored sync meta when invoke() runs.
 */
package app.logging2;

import com.moengage.core.internal.data.reports.ReportsHandler;
import com.moengage.core.internal.model.data.ReportSyncMeta;

import kotlin.jvm.functions.Function0;

public final class ReportsSyncLogFunction implements Function0 {
    public final int messageType;

    public final ReportSyncMeta syncMeta;

    public ReportsSyncLogFunction(ReportsHandler handler, ReportSyncMeta syncMeta, int switchingField) {
        this.messageType = switchingField;
        this.syncMeta = syncMeta;
    }

    @Override
    public final Object invoke() {
        // 0 gives the failure wording, and any other value gives the syncing wording, which has no
        // space after its final colon.
        switch (messageType) {
            case 0:
                return "Core_ReportsHandler onSyncDataFail() : updating retry count and retry reason for the batch, batchNumber: " + syncMeta.getBatchNumber();
            default:
                return "Core_ReportsHandler syncData() : Syncing batch, batchNumber:" + syncMeta.getBatchNumber();
        }
    }
}
