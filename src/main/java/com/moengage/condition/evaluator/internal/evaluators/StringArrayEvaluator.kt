/*
 * Decides whether an event attribute holding an array of strings meets a campaign filter. Each
 * tracked element's text is wrapped in StringDataType with the filter's caseSensitive flag and
 * collected into StringArrayDataType. Filter values pass through getCaseSensitiveValue with the
 * same flag before they are compared. arrayFilterType chooses whether any element or every element
 * must match. A null value or caseSensitive, or an empty tracked array, ends evaluation before the
 * operator is examined.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringArrayEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_StringArrayEvaluator"

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement,
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluate(): $trackedEventAttributes"
        }

        // Every comparison below needs both value and caseSensitive, so when either is missing
        // only EXISTS can pass.
        if (campaignAttributeFilter.value == null || campaignAttributeFilter.caseSensitive == null) {
            LoggerHandler.log { "$tag evaluate(): filter value or caseSensitive or arrayFilterType is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        // A negated filter is always judged as ANY_OF, and a missing type defaults to ANY_OF;
        // negate is read here only to make this choice.
        val arrayFilterType =
            if (campaignAttributeFilter.negate || campaignAttributeFilter.arrayFilterType == null) {
                ArrayFilterType.ANY_OF
            } else {
                campaignAttributeFilter.arrayFilterType
            }

        // The tracked element must be a JSON array of primitives; content gives each one's text,
        // so numbers are compared as their literal text.
        val trackedValue = trackedEventAttributes.jsonArray.map { value ->
            StringDataType(
                value.jsonPrimitive.content,
                campaignAttributeFilter.caseSensitive
            )
        }.let {
            StringArrayDataType(it)
        }

        // This check comes before the operator is chosen, so an empty array fails every operator,
        // including ALL_OF, which would otherwise pass with nothing to check.
        if (trackedValue.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }

        return when (campaignAttributeFilter.operator) {
            // The single filter value is handed to StringArrayDataType along with arrayFilterType,
            // which decides the any-or-all aggregation for these four operators.
            SupportedOperator.EQUAL_TO -> trackedValue.isEqual(
                value = getCaseSensitiveValue(
                    campaignAttributeFilter.value.jsonPrimitive.content,
                    campaignAttributeFilter.caseSensitive
                ),
                arrayFilterType = arrayFilterType
            )
            SupportedOperator.CONTAINS -> trackedValue.contains(
                value = getCaseSensitiveValue(
                    campaignAttributeFilter.value.jsonPrimitive.content,
                    campaignAttributeFilter.caseSensitive
                ),
                arrayFilterType = arrayFilterType
            )
            SupportedOperator.STARTS_WITH -> trackedValue.startsWith(
                value = getCaseSensitiveValue(
                    campaignAttributeFilter.value.jsonPrimitive.content,
                    campaignAttributeFilter.caseSensitive
                ),
                arrayFilterType = arrayFilterType
            )
            SupportedOperator.ENDS_WITH -> trackedValue.endsWith(
                value = getCaseSensitiveValue(
                    campaignAttributeFilter.value.jsonPrimitive.content,
                    campaignAttributeFilter.caseSensitive
                ),
                arrayFilterType = arrayFilterType
            )
            SupportedOperator.IN -> {

                // For IN, value must be a JSON array; it is normalized once here rather than
                // inside the loop.
                val valueList = campaignAttributeFilter.value.jsonArray.map {
                    getCaseSensitiveValue(it.jsonPrimitive.content, campaignAttributeFilter.caseSensitive)
                }

                // forEach is inline, so these returns leave evaluate directly. Example: tracked
                // ["a","b"] against list ["b"]: ANY_OF skips "a" and returns true at "b", while
                // ALL_OF returns false at "a".
                trackedValue.value.forEach {
                    val contains = it.value in valueList
                    if (contains && arrayFilterType == ArrayFilterType.ANY_OF) {
                        return true
                    } else if (!contains && arrayFilterType == ArrayFilterType.ALL_OF) {
                        return false
                    }
                }

                // Reaching here means no early exit: under ALL_OF every element was in the list,
                // and under ANY_OF none was.
                return if (arrayFilterType == ArrayFilterType.ALL_OF) {
                    true
                } else {
                    false
                }
            }
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
