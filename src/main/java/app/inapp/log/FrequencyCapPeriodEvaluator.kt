/*
 * Turns one frequency-cap rule into a function from TimeUnit to Int. The selector picks which
 * rule's period is read from settings. That period is passed with frequencyMap and the unit to
 * Evaluator.c, together with a ModelMapper2 built from a number fixed for that rule. The evaluator
 * constructor argument is not stored.
 */
package app.inapp.log

import app.logging2.ModelMapper2
import com.moengage.inapp.internal.Evaluator
import com.moengage.inapp.internal.model.frequencycapping.FrequencyCapSettings
import com.moengage.inapp.internal.model.frequencycapping.TimeUnit

/**
 * Evaluates the frequency cap for the rule chosen by [selector], using that rule's period.
 */
class FrequencyCapPeriodEvaluator(
    evaluator: Evaluator,
    val frequencyMap: Map<*, *>,
    val settings: FrequencyCapSettings,
    val selector: Int
) : Function1<TimeUnit, Int> {

    /**
     * Selectors 0 to 4 pick allCampaigns, anyTags, screenLoad, allTags and sessionStart, and any
     * other value falls through to customEvent.
     */
    override fun invoke(unit: TimeUnit): Int {
        when (selector) {
            0 -> {
                // The safe call passes a null period when allCampaigns is absent. screenLoad,
                // sessionStart and customEvent are read the same way, while anyTags and allTags
                // are dereferenced directly.
                return Evaluator.c(
                    frequencyMap,
                    unit,
                    settings.allCampaigns?.period,
                    ModelMapper2(11)
                )
            }
            1 -> {
                return Evaluator.c(
                    frequencyMap,
                    unit,
                    settings.anyTags.period,
                    ModelMapper2(7)
                )
            }
            2 -> {
                return Evaluator.c(
                    frequencyMap,
                    unit,
                    settings.screenLoad?.period,
                    ModelMapper2(8)
                )
            }
            3 -> {
                return Evaluator.c(
                    frequencyMap,
                    unit,
                    settings.allTags.period,
                    ModelMapper2(9)
                )
            }
            4 -> {
                return Evaluator.c(
                    frequencyMap,
                    unit,
                    settings.sessionStart?.period,
                    ModelMapper2(12)
                )
            }
            else -> {
                return Evaluator.c(
                    frequencyMap,
                    unit,
                    settings.customEvent?.period,
                    ModelMapper2(10)
                )
            }
        }
    }
}
