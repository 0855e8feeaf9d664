/*
 * Builds a batch-creation log line lazily: the object only stores a message type and the batch
 * meta, and invoke() picks the wording and reads counts or the batch number from the meta at call
 * time.
 */
package app.logging2;

import com.moengage.core.internal.data.reports.BatchHelper;
import com.moengage.core.internal.model.reports.BatchCreationMeta;

import kotlin.jvm.functions.Function0;

public final class BatchHelperLogFunction implements Function0 {
    /**
     * Only 0 and 1 are matched explicitly, and every other value logs the stored batch number.
     */
    public final int messageType;

    public final BatchCreationMeta meta;

    public BatchHelperLogFunction(BatchHelper helper, BatchCreationMeta meta, int switchingField) {
        this.messageType = switchingField;
        this.meta = meta;
    }

    @Override
    public final Object invoke() {
        switch (messageType) {
            case 0:
                return "Core_BatchHelper createBatchesForDataPoints() : dropping event " + meta.getDroppedEvents() + " due of size limitation";
            case 1:
                return "Core_BatchHelper createBatchesForDataPoints() : dropping device attributes " + meta.getDroppedDeviceAttributes() + " due of size limitation";
            // The batch number is reached through meta.getBatch().getMeta(), so both links must be
            // non-null whenever this branch runs.
            default:
                return "Core_BatchHelper createBatchesForDataPoints() : storing batch number " + meta.getBatch().getMeta().getBatchNumber();
        }
    }
}
