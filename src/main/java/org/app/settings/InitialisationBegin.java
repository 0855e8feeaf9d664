/*
 * Fixes the name InitialisationBegin and the VERBOSE level both in LogEventBase and in its own
 * fields, which back getDescription and getLevel, while getLabel always yields null.
 */
package org.app.settings;

/** This event indicates that the initialisation has started. */
public abstract class InitialisationBegin extends LogEventBase {
    public final String name = "InitialisationBegin";
    public final LogLevel level = LogLevel.VERBOSE;

    public InitialisationBegin() { super("InitialisationBegin", LogLevel.VERBOSE); }
    @Override public final String getLabel() { return null; }
    @Override public final String getDescription() { return name; }
    @Override public final LogLevel getLevel() { return level; }
}
