/*
 * Passes the configuration to three shared instances when constructed. start then runs context
 * initialisation on an IO dispatcher, optionally records a start-up trace, and optionally launches
 * shared-preferences setup in a fire-and-forget scope.
 */
package org.app.settings

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Carries the [ConfigurationHolder] and runs the start-up sequence.
 */
internal class ConfigLoader2(config: ConfigurationHolder) : ConfigurableBase(config) {

    init {
        listOf(HashState.instance, RemoteLogger.instance, MetricsCollector.instance)
            .forEach { it.setConfig(config) }
    }

    suspend fun start(context: Context) {
        // Run context initialisation on the SDK's IO dispatcher.
        withContext(HashState.ioDispatcher) { ContextInitLambda(context) }
        if (FeatureFlag.PerformanceMetricsFlag.enabled) {
            MetricsCollector.instance.putTrace(InitialisationTrace())
        }

        if (FeatureFlag.RemoteLogFlag.enabled) {
            val channel = RemoteLogger.remoteChannel
            // start suspends only for the context step. This launched job is not awaited, so start
            // can return before preferences setup finishes.
            CoroutineScope(channel.ioDispatcher).launch {
                SharedPrefsInitAction(context, channel)
            }
        }
    }



}
