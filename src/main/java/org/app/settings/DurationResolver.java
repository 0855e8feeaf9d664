/*
 * Picks a token's duration in milliseconds and falls back to a 22-hour default.
 */
package org.app.settings;

import java.util.concurrent.TimeUnit;

public abstract class DurationResolver {

    public static final TimeUnit TIME_UNIT = TimeUnit.MILLISECONDS;

    /**
     * 22 hours is 22 × 3,600,000 = 79,200,000 ms.
     */
    public static final long DEFAULT_DURATION = TIME_UNIT.convert(22L, TimeUnit.HOURS);

    // Returns the token's duration, or the default when it is missing or negative.
    public static long resolve(Authentication authentication) {
        ClientToken token;
        // A null authentication, a null token or a null duration all lead to the default.
        Number number = (authentication == null || (token = authentication.token) == null) ? null : token.duration;
        if (number != null) {
            long longValue = number.longValue();
            // Zero is kept as a valid duration, while -1 falls through to 79,200,000.
            if (longValue >= 0) {
                return longValue;
            }
        }
        return DEFAULT_DURATION;
    }
}
