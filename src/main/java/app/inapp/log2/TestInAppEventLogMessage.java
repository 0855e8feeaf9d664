/*
 * Builds a log string about one test in-app event on demand: the constructor keeps a message id
 * and the event, and invoke() picks a prefix by id and appends the event's string form.
 */
package app.inapp.log2;

import com.moengage.inapp.internal.model.testinapp.entity.TestInAppEventEntity;

import kotlin.jvm.functions.Function0;

public final class TestInAppEventLogMessage implements Function0 {
    public final int messageId;
    /**
     * Appended to every message; a null reference would be concatenated as the text "null".
     */
    public final TestInAppEventEntity testInAppEvent;

    public TestInAppEventLogMessage(Object obj, TestInAppEventEntity testInAppEventEntity, int i) {
        this.messageId = i;
        this.testInAppEvent = testInAppEventEntity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.messageId) {
            case 0:
                return "InApp_10.3.0_LocalRepositoryImpl addTestInAppEvent() : TestInAppEvent \n: " + this.testInAppEvent;
            case 1:
                return "InApp_10.3.0_LocalRepositoryImpl deleteTestInAppDataPoint() : Deleting TestInApp DataPoint: " + this.testInAppEvent;
            // Ids other than 0 and 1 all return this marshalling text.
            default:
                return "InApp_10.3.0_Marshaller testInAppEventToContentValues(): " + this.testInAppEvent;
        }
    }
}
