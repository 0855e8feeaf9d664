/*
 * Collects remote logs from a buffered channel, queues them, and decides after each one whether to
 * start an upload. The upload is gated by log level, queue size, a feature flag, the remote config
 * and random sampling. An accepted upload is wrapped with a fresh AES key, gzipped and sent on the
 * IO dispatcher. The server's response either starts a config change or resets the session, and
 * the uploading and serverRequestedRetry flags are shared across these coroutines.
 */
package org.app.settings

import java.io.IOException
import javax.crypto.KeyGenerator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Response

class SdkSession() {
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    val loggerStorage: RemoteLogQueue = RemoteLogQueue()
    val analyser: LogLevelParser = LogLevelParser()
    val uploadMutex: Mutex = Mutex()
    /**
     * The channel buffers 160 logs, and a sender suspends once the buffer is full.
     */
    val logChannel: Channel<RemoteLog2> = Channel(160)
    var uploading: Boolean = false
    var serverRequestedRetry: Boolean = false

    init {
        // Starts the single consumer that feeds every received log through processing and the
        // upload check, one at a time.
        CoroutineScope(defaultDispatcher).launch(LoggingExceptionHandler()) {
            drainQueue(this@SdkSession)
        }
    }

    /**
     * These callbacks hand the network outcome back to onUploadFailure or onUploadResponse.
     */
    fun createCallbacks(): ResponseCallbacks {
        return ResponseCallbacks(
            false,
            onFailure = { onUploadFailure() },
            onResponse = { response -> onUploadResponse(response) })
    }

    /**
     * A null message skips the log entry and only runs the session reset.
     */
    fun reportFailure(message: String?) {
        if (message != null) {
            RemoteLogger.loggerRef.get()?.log(DefaultLogRecord(NetworkTpLogFailureEvent, message, null))
        }
        CoroutineScope(defaultDispatcher).launch {
            val response = SessionReset(this@SdkSession).execute()
            when (response) {
                is ServiceResponse.Success -> {
                    // A successful reset lets a later response header start a new config change.
                    serverRequestedRetry = false
                    Unit
                }
                is ServiceResponse.Error -> {
                    RemoteLogger.loggerRef.get()?.log(DefaultLogRecord(UnexpectedException, response.message, null))
                }
            }
        }
    }

    suspend fun sendIfEnabled(loggedLevel: LogLevel) {
        if (uploading) {
            return
        }
        // With fewer than 40 queued logs only the levels with ordinal 0 or 1 go on
        if (loggerStorage.logs.size < 40 && loggedLevel.ordinal != 0 && loggedLevel.ordinal != 1) {
            return
        }
        // Checks the flag again under the mutex, because another log may have started an upload
        // after the unlocked check.
        uploadMutex.withLock {
            if (!uploading) {
                val setting = TriggerLevelSetting.instance.logLevel
                // An unparseable trigger setting returns from sendIfEnabled without persisting
                // anything.
                val parsed = LogLevelParser.parse(setting) ?: return
                // Upload only when remote logging is switched on and this session is sampled in
                val sampled = FeatureFlag.RemoteLogFlag.enabled &&
                    RemoteLogger.currentConfig()?.logSettings?.uploadEnabled == true &&
                    SdkComponents.sampling.let { (1..it.range).random() <= it.threshold() }
                if (sampled && loggerStorage.isReady(parsed)) {
                    uploading = true
                    uploadLogs()
                } else {
                    loggerStorage.persist()
                }
            }
        }
    }

    @Synchronized
    fun uploadLogs() {
        // A new 256-bit key is generated for every upload.
        val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        val logJson = loggerStorage.wrapKey(key)
        if (logJson != null) {
            val compressed = try {
                GzipUtil.compress(logJson)
            } catch (e: IOException) {
                RemoteLogger.report(DefaultLogRecord(UnexpectedException, "gzip error", null))
                // Releases the flag before returning, so a later log can start a new upload.
                uploading = false
                return
            }
            CoroutineScope(ioDispatcher).launch {
                SendLogCoroutine(this@SdkSession, compressed).execute()
            }
        } else {
            // Nothing to send, so the flag is released straight away.
            uploading = false
        }
    }

    fun onUploadFailure() {
        reportFailure("Remote log upload failed")
    }

    fun onUploadResponse(response: Response) {
        if (!response.isSuccessful) {
            reportFailure("Remote log upload rejected: HTTP ${response.code}")
            return
        }
        var newConfig = response.headers.get("x-kpsdk-lg")
        // A header equal to the current config, or a change already in progress, counts as no
        // change.
        if (serverRequestedRetry || newConfig == loggerStorage.logConfig) {
            newConfig = null
        }
        if (newConfig != null) {
            serverRequestedRetry = true
            CoroutineScope(defaultDispatcher).launch {
                ClearStoredValueCoroutine(newConfig!!, this@SdkSession).execute()
            }
        } else {
            // With no config change to apply, the session is reset without logging an error.
            reportFailure(null)
        }
    }

    companion object {
        val DEFAULT_LEVEL = Default

        suspend fun drainQueue(session: SdkSession) {
            // Handles each failure per log, so one bad entry does not end the consumer loop; a
            // null message is logged as the text "null".
            session.logChannel.consumeEach { remoteLog2 ->
                try {
                    session.loggerStorage.process(remoteLog2)
                    session.sendIfEnabled(remoteLog2.level)
                } catch (e: Exception) {
                    RemoteLogger.loggerRef.get()?.log(DefaultLogRecord(UnexpectedException, e.message.toString(), null))
                }
            }
        }
    }
}
