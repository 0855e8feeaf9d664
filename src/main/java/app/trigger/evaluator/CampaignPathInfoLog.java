/*
 * Turns a campaign path info and a numeric id into one of five log messages. They cover processing
 * a path during initialisation, deleting it, caching it in two places and saving it. Each message
 * is built only when invoke runs.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.models.CampaignPathInfo;

import kotlin.jvm.functions.Function0;

final public class CampaignPathInfoLog implements Function0 {
    public final CampaignPathInfo pathInfo;
    public final int logId;

    public CampaignPathInfoLog(Object obj, CampaignPathInfo campaignPathInfo, int logId) {
        this.logId = logId;
        pathInfo = campaignPathInfo;
    }

    @Override
    final public Object invoke() {
        // Ids 0 to 3 map to fixed messages, and any other id reaches the save message; for
        // example, id 7 prints the whole path info after "pathInfo = ".
        switch (logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignHandler onSdkInitialised() : processing " + pathInfo;
            case 1:
                // Cases 1 to 3 call getCampaignId, so they need a non-null path info, while case 0
                // and the default only concatenate the object and print null for it.
                return "TriggerEvaluator_2.5.0_CampaignHandler deleteCampaignPath() : " + pathInfo.getCampaignId() + " deleting data's";
            case 2:
                return "TriggerEvaluator_2.5.0_CampaignModuleCache addCacheForCampaignPath() : " + pathInfo.getCampaignId();
            case 3:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager addCacheForCampaignPath() : " + pathInfo.getCampaignId();
            default:
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorRepository saveCampaignForModule() : pathInfo = " + pathInfo;
        }
    }
}
