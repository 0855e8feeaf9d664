/*
 * Base for telemetry events that keeps an event name, details and a creation time, and leaves the
 * conversion to a log event to subclasses.
 */
package org.app.settings;

public abstract class TelemetryEventBase {

    public final String eventName;

    public final String details;

    public final long timestamp;

    public TelemetryEventBase(String eventName, String details) {
        this.eventName = eventName;
        this.details = details;
        // The timestamp is taken once, in the constructor, so it records creation time rather than
        // logging time.
        this.timestamp = System.currentTimeMillis();
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getDetails() {
        return this.details;
    }

    public abstract LogEventBase toLogEvent();
}
