/*
 * Gives subclasses a log event fixed at the name "WrapperSDKFrameworkVersionDetectionFailure" and
 * WARNING level, with a null description; the name and level are stored in fields and also passed
 * to LogEventBase.
 */
package org.app.settings;

public abstract class FrameworkVersionDetectionFailureEvent extends LogEventBase {

    public final String name = "WrapperSDKFrameworkVersionDetectionFailure";

    public final LogLevel level = LogLevel.WARNING;

    public FrameworkVersionDetectionFailureEvent() {
        super("WrapperSDKFrameworkVersionDetectionFailure", LogLevel.WARNING);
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
