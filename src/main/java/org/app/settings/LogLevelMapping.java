/*
 * Builds a lookup that maps a LogEventLevel ordinal to 1 for ERROR, 2 for INFO and 0 for every
 * other level.
 */
package org.app.settings;

import io.norvomex.sdk.external.log.LogEventLevel;

// Switch table that maps LogEventLevel ordinals to case numbers.
public abstract class LogLevelMapping {
    public static final int[] CASE_BY_ORDINAL;

    static {
        int[] map = new int[LogEventLevel.values().length];
        // If a constant is absent at run time, the NoSuchFieldError is swallowed and that slot
        // stays 0.
        try {
            map[LogEventLevel.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[LogEventLevel.INFO.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        CASE_BY_ORDINAL = map;
    }
}
