/*
 * Maps an integer selector to a fixed log message for in-app file handling, global cache and
 * repository operations. No text depends on runtime data. The extra constructor argument is not
 * stored, so both constructors behave alike. Selectors 0 to 28 each have their own literal, and
 * every other value returns the default text.
 */
package taldezo;

import com.moengage.inapp.internal.repository.InAppGlobalCache;

import kotlin.jvm.functions.Function0;

public final class InAppLogMessageSupplier implements Function0 {
    // Selects which log message invoke() returns.
    public final int selector;

    /**
     * The selector is stored unchecked; an invalid value is not rejected but produces the default
     * message.
     */
    public InAppLogMessageSupplier(int i) {
        this.selector = i;
    }

    public InAppLogMessageSupplier(Object owner, int i) {
        this.selector = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return "InApp_10.3.0_InAppFileManager getVideo(): ";
            case 1:
                return "InApp_10.3.0_InAppFileManager downloadAndSaveFiles() : ";
            case 2:
                return "InApp_10.3.0_InAppFileManager  downloadAndSaveHtmlAssets() : ";
            case 3:
                return "InApp_10.3.0_InAppFileManager deleteImagesForCampaignIds() : Deleting images for campaigns";
            case 4:
                return "InApp_10.3.0_InAppFileManager  getVideoFromUrl() : ";
            case 5:
                return "InApp_10.3.0_InAppFileManager  getImageFromUrl() : ";
            // Selectors 6 and 7 both concern caching the visible campaign view; 7 adds the reason
            // that the platform type is not tv.
            case 6: {
                InAppGlobalCache cache = InAppGlobalCache.INSTANCE;
                return "InApp_10.3.0_InAppGlobalCache cacheVisibleCampaignViewInRequired() : ";
            }
            case 7: {
                InAppGlobalCache cache2 = InAppGlobalCache.INSTANCE;
                return "InApp_10.3.0_InAppGlobalCache cacheVisibleCampaignViewInRequired() : platform type is not tv";
            }
            case 8: {
                InAppGlobalCache cache3 = InAppGlobalCache.INSTANCE;
                return "InApp_10.3.0_InAppGlobalCache getAllVisibleInAppForInstance() : ";
            }
            case 9:
                return "InApp_10.3.0_InAppRepository fetchTestCampaignPayload() : Fetching in-app test campaign payload.";
            case 10:
                return "InApp_10.3.0_InAppRepository uploadStats() : Not pending batches";
            case 11:
                return "InApp_10.3.0_InAppRepository uploadStats() : ";
            case 12:
                return "InApp_10.3.0_InAppRepository onLogout() : ";
            // Selectors 13 and 15 differ only in the space before the colon, while 19 and 20 name
            // different fetch operations; keep each literal exact rather than merging near
            // duplicates.
            case 13:
                return "InApp_10.3.0_InAppRepository getInAppCampaignById(): ";
            case 14:
                return "InApp_10.3.0_InAppRepository getInAppCampaignById(): campaign entity is null";
            case 15:
                return "InApp_10.3.0_InAppRepository getInAppCampaignById() : ";
            case 16:
                return "InApp_10.3.0_InAppRepository getTestInAppMetaData(): Fetching Test InApp Meta Data";
            case 17:
                return "InApp_10.3.0_InAppRepository getTestInAppMetaData(): ";
            case 18:
                return "InApp_10.3.0_InAppRepository fetchCampaignPayload() : Fetching in-app campaign payload.";
            case 19:
                return "InApp_10.3.0_InAppRepository fetchTestCampaignPayload() : ";
            case 20:
                return "InApp_10.3.0_InAppRepository fetchCampaignPayload() : ";
            case 21:
                return "InApp_10.3.0_InAppRepository fetchCampaignsPayload() : Fetching in-app campaign payloads.";
            case 22:
                return "InApp_10.3.0_InAppRepository fetchCampaignsPayload() : ";
            case 23:
                return "InApp_10.3.0_InAppRepository clearDataAndUpdateCache() : ";
            case 24:
                return "InApp_10.3.0_InAppRepository updateCache() : Updating cache";
            case 25:
                return "InApp_10.3.0_InAppRepository syncTestInAppEvents(): ";
            case 26:
                return "InApp_10.3.0_InAppRepository fetchInAppCampaignMeta() : Fetching in-app campaign meta";
            case 27:
                return "InApp_10.3.0_InAppRepository fetchInAppCampaignMeta() : Meta API Failed.";
            case 28:
                return "InApp_10.3.0_InAppRepository syncAndResetData() : ";
            // Selector 29, any larger value and any negative value land here and return the same
            // text as selector 11.
            default:
                return "InApp_10.3.0_InAppRepository uploadStats() : ";
        }
    }
}
