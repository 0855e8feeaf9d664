/*
 * Holds test in-app event tracking data and a kind number, and on invoke returns one of five log
 * strings that embed the data's text. The one-argument constructor fixes the kind at 0; the other
 * takes the kind explicitly.
 */
package app.dispatch2;

import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData;
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;
import com.moengage.inapp.internal.testinapp.TestInAppEventProcessor;

import kotlin.jvm.functions.Function0;

// Builds a log message for test in-app event data; the message is chosen by kind.
public final class TestInAppEventLogMessage implements Function0 {
    /**
     * Kinds 0 to 3 choose specific texts; 4 and every other value give the successfully-tracked
     * text, which ends with a trailing space.
     */
    public final int kind;
    public final TestInAppEventTrackingData data;

    public TestInAppEventLogMessage(TestInAppEventTrackingData testInAppEventTrackingData) {
        this.kind = 0;
        this.data = testInAppEventTrackingData;
    }

    public TestInAppEventLogMessage(TestInAppEventProcessor testInAppEventProcessor, TestInAppEventTrackingData testInAppEventTrackingData, int i) {
        this.kind = i;
        this.data = testInAppEventTrackingData;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TestInAppEventTrackingData testInAppEventTrackingData = this.data;
        // Each branch only concatenates the data, so its toString text appears and null data
        // prints as null instead of throwing.
        switch (i) {
            case 0:
                TestInAppEventHelper testInAppEventHelper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper trackTestInAppEvent(): " + testInAppEventTrackingData;
            case 1:
                return "InApp_10.3.0_TestInAppEventProcessor shouldTrackTestInAppEvent(): Evaluating TestInApp Event : " + testInAppEventTrackingData;
            case 2:
                return "InApp_10.3.0_TestInAppEventProcessor storeDataPoint() : Track Test InApp Event -  " + testInAppEventTrackingData;
            case 3:
                return "InApp_10.3.0_TestInAppEventProcessor processTestInAppEvent(): Trying to Track Test InApp Event: " + testInAppEventTrackingData;
            default:
                return "InApp_10.3.0_TestInAppEventProcessor processTestInAppEvent(): Test InApp Event Successfully Tracked, " + testInAppEventTrackingData + " ";
        }
    }
}
