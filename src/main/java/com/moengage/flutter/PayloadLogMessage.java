/*
 * Builds a log line from a name and a JSON payload only when invoke() is called, so the JSONObject
 * is turned into text only if the entry is actually produced.
 */
package com.moengage.flutter;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

// Lazily builds a log message from a name and a JSON payload; the type selects the message.
public final class PayloadLogMessage implements Function0 {
    public final int type;
    public final String name;
    public final JSONObject payload;

    public PayloadLogMessage(Object obj, String str, JSONObject jSONObject, int i) {
        this.type = i;
        this.name = str;
        this.payload = jSONObject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.type;
        JSONObject jSONObject = this.payload;
        String str = this.name;
        // Only selector 0 has its own case, and every other value returns the event-tracking text.
        // The payload is rendered by JSONObject.toString(), and a null name or payload appears as
        // "null".
        switch (i) {
            case 0:
                EventEmitterImpl.Companion companion = EventEmitterImpl.Companion;
                return "MoEFlutter_EventEmitterImpl emit() : methodName: " + str + " , payload: " + jSONObject;
            default:
                return "Core_SegmentTrackingHandler trackEvent() : Event name: " + str + " Attributes: " + jSONObject;
        }
    }
}
