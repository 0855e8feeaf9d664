/*
 * Base for log events whose level and label come from bit flags, with the name serving as the
 * description.
 */
package org.app.settings;

public abstract class ErrorDescriptor extends LogEventBase {
    public final String fallbackName;
    public final LogLevel severity;
    public final String name;

    // Flag bit 2 lowers the level to VERBOSE; flag bit 4 drops the label.
    public ErrorDescriptor(int flags, String name, String fallbackName) {
        super(name, (flags & 2) != 0 ? LogLevel.VERBOSE : LogLevel.WARNING);
        this.name = name;
        this.severity = (flags & 2) != 0 ? LogLevel.VERBOSE : LogLevel.WARNING;
        // For example, flags 6 gives VERBOSE and a null label, so callers of getLabel must handle
        // null; flags 0 keeps WARNING and the given fallbackName.
        this.fallbackName = (flags & 4) != 0 ? null : fallbackName;
    }

    @Override // org.app.settings.LogEventBase
    public final String getLabel() {
        return this.fallbackName;
    }

    @Override // org.app.settings.LogEventBase
    public final String getDescription() {
        return this.name;
    }

    @Override // org.app.settings.LogEventBase
    public final LogLevel getLevel() {
        return this.severity;
    }
}
