/*
 * Drives the SDK's interrogation cycle. It decides when to interrogate, loads the interrogation
 * page in a lazily built WebViewController, turns the server's response into a client token and
 * keeps that token alive with the keepAlive timer. Work enters through startInterrogation, the
 * ConfigurableBase callbacks and handleResponse, and the timer calls refreshToken. refreshToken
 * moves state to START or RETRY, loads the page and arms a backoff timeout, which handleResponse
 * replaces with the token's own timeout. The current Authentication lives in authStore and the
 * SdkState in state, and in this class every state change goes through setState so that PAUSE and
 * DONE reach listeners.
 */
package org.app.settings

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.SystemClock
import io.norvomex.sdk.external.config.InterrogationStrategy
import java.net.URL
import java.util.Calendar
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Properties declared below onTokenExpired are initialised after it, in declaration order. The
 * init block runs after retryBackoff has already taken its first value from tokenTimer.
 */
internal class InterrogationManager(private var context: Context, internalConfiguration: ConfigurationHolder) : ConfigurableBase(internalConfiguration) {

    private val dispatcher = Dispatchers.Default
    private val coroutineContext = LoggingExceptionHandler()

    private val stateListeners = ListenerRegistry()
    /**
     * Evaluated on first use, which happens in getWebViewController after context has been
     * resolved, so the fingerprint is built from the resolved context.
     */
    private val webViewUrl by lazy { DeviceFingerprint(context).fingerprint }

    private val tokenTimer = BackoffCalculator()

    /**
     * Read by most branches to decide what to do next. In this class only setState writes it.
     */
    private var state: SdkStateWrapper = SdkStateWrapper(SdkState.UNCONFIGURED)

    /**
     * Set after the first resolution attempt, even below API 30 where nothing is swapped, so the
     * resolution in getWebViewController runs at most once per instance.
     */
    private var contextResolved = false

    private var webViewController: WebViewController? = null


    /**
     * Reads the strategy from configuration rather than from the argument. An eager strategy
     * starts interrogation only while the state is still INIT, so a change during or after a cycle
     * has no effect here.
     */
    override fun onStrategyChanged(interrogationStrategy: InterrogationStrategy) {
        if (configuration.value.interrogationStrategy == InterrogationStrategy.INTERROGATE_EAGERLY && state.state == SdkState.INIT) scheduleInterrogation()
    }


    /**
     * Does nothing while disabled. The first call after construction, after completeInterrogation
     * or after disabling takes the first-run branch. Later calls only resume a paused
     * prepared-request cycle or start an eager one that is still in INIT.
     */
    fun startInterrogation() {

        if(!configuration.value.isEnabled) return

        if (isStarted.compareAndSet(false, true)) {
            PerformanceMetricsManager.getInstance().putTrace(InterrogationTrace(configuration.value.interrogationStrategy))
            RemoteLogger.getInstance().log(LogMessage(InterrogationBeginEvent.INSTANCE, configuration.value.interrogationStrategy.name))

            // A stored valid token skips the page load: scheduleTokenRefresh arms the timer for
            // the token's remaining lifetime and completes at once. With no token, interrogation
            // waits on the network check.
            val token = tokenStore.validAuthentication
            RemoteLogger.getInstance()
                .log(DefaultLogRecord(TokenPresenceEvent, (token != null).toString(), null))

            if (token == null) {
                PerformanceMetricsManager.getInstance().getInterrogationTrace()?.setInterrogationStatus("invalidTokenOnLoad")
                checkNetworkAndInterrogate()
            } else {
                PerformanceMetricsManager.getInstance().getInterrogationTrace()?.setInterrogationStatus("validTokenOnLoad")
                scheduleTokenRefresh(token)
            }
        } else {
            if(configuration.value.interrogationStrategy == InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST) {
                // PAUSE is set by refreshToken and SLEEP_NETWORKDOWN by
                // checkNetworkAndInterrogate, so this resumes a cycle that stopped in either
                // place.
                if (state.state in listOf(SdkState.PAUSE, SdkState.SLEEP, SdkState.SLEEP_NETWORKDOWN)) {
                    // When the network callback could not be registered, or the resume check is
                    // off, the cycle restarts without a network check. The timer is cancelled and
                    // rearmed from the stored authentication, or with a fresh empty one at zero
                    // delay.
                    if (networkChecker.registrationFailed || !FeatureFlag.NetworkCheckOnResumeFlag.isEnabled) {
                        setState(SdkStateWrapper(SdkState.RESUME))
                        clearAuthentication()
                        scheduleTokenRefresh(tokenStore.validAuthentication)
                    } else  checkNetworkAndInterrogate()
                }
            } else if(configuration.value.interrogationStrategy == InterrogationStrategy.INTERROGATE_EAGERLY && state.state == SdkState.INIT){
                scheduleInterrogation()
            }
        }
    }

