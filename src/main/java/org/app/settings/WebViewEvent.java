/*
 * Each constructor passes the name and level to LogEventBase and stores the same values for
 * getDescription and getLevel, while getLabel returns the detail.
 */
package org.app.settings;

/** This is the base class for all web view related {@link LogEventBase}s. */
public abstract class WebViewEvent extends LogEventBase {
    public final String name;
    public final LogLevel level;
    public final String detail;

    /**
     * Without a level argument the event is VERBOSE, as WebViewPageStarted uses.
     */
    public WebViewEvent(String name, String detail) {
        super(name, LogLevel.VERBOSE);
        {
            this.name = name;
            this.level = LogLevel.VERBOSE;
            this.detail = detail;
        }
    }

    /**
     * Lets subclasses choose the level, as the WARNING and INFO Web View events do.
     */
    public WebViewEvent(String name, LogLevel level, String detail) {
        super(name, level);
        this.name = name;
        this.level = level;
        this.detail = detail;
    }

    @Override public final String getLabel() { return detail; }
    @Override public final String getDescription() { return name; }
    @Override public final LogLevel getLevel() { return level; }
}
