/*
 * Holds an event and a kind number and, when invoke runs, returns either a log string about that
 * event or, for kind 9, a one-element list of log data carrying the event in serialized form. Both
 * constructors set the same two fields in the same way, so the output depends only on the kind and
 * the event. Nothing is formatted until invoke is called.
 */
package app.dispatch2;

import com.moengage.analytics.internal.SessionHandler;
import com.moengage.core.internal.logger.LogUtilKt;
import com.moengage.core.internal.model.Event;
import com.moengage.core.internal.model.logging.LogData;
import com.moengage.core.internal.notifier.Notifier;
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

// Builds a log message (or log data) for an event; the message is chosen by kind.
public final class EventLogMessage implements Function0 {
    /**
     * Kinds 0 to 9 select specific outputs; any other value, negatives included, gives the
     * cannot-track text.
     */
    public final int kind;
    public final Event event;

    public EventLogMessage(Event event, int i) {
        this.kind = i;
        this.event = event;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Event event = this.event;
        // Kinds 2, 3, 7, 8 and the default read from the event through getName or getDataPoint, so
        // they need a non-null event. Kinds 0, 1, 4, 5 and 6 only concatenate it, so a null event
        // prints as null there.
        switch (i) {
            case 0:
                TestInAppEventHelper testInAppEventHelper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper trackEventTrigger(): Track Event: " + event;
            case 1:
                Notifier notifier = Notifier.INSTANCE;
                return "Core_Notifier onEventTracked() : Even: " + event;
            case 2:
                return "InApp_10.3.0_TriggeredInAppHandler showTriggeredInAppIfPossible() : " + event.getName();
            case 3:
                return "InApp_10.3.0_TriggeredInAppHandler showTriggeredInAppIfPossible(): Adding " + event.getName() + " event to pending triggers";
            case 4:
                return "TriggerEvaluator_2.5.0_CampaignHandler onEventPerformed() : event = " + event;
            case 5:
                return "TriggerEvaluator_2.5.0_CampaignHandler onEventPerformed() : " + event + " evaluation completed";
            case 6:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluatePendingEventsAndCampaigns() : processing " + event;
            case 7:
                SessionHandler.Companion companion7 = SessionHandler.Companion;
                return "Core_SessionHandler onEventTracked() : Will update last interaction time if required. Datapoint: " + event.getDataPoint();
            case 8:
                return "Core_EventHandler flushIfRequired() : flushing data, event: " + event.getName();
            case 9:
                // This branch returns a List, not a String, so a caller must not assume invoke
                // always yields text. The event is encoded with its serializer and labelled Event.
                return CollectionsKt.listOf(new LogData("Event", LogUtilKt.encodeSerializableData(Event.Companion.serializer(), event)));
            default:
                return "Core_EventHandler trackEvent() : Cannot track event " + event.getName();
        }
    }

    public EventLogMessage(Object obj, Event event, int i) {
        this.kind = i;
        this.event = event;
    }
}
