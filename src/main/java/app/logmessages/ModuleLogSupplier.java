/*
 * Serves as a lazily evaluated supplier for lifecycle, database, in-app and campaign code, with
 * the branch chosen by a stored index. Index 0 differs from the rest: instead of a fixed message
 * it walks every registered SDK instance and reports whether any has completed initialisation,
 * returning a Boolean rather than a String. Callers must therefore read the Object result
 * according to the index they passed. Both constructors keep only the index.
 */
package app.logmessages;

import com.moengage.core.internal.CoreInstanceProvider;
import com.moengage.core.internal.SdkInstanceManager;
import com.moengage.core.internal.lifecycle.LifecycleManager;
import com.moengage.core.internal.model.SdkInstance;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ModuleLogSupplier implements Function0 {
    /**
     * Chooses the branch in invoke(); it is final, so repeated calls on one instance run the same
     * branch.
     */
    public final int messageIndex;

    public ModuleLogSupplier(int index) {
        messageIndex = index;
    }

    @Override
    public final Object invoke() {
        // Any index outside 0 to 28 reaches the default branch and returns the
        // syncUniversalLinkClicks() text, for example index 30 or -2.
        switch(messageIndex){
            case 0:
                LifecycleManager lifecycleManager0 = LifecycleManager.INSTANCE;
                // true if at least one SDK instance has finished initialisation
                boolean isAnySdkInitialised = false;
                // Reads every entry of the instance map on each call, so the answer reflects the
                // state at call time; each instance's state is fetched through its per-instance
                // cache.
                for (Map.Entry<String, SdkInstance> item : SdkInstanceManager.INSTANCE.getAllInstances().entrySet()) {
                    if (CoreInstanceProvider.INSTANCE.getCacheForInstance$core_defaultRelease(item.getValue())
                            .getInstanceState$core_defaultRelease().isInitialized()) {
                        // Stops at the first initialised instance, since later entries cannot
                        // change a true result.
                        isAnySdkInitialised = true;
                        break;
                    }
                }
                // With no registered instances the loop body never runs and false is returned; the
                // primitive is boxed to Boolean because invoke() returns Object.
                return isAnySdkInitialised;

            case 1: return "Core_LifecycleManager deInitialiseObservers(): skipping de-initialisation";

            case 2: return "Core_LifecycleManager deInitialiseObservers(): ";

            case 3: return "Core_LifecycleManager deInitialiseObservers() : ";

            case 4: return "Core_LifecycleManager onAppBackground() : Application goes to background.";

            case 5: return "Core_BaseDao update() : ";

            case 6: return "Core_BaseDao queryNumEntries() : ";

            case 7: return "Core_BaseDao bulkInsert() : ";

            case 8: return "Core_BaseDao dropTable() : ";

            case 9: return "Core_BaseDao insert() : ";

            case 10: return "Core_BaseDao query() : ";

            case 11: return "Core_BaseDao insertOrUpdate() : ";

            case 12: return "Core_BaseDao delete() : ";

            case 13: return "Core_DatabaseUtils isFieldExists() : No info found for table.";

            case 14: return "Core_DatabaseUtils isFieldExists() : ";

            case 15: return "InApp_10.3.0_ApiManager fetchCampaignPayload() : ";

            case 16: return "InApp_10.3.0_ApiManager fetchTestCampaign() : ";

            case 17: return "InApp_10.3.0_ApiManager syncDeviceLevelFrequencyData() : ";

            case 18: return "InApp_10.3.0_ApiManager uploadTestInAppEvents(): Uploading Test InApp Events";

            case 19: return "InApp_10.3.0_ApiManager uploadTestInAppEvents() : ";

            case 20: return "InApp_10.3.0_ApiManager uploadStats() : ";

            case 21: return "InApp_10.3.0_ApiManager fetchCampaignMeta() : ";

            case 22: return "InApp_10.3.0_ApiManager fetchCampaignsPayload() : ";

            case 23: return "InApp_10.3.0_Parser campaignFromResponse() : ";

            // Indexes 24 and 25 return the same campaignEntitiesFromJson() text, so the two call
            // sites differ only by index.
            case 24: return "InApp_10.3.0_Parser campaignEntitiesFromJson() : ";

            case 25: return "InApp_10.3.0_Parser campaignEntitiesFromJson() : ";

            case 26: return "InApp_10.3.0_Parser networkResultFromResponse() : ";

            case 27: return "InApp_10.3.0_ResponseParser actionFromJson() : ";

            case 28: return "InApp_10.3.0_ResponseParser htmlMetaFromJson() ";

            default: return "CAMPAIGNS_CORE_1.6.0_ApiManager syncUniversalLinkClicks(): ";
        }
    }

    /**
     * Discards the captured object; it behaves exactly like the single-argument constructor with
     * the same index.
     */
    public ModuleLogSupplier(Object capturedValsobject, int index) {
        messageIndex = index;
    }
}
