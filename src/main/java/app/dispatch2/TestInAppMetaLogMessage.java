/*
 * Builds, on invoke, a log string about a test in-app session from stored metadata and a kind
 * number. Kinds 0 and 1 embed only the campaign id, while the others embed the whole metadata's
 * text.
 */
package app.dispatch2;

import com.moengage.inapp.internal.model.testinapp.TestInAppMeta;

import kotlin.jvm.functions.Function0;

// Builds a log message for test in-app session metadata; the message is chosen by kind.
public final class TestInAppMetaLogMessage implements Function0 {
    /**
     * Kinds 0 to 2 pick specific texts; any other value gives the starting-new-session text.
     */
    public final int kind;
    public final TestInAppMeta meta;

    public TestInAppMetaLogMessage(Object obj, TestInAppMeta testInAppMeta, int i) {
        this.kind = i;
        this.meta = testInAppMeta;
    }

    @Override
    public final Object invoke() {
        String str;
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder("InApp_10.3.0_TestInAppHelper syncAndTerminateSession() : Test InApp Session Terminated for ");
                TestInAppMeta testInAppMeta = this.meta;
                // Only this branch guards against null metadata. StringBuilder.append of a null
                // String writes null, so the text ends in null rather than throwing.
                if (testInAppMeta != null) {
                    str = testInAppMeta.getCampaignId();
                } else {
                    str = null;
                }
                sb.append(str);
                return sb.toString();
            case 1:
                // This branch has no null check, so kind 1 requires non-null metadata. Kinds 2 and
                // above only concatenate it and print null instead.
                return "InApp_10.3.0_InAppController startNewSession() : Test InApp Session Started for : " + this.meta.getCampaignId();
            case 2:
                return "InApp_10.3.0_InAppController terminateAndStartNewSessionIfRequired(): Terminating Existing Session and Starting New TestInApp Session : " + this.meta;
            default:
                return "InApp_10.3.0_InAppController startNewSession(): Starting New TestInApp Session " + this.meta;
        }
    }
}