    /**
     * Loads nothing itself. If the network is available it hands over to
     * networkChecker.onNetworkAvailable. Otherwise it drops the authentication and parks in
     * SLEEP_NETWORKDOWN, from which startInterrogation can resume a prepared-request cycle.
     */
    fun checkNetworkAndInterrogate() {
        val ctx = context
        RemoteLogger.getInstance().log(DefaultLogRecord(NetworkCheckStartedEvent.getInstance(), null, null))
        networkChecker.policyHolder.manager.setState(SdkStateWrapper(SdkState.NETWORKCHECK))
        // The network callback is registered only once unless checking before interrogating is turned off
        if (!networkChecker.registered.getAndSet(true) || !FeatureFlag.CheckNetworkBeforeInterrogating.isEnabled) {
            networkChecker.registerNetworkCallback(ctx)
        }
        val available = NetworkMonitor.isNetworkAvailable(ctx)
        PerformanceMetricsManager.getInstance().addSpan(EventType.INTERROGATION, "check_network")
        if (available) {
            networkChecker.onNetworkAvailable()
            return
        }
        if (FeatureFlag.PerformanceMetricsFlag.isEnabled) {
            PerformanceMetricsManager.getInstance().getInterrogationTrace()?.networkUnavailable = true
        }
        RemoteLogger.getInstance().log(LogMessage(NetworkUnavailableEvent.getInstance(), "not available"))
        val manager = networkChecker.policyHolder.manager
        manager.clearAuthentication()
        manager.setState(SdkStateWrapper(SdkState.SLEEP_NETWORKDOWN))
    }

    /**
     * Synchronized so that concurrent callers share one controller. It is created once and
     * returned on every later call, so refreshToken and loadResource can call this freely. The
     * resolved context replaces the field, so later readers of context, such as handleResponse and
     * storeHashHeaders, get it too.
     */
    fun getWebViewController(): WebViewController {
        synchronized(this) {
            if (webViewController == null) {
                if (!contextResolved) {
                    var resolvedContext = context
                    val sdkInt = Build.VERSION.SDK_INT
                    // On Android 11 and later the context is bound to the default display
                    if (sdkInt >= 30) {
                        val display = resolvedContext.getSystemService(DisplayManager::class.java).getDisplay(0)
                        // Only API 30 takes this branch; a failure is logged and the original
                        // context is kept. From API 31 the context is replaced only when it is not
                        // already a UI context, and below API 30 it stays as given.
                        if (sdkInt < 31) {
                            var displayContext = resolvedContext
                            val result = runCatching {
                                displayContext = androidx.media3.exoplayer.source.mediaparser.a_2.f(resolvedContext.createDisplayContext(display))
                            }
                            val error = result.exceptionOrNull()
                            if (error != null) {
                                RemoteLogger.getInstance().log(DefaultLogRecord(UnexpectedException.getInstance(), error.message, null))
                            } else {
                                resolvedContext = displayContext
                            }
                        } else if (!resolvedContext.isUiContext) {
                            resolvedContext = io.flutter.plugin.platform.e.b(resolvedContext, display)
                        }
                    }
                    context = resolvedContext
                    contextResolved = true
                }
                webViewController = WebViewController(webViewUrl, context, AuthFailureHandler(this))
                PerformanceMetricsManager.getInstance().addSpan(EventType.INTERROGATION,"create_webview_controller")
            }
            return webViewController!!
        }
    }

