/*
 * Holds the module's log tag prefix and a cache window in milliseconds.
 */
package com.moengage.campaigns.core.internal

internal const val MODULE_TAG: String = "CAMPAIGNS_CORE_1.6.0_"
/**
 * 15 * 60 * 1000 = 900000 ms, which is fifteen minutes.
 */
internal const val PREVIOUS_IDENTIFIER_CACHE_DURATION: Int = 15 * 60 * 1000
