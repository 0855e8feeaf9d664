package app.inapp.log;

import com.moengage.inapp.internal.PushToInAppHandler;
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData;

import kotlin.jvm.functions.Function0;

/** Log message of {@link PushToInAppHandler} about test in-app data; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code shownInApp}</li>
 *   <li>otherwise — {@code showTestInApp}</li>
 * </ul> */
public final class TestInAppLog implements Function0 {
    /**
     * Only 0 selects the shownInApp message; other values log the showTestInApp attempt.
     */
    public final int kind;
    public final TestInAppCampaignData data;

    /**
     * The handler argument is not stored; only data and kind are kept.
     */
    public TestInAppLog(final PushToInAppHandler ctx,
                            final TestInAppCampaignData data, final int kind) {
        this.kind = kind;
        this.data = data;
    }

    /**
     * The data object is concatenated directly, so its string form decides what is printed.
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0: return "InApp_10.3.0_PushToInAppHandler shownInApp() : " + data;
            default: return "InApp_10.3.0_PushToInAppHandler showTestInApp(): Trying to Show TestInApp : " + data;
        }
    }
}