    /**
     * Queued by completeInterrogation while a remote config hash is pending. It rearms the timer
     * from the stored token. It then reports the URL only if the live authentication has not yet
     * received a token; a ready token is logged as unexpected data.
     */
    private val onTokenExpired: () -> Unit = {
        scheduleTokenRefresh(tokenStore.validAuthentication)
        val auth = authentication
        if (auth != null) {
            if (!auth.tokenReady) {
                CoroutineScope(dispatcher).launch(coroutineContext) { reportUrl(this@InterrogationManager) }
            } else {
                RemoteLogger.getInstance()
                    .log(DefaultLogRecord(InterrogationUnexpectedDataEvent.getInstance(), null, null))
            }
        }
    }

    /**
     * authentication is delegated to authStore. Clearing through authStore.value directly, as
     * refreshToken does, leaves the keepAlive timer armed; clearAuthentication also cancels it.
     */
    private val authStore = AtomicPropertyDelegate()
        private var authentication by authStore
        private val isStarted = AtomicBoolean(false)
        /**
         * When the timer elapses it calls refreshToken, which starts the next interrogation
         * attempt or ends the cycle.
         */
        private val keepAlive =
            ExpirationTimer {
                refreshToken()
            }
        private val networkChecker = NetworkMonitor(PolicyHolder(this))
        private val tokenStore = ValidAuthenticationReader(AuthenticationRepository(context))
        /**
         * Backoff of the current attempt. handleResponse reuses its timeOutMs when it rearms the
         * timer after a rejected response.
         */
        private var retryBackoff = tokenTimer.nextBackoff()
        private var interrogationJob: Job? = null

    init {
        tokenTimer.attempts = 0
        PerformanceMetricsManager.getInstance().addSpan(EventType.INITIALISATION, "sc_construction")
    }

    /**
     * Synchronized so that the check on interrogationJob and the launch happen together, which
     * allows at most one running initialisation job. When the configuration is both disabled and
     * missing a resourceAddress, the state becomes DISABLED. onConfigUpdated retries from
     * UNCONFIGURED.
     */
    @Synchronized
    fun scheduleInterrogation() {
        val config = configuration.value
        if (!config.isEnabled || config.resourceAddress == null) {
            val errorState = if (!config.isEnabled) SdkStateWrapper(SdkState.DISABLED)
            else SdkStateWrapper(SdkState.UNCONFIGURED)
            setState(errorState)
            return

        }

        if (interrogationJob?.isActive == true) return
        interrogationJob = CoroutineScope(dispatcher).launch(coroutineContext) {
            MainActionDispatcher(this@InterrogationManager).initialisationAction()
        }
    }

    /**
     * While ConfigLoader reports a stored hash, which storeHashHeaders sets, the cycle is not
     * finished: onTokenExpired is queued instead and the state is left unchanged. Otherwise the
     * state becomes DONE and isStarted is cleared, so the next startInterrogation runs its
     * first-run branch again.
     */
    @Synchronized
    fun completeInterrogation() {

        if(ConfigLoader.getInstance().getHashStored().get()){
            RemoteLogger.getInstance().log(DefaultLogRecord(AwaitRemoteConfig.INSTANCE, null, null))
            CallbackDispatchManager.queueCallback(onTokenExpired)
        }else{
            setState(SdkStateWrapper(SdkState.DONE))
            isStarted.set(false)
            with(networkChecker) {
                val cxt = context
                // A failed callback registration is retried on the IO dispatcher while
                // attemptCount is below 5. At 4, one more retry runs; at 5, only the failure is
                // logged.
                if (registrationFailed) {
                    if (attemptCount < 5) CoroutineScope(Dispatchers.IO).launch {
                        NetworkMonitor.retryTask(
                            this@with,
                            cxt
                        )
                    }
                    else RemoteLogger.getInstance()
                        .log(
                            DefaultLogRecord(
                                NetworkCheckFailure.getInstance(),
                                "Max attempts reached",
                                null
                            )
                        )
                }
            }
            // Closes the INTERROGATION trace by removing it from the active set. If its
            // startTimeMs is still 0, it is stamped with the current uptime and a duration
            // measured from startUptimeMs; for example, startUptimeMs 1000 and now 1800 give
            // durationMs 800. It is added to batchItems only when a trace existed.
            with(PerformanceMetricsManager.getInstance()) {
                addSpan(EventType.INTERROGATION, "set_to_done")
                val timeType = EventType.INTERROGATION
                if (timeType in singletonTraceTypes) singletonTraceStarted.remove(timeType)
                val trace = activeTraces.remove(timeType)
                if (trace != null) trace.also { tr ->
                    if (tr.startTimeMs == 0L) {
                        val now = SystemClock.uptimeMillis()
                        tr.startTimeMs = now;tr.durationMs = now - tr.startUptimeMs
                    }
                }.let { batchItems.add(it) }
            }
        }
    }

