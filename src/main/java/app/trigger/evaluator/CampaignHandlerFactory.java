/*
 * Serves two jobs through one Function0. After the three-argument constructor, each invoke builds
 * a new CampaignHandler from a context, SDK instance and module. After the five-argument
 * constructor, invoke formats integration log text for a user attribute or an event. The three
 * Object fields hold different types in each case, so invoke casts them back according to kind.
 */
package app.trigger.evaluator;

import android.content.Context;

import com.moengage.core.internal.integrations.segment.SegmentIntegrationHelper;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.trigger.evaluator.internal.CampaignHandler;
import com.moengage.trigger.evaluator.internal.models.CampaignModule;

import kotlin.jvm.functions.Function0;

public final class CampaignHandlerFactory implements Function0 {
    public final int kind;
    public final Object third;
    public final Object first;
    public final Object second;

    /**
     * Meant for kinds 1 and 2. With kind 0, invoke would cast the String name to Context and throw
     * ClassCastException.
     */
    public CampaignHandlerFactory(SegmentIntegrationHelper helper, String name, Object value, String workspaceId, int kind) {
        this.kind = kind;
        this.first = name;
        this.second = value;
        this.third = workspaceId;
    }

    /**
     * Fixes kind at 0 so that invoke always takes the construction branch.
     */
    public CampaignHandlerFactory(Context context, SdkInstance sdkInstance, CampaignModule module) {
        this.kind = 0;
        this.first = context;
        this.second = sdkInstance;
        this.third = module;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0:
                // Creates a fresh handler on every call. The casts match the types this
                // three-argument constructor stored.
                return new CampaignHandler((Context) this.first, (SdkInstance) this.second, (CampaignModule) this.third);
            case 1:
                return "Core_SegmentIntegrationHelper trackUserAttribute() : Name: " + this.first + ", value: " + this.second
                        + ", workspaceId: " + this.third;
            default:
                return "Core_SegmentIntegrationHelper trackEvent() : EventName: " + this.first + ", properties: " + this.second
                        + ", workspaceId: " + this.third;
        }
    }

}
