/*
 * Pairs a single string with an id and returns one of twenty-two messages. The messages come from
 * trigger-evaluation storage, event-tracking filters, integration helpers, in-app file handling
 * and in-app local storage. The two constructors take their arguments in different orders but set
 * the same two fields. invoke inserts the string unchanged into the chosen message.
 */
package app.trigger.evaluator;

import com.moengage.core.internal.integrations.MoEIntegrationHelper;

import kotlin.jvm.functions.Function0;

final public class GeneralLog implements Function0 {
    /**
     * Inserted as it is; what it holds depends on the id, such as a campaign id for 0, an event
     * name for 9 or an image URL for 12.
     */
    public final String value;
    public final int logId;

    public GeneralLog(int logId, String str, Object obj) {
        this.logId = logId;
        value = str;
    }

    public GeneralLog(String str, int logId) {
        this.logId = logId;
        value = str;
    }

    @Override
    final public Object invoke() {
        // Ids 0 to 20 each map to one message, and anything else reaches the OS-type message; for
        // example, id 21 with value ios gives "Appending OS Type - ios to the request".
        switch (logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluateHasNotExecutedCampaign() : campaignId = " + value;
            case 1:
                return "TriggerEvaluator_2.5.0_CampaignModuleCache removeCampaignFromCache() : " + value;
            case 2:
                // Ids 2 and 3 give the two rejection reasons from shouldTrackEvent named in the
                // text: a blacklisted event, or one not whitelisted under GDPR.
                return "Core_EventHandler shouldTrackEvent(): " + value + " event is blacklisted";
            case 3:
                return "Core_EventHandler shouldTrackEvent(): " + value + " is not whitelisted in gdpr";
            case 4:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl deleteCampaign() : " + value;
            case 5:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl isCampaignPathExist() : " + value;
            case 6:
                // Ids 6 and 7 are the two outcomes of the path-existence check that id 5 opens.
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl isCampaignPathExist() : path for " + value + " exists";
            case 7:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl isCampaignPathExist() : path for " + value + " not exists";
            case 8:
                return "cursorToCampaignPath(): Campaign Path: " + value;
            case 9:
                MoEIntegrationHelper.Companion companion = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper trackEvent() : Event Name: " + value;
            case 10:
                MoEIntegrationHelper.Companion companion2 = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper initialize() : App-Id: " + value;
            case 11:
                // Ids 11 and 13 to 15 concern in-app asset files, with value holding a file name
                // or campaign id as each message states.
                return "InApp_10.3.0_InAppFileManager  downloadAndSaveFiles() : file already exists. file:" + value;
            case 12:
                return "InApp_10.3.0_InAppFileManager getRemoteImage() : Downloading image, url - " + value;
            case 13:
                return "InApp_10.3.0_InAppFileManager  downloadAndSaveFiles() : downloading files for campaignId: " + value;
            case 14:
                return "InApp_10.3.0_InAppFileManager deleteHtmlAssetsForCampaignIds() : campaignId:" + value;
            case 15:
                return "InApp_10.3.0_InAppFileManager getVideoFromUrl(): will try fetch video from url for campaignId: " + value;
            // Id 16 prints a workspace id during an integration logout.
            case 16:
                return "Core_SegmentIntegrationHelper logout() : WorkspaceId: " + value;
            case 17:
                // Ids 17 to 20 cover in-app local storage of test metadata and deletion of a
                // campaign, with value in whatever string form the caller passed.
                return "InApp_10.3.0_LocalRepositoryImpl Store TestInAppMeta to Preference " + value;
            case 18:
                return "InApp_10.3.0_LocalRepositoryImpl storeTestInAppMeta() : TestInAppMeta : " + value;
            case 19:
                return "InApp_10.3.0_LocalRepositoryImpl deleteCampaignById(): Deleting Campaign: " + value;
            case 20:
                return "InApp_10.3.0_LocalRepositoryImpl getTestInAppMeta() : TestInApp Data: " + value;
            default:
                return "InApp_10.3.0_ApiManager appendOSTypeIfRequired(): Appending OS Type - " + value + " to the request";
        }
    }
}
