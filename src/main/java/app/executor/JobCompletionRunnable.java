/*
 * Runs a job's own runnable and then hands that same job to a completion callback, all on
 * whichever thread calls run.
 */
package app.executor;

import com.moengage.core.internal.executor.Job;

import kotlin.jvm.functions.Function1;

public final class JobCompletionRunnable implements Runnable {
    public final int $type;
    public final Job $job;
    public final Function1 $completionCallback;

    public JobCompletionRunnable(Job job, Function1 function1, int i) {
        this.$type = i;
        this.$job = job;
        this.$completionCallback = function1;
    }

    @Override
    public final void run() {
        Job job = this.$job;
        job.getRunnable().run();
        // This line is reached only if the runnable returns normally; an exception thrown on the
        // line above leaves run before the callback is invoked.
        this.$completionCallback.invoke(job);
    }
}
