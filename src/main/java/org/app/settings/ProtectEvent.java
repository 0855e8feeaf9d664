package org.app.settings;

/**
 * Base for protect log events: the two-argument constructor fixes the level at INFO, and the
 * three-argument one lets the subclass choose it, for example ERROR. Each constructor passes the
 * name and level to LogEventBase and also keeps them, with the description, in fields that the
 * getters return.
 */
public abstract class ProtectEvent extends LogEventBase {

    public final String name;

    public final LogLevel level;

    public final String description;

    public ProtectEvent(String name, String description) {
        super(name, LogLevel.INFO);
        this.name = name;
        this.level = LogLevel.INFO;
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

    public ProtectEvent(String name, LogLevel level, String description) {
        super(name, level);
        this.name = name;
        this.level = level;
        this.description = description;
    }
}
