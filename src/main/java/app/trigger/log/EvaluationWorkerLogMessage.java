/*
 * Produces an evaluation worker's log text on demand by prefixing the value of worker.b to a
 * doWork() suffix chosen by message id. Every branch of the switch starts a new StringBuilder with
 * that prefix and sets the suffix, and the shared code after the switch appends the suffix and
 * returns the result. Ids 0 to 3 describe reasons for aborting, and every other id gets a bare
 * suffix.
 */
package app.trigger.log;

import com.moengage.trigger.evaluator.internal.work.CampaignEvaluationWorker;

import kotlin.jvm.functions.Function0;

public final class EvaluationWorkerLogMessage implements Function0 {
    public final int messageId;
    /**
     * Read on each invoke(), so the prefix reflects worker.b at the time the message is built, not
     * at construction.
     */
    public final CampaignEvaluationWorker worker;

    public EvaluationWorkerLogMessage(CampaignEvaluationWorker campaignEvaluationWorker, int i) {
        this.messageId = i;
        this.worker = campaignEvaluationWorker;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both locals are assigned in every branch, including the default, so they are always set
        // when used after the switch.
        StringBuilder sb;
        String str;
        switch (this.messageId) {
            case 0:
                sb = new StringBuilder();
                sb.append(this.worker.b);
                str = " doWork() : Cannot evaluate without campaign-id, aborting.";
                break;
            case 1:
                sb = new StringBuilder();
                sb.append(this.worker.b);
                str = " doWork() : Cannot evaluate without module name, aborting.";
                break;
            case 2:
                sb = new StringBuilder();
                sb.append(this.worker.b);
                str = " doWork() : Cannot evaluate, instance id not found, aborting";
                break;
            case 3:
                sb = new StringBuilder();
                sb.append(this.worker.b);
                str = " doWork() : Cannot evaluate, instance not initialised, aborting";
                break;
            // Any id outside 0 to 3 ends with only " doWork() : " after the prefix.
            default:
                sb = new StringBuilder();
                sb.append(this.worker.b);
                str = " doWork() : ";
                break;
        }
        // Shared tail for all branches: for id 2 the result is worker.b followed by " doWork() :
        // Cannot evaluate, instance id not found, aborting".
        sb.append(str);
        return sb.toString();
    }
}
