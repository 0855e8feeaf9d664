package app.inapp.log;

import com.moengage.inapp.internal.ConfigurationChangeHandler;
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta;

import kotlin.jvm.functions.Function0;

/** Log message of {@link ConfigurationChangeHandler} about a campaign's config meta; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code dismissAndReRenderNudgeCampaignsIfRequired} (the meta)</li>
 *   <li>1 — {@code showInAppOnConfigurationChange} (campaign id)</li>
 *   <li>otherwise — {@code clearNudgeInAppConfigCache} (campaign id)</li>
 * </ul> */
public final class ConfigChangeCampaignLog implements Function0 {
    /**
     * Kind 0 prints the whole meta, while 1 and above call getCampaignId() on it.
     */
    public final int kind;
    public final ConfigurationChangeHandler handler;
    public final InAppConfigMeta meta;

    /**
     * For kinds 1 and above the meta must be non-null when the message is built, since its
     * campaign id is read.
     */
    public ConfigChangeCampaignLog(final ConfigurationChangeHandler handler, final InAppConfigMeta meta, final int kind) {
        this.kind = kind;
        this.handler = handler;
        this.meta = meta;
    }

    /**
     * Each message starts with handler.a, read when the message is built.
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0: return handler.a + " dismissAndReRenderNudgeCampaignsIfRequired() : Dismissing Nudge:" + meta;
            // This text claims the campaign does not support the current orientation; the claim
            // comes from the caller choosing kind 1.
            case 1: return handler.a + " showInAppOnConfigurationChange() : " + meta.getCampaignId() + " is not supported in current orientation.";
            default: return handler.a + " clearNudgeInAppConfigCache(): Removing InApp, " + meta.getCampaignId();
        }
    }
}
