/*
 * Builds log text about a job passing through a task handler. A type code picks one of five fixed
 * sentences, and the job's tag is inserted into it. The tag is read when invoke runs, not when the
 * supplier is built.
 */
package app.executor;

import com.moengage.core.internal.executor.Job;
import com.moengage.core.internal.executor.TaskHandlerImpl;

import kotlin.jvm.functions.Function0;

public final class JobTagMessageSupplier implements Function0 {
    public final int $type;
    public final Job $job;

    public JobTagMessageSupplier(TaskHandlerImpl taskHandlerImpl, Job job, int i) {
        this.$type = i;
        this.$job = job;
    }

    @Override
    public final Object invoke() {
        // Codes 0 to 3 each have their own sentence. Any other code, negatives included, falls to
        // the default submit-rejection text. For example, type 4 with tag "sync" gives
        // "...submit() : Job with tag sync cannot be added to queue".
        switch (this.$type) {
            case 0:
                return "Core_TaskHandlerImpl onJobComplete() : Job with tag " + this.$job.getTag() + " removed from the queue";
            case 1:
                return "Core_TaskHandlerImpl execute() : Job with tag " + this.$job.getTag() + " will be added to queue if thread pool active";
            case 2:
                return "Core_TaskHandlerImpl execute() : Job with tag " + this.$job.getTag() + " cannot be added to queue";
            case 3:
                return "Core_TaskHandlerImpl submit() : Job with tag " + this.$job.getTag() + " will be added to queue if thread pool active";
            default:
                return "Core_TaskHandlerImpl submit() : Job with tag " + this.$job.getTag() + " cannot be added to queue";
        }
    }
}
