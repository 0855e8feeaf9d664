package com.onesignal.logger.crash

/**
 * Limits on the age, count and size of stored crash records, and the file
 * suffix that marks records as owned.
 */
internal data class CrashRetentionPolicy(
    val maxReadAgeMillis: Long = 72L * 60L * 60L * 1000L,
    val maxRecordCount: Int = 50,
    val maxTotalBytes: Long = 2L * 1024L * 1024L,
    val maxRecordBytes: Long = 512L * 1024L,
    val ownedSuffix: String = ".otlp",
) {
    /**
     * Derived from ownedSuffix on each read, so the default gives ".otlp.tmp" and tracks any
     * custom suffix passed to the constructor.
     */
    val ownedTempSuffix: String
        get() = StringBuilder(ownedSuffix)
            .append(".tmp").toString()
}
