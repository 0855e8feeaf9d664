/*
 * Holds two strings and a kind number and, on invoke, formats one of twenty log strings from them.
 * Most kinds pass a fixed prefix, the first value, a fixed separator and the second value to a
 * shared helper. Kinds 2 and 6 concatenate directly instead. Both constructors store the same
 * fields in the same order.
 */
package app.dispatch2;

import androidx.camera.camera2.impl.t_2;

import com.moengage.core.internal.CoreInternalHelper;
import com.moengage.core.internal.authorization.AuthenticationHandler;
import com.moengage.core.internal.featureusage.FeaturesUsageTracker;
import com.moengage.inapp.internal.InAppModuleManager;
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;

import kotlin.jvm.functions.Function0;

// Builds a log message from two string values; the message is chosen by kind.
public final class MultiModuleLogMessage implements Function0 {
    public final int kind;
    /**
     * Appears before the second value in every message.
     */
    public final String firstValue;
    public final String secondValue;

    public MultiModuleLogMessage(String str, String str2, int i) {
        this.kind = i;
        this.firstValue = str;
        this.secondValue = str2;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        // The local names are swapped relative to the fields: str holds the second value and str2
        // the first. As a result, each branch's argument order reads first value, then second.
        String str = this.secondValue;
        String str2 = this.firstValue;
        // Kinds 0 to 18 pick specific texts; any other value, negatives included, gives the
        // database field-check text.
        switch (i) {
            case 0:
                TestInAppEventHelper testInAppEventHelper = TestInAppEventHelper.INSTANCE;
                return t_2.k("InApp_10.3.0_TestInAppEventHelper trackDeliveryFunnelEvent(): Track Delivery Funnel Event for CampaignId:", str2, " ,Reason: ", str);
            case 1:
                CoreInternalHelper coreInternalHelper = CoreInternalHelper.INSTANCE;
                return t_2.k("Core_CoreInternalHelper initialiseSDKIfNotInitialised(): Workspace id mismatch, configured: ", str2, ", provided: ", str);
            case 2:
                // Puts a space between the two values and appends "()" after the second. For
                // example, first "A" and second "b" give "A b() called on Main thread." followed
                // by the rest of the fixed text.
                return str2 + " " + str + "() called on Main thread. This may cause ANR. Use the corresponding Async variant or invoke this from a background thread.";
            case 3:
                return t_2.k("PushBase_9.7.0_Utils getNotificationTagFromCampaignId() : Campaign Id: ", str2, ", Notification Tag : ", str);
            case 4:
                AuthenticationHandler.Companion companion5 = AuthenticationHandler.Companion;
                return t_2.k("Core_AuthenticationHandler processJwtToken() : Token: ", str2, ", userIdentifier: ", str);
            case 5:
                return t_2.k("FCM_8.4.0_FcmController processToken() : Will try to process push token. Token:", str2, " registered by: ", str);
            case 6:
                // Built by plain concatenation, so a null value prints as null; the text ends with
                // a trailing space.
                return "Core_UserAttributeHandler processUserUniqueId(): Existing Id: " + str2 + ", New Id: " + str + " ";
            case 7:
                return t_2.k("Core_UserIdentityHandler onAliasTracked() : Current UID: ", str2, ", Alias: ", str);
            case 8:
                return t_2.k("InApp_10.3.0_CampaignResponseHandler processSegmentReEvaluation() : Campaign id: ", str2, ", error response: ", str);
            case 9:
                InAppModuleManager inAppModuleManager = InAppModuleManager.INSTANCE;
                return t_2.k("InApp_10.3.0_InAppModuleManager addProcessingNudgeCampaignActivity() : campaignId: ", str2, " activity: ", str);
            case 10:
                FeaturesUsageTracker.Companion companion3 = FeaturesUsageTracker.Companion;
                return t_2.k("Core_FeaturesUsageTracker addUsageInfo(): Adding key ", str2, " with value ", str);
            case 11:
                return t_2.k("InApp_10.3.0_HtmlJavaScriptInterface setUserAttributeDate() : name: ", str2, ", iso date: ", str);
            case 12:
                return t_2.k("InApp_10.3.0_HtmlJavaScriptInterface copyText() : text to copy: ", str2, ", message: ", str);
            case 13:
                return t_2.k("InApp_10.3.0_HtmlJavaScriptInterface sms() : mobile number: ", str2, ", message: ", str);
            case 14:
                return t_2.k("InApp_10.3.0_InAppCache removeVisibleNonIntrusiveNudge() : currentActivity: ", str2, ", campaignId: ", str);
            case 15:
                return t_2.k("InApp_10.3.0_InAppFileManager getVideo(): will try to fetch video from the url for campaignId: ", str2, ", url: ", str);
            case 16:
                return t_2.k("Core_SegmentIntegrationHelper trackAnonymousId() : AnonymousId: ", str2, ", workspaceId: ", str);
            case 17:
                return t_2.k("Core_SegmentIntegrationHelper setAlias() : Alias : ", str2, ", WorkspaceId: ", str);
            case 18:
                return t_2.k("Core_SegmentIntegrationHelper identifyUser() : Identity: ", str2, ", workspaceId: ", str);
            default:
                return t_2.k("Core_DatabaseUtils isFieldExists() : TableName: ", str2, ", Field Name: ", str);
        }
    }

    public MultiModuleLogMessage(String str, String str2, int i, Object obj) {
        this.kind = i;
        this.firstValue = str;
        this.secondValue = str2;
    }
}
