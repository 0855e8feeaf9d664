/*
 * Builds a log message pairing a nudge position with a string. Kinds 0 and 1 label the string as
 * an activity for InAppModuleManager's visible and processing position updates. Kinds 2, 3 and any
 * other value label the same string as a campaign id for Utils cache adds and removals.
 */
package app.inapp.log;

import com.moengage.inapp.model.enums.InAppPosition;

import kotlin.jvm.functions.Function0;

/** Log message about nudge positions; {@code kind} selects the message:
 * <ul>
 *   <li>0 — {@code InAppModuleManager.updateVisibleNudgePosition} (activity)</li>
 *   <li>1 — {@code InAppModuleManager.addProcessingNudgePosition} (activity)</li>
 *   <li>2 — {@code Utils.removeProcessingNudgeFromCache} (campaignId)</li>
 *   <li>3 — {@code Utils.addProcessingNudgeToCache} (campaignId)</li>
 *   <li>otherwise — {@code Utils.removeProcessingAndVisibleNudgeFromCache} (campaignId)</li>
 * </ul> */
public final class NudgePositionLog implements Function0 {
    public final int kind;
    public final InAppPosition position;
    /**
     * Despite its name, this holds a campaign id whenever kind is 2 or more, as the labels in
     * invoke show.
     */
    public final String activity;

    public NudgePositionLog(final InAppPosition position, final String activity, final int kind) {
        this.kind = kind;
        this.position = position;
        this.activity = activity;
    }

    /**
     * Both fields go through string concatenation, so a null position or string prints "null"
     * rather than throwing. For example, kind 2 with campaign "c1" ends in "campaignId: c1".
     */
    @Override public Object invoke() {
        switch (kind) {
            case 0:
                return "InApp_10.3.0_InAppModuleManager updateVisibleNudgePosition(): position: " + position
                        + " activity: " + activity;
            case 1:
                return "InApp_10.3.0_InAppModuleManager addProcessingNudgePosition(): position: " + position
                        + " activity: " + activity;
            case 2:
                return "InApp_10.3.0_Utils removeProcessingNudgeFromCache() : position: " + position
                        + " campaignId: " + activity;
            case 3:
                return "InApp_10.3.0_Utils addProcessingNudgeToCache() : position: " + position
                        + " campaignId: " + activity;
            // Reached for any kind other than 0 to 3, negatives included.
            default:
                return "InApp_10.3.0_Utils removeProcessingAndVisibleNudgeFromCache() : position: " + position
                        + " campaignId: " + activity;
        }
    }
}
