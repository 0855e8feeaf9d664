/*
 * Loads or clears the debugger logging state and posts the result to the view model's e, f, g and
 * h. With type 0 it reads the stored DebuggerLogConfig and posts ENABLED when
 * isDebuggerLoggingEnabled accepts it at the current time; otherwise it calls the view model's
 * enableDebuggerLogs. It then posts the config and both user ids. Any other type disables logging,
 * removes the session id and posts the default config with DISABLED. Every Throwable is caught and
 * logged.
 */
package debugger.internal.tasks

import com.moengage.core.internal.logger.isDebuggerLoggingEnabled
import com.moengage.core.internal.model.logging.DebuggerLogConfig
import com.moengage.core.internal.utils.currentMillis
import com.moengage.sdk.debugger.internal.model.DebuggerStatus
import com.moengage.sdk.debugger.internal.viewmodel.DebuggerViewModel

/**
 * A [type] of 0 loads the current debugger state, any other value disables the debugger logs.
 * */
class DebuggerStateTask(
    private val viewModel: DebuggerViewModel,
    private val type: Int,
) : Runnable {
    override fun run() {
        val logger = viewModel.b.logger
        when (type) {
            0 -> {
                try {
                    val repository = viewModel.c
                    logger.log(
                        message = PrefsWriter(viewModel, 0),
                    )
                    val debuggerConfig =
                        repository.getDebuggerLogConfig()
                    // The current time is passed along with the config, so the same stored config
                    // can give a different outcome depending on when the task runs.
                    if (isDebuggerLoggingEnabled(debuggerConfig, currentMillis())) {
                        viewModel.e.postValue(DebuggerStatus.ENABLED)
                    } else {
                        // Nothing is posted to e on this branch; the config read above is still
                        // posted to f below.
                        viewModel.enableDebuggerLogs(viewModel.a)
                    }
                    // f, g and h are posted after the check, whichever branch it took.
                    viewModel.f.postValue(debuggerConfig)
                    viewModel.g.postValue(repository.currentUserId)
                    viewModel.h.postValue(repository.userUniqueId)
                } catch (e: Throwable) {
                    logger.log(
                        1,
                        e,
                        message = PrefsWriter(
                            viewModel,
                            1
                        ),
                    )
                }
            }

            else -> {
                try {
                    val repository = viewModel.c
                    logger.log(
                        message = PrefsWriter(viewModel, 3),
                    )
                    // If disableDebuggerLogs or removeDebuggerSessionId throws, nothing is posted
                    // and the view model keeps its earlier values.
                    val logConfig = DebuggerLogConfig.defaultConfig()
                    repository.disableDebuggerLogs()
                    repository.removeDebuggerSessionId()

                    viewModel.apply {
                        f.postValue(logConfig)
                        e.postValue(DebuggerStatus.DISABLED)
                    }
                } catch (e: Throwable) {
                    logger.log(
                        1,
                        e,
                        message = PrefsWriter(
                            viewModel,
                            4
                        ),
                    )
                }
            }
        }
    }
}