    /**
     * Timer callback. The authentication is read before the store is cleared. The checks run in
     * this order: disabled; a finished prepared-request cycle, which returns to INIT to wait for
     * the next request; five or more attempts, which clears, resets the counter and sets PAUSE so
     * listeners get onSdkPaused; then a missing authentication, which completes the cycle.
     */
    fun refreshToken(){
        val auth = authentication
        authStore.value.set(null)
        RemoteLogger.getInstance().log(
            DefaultLogRecord(
                TokenTimerElapsedEvent.getInstance(),
                null,
                null
            )
        )

        if(!configuration.value.isEnabled) {
            setState(SdkStateWrapper(SdkState.DISABLED))
            return
        }else if(state.state == SdkState.DONE && configuration.value.interrogationStrategy == InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST ) {
            setState(SdkStateWrapper(SdkState.INIT))
            return
        }else if(tokenTimer.attempts >= 5){
            clearAuthentication()
            tokenTimer.attempts = 0
            setState(SdkStateWrapper(SdkState.PAUSE))
            return
        }

        val reset = { completeInterrogation() }
        if (auth == null) {
            RemoteLogger.getInstance().log(DefaultLogRecord(UnexpectedNullValue.getInstance(), "reset", null))
            clearAuthentication()
            reset(); return
        }

        // With the network check flag on, a finished cycle or an unregistered callback sends this
        // refresh through the network check instead of loading the page here.
        if (FeatureFlag.CheckNetworkBeforeInterrogating.isEnabled && (state.state == SdkState.DONE || !networkChecker.registered.get())) {
            PerformanceMetricsManager.getInstance().putTrace(InterrogationTrace(configuration.value.interrogationStrategy))
            checkNetworkAndInterrogate()
            return
        }

        PerformanceMetricsManager.getInstance().putTrace(InterrogationTrace(configuration.value.interrogationStrategy))
        // An attempts value of 0 means the first try and gives START; any later attempt gives
        // RETRY.
        val state = if(tokenTimer.attempts == 0) SdkStateWrapper(SdkState.START) else SdkStateWrapper(SdkState.RETRY)
        setState(state)

        getWebViewController()
        auth.tokenReady = false
        // The timer is armed with the backoff timeout before the page loads, so refreshToken fires
        // again if no usable response arrives. handleResponse replaces this timeout when it
        // accepts a token.
        retryBackoff = tokenTimer.nextBackoff()
        scheduleAuthentication(auth, retryBackoff.timeOutMs, DurationResolver.timeUnit)
        configuration.value.resourceAddress?.let { loadResource(it) }
    }

    /**
     * Cancels the pending timer and drops the authentication without touching state; callers set
     * the state themselves.
     */
    fun clearAuthentication() {
        RemoteLogger.getInstance()
            .log(
                DefaultLogRecord(
                    InterrogationSchedulerClearedEvent.getInstance(),
                    null,
                    null
                )
            )

        keepAlive.cancel()
        authStore.value.set(null)
    }

    /**
     * With a token, the delay is the milliseconds left until expiryTimestamp, passed with
     * DurationResolver.timeUnit; for example, expiry 90000 and now 30000 give 60000. The cycle
     * then completes at once. Without a token but with a resourceAddress, a fresh empty
     * Authentication is scheduled with zero delay so that refreshToken runs next. With neither,
     * nothing happens.
     */
    fun scheduleTokenRefresh(someAuthentication: Authentication?) {
            if (someAuthentication?.clientToken != null) {
                val token = someAuthentication.clientToken
                val expiry = token!!.expiryTimestamp - Calendar.getInstance().timeInMillis
                scheduleAuthentication(someAuthentication, expiry, DurationResolver.timeUnit)
                completeInterrogation()
            } else if (configuration.value.resourceAddress != null) {
                scheduleAuthentication(Authentication(ClientToken()), 0L, DurationResolver.timeUnit)
            }
    }


