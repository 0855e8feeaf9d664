/*
 * Builds a fresh ExecutorService on each invocation, using the given thread factory. The kind
 * decides which ExecutorServiceType constant is used. That constant's ordinal then picks a cached,
 * fixed or scheduled pool, with unbounded sizing for the unrestricted type and a single thread for
 * the restricted one.
 */
package app.executor

import com.moengage.core.internal.executor.ExecutorServiceType
import com.moengage.core.internal.thread.MoEngageDefaultThreadFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// kind 0 supplies the unrestricted pool, any other value the restricted one.
internal class ExecutorSupplier internal constructor(
    private val threadFactory: MoEngageDefaultThreadFactory,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val type = ExecutorServiceType.UNRESTRICTED_POOL_SIZE
                // Ordinal 0 gives a cached pool, 1 a fixed pool and 2 a scheduled pool. Any higher
                // ordinal throws NoWhenBranchMatchedException.
                val service: ExecutorService = when (type.ordinal) {
                    0 -> Executors.newCachedThreadPool(threadFactory)
                    // With a core size of Int.MAX_VALUE, every submission starts another thread
                    // even when others are idle, and these core threads do not time out by
                    // default.
                    1 -> Executors.newFixedThreadPool(Int.MAX_VALUE, threadFactory)
                    2 -> Executors.newScheduledThreadPool(Int.MAX_VALUE, threadFactory)
                    else -> throw NoWhenBranchMatchedException()
                }
                service
            }
            else -> {
                val type = ExecutorServiceType.RESTRICTED_POOL_SIZE
                val service: ExecutorService = when (type.ordinal) {
                    0 -> Executors.newCachedThreadPool(threadFactory)
                    // A single worker runs tasks one at a time in submission order. Later tasks
                    // wait in the pool's queue.
                    1 -> Executors.newFixedThreadPool(1, threadFactory)
                    2 -> Executors.newScheduledThreadPool(1, threadFactory)
                    else -> throw NoWhenBranchMatchedException()
                }
                service
            }
        }
    }
}
