package org.app.settings

import io.norvomex.sdk.external.config.InterrogationStrategy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Lets callers block until the SDK holds a valid token.
 *
 * [awaitToken] blocks the calling thread until [releaseWaiters] counts the current latch down
 * or the timeout elapses. [releaseWaiters] then installs a fresh latch for later callers.
 */
internal class TokenWaiter(private val actions: ActionsForTokenWait) {

    private val lock = Any()

    private var latch = CountDownLatch(1)
    private val waiterCount = AtomicInteger()

    init {
        val configuration = actions.config
        (configuration.interceptor as ShieldClient)
            .session?.registerStateListener(SdkCallbacks({ onResume(this) }, { releaseWaiters(this) }))
    }

    /**
     * Blocks the calling thread until a valid token is available or [timeoutMillis] elapses.
     *
     * Returns at once if a token is already present. The token check, the [waiterCount] increment
     * and the latch read happen under [lock], so a [releaseWaiters] call cannot slip in between them.
     *
     * @param timeoutMillis Maximum time to block, in milliseconds.
     */
    fun awaitToken(timeoutMillis: Long) {
        val currentLatch: CountDownLatch
        synchronized(lock) {
            if ((actions.config.interceptor as ShieldClient).session?.getAuthentication2()?.tokenReady == true) return
            waiterCount.incrementAndGet()
            currentLatch = latch
        }
        try {
            currentLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            return
        } finally {
            waiterCount.decrementAndGet()
        }
    }

    companion object {
        /**
         * Wakes all callers currently blocked inside [awaitToken] and installs a fresh latch
         * for later callers. Does nothing while no caller is waiting.
         */
        fun releaseWaiters(waiter: TokenWaiter) {
            synchronized(waiter.lock) {
                if (waiter.waiterCount.get() > 0) {
                    waiter.latch.countDown()
                    waiter.latch = CountDownLatch(1)
                }
            }
        }

        /**
         * While callers are blocked in [awaitToken] and [FeatureFlag.OkhttpResumeWhenPaused] is on,
         * resumes a paused or sleeping session (or checks the network first), or starts the
         * interrogation of an eager session that is still in [SdkState2.INIT].
         */
        fun onResume(waiter: TokenWaiter) {
            if (waiter.waiterCount.get() > 0) {
                val actions = waiter.actions
                if (FeatureFlag.OkhttpResumeWhenPaused.enabled) {
                    try {
                        val shield = actions.config.interceptor as ShieldClient
                        if (shield.isEnabled) {
                            val session = shield.session
                            if (session != null) {
                                val state = session.state.state
                                if (state == SdkState2.PAUSE || state == SdkState2.SLEEP || state == SdkState2.SLEEP_NETWORKDOWN) {
                                    if (!session.networkChecker.networkAvailable && FeatureFlag.NetworkCheckOnResumeFlag.enabled) session.checkNetworkAndInterrogate()
                                    else {
                                        session.setState(SdkStateWrapper(SdkState2.RESUME))
                                        session.clearAuthentication()
                                        session.setState(session.tokenStore.restoredState())
                                    }
                                } else if (session.configuration.config.interrogationStrategy == InterrogationStrategy.INTERROGATE_EAGERLY) {
                                    if (session.state.state == SdkState2.INIT) session.scheduleInterrogation()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e, ErrorCategory.INTERNAL)
                    }
                }
            }
        }
    }
}