    /**
     * Enabling schedules an initialisation job. Disabling stops the timer and the job and clears
     * isStarted, so a later startInterrogation begins from scratch.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        if(enabled){
            scheduleInterrogation()
        }else{
            setState(SdkStateWrapper(SdkState.DISABLED))
            keepAlive.cancel()
            // The job is cancelled and its reference dropped, so the next scheduleInterrogation launches a new job.
            interrogationJob?.cancel()
            interrogationJob = null
            isStarted.set(false)
        }
    }

    /**
     * Only UNCONFIGURED retries here; scheduleInterrogation sets that state when resourceAddress
     * is missing.
     */
    override fun onConfigUpdated() {
        if (state.state == SdkState.UNCONFIGURED) {
            scheduleInterrogation()
        }
    }


    /**
     * Only PAUSE and DONE reach listeners. The list is copied first so that a listener which adds
     * or removes listeners during its callback does not disturb the loop.
     */
    fun setState(newState: SdkStateWrapper) {
        RemoteLogger.getInstance().log(DefaultLogRecord(SdkStateChangedEvent.INSTANCE, newState.state.name, null))
        state = newState
        val listeners = stateListeners
        if (listeners.listeners.isEmpty()) return
        listeners.listeners.toList().forEach { p ->
            when (newState.state) {
                SdkState.PAUSE -> p.onSdkPaused()
                SdkState.DONE -> p.onSdkDone()
                else -> {}
            }
        }
    }

    fun loadResource(url: URL) {
        RemoteLogger.getInstance().log(DefaultLogRecord(WebViewLoadEvent.getInstance(), null, null))

        val webViewController = getWebViewController()
        val strippedUrlString = WebViewEndpoint.getInstance().buildUrl(url)
        val strippedUrlStringActual = URL(strippedUrlString)

        // For example, when lastUrl is set and passes the check against the built URL, a call
        // 10000 ms after the last load returns without loading, while a call after 20000 ms loads
        // the page again.
        val now = Calendar.getInstance().timeInMillis
        val lastUrl = webViewController.lastUrl
        val lastLoadTime = webViewController.lastActivityMs

        // Skip reloading the same page within 18 seconds
        if (lastUrl != null && kotlin.text.b_2.r(lastUrl, strippedUrlStringActual.toString()) &&
            now - lastLoadTime <= 18000L) {
            return 
        }

        // Recorded before loading, so a repeated call within the window is skipped even while this
        // load is still running.
        webViewController.lastUrl = strippedUrlStringActual.toString()
        webViewController.lastActivityMs = now

        webViewController.loadInterrogationPage(url, strippedUrlStringActual)
    }

