/*
 * Shared StringConfigEntry keyed logTriggerLevel, with Warning as its second argument, pairing
 * with the Info of logSupportLevel.
 */
package org.app.settings;

/** This setting controls the trigger logging level. */
public final class TriggerLevelSetting extends StringConfigEntry {
    public static final TriggerLevelSetting instance = new TriggerLevelSetting();

    public TriggerLevelSetting() { super("logTriggerLevel", "Warning"); }

    /**
     * Every TriggerLevelSetting equals every other, so the constant hashCode is consistent.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TriggerLevelSetting)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 118863387;
    }

    @Override public final String toString() {
        return "TriggerLevel";
    }
}
