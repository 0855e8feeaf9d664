/*
 * Returns fixed log message texts chosen by an integer selector, so one class serves many call
 * sites without capturing state. Each selector maps to a literal string, and nothing is computed
 * from inputs. The two constructors behave alike because the extra argument is not stored. Values
 * outside 0 to 28, including negatives, fall to the default text.
 */
package renrelio;

import com.moengage.core.internal.integrations.MoEIntegrationHelper;

import kotlin.jvm.functions.Function0;

public final class LogMessageSupplier implements Function0 {
    // Selects which log message invoke() returns.
    public final int selector;

    /**
     * The selector is not range-checked here; an out-of-range value simply reaches the default
     * branch when invoke() runs.
     */
    public LogMessageSupplier(int i) {
        this.selector = i;
    }

    public LogMessageSupplier(Object owner, int i) {
        this.selector = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases 0 to 3 fall through to one shared return, so selectors 0, 1, 2 and 3 all give the
        // same message.
        switch (this.selector) {
            case 0:
            case 1:
            case 2:
            case 3:
                return "InApp_10.3.0_TestInAppAttributes addAttribute() : ";
            case 4:
                return "TriggerEvaluator_2.5.0_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : will migrate data";
            case 5:
                return "TriggerEvaluator_2.5.0_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : migration completed";
            case 6:
                return "TriggerEvaluator_2.5.0_DatabaseMigrationHandler migrateTriggeredCampaignPathForModule() : ";
            case 7:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl deleteAllCampaignsForModule() : ";
            case 8:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl updatePrimaryEventTimeForCampaign() : ";
            case 9:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl isCampaignPathExist() : ";
            case 10:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl getAllCampaignIdsForModule() : ";
            case 11:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl getCampaignPath() : ";
            case 12:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl deleteCampaign() : ";
            // Selectors 13 and 14 return the same leading text that CampaignEntityLogSupplier
            // builds its messages from, here with no entity appended.
            case 13:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl saveCampaignForModule() : ";
            case 14:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl updateCampaignForModule() : ";
            case 15:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl getActiveCampaignsForModule() : ";
            case 16:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl updateExpiryTimeForCampaign() : ";
            case 17: {
                MoEIntegrationHelper.Companion companion = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper trackAnonymousId(): Instance not initialised.";
            }
            case 18: {
                MoEIntegrationHelper.Companion companion2 = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper trackUserAttribute(): Instance not initialised.";
            }
            case 19: {
                MoEIntegrationHelper.Companion companion3 = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper trackEvent(): Instance not initialised.";
            }
            case 20: {
                MoEIntegrationHelper.Companion companion4 = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper trackEvent() : Event name cannot be empty";
            }
            case 21: {
                MoEIntegrationHelper.Companion companion5 = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper trackEvent() : ";
            }
            case 22: {
                MoEIntegrationHelper.Companion companion6 = MoEIntegrationHelper.Companion;
                return "Core_MoEIntegrationHelper initialize(): Instance not initialised.";
            }
            case 23:
                return "Core_MoEIntegrationHelper addIntegrationMeta(): Instance not initialised.";
            case 24:
                return "Core_MoEIntegrationHelper setIntegrationMeta(): ";
            // Selectors 24 and 25 differ only in the space before the colon; keep each literal
            // exactly as written, since every selector returns its own text.
            case 25:
                return "Core_MoEIntegrationHelper setIntegrationMeta() : ";
            case 26:
                return "Core_MoEIntegrationHelper setLogLevel() ";
            case 27:
                return "Core_PartnerUtils initialize() : ";
            case 28:
                return "InApp_10.3.0_InAppCache updateCache(): ";
            // Reached by selector 29, by any larger value and by any negative value.
            default:
                return "InApp_10.3.0_InAppFileManager  getGifFromUrl() : ";
        }
    }
}
