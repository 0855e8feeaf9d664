/*
 * Base for network log events, with one constructor fixed at VERBOSE and one that takes an
 * explicit level; each stores the name, level and description that the getters return.
 */
package org.app.settings;

public abstract class NetworkTpEvent extends LogEventBase {

    public final String name;

    public final LogLevel level;

    public final String description;

    // When bit 4 of i is set, the description is dropped.
    public NetworkTpEvent(int i, String name, String str) {
        super(name, LogLevel.VERBOSE);
        // The mask value is 4: i = 2 gives 2 & 4 = 0 and keeps the description, while i = 6 gives
        // 4 and stores null.
        String description = (i & 4) != 0 ? null : str;
        this.name = name;
        this.level = LogLevel.VERBOSE;
        this.description = description;
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final LogLevel getLevel() {
        return this.level;
    }

    /**
     * Lets the subclass choose the level, such as INFO or WARNING, and always keeps the
     * description.
     */
    public NetworkTpEvent(String name, LogLevel level, String description) {
        super(name, level);
        this.name = name;
        this.level = level;
        this.description = description;
    }
}
