/*
 * Builds a log line about one test in-app batch, but only when invoke runs; the constructor just
 * stores a kind number and the batch, and invoke picks the text by that kind.
 */
package app.dispatch2;

import com.moengage.inapp.internal.model.testinapp.entity.TestInAppBatchEntity;

import kotlin.jvm.functions.Function0;

// Builds a log message for a test in-app batch; the message is chosen by kind.
public final class BatchEntityLogMessage implements Function0 {
    /**
     * Kinds 0 to 3 pick specific texts; 4 and any other value, negatives included, fall to the
     * default text.
     */
    public final int kind;
    public final TestInAppBatchEntity entity;

    public BatchEntityLogMessage(Object obj, TestInAppBatchEntity testInAppBatchEntity, int i) {
        this.kind = i;
        this.entity = testInAppBatchEntity;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TestInAppBatchEntity testInAppBatchEntity = this.entity;
        // Kind 0 calls getBatchId, so it needs a non-null entity. The other kinds concatenate the
        // entity itself, so its toString text appears and a null entity prints as null.
        switch (i) {
            case 0:
                StringBuilder sb = new StringBuilder("InApp_10.3.0_TestInAppHelper syncData() : Syncing batch, batch-id: ");
                sb.append(testInAppBatchEntity.getBatchId());
                return sb.toString();
            case 1:
                return "InApp_10.3.0_LocalRepositoryImpl writeBatch() : TestInAppEvent \n: " + testInAppBatchEntity;
            case 2:
                return "InApp_10.3.0_LocalRepositoryImpl writeBatch() : TestInAppEvent \n:" + testInAppBatchEntity;
            case 3:
                return "InApp_10.3.0_LocalRepositoryImpl deleteTestInAppDataPoint() : Deleting Batch: " + testInAppBatchEntity;
            default:
                return "InApp_10.3.0_Marshaller testInAppBatchToContentValues(): " + testInAppBatchEntity;
        }
    }
}