    /**
     * Applies one interrogation response in three steps. The re-interrogation timeout sets the
     * token lifetime and lock.message; the server offset sets the clock delta; then the status and
     * lock.message decide whether the token is accepted, the attempt is retried, or nothing
     * happens.
     */
    fun handleResponse(responseData: ResponseData) {
        val cxt = context
        val lts = tokenStore.storage
        val stateStore = lts.store
        val existingAuthentication = authentication
        val reInterrogationTimeout = responseData.reinterrogationTimeout
        val srv = responseData.serverOffsetEncrypted
        // The re-interrogation timeout is "<prefix>-<encrypted seconds>"
        if (existingAuthentication != null) {
            if (existingAuthentication.clientToken != null) {
                val token = responseData.token
                val lock = DeviceInfoProvider.getInstance().lock
                lock.message = null

                if (reInterrogationTimeout.isNullOrEmpty() || token.isNullOrEmpty()) {
                    existingAuthentication.clientToken!!.tokenLifetime = null
                } else {
                    // Everything after the first '-' goes to PayloadCipher.decrypt together with
                    // the response token; with no '-', indexOf gives -1 and the whole string is
                    // used. A parsed value of 120 becomes 120 seconds in
                    // DurationResolver.timeUnit, and the raw string is kept in lock.message. An
                    // unparsable result clears the lifetime.
                    val decrypt =
                        PayloadCipher.decrypt(
                            reInterrogationTimeout.substring(reInterrogationTimeout.indexOf('-') + 1),
                            token
                        )
                    val timeoutInSeconds = decrypt?.toLongOrNull()

                    if (timeoutInSeconds != null) {
                        lock.message =
                            reInterrogationTimeout
                        existingAuthentication.clientToken!!.tokenLifetime =
                            DurationResolver.timeUnit.convert(
                                timeoutInSeconds,
                                TimeUnit.SECONDS
                            )
                    } else {
                        existingAuthentication.clientToken!!.tokenLifetime = null
                    }
                }
            }
        }

        // The server offset is "1-<encrypted value>", whose last ":"-separated part is the server time
        val serverTimestamp =
            if (srv.isNullOrEmpty() || responseData.token.isNullOrEmpty()) null else {
                // Only s[1] is used, so any further dash-separated parts are ignored. The
                // decrypted text must contain ':'. For a made-up value such as x:y:1700, the last
                // part, 1700, is the timestamp; text without ':' gives null.
                val s =
                    if (srv.contains("-")) srv.split("-")
                    else listOf()
                when {
                    s.isEmpty() -> null
                    s[0] == "1" -> {
                        val decryptedPart =
                            PayloadCipher.decrypt(
                                s[1],
                                responseData.token!!
                            )
                        val timestampStr =
                            decryptedPart?.let {
                                val p =
                                    if (it.contains(":")) it.split(":")
                                    else listOf()
                                p.lastOrNull()
                            }
                        timestampStr?.toLongOrNull()
                    }

                    else -> null
                }
            }

        // The delta is device time minus server time; for example, device 5000 and server 4200
        // give 800. A server value of -1 is stored but sets no delta.
        if (serverTimestamp != null) {
            val clientToken =
                authentication?.clientToken
            if (clientToken != null) {
                val deviceTime = System.currentTimeMillis()
                clientToken.receivedAtMillis = deviceTime
                clientToken.serverTimeInMillis = serverTimestamp
                if (serverTimestamp != -1L) {
                    clientToken.setDelta(deviceTime - serverTimestamp)
                }
            }
        }

        val statusCode = responseData.statusCode

        // A response is taken unless it is a 429 with no decrypted timeout, or it carries a
        // decrypted timeout whose lifetime converted to 0. For example, status 200 with a lifetime
        // of 300 is taken, while status 429 with lock.message null goes to the else branch.
        if ((DeviceInfoProvider.getInstance().lock.message != null || statusCode != 429) &&
            (DeviceInfoProvider.getInstance().lock.message == null || existingAuthentication == null || existingAuthentication.clientToken == null || existingAuthentication.clientToken!!.tokenLifetime == null || existingAuthentication.clientToken!!.tokenLifetime != 0L)){

            val token = responseData.token
            // A response without a token changes nothing here; only the missing-header log at the
            // end records it.
            if((DeviceInfoProvider.getInstance().lock.message == null && statusCode == 429) || token.isNullOrEmpty()){

            }else if(authentication?.clientToken == null){
                RemoteLogger.getInstance().log(DefaultLogRecord(UnexpectedNullValue.getInstance(), "token empty", null))
            }else{
                RemoteLogger.getInstance().log(DefaultLogRecord(TokenReceivedEvent, token, null))

                val auth = authentication
                if (auth != null) {
                    auth.clientToken?.header = token
                    auth.tokenReady = true
                    val timeout =
                        DurationResolver.resolveTimeout(auth)
                    // The timer is cancelled and rearmed with the timeout DurationResolver derives
                    // from this authentication, replacing the backoff armed by refreshToken.
                    // clearAuthentication empties the store and scheduleAuthentication puts auth
                    // back, which is why auth2 is read afterwards.
                    clearAuthentication()
                    scheduleAuthentication(
                        auth,
                        timeout,
                        DurationResolver.timeUnit
                    )
                }
                val lts2 = lts
                val auth2 = authentication
                if (auth2 == null) {
                } else {
                    // The config apply action runs on the storage's own dispatcher with the
                    // resolved context and the rescheduled authentication.
                    CoroutineScope(lts2.dispatcher).launch {
                        lts2.configApplyAction(
                            lts2.store,
                            cxt,
                            auth2
                        )
                    }
                }
            }
        }else if(authentication != null && keepAlive.isScheduled && authentication!!.tokenReady){
            val existingAuth = authentication!!
            RemoteLogger.getInstance()
                .log(
                    DefaultLogRecord(
                        InterrogationRetriggeredEvent.getInstance(),
                        null,
                        null
                    )
                )
            val defaultTimeout = retryBackoff.timeOutMs
            clearAuthentication()
            scheduleAuthentication(
                existingAuth,
                defaultTimeout,
                DurationResolver.timeUnit
            )
            existingAuth.tokenReady = false

            // For prepared-request, everything is discarded before returning to INIT: the stored
            // state, the timer just armed, the authentication and both files. An exception while
            // deleting is logged, and INIT is still set.
            if(configuration.value.interrogationStrategy == InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST){
                stateStore.value.set(null)
                clearAuthentication()

                try {
                    cxt.deleteFile("a.txt"); cxt.deleteFile("b.txt")
                    RemoteLogger.getInstance().log(DefaultLogRecord(ConfigClearedEvent, "clear LTS", null))
                } catch (e: Exception) {
                    ExceptionLogger.logException(e, UnexpectedException.getInstance())
                }
                setState(SdkStateWrapper(SdkState.INIT))
            }else {
                // tokenReady was cleared just above, so this normally launches reportUrl on the
                // default dispatcher.
                if(authentication != null){
                    val auth = authentication!!
                    if(!auth.tokenReady) {
                        CoroutineScope(dispatcher).launch(coroutineContext) { reportUrl(this@InterrogationManager) }
                    } else {
                        RemoteLogger.getInstance()
                            .log(DefaultLogRecord(InterrogationUnexpectedDataEvent.getInstance(), null, null))
                    }
                }
            }
        }

        if (responseData.token == null) RemoteLogger.getInstance().log(
            DefaultLogRecord(
                ProtectHeadersMissing.getInstance(),
                null,
                null
            )
        )
    }

