package org.app.settings;

/**
 * Hands out retry parameters whose attempt number cycles from 1 to 5 and whose delay is at least
 * 10000 ms.
 */
public final class BackoffCalculator {

    public long delayMillis = 20000L;

    public int attempt;

    // Advances the attempt counter (wrapping after 5) and returns the retry parameters.
    public final RetryParameter next() {
        // Resetting before the increment makes the call after attempt 5 return attempt 1 again.
        if (this.attempt >= 5) {
            this.attempt = 0;
        }
        int i = this.attempt + 1;
        this.attempt = i;
        // Only attempts after the first are counted in the current metrics config, and only while
        // that flag is enabled.
        if (i > 1 && FeatureFlag.PerformanceMetricsFlag.enabled) {
            InterrogationConfig config = PerformanceMetricsManager.INSTANCE.getCurrent();
            if (config != null) {
                config.count++;
            }
        }
        // A delay set below 10000 from outside is raised to 10000; the default 20000 passes
        // unchanged.
        if (this.delayMillis < 10000) {
            this.delayMillis = 10000;
        }
        return new RetryParameter(this.attempt, this.delayMillis);
    }
}
