/*
 * Builds deferred log output for the in-app evaluator, chosen by a branch number fixed at
 * construction. Branch 0 and the default branch read the scheduled-campaign cache for evaluator.a
 * and return a message string. Branches 1 to 6 log a LogMessageBuilder message through
 * evaluator.a's logger and then return a successful FrequencyCappingEvaluationStatus. Because
 * invoke is declared to return Any, a caller must know the id it built the supplier with in order
 * to cast the result to a String or a status.
 */
package app.inapp.log

import com.moengage.inapp.internal.Evaluator
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.model.enums.EvaluationStatusCode
import com.moengage.inapp.internal.model.frequencycapping.FrequencyCappingEvaluationStatus
import com.moengage.inapp.internal.model.frequencycapping.FrequencyData

/**
 * A simple [Function0] implementation that either returns an [Evaluator] log message or
 * logs and returns a successful [FrequencyCappingEvaluationStatus].
 *
 * The [id] selects which branch to execute.
 */
class EvaluatorLogSupplier(
    val evaluator: Evaluator,
    val id: Int
) : Function0<Any> {
    /**
     * Nothing is cached, so every call rereads the scheduled-campaign cache or logs again, and
     * calling twice logs twice.
     */
    override fun invoke(): Any {
        // Id 0 and every id outside 0 to 6, such as 7 or -1, yield a String, while ids 1 to 6
        // yield a FrequencyCappingEvaluationStatus.
        return when (id) {
            0 -> {
                // Only the key set of the scheduled-campaign map goes into the message, so
                // campaign ids are listed without their scheduled entries.
                val scheduledCampaigns = InAppInstanceProvider
                    .getCacheForInstance(evaluator.a).scheduledCampaigns
                "InApp_10.3.0_Evaluator " +
                    "getEligibleCampaignFromList(): Exclude already scheduled " +
                    "delay in-app campaigns with campaignIds=${scheduledCampaigns.keys}"
            }

            1 -> {
                // The message is built inside a lambda handed to the logger, so LogMessageBuilder
                // variant 9 runs only when the logger evaluates it, and its result is cast to
                // String.
                evaluator.a.logger.log { LogMessageBuilder(evaluator, 9).invoke() as String }
                // Each of branches 1 to 6 sets one of the six FrequencyData values to 1 and leaves
                // the rest at 0: this branch sets the first, id 5 the second, id 3 the third, id 6
                // the fourth, id 4 the fifth and id 2 the sixth. The status code is SUCCESS in all
                // six.
                FrequencyCappingEvaluationStatus(
                    FrequencyData(1, 0, 0, 0, 0, 0),
                    EvaluationStatusCode.SUCCESS
                )
            }

            2 -> {
                evaluator.a.logger.log { LogMessageBuilder(evaluator, 11).invoke() as String }
                FrequencyCappingEvaluationStatus(
                    FrequencyData(0, 0, 0, 0, 0, 1),
                    EvaluationStatusCode.SUCCESS
                )
            }

            3 -> {
                evaluator.a.logger.log { LogMessageBuilder(evaluator, 10).invoke() as String }
                FrequencyCappingEvaluationStatus(
                    FrequencyData(0, 0, 1, 0, 0, 0),
                    EvaluationStatusCode.SUCCESS
                )
            }

            4 -> {
                evaluator.a.logger.log { LogMessageBuilder(evaluator, 13).invoke() as String }
                FrequencyCappingEvaluationStatus(
                    FrequencyData(0, 0, 0, 0, 1, 0),
                    EvaluationStatusCode.SUCCESS
                )
            }

            5 -> {
                evaluator.a.logger.log { LogMessageBuilder(evaluator, 12).invoke() as String }
                FrequencyCappingEvaluationStatus(
                    FrequencyData(0, 1, 0, 0, 0, 0),
                    EvaluationStatusCode.SUCCESS
                )
            }

            6 -> {
                evaluator.a.logger.log { LogMessageBuilder(evaluator, 14).invoke() as String }
                FrequencyCappingEvaluationStatus(
                    FrequencyData(0, 0, 0, 1, 0, 0),
                    EvaluationStatusCode.SUCCESS
                )
            }

            else -> {
                // This branch reads the cache the same way as branch 0, but its message names
                // getAllEligibleCampaignsFromList instead of getEligibleCampaignFromList.
                val scheduledCampaigns = InAppInstanceProvider
                    .getCacheForInstance(evaluator.a).scheduledCampaigns
                "InApp_10.3.0_Evaluator " +
                    "getAllEligibleCampaignsFromList(): Exclude already scheduled " +
                    "delay in-app campaigns with campaignIds=${scheduledCampaigns.keys}"
            }
        }
    }
}
