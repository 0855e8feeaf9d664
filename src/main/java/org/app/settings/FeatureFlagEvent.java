/*
 * Base for feature-flag log events: the two-argument constructor takes the name and description
 * from the subclass at VERBOSE level, and the no-argument one builds a WARNING event named
 * "FeatureFlagError". Name and level go to LogEventBase and are also kept in final fields that the
 * getters return.
 */
package org.app.settings;

public abstract class FeatureFlagEvent extends LogEventBase {

    public final String name;

    public final LogLevel level;

    public final String description;

    public FeatureFlagEvent(String name, String description) {
        super(name, LogLevel.VERBOSE);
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
     * This form differs from the other in its level as well as its name and description.
     */
    public FeatureFlagEvent() {
        super("FeatureFlagError", LogLevel.WARNING);
        this.name = "FeatureFlagError";
        this.level = LogLevel.WARNING;
        this.description = "RemoteConfigError";
    }
}