    /**
     * The authentication is stored before the timer is armed, so refreshToken finds it when the
     * timer fires.
     */
    fun scheduleAuthentication(someAuthentication: Authentication, delay: Long, tUnit: TimeUnit) {
        RemoteLogger.getInstance().log(DefaultLogRecord(TokenExpired.getInstance(), "$delay ${tUnit.name}", null))
        authStore.value.set(someAuthentication)
        keepAlive.schedule(delay, tUnit)
    }


    /**
     * The timestamp is recorded on every call, even when both headers are missing. A new config
     * load starts only when the hash is non-empty, at least two characters long, begins with 01
     * and differs from the stored configVersion, and the fc data is non-empty; a null fc value
     * counts as empty. Setting the hash-stored flag makes completeInterrogation defer, and a
     * repeated hash is ignored.
     */
    fun storeHashHeaders(hashHeaderValue: String?, fcDataHeaderValue: String?) {
        val currentTime = System.currentTimeMillis()
        CallbackDispatchManager.setCachedTimestamp(currentTime)

        if (hashHeaderValue != null && hashHeaderValue.isNotEmpty()) {
            val context = context
            val fcData = fcDataHeaderValue ?: ""
            val manager = ConfigLoader.getInstance()
            
            if (hashHeaderValue.isNotEmpty() && fcData.isNotEmpty() && hashHeaderValue.length >= 2) {
                val prefix = hashHeaderValue.substring(0, 2)
                if (prefix == "01" && hashHeaderValue != CallbackDispatchManager.getInstance().configVersion) {
                    CallbackDispatchManager.getInstance().configVersion = hashHeaderValue
                    manager.getHashStored().set(true)
                    CoroutineScope(ConfigLoader.ioDispatcher).launch {
                        ConfigLoader.base64ConfigLoadJob(hashHeaderValue, fcData, context)
                    }
                }
            }
        }
    }
}
