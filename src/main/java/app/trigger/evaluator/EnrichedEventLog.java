/*
 * Wraps an enriched event with an id that picks one of four messages. Together they trace the
 * event through handling, primary node marking, primary reset and secondary node marking.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.models.EnrichedEvent;

import kotlin.jvm.functions.Function0;

final public class EnrichedEventLog implements Function0 {
    public final EnrichedEvent event;
    public final int logId;

    public EnrichedEventLog(Object obj, EnrichedEvent enrichedEvent, int logId) {
        this.logId = logId;
        event = enrichedEvent;
    }

    @Override
    final public Object invoke() {
        // Ids 0 to 2 choose the first three messages, and every other id chooses the
        // secondary-marking one; the event prints through its toString, or as null.
        switch (logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignHandler onEventPerformed() : processing event " + event;
            case 1:
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingPrimaryNodesForEvent() : event = " + event;
            case 2:
                return "TriggerEvaluator_2.5.0_CampaignPathManager resetNonMatchingPrimaryEvent() : event = " + event;
            default:
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : event = " + event;
        }
    }
}
