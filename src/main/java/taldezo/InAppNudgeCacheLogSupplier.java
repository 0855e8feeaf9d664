/*
 * Describes a change to the last-shown nudge cache entry for an activity. The activity name and
 * nudge metadata are formatted into text only when invoke() runs. Selector 0 gives the removal
 * message, and every other value gives the addition message.
 */
package taldezo;

import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta;
import com.moengage.inapp.internal.repository.InAppGlobalCache;

import kotlin.jvm.functions.Function0;

public final class InAppNudgeCacheLogSupplier implements Function0 {
    // Selects which log message invoke() returns.
    public final int selector;
    public final String activityName;
    public final InAppConfigMeta nudgeMeta;

    public InAppNudgeCacheLogSupplier(String str, InAppConfigMeta inAppConfigMeta, int i) {
        this.selector = i;
        this.activityName = str;
        this.nudgeMeta = inAppConfigMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches build the same shape, activity first and nudge second, so a null name or
        // null meta shows as the word null instead of failing.
        switch (this.selector) {
            case 0: {
                String activityName = this.activityName;
                InAppGlobalCache cache = InAppGlobalCache.INSTANCE;
                InAppConfigMeta nudgeMeta = this.nudgeMeta;
                return "InApp_10.3.0_InAppGlobalCache removeLastShownNudge() : Removed Last Shown Nudge from cache, Activity: " + activityName + " , Nudge: " + nudgeMeta;
            }
            // Reached for selector 1 and for any value other than 0, including negatives.
            default: {
                String activityName2 = this.activityName;
                InAppGlobalCache cache2 = InAppGlobalCache.INSTANCE;
                InAppConfigMeta nudgeMeta2 = this.nudgeMeta;
                return "InApp_10.3.0_InAppGlobalCache addLastShownNudge() : Added Last Shown Nudge to cache, Activity: " + activityName2 + " , Nudge: " + nudgeMeta2;
            }
        }
    }
}
