/*
 * Immutable pair of an attempt count and a timeout in milliseconds.
 */
package org.app.settings;

public final class RetryParameter {
    public final int totalAttempts;
    public final long timeOutMs;

    public RetryParameter(int totalAttempts, long timeOutMs) {
        this.totalAttempts = totalAttempts;
        this.timeOutMs = timeOutMs;
    }

    @Override public final String toString() {
        // nextDelayMs and multiplier are literal text, so every instance prints 5000 and 0.0.
        return "Parameter{" + "totalAttempts=" + totalAttempts + ", timeOutMs=" + timeOutMs + ", nextDelayMs=5000, multiplier=0.0}";
    }

}
