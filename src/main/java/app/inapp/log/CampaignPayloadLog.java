/*
 * Builds a log message about a campaigns payload, chosen by kind. Kind 0 reports the error
 * campaigns' count and list. Any other kind prints the whole payload.
 */
package app.inapp.log;

import com.moengage.inapp.internal.model.CampaignsPayload;

import kotlin.jvm.functions.Function0;

/** Log message about a campaigns payload; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code CampaignResponseHandler.handleFailedCampaigns}</li>
 *   <li>otherwise — {@code ViewBuilder.getPayloadForCampaigns}</li>
 * </ul> */
public final class CampaignPayloadLog implements Function0 {
    public final int kind;
    public final CampaignsPayload payload;

    public CampaignPayloadLog(final Object ctx, final CampaignsPayload payload, final int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override public Object invoke() {
        switch (kind) {
            case 0:
                // Calls getErrorCampaigns twice, once for the size and once for the contents, and
                // puts a newline before the list. With three error campaigns the text has "Size:
                // 3, " and the list on the next line. A null payload throws here but prints "null"
                // in the default branch.
                return "InApp_10.3.0_CampaignResponseHandler handleFailedCampaigns() : processing campaigns server. Size: "
                        + payload.getErrorCampaigns().size() + ", \ncampaigns: "
                        + payload.getErrorCampaigns();
            default: return "InApp_10.3.0_ViewBuilder getPayloadForCampaigns() : Campaign Payload: " + payload;
        }
    }
}
