/*
 * Starts the SDK: it loads configuration, builds the interrogation session, starts managers whose
 * current state is active, launches setup in the background, and closes the initialisation trace.
 * The session is created only after configuration has loaded.
 */
package org.app.settings

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class InitCoroutine(
    private val sdk: ShieldClient,
    private val context: Context
){
    suspend fun run() {
        RemoteLogger.instance.log(MsProvideContextEvent, null)
        sdk.configRepository.load(context)
        sdk.session = InterrogationManager(context, sdk.configHolder)

        val managers = listOf(
            CallbackDispatchManager.instance,
            PerformanceMetricsManager.instance,
        )
        for (manager in managers) {
            // The started flag is set even when onStart is skipped, so an inactive manager is
            // marked started but not started.
            manager.started.set(true)
            val current = manager.currentState()
            if(current?.state?.isActive == true) {
                manager.onStart()
            }
        }

        // The new scope has no parent, so setup runs detached and run() does not wait for it or
        // see its failures.
        CoroutineScope(sdk.defaultDispatcher).launch {
            SdkSetupJob(context).run()
        }

        if(FeatureFlag.PerformanceMetricsFlag.enabled ||  FeatureFlag.RemoteLogFlag.enabled){
            ProcessWatcher()
        }

        // The finish span is added before the trace ends, so it is recorded inside the
        // initialisation trace.
        with(PerformanceMetricsManager.instance) {
            addSpan(InterrogationType.INITIALISATION, "finish_init")
            endTrace(InterrogationType.INITIALISATION)
        }
    }
}
