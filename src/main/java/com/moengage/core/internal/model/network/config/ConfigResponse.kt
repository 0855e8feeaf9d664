/*
 * Declares the attribute keys named for the config response as internal string constants, grouped
 * by feature and shared across the module. Each value is a short string, and all 43 values differ,
 * so a key can be matched by its exact text without clashing with another. Changing a value
 * changes the text every user of that constant matches. Renaming a constant only affects Kotlin
 * references.
 */
package com.moengage.core.internal.model.network.config

// Remote debugger
internal const val RESPONSE_ATTR_REMOTE_LOGGING_STATUS = "s_log"
internal const val RESPONSE_ATTR_REMOTE_LOGGING_LEVEL = "log_level"

// Event tracking
internal const val RESPONSE_ATTR_EVENT_SYNC_COUNT = "e_b_c"
internal const val RESPONSE_ATTR_SESSION_INACTIVE_TIME = "s_i_d"
internal const val RESPONSE_ATTR_BLACKLIST_EVENT = "b_e"
/**
 * w_e differs from b_e above by one letter, so an edit to either must keep the two values apart.
 */
internal const val RESPONSE_ATTR_WHITELISTED_EVENTS = "w_e"

// Periodic flush
internal const val RESPONSE_ATTR_PERIODIC_FLUSH_STATE = "p_f_s"
internal const val RESPONSE_ATTR_PERIODIC_FLUSH_TIME = "p_f_t"

// Data sync settings
internal const val RESPONSE_ATTR_DATA_CENTER = "dc"
internal const val RESPONSE_ATTR_FLUSH_EVENTS = "f_e"
internal const val RESPONSE_ATTR_DATA_SYNC_RETRY_INTERVAL = "d_s_r_i"
internal const val RESPONSE_ATTR_BACKGROUND_MODE_DATA_SYNC_INTERVAL = "b_m_d_s_i"
internal const val RESPONSE_ATTR_GZIP_STATUS = "gzip"

// Push amp sync settings
internal const val RESPONSE_ATTR_PUSH_AMP_STATE = "in_s"
internal const val RESPONSE_ATTR_PUSH_AMP_SYNC_DELAY = "m_s_t"

// Remote configuration (config-api)
internal const val RESPONSE_ATTR_REMOTE_CONFIG_SYNC_INTERVAL = "r_c_s_i"
/**
 * Any new key must use a value not already present in this file, or two constants would name the
 * same field.
 */
internal const val RESPONSE_ATTR_REMOTE_CONFIG_REPORT_ADD_MAX_BATCH_RETRY_COUNT = "r_a_b_m_r_c"
internal const val RESPONSE_ATTR_REMOTE_CONFIG_APP_CLOSE_DELAYED_SYNC_INTERVAL = "a_c_d_s_i"
internal const val RESPONSE_ATTR_REMOTE_CONFIG_APP_CLOSE_INSTANT_SYNC = "a_c_i_s"

// Sdk configs
internal const val RESPONSE_ATTR_APP_STATE = "a_s"
internal const val RESPONSE_ATTR_GEO_STATE = "g_s"
internal const val RESPONSE_ATTR_IN_APP_STATE = "i_s"
internal const val RESPONSE_ATTR_CARDS_STATUS = "c_s"
internal const val RESPONSE_ATTR_PERSONALIZE_EXPERIENCE_STATUS = "p_e_c_s"
internal const val RESPONSE_ATTR_CRASH_TRACKER_STATUS = "cr_trk"
internal const val RESPONSE_ATTR_ACCESSIBILITY_STATUS = "ac_s"
internal const val RESPONSE_ATTR_USER_IDENTIFIERS = "u_i_s"
/**
 * in_st_s, in_s and i_s are three different keys that share leading letters, so none may be
 * matched by prefix.
 */
internal const val RESPONSE_ATTR_IN_APP_STATS_LOGGER_STATUS = "in_st_s"

// Lists
internal const val RESPONSE_ATTR_BLACKLISTED_USER_ATTRIBUTES = "b_ua"
internal const val RESPONSE_ATTR_PORTFOLIO_BLACKLISTED_USER_ATTRIBUTE = "p_b_ua"
internal const val RESPONSE_ATTR_BLACKLISTED_DEVICE_ATTRIBUTES = "b_da"
internal const val RESPONSE_ATTR_BLOCKED_UNIQUE_ID_REGEX = "b_uid_r"
internal const val RESPONSE_ATTR_PUSH_GIF_BLACKLISTED_OEMS = "pg_b_o"
internal const val RESPONSE_ATTR_PUSH_TEMPLATE_WHITELISTED_OEMS = "pt_w_o"

// Cache times
internal const val RESPONSE_ATTR_USER_ATTRIBUTE_CACHING_TIME = "u_a_c_t"
/**
 * p_u_a_c_t adds a p_ prefix to u_a_c_t, the same pattern as p_b_ua and b_ua; each pair names two
 * separate keys.
 */
internal const val RESPONSE_ATTR_PORTFOLIO_USER_ATTRIBUTE_CACHING_TIME = "p_u_a_c_t"

// Rtd
internal const val RESPONSE_ATTR_REAL_TIME_TRIGGER_STATE = "d_t"
internal const val RESPONSE_ATTR_REAL_TIME_TRIGGER_SYNC_TIME = "dt_s_t"

// TrafficTracker
internal const val RESPONSE_ATTR_TRAFFIC_SOURCE_EXTRA_IDENTIFIERS = "src_ext"

// CrashTracker
internal const val RESPONSE_ATTR_CRASH_TRACKER_CACHE_INTERVAL = "cr_c_t"

// Personalise experience
internal const val RESPONSE_ATTR_PERSONALIZE_EXPERIENCE_META_SYNC_INTERVAL = "p_e_m_a_s_i"
/**
 * p_e_c_c_d, p_e_c_s and p_e_m_a_s_i share the p_e_ start but are distinct values.
 */
internal const val RESPONSE_ATTR_PERSONALIZE_EXPERIENCE_CAMPAIGN_CACHE_DURATION = "p_e_c_c_d"

// KMM
internal const val RESPONSE_ATTR_REMOTE_CONFIG_CONDITION_EVALUATOR_KMM_MODULE_STATE = "ce_kmm"
