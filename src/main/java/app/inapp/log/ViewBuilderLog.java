/*
 * Holds fixed log messages for building and showing in-app campaigns, selected by an index. Most
 * come from the view builder's general, triggered, session-change, self-handled and nudge paths,
 * and three come from utility checks. The index alone picks the constant string when invoke()
 * runs.
 */
package app.inapp.log;

import com.moengage.inapp.internal.UtilsKt;
import com.moengage.inapp.internal.ViewBuilder;
import com.moengage.inapp.internal.model.enums.ScreenOrientation;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ViewBuilderLog implements Function0 {
    // Selects which log message invoke() returns.
    public final int logIndex;

    /**
     * The index is stored unchecked, so values above 28 or below 0 all reach the default branch.
     */
    public ViewBuilderLog(ViewBuilder viewBuilder, int i) {
        this.logIndex = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The Utils messages read UtilsKt.a first, which makes sure UtilsKt is initialised.
        switch (this.logIndex) {
            // Cases 0 to 2 are Utils messages and the only ones here that read UtilsKt.a. The
            // braces give each case its own scope for the repeated local.
            case 0: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils isModuleEnabled() : InApp Module is disabled.";
            }
            case 1: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils getTestInAppCampaign() :";
            }
            case 2: {
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils updateTestInAppCampaignIfExists() : Test Campaign not found in Meta Response";
            }
            // Cases 3 onward are ViewBuilder messages and are not grouped by method. For example,
            // the getSelfHandledInApp() texts sit at 3, 16 and 26.
            case 3:
                return "InApp_10.3.0_ViewBuilder getSelfHandledInApp() : Will try to get self handled inapp";
            case 4:
                return "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : Self handled campaign, will try to notify listener";
            case 5:
                return "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : Will build in-app.";
            case 6:
                // Cases 6, 11, 13, 22, 23 and 24 are bare method prefixes ending in ": " with no
                // detail after them.
                return "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : ";
            case 7:
                return "InApp_10.3.0_ViewBuilder showGeneralInApp() : Will try to show general inapp";
            case 8:
                return "InApp_10.3.0_ViewBuilder showGeneralInApp() : No suitable campaign found";
            case 9:
                return "InApp_10.3.0_ViewBuilder showGeneralInApp() : Campaign payload empty";
            case 10:
                // Cases 10, 19 and 26 share the "Delayed campaign, scheduling campaign" wording
                // for three different methods.
                return "InApp_10.3.0_ViewBuilder showGeneralInApp() : Delayed campaign, scheduling campaign";
            case 11:
                return "InApp_10.3.0_ViewBuilder showGeneralInApp() : ";
            case 12:
                return "InApp_10.3.0_ViewBuilder getSelfHandledInApps() : Will try to get self handled inapp";
            case 13:
                return "InApp_10.3.0_ViewBuilder getSelfHandledInApps() : ";
            case 14:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : Can't show InApp";
            case 15:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : No suitable campaign found.";
            case 16:
                return "InApp_10.3.0_ViewBuilder getSelfHandledInApp() : Payload null";
            case 17:
                // The showTriggeredInApp() messages span 14 to 22. For example, 17 is for a
                // missing event, 18 for a null payload and 19 for a delayed campaign that is
                // scheduled.
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : Event can't be null for triggered InApp.";
            case 18:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : Campaign payload is null";
            case 19:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : Delayed campaign, scheduling campaign";
            case 20:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : Self handled campaign, will try to notify listener";
            case 21:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : Will build in-app.";
            case 22:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : ";
            case 23:
                return "InApp_10.3.0_ViewBuilder showInAppPreview() : ";
            case 24:
                return "InApp_10.3.0_ViewBuilder showNudgeInApp() : ";
            case 25:
                return "InApp_10.3.0_ViewBuilder showNudgeInApp() : No Non-intrusive nudges to process";
            case 26:
                return "InApp_10.3.0_ViewBuilder getSelfHandledInApp() : Delayed campaign, scheduling campaign";
            // Nudge filtering uses 27 for its start, 28 for an empty filtered list and the default
            // for its end. The end text is therefore also what any out-of-range index logs.
            case 27:
                return "InApp_10.3.0_ViewBuilder showNudgeInApp() : filtering nudges start";
            case 28:
                return "InApp_10.3.0_ViewBuilder showNudgeInApp() : filteredCampaignList is empty, cannot process further.";
            default:
                return "InApp_10.3.0_ViewBuilder showNudgeInApp() : filtering nudges end";
        }
    }

    /**
     * The owner-free constructor behaves the same as the ViewBuilder one for a given index.
     */
    public ViewBuilderLog(int i) {
        this.logIndex = i;
    }
}
