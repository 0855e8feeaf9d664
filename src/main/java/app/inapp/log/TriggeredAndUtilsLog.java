/*
 * Keeps fixed log messages for triggered in-app handling and for shared in-app utilities, selected
 * by an index. Cases 0 to 7 cover the triggered handler, and 8 onward cover the utility helpers.
 * Apart from case 10, which reads the current activity name at call time, every message is a
 * constant string built only when invoke() runs.
 */
package app.inapp.log;

import com.moengage.inapp.internal.InAppModuleManager;
import com.moengage.inapp.internal.TriggeredInAppHandler;
import com.moengage.inapp.internal.UtilsKt;
import com.moengage.inapp.internal.model.enums.ScreenOrientation;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class TriggeredAndUtilsLog implements Function0 {
    // Selects which log message invoke() returns.
    public final int logIndex;

    /**
     * Either constructor may be used. invoke() reads nothing but logIndex, so the same index
     * yields the same text from both.
     */
    public TriggeredAndUtilsLog(TriggeredInAppHandler triggeredInAppHandler, int i) {
        this.logIndex = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The Utils messages read UtilsKt.a first, which makes sure UtilsKt is initialised.
        switch (this.logIndex) {
            // Indices 0, 3 and 4 are all onSdkInitialised() texts: module not enabled, processing
            // initialisation, and a bare prefix.
            case 0:
                return "InApp_10.3.0_TriggeredInAppHandler onSdkInitialised() : module not enabled";
            case 1:
                return "InApp_10.3.0_TriggeredInAppHandler onCampaignEvaluationFailed() : stats logging not required";
            case 2:
                return "InApp_10.3.0_TriggeredInAppHandler onCampaignEvaluationFailed() : ";
            case 3:
                return "InApp_10.3.0_TriggeredInAppHandler onSdkInitialised() : processing SDK initialisation";
            case 4:
                return "InApp_10.3.0_TriggeredInAppHandler onSdkInitialised() : ";
            case 5:
                // Cases 5 and 7 return identical text, so a log reader cannot tell these two uses
                // apart.
                return "InApp_10.3.0_TriggeredInAppHandler processPendingCampaignsIfAny() : ";
            case 6:
                return "InApp_10.3.0_TriggeredInAppHandler processPendingCampaignsIfAny() : will process all pending campaign";
            case 7:
                return "InApp_10.3.0_TriggeredInAppHandler processPendingCampaignsIfAny() : ";
            // Each Utils case has its own braces because Java forbids declaring the same local
            // name twice in one switch scope.
            case 8: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils onSelfHandledAvailable() : Callback is null, cannot pass callback";
            }
            case 9: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils onSelfHandledAvailable() : Payload is null";
            }
            case 10: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                // Case 10 is the only message with live data. It asks InAppModuleManager.INSTANCE
                // for the current activity name when invoke() runs, so the logged name can differ
                // from the one at construction, and a null name would print as "null".
                return "InApp_10.3.0_Utils logCurrentInAppState() : Current Activity: " + InAppModuleManager.INSTANCE.getCurrentActivityName();
            }
            case 11: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils removeProcessingNudgeFromCache() : position cleanup failed";
            }
            case 12: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils removeProcessingNudgeFromCache() : campaign cleanup failed";
            }
            case 13: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils hasGifSupport() Glide library not found";
            }
            case 14: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils onSelfHandledCampaignsAvailable() : Callback is null, cannot pass callback";
            }
            case 15: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                // Cases 15 to 18 cover isCampaignValidInContext(): empty context, invalid context,
                // valid context, and a bare prefix in 18.
                return "InApp_10.3.0_Utils isCampaignValidInContext() : campaign context is empty";
            }
            case 16: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils isCampaignValidInContext() : invalid campaign context";
            }
            case 17: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils isCampaignValidInContext() : campaign context is valid";
            }
            case 18: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils isCampaignValidInContext() : ";
            }
            case 19: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils getTestInAppMeta() :";
            }
            case 20: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils addProcessingNudgeToCache() : ";
            }
            case 21: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils getSuitableInApp() : Not active campaigns passed, no suitable campaign.";
            }
            case 22: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils onSelfHandledCampaignsAvailable(): ";
            }
            case 23: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils isCampaignEligibleForDisplay() : Cannot show in-app, conditions don't satisfy.";
            }
            case 24: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils removeProcessingAndVisibleNudgeFromCache() : ";
            }
            case 25: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                // Cases 25 to 28 trace loadImage (): source is Bitmap, source is Gif, completed,
                // and then a bare prefix.
                return "InApp_10.3.0_Utils loadImage () : src is Bitmap";
            }
            case 26: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils loadImage () : src is Gif";
            }
            case 27: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils loadImage () : completed";
            }
            case 28: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils loadImage () : ";
            }
            // Any index above 28, or any negative one, returns the loadGifOnMainThread() text.
            default: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils loadGifOnMainThread() : loading GIF";
            }
        }
    }

    /**
     * The owner-free constructor is equivalent to the two-argument one for the same index.
     */
    public TriggeredAndUtilsLog(int i) {
        this.logIndex = i;
    }
}
