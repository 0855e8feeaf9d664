/*
 * Builds log messages about a PendingTaskQueue only when invoke() is called. kind picks the
 * message text, and the value of the queue's field a is put in front of it. Kinds 2 and 4 read the
 * size of the queue's field d at invoke() time, not at construction, so the count reflects the
 * queue at the moment the message is produced.
 */
package app.core;

import com.moengage.core.internal.utils.PendingTaskQueue;

import kotlin.jvm.functions.Function0;

public final class PendingTaskQueueMessage implements Function0 {
	public final int kind;
	public final PendingTaskQueue queue;
	public PendingTaskQueueMessage(final PendingTaskQueue pendingTaskQueue, final int i) {
		this.kind = i;
		this.queue = pendingTaskQueue;
	}

	@Override
	public final Object invoke() {
		int i = kind;
		PendingTaskQueue queue = this.queue;
		switch (i) {
			case 0: {
				StringBuilder builder = new StringBuilder();
				builder.append(queue.a).append(" executeOrQueue() : ready, executing task");
				return builder.toString();
			}
			case 1: {
				StringBuilder builder = new StringBuilder();
				builder.append(queue.a).append(" executeOrQueue() : not ready, queuing task");
				return builder.toString();
			}
			case 2: {
				// The size is read when invoke() runs. For example, with d holding 3 items this
				// returns the value of a followed by " flush() : executing 3 pending tasks".
				return queue.a + " flush() : executing " + queue.d.size() + " pending tasks";
			}
			case 3: {
				StringBuilder builder = new StringBuilder();
				builder.append(queue.a).append(" flush() : completed");
				return builder.toString();
			}
			case 4: {
				return queue.a + " clear() : discarding " + queue.d.size() + " pending tasks";
			}
			// Any kind other than 0 to 4 gets the executeSafely() prefix with nothing after the
			// colon.
			default: {
				StringBuilder builder = new StringBuilder();
				builder.append(queue.a).append(" executeSafely() : ");
				return builder.toString();
			}
		}
	}
}
