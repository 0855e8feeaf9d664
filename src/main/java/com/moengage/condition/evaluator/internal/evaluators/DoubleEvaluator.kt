/*
 * Decides whether a numeric event attribute meets a campaign attribute filter. evaluate reads the
 * tracked element as a double and wraps it in DoubleDataType. It then picks the comparison from
 * the filter's operator and parses the filter's value, and value1 for BETWEEN, as doubles too. A
 * null filter value ends evaluation early, and any operator not handled here logs and yields
 * false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class DoubleEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_DoubleEvaluator"

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // With no value nothing can be compared, so only EXISTS passes; EXISTS with a non-null
        // value reaches the else branch and yields false.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }
        val eventValue =
            DoubleDataType(trackedEventAttributes.jsonPrimitive.double)
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.LESS_THAN -> eventValue.isLessThan(campaignAttributeFilter.value.jsonPrimitive.double)
            SupportedOperator.EQUAL_TO -> eventValue.isEqual(campaignAttributeFilter.value.jsonPrimitive.double)
            SupportedOperator.GREATER_THAN -> eventValue.isGreaterThan(
                campaignAttributeFilter.value.jsonPrimitive.double
            )
            SupportedOperator.BETWEEN -> {
                // BETWEEN needs both bounds, value and value1; a missing value1 fails the filter
                // instead of throwing.
                if (campaignAttributeFilter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    false
                } else {
                    eventValue.isInBetween(
                        campaignAttributeFilter.value.jsonPrimitive.double,
                        campaignAttributeFilter.value1.jsonPrimitive.double
                    )
                }
            }
            SupportedOperator.IN -> {
                campaignAttributeFilter.value.jsonArray.any {
                    // value must be a JSON array; each element is compared by exact double
                    // equality, e.g. event 5 matches [3, 5.0] because both sides are 5.0.
                    it.jsonPrimitive.double == eventValue.value.toDouble()
                }
            }
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
