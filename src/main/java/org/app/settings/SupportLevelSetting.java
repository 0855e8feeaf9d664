/*
 * Shared StringConfigEntry keyed logSupportLevel, with the value Info as its second argument.
 */
package org.app.settings;

/** This setting controls the support logging level. */
public final class SupportLevelSetting extends StringConfigEntry {
    public static final SupportLevelSetting instance = new SupportLevelSetting();

    public SupportLevelSetting() { super("logSupportLevel", "Info"); }

    /**
     * Type-only equality makes every SupportLevelSetting equal, consistent with the fixed
     * hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SupportLevelSetting)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -1801436572;
    }

    @Override public final String toString() {
        return "SupportLevel";
    }
}
