/*
 * Builds a lookup that maps each TimeUnit ordinal to a case number from 1 to 7.
 */
package org.app.settings;

import java.util.concurrent.TimeUnit;

// Switch table that maps TimeUnit ordinals to case numbers.
public abstract class TimeUnitMapping {
    public static final int[] CASE_BY_ORDINAL;

    static {
        // The array has one slot per TimeUnit constant, and the seven assignments below fill all
        // of them; any slot left unassigned would read 0.
        int[] map = new int[TimeUnit.values().length];
        try {
            map[TimeUnit.DAYS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[TimeUnit.HOURS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[TimeUnit.MINUTES.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[TimeUnit.SECONDS.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[TimeUnit.MILLISECONDS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            // The numbering does not follow ordinal order: NANOSECONDS gets 6 and MICROSECONDS
            // gets 7, after MILLISECONDS at 5.
            map[TimeUnit.NANOSECONDS.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            map[TimeUnit.MICROSECONDS.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        CASE_BY_ORDINAL = map;
    }
}
