package com.onesignal.logger.internal

/**
 * Outcome of one export call; tells ExportRetrier whether to call again.
 */
enum class ExportAttempt {
    /** Export succeeded. */
    SUCCESS,

    /** Export failed in a way that may succeed on later attempts. */
    RETRYABLE,

    /** Export failed in a way that will keep failing; stop retrying. */
    PERMANENT,
}
