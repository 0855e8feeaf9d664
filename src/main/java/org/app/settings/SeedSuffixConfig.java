/*
 * Shared StringConfigEntry keyed cc.seedSuffix, the string counterpart of the cc.difficulty
 * integer setting.
 */
package org.app.settings;

/** This setting holds the challenge seed suffix. */
public final class SeedSuffixConfig extends StringConfigEntry {
    public static final SeedSuffixConfig instance = new SeedSuffixConfig();

    public SeedSuffixConfig() { super("cc.seedSuffix", ""); }

    /**
     * Any two SeedSuffixConfig objects are equal, so the constant hashCode agrees with equals.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SeedSuffixConfig)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1931976683;
    }

    @Override public final String toString() {
        return "SeedSuffix";
    }
}
