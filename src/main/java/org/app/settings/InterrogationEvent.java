package org.app.settings;

/** This is the base class for all interrogation related {@link LogEventBase}s. */
public abstract class InterrogationEvent extends LogEventBase {
    public final String name;
    public final LogLevel level;
    public final String detail;

    // Bit 2 of the flags selects the VERBOSE level instead of INFO, bit 4 drops the detail.
    public InterrogationEvent(int keywordArgumentsFlags, String name, String detail) {
        // The same flag test is repeated below. Both must change together, or the level passed to
        // super will differ from the level field.
        super(name, (keywordArgumentsFlags & 2) != 0 ? LogLevel.VERBOSE : LogLevel.INFO);
        // Reassigning the parameter affects only the detail field, never the name.
        if ((keywordArgumentsFlags & 4) != 0) detail = null;
        {
            this.name = name;
            // Example: flags 6 give VERBOSE with a null detail, flags 2 give VERBOSE and keep the
            // detail, and flags 0 give INFO.
            this.level = (keywordArgumentsFlags & 2) != 0 ? LogLevel.VERBOSE : LogLevel.INFO;
            this.detail = detail;
        }
    }

    public InterrogationEvent(String name, LogLevel level, String detail) {
        super(name, level);
        this.name = name;
        this.level = level;
        this.detail = detail;
    }

    /**
     * The label is the detail and may be null.
     */
    @Override public final String getLabel() { return detail; }
    @Override public final String getDescription() { return name; }
    @Override public final LogLevel getLevel() { return level; }
}
