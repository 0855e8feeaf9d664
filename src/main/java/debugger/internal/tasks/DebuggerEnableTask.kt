/*
 * Turns debugger logging on or changes the log level of a running session, chosen by type. Both
 * paths build a DebuggerLogConfig that is enabled and expires two hours after the current time.
 * Both write that config and a new session id through the object in the view model's c, and post
 * the config to the view model's f. Only the enable path also calls enableDebuggerLogs and posts
 * ENABLED to e. Any Throwable is caught and logged at level 1, so run never throws to its caller.
 */
package debugger.internal.tasks

import com.moengage.core.internal.model.logging.DebuggerLogConfig
import com.moengage.core.internal.utils.currentMillis
import com.moengage.sdk.debugger.internal.model.DebuggerStatus
import com.moengage.sdk.debugger.internal.viewmodel.DebuggerViewModel
import java.util.UUID
import messages.EnableLogMessage

/** Two hours in milliseconds. */
private const val DEBUGGER_LOG_DURATION = 7200000L

/**
 * Responsible for enabling and configuring debugger.
 * A [type] of 0 enables the debugger logs, any other value updates the log level.
 * */
class DebuggerEnableTask(
    private val viewModel: DebuggerViewModel,
    private val logLevel: Int,
    private val type: Int
) : Runnable {
    override fun run() {
        val logger = viewModel.b.logger
        when (type) {
            0 -> {
                try {
                    val repository = viewModel.c
                    logger.log(
                        message = EnableLogMessage(
                            viewModel,
                            logLevel,
                            10
                        )
                    )

                    // The expiry is an absolute time: if currentMillis() returns 1,000,000 it
                    // becomes 7,201,000.
                    val logConfig = DebuggerLogConfig(
                        logLevel,
                        true,
                        currentMillis() + DEBUGGER_LOG_DURATION,
                    )
                    // The session id is the current millisecond time, a hyphen and a random UUID,
                    // so sessions started in the same millisecond still get different ids.
                    repository.storeDebuggerSessionId(
                        "${currentMillis()}" + "-" + UUID.randomUUID().toString()
                    )
                    repository.storeDebuggerLogConfig(logConfig)

                    // Logging is switched on only after both the config and the session id have
                    // been stored.
                    repository.enableDebuggerLogs()
                    // The config is posted to f before ENABLED is posted to e.
                    viewModel.f.postValue(logConfig)
                    viewModel.e.postValue(DebuggerStatus.ENABLED)
                } catch (e: Throwable) {
                    // Steps that finished before a failure are not undone, so logging can be on in
                    // storage while ENABLED was never posted.
                    logger.log(
                        1,
                        e,
                        message = PrefsWriter(viewModel, 2),
                    )
                }
            }

            else -> {
                // The level-change path never calls enableDebuggerLogs; it only refreshes the
                // level, the expiry and the session id.
                try {
                    val repository = viewModel.c
                    val logConfig = viewModel.f
                    logger.log(
                        message = PrefsWriter(
                            viewModel,
                            5
                        ),
                    )
                    // One expiry value is computed and shared by the posted and the stored config,
                    // so the two never differ.
                    val configExpiry = currentMillis() + DEBUGGER_LOG_DURATION

                    logConfig.postValue(
                        DebuggerLogConfig(
                            logLevel,
                            true,
                            configExpiry,
                        )
                    )

                    // Storage runs only if f already holds a value when this line runs; if it
                    // holds none, neither the config nor a new session id is written.
                    logConfig.value?.let {
                        repository.storeDebuggerLogConfig(
                            DebuggerLogConfig(
                                logLevel,
                                true,
                                configExpiry,
                            ),
                        )
                        repository.storeDebuggerSessionId(
                            "${currentMillis()}" + "-" + UUID.randomUUID().toString()
                        )
                    }
                } catch (e: Throwable) {
                    // Failures on this path are logged with code 6, while the enable path uses
                    // code 2.
                    logger.log(
                        1,
                        e,
                        message = PrefsWriter(viewModel, 6),
                    )
                }
            }
        }
    }
}
