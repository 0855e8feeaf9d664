package org.app.settings;

/** This is the base class for all storage related {@link LogEventBase}s. */
public abstract class StorageEvent extends LogEventBase {
    public final String name;
    public final LogLevel level;

    // Bit 2 of the flags selects the VERBOSE level instead of WARNING.
    public StorageEvent(String name, int keywordArgumentsFlags) {
        // The flag test is repeated below and both must stay in step. Flags 6 give VERBOSE, and 0
        // gives WARNING.
        super(name, (keywordArgumentsFlags & 2) != 0 ? LogLevel.VERBOSE : LogLevel.WARNING);
        {
            this.name = name;
            this.level = (keywordArgumentsFlags & 2) != 0 ? LogLevel.VERBOSE : LogLevel.WARNING;
        }
    }
    /**
     * Storage events never carry a label.
     */
    @Override public final String getLabel() { return null; }
    @Override public final String getDescription() { return name; }
    @Override public final LogLevel getLevel() { return level; }
}
