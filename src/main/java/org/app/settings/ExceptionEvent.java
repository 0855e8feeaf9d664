package org.app.settings;

/** This is the base class for all exception related {@link LogEventBase}s. */
public abstract class ExceptionEvent extends LogEventBase {
    public final String name;
    public final LogLevel level;

    // Bit 2 of the flags selects the ERROR level instead of WARNING.
    public ExceptionEvent(String name, int keywordArgumentsFlags) {
        // The flag test is repeated below and both must match. Example: flags 6 give ERROR, while
        // flags 4 give WARNING.
        super(name, (keywordArgumentsFlags & 2) != 0 ? LogLevel.ERROR : LogLevel.WARNING);
        {
            this.name = name;
            this.level = (keywordArgumentsFlags & 2) != 0 ? LogLevel.ERROR : LogLevel.WARNING;
        }
    }
    /**
     * Exception events never carry a label.
     */
    @Override public final String getLabel() { return null; }
    @Override public final String getDescription() { return name; }
    @Override public final LogLevel getLevel() { return level; }
}
