package com.moengage.pushbase.internal

/**
 * Checks if a Campaign can be shown.
 *
 * @param workspaceId dashboard workspace Id
 * @param isTestEnvironment check is app is in test environment or not
 * @param isDebugBuild check if app in running in debug mode or not
 * @return true if Campaign is meant for current environment
 */
internal fun canShowCampaignInEnvironment(
    workspaceId: String?,
    isTestEnvironment: Boolean,
    isDebugBuild: Boolean
): Boolean {
    // A missing or blank workspace id never matches any environment.
    if (workspaceId.isNullOrBlank()) return false
    // Ids ending in "_DEBUG" show only in the test environment, all others only outside it;
    // isDebugBuild is not used. E.g. "abc_DEBUG" with test true gives true, "abc" with test true
    // gives false.
    return (workspaceId.endsWith("_DEBUG") && isTestEnvironment) || (
        !workspaceId.endsWith("_DEBUG") && !isTestEnvironment
        )
}
