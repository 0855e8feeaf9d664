/*
 * Any strategy other than interrogating on a prepared request starts interrogation at once. That
 * strategy instead sets INIT and discards the stored authentication, but only when its token is
 * marked ready.
 */
package org.app.settings

import io.norvomex.sdk.external.config.InterrogationStrategy

internal class InitialisationAction(private val manager: InterrogationManager) {
    suspend operator fun invoke() {
        if (manager.configHolder.config.interrogationStrategy != InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST) {
            manager.startInterrogation()
        } else {
            manager.setState(SdkStateWrapper(SdkState.INIT))
            if (manager.getAuthentication()?.tokenReady == true) {
                manager.clearAuthentication()
            }
        }
    }
}
