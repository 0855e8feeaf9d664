package com.moengage.core.internal.utils

import com.moengage.core.internal.logger.Logger

/**
 * This class is responsible to queue tasks that need to be executed once various parts of initialization are complete.
 * Execute API executes the task if it can be executed or adds it to the task queue. Flush API executes all the pending tasks.
 *
 * @param tag Logger Tag.
 * @param isReadyProvider Readiness Provider that decides whether SDK is ready to execute the task or not.
 */
class PendingTaskQueue(
    private val tag: String,
    private val isReadyProvider: () -> Boolean
) {

    /**
     * Only touched while holding lock, since tasks can be queued and flushed from different
     * threads.
     */
    private val pendingTasks = ArrayList<() -> Unit>()

    /**
     * Guards access to the pending tasks and serializes task execution.
     */
    private val lock = Any()

    /**
     * Executes the task if readiness provider provides true as a result.
     * If readiness provider provides false, task is added to the queue
     */
    fun executeOrQueue(task: () -> Unit): Unit = synchronized(lock) {
        // The readiness check and the enqueue are done under one lock, so a task cannot be queued
        // after a concurrent flush has already drained the queue.
        if (isReadyProvider()) {
            Logger.print { "$tag PendingTaskQueue: Initialised. Executing current task." }
            // exception handling: a failing task is logged and not rethrown
            runCatching(task).onFailure { Logger.print(1, it) { "$tag PendingTaskQueue: Failed to execute task" } }
        } else {
            Logger.print { "$tag PendingTaskQueue: Adding task to queue." }
            pendingTasks.add(task)
        }
    }

    /**
     * Executes all tasks present in the queue and clears it.
     */
    fun flush() = synchronized(lock) {
        Logger.print { "$tag PendingTaskQueue: Executing all the pending tasks" }
        // to prevent ConcurrentModificationException if a task modifies the queue
        val tasks = pendingTasks.toList()
        // Cleared before running so each task runs at most once, even if a task calls flush again
        // on this same thread, which re-enters the lock.
        pendingTasks.clear()
        // Tasks run in the order they were queued, while the lock is held, so a slow task blocks
        // other callers of this queue.
        tasks.forEach { task ->
            // exception handling: if some task fails, others remain unaffected
            runCatching(task).onFailure { Logger.print(1, it) { "$tag PendingTaskQueue: Failed to execute task" } }
        }
        Logger.print { "$tag PendingTaskQueue: Executed all the pending tasks and cleared the queue" }
    }

    /**
     * Clears all the pending tasks.
     */
    fun clear() = synchronized(lock) {
        Logger.print { "$tag PendingTaskQueue: clear() : Clearing queue." }
        // Dropped tasks are never run.
        pendingTasks.clear()
    }
}
