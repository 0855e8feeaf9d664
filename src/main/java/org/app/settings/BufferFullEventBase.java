package org.app.settings;

/**
 * Fixes a log event's name to "RemoteLoggingBufferFull" and its level to WARNING, with no
 * description; the getters return fields that match what goes to LogEventBase.
 */
public abstract class BufferFullEventBase extends LogEventBase {

    public final String name = "RemoteLoggingBufferFull";

    public final LogLevel level = LogLevel.WARNING;

    public BufferFullEventBase() {
        super("RemoteLoggingBufferFull", LogLevel.WARNING);
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final LogLevel getLevel() {
        return this.level;
    }
}
