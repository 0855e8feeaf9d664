/*
 * Declares the integer setting keyed cc.difficulty, with constructor arguments 10, 1, 0 and 24.
 */
package org.app.settings;

/** This setting controls the challenge difficulty. */
public final class DifficultyConfig extends IntConfigEntry {
    public static final DifficultyConfig instance = new DifficultyConfig();

    public DifficultyConfig() { super("cc.difficulty", 10, 1, 0, 24); }

    /**
     * Any two DifficultyConfig objects are equal, so extra instances made through the public
     * constructor still match instance.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DifficultyConfig)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1781350020;
    }

    @Override public final String toString() {
        return "Difficulty";
    }
}
