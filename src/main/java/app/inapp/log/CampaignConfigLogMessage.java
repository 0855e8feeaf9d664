/*
 * Defers building log text about one in-app campaign until invoke() runs, and chooses the text by
 * the kind stored at construction.
 */
package app.inapp.log;

import com.moengage.inapp.internal.UtilsKt;
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta;
import com.moengage.inapp.internal.model.enums.ScreenOrientation;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class CampaignConfigLogMessage implements Function0 {
    public final int type;
    /**
     * Must be non-null for the kinds that call getCampaignId(), because a null meta would throw
     * NullPointerException there.
     */
    public final InAppConfigMeta meta;

    public CampaignConfigLogMessage(InAppConfigMeta meta) {
        // This constructor always sets kind 1, the cache-removal text.
        this.type = 1;
        this.meta = meta;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        InAppConfigMeta meta = this.meta;
        // Kinds 0 and 4 and the default append only getCampaignId(), while kinds 1 to 3 append the
        // whole meta through its string form; any kind outside 0 to 4 gets the auto-dismiss text.
        switch (type) {
            case 0:
                return "InApp_10.3.0_InAppController removeContextBasedInAppsIfRequired() : removing " + meta.getCampaignId();
            case 1:
                Map<Integer, ScreenOrientation> orientations = UtilsKt.a;
                return "InApp_10.3.0_Utils removeProcessingAndVisibleNudgeFromCache() : " + meta;
            case 2:
                return "InApp_10.3.0_ViewHandler dismissInApp() : " + meta;
            case 3:
                return "InApp_10.3.0_ViewHandler dismissOnConfigurationChange() : " + meta;
            case 4:
                return "InApp_10.3.0_ViewHandler dismissInApp() : " + meta.getCampaignId() + " removed from hierarchy";
            default:
                return "InApp_10.3.0_ViewHandler onAutoDismiss() : campaignId: " + meta.getCampaignId();
        }
    }

    public CampaignConfigLogMessage(Object unused, InAppConfigMeta meta, int type) {
        this.type = type;
        this.meta = meta;
    }
}
