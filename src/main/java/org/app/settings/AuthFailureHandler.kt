/*
 * Handles an authentication failure by putting the SDK into SLEEP, discarding the current
 * authentication and scheduling a new attempt after a fixed delay. A failure that arrives while
 * already in SLEEP is ignored, so repeated failures don't each schedule a retry.
 */
package org.app.settings

internal class AuthFailureHandler(private val manager: InterrogationManager) {
    fun handleFailure(domain: String, msg: String) {
        // Ignore failure if already in SLEEP state
        if (manager.state.getState() == SdkState.SLEEP) {
            return
        }

        manager.webViewController?.resetInterrogationState()

        RemoteLogger.log(LogEvent(LogCategory.AUTH_FAILURE, domain + " - " + msg, null))
        // With no stored authentication, a fresh not-ready Authentication is used so that a retry
        // is still scheduled.
        val authentication = manager.getAuthentication() ?: run {
            RemoteLogger.log(LogEvent(LogCategory.NULL_AUTH, "Null auth", null))
            Authentication()
        }
        authentication.tokenReady = false

        // Setting SLEEP is what makes the check at the top ignore any later failures while in this
        // state.
        manager.setState(SdkStateWrapper(SdkState.SLEEP))
        manager.clearAuthentication()
        manager.scheduleAuthentication(authentication, 5000L, DurationResolver.timeUnit)
    }
}
