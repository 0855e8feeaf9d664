/*
 * Base for prepare-request log events whose level and label are set by flag bits, with the name as
 * the description.
 */
package org.app.settings;

public abstract class PrepareRequestResult2 extends LogEventBase {
    public final String fallbackName;
    public final LogLevel severity;
    public final String name;

    // Flag bit 2 lowers the level to INFO; flag bit 4 drops the "MSPrepareRequest" label.
    public PrepareRequestResult2(String name, int flags) {
        super(name, (flags & 2) != 0 ? LogLevel.INFO : LogLevel.ERROR);
        this.name = name;
        this.severity = (flags & 2) != 0 ? LogLevel.INFO : LogLevel.ERROR;
        // Example: UpdateConfigurationInvalidConfig passes 4, so bit 2 is clear and the level
        // stays ERROR, while bit 4 makes getLabel return null.
        this.fallbackName = (flags & 4) != 0 ? null : "MSPrepareRequest";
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
