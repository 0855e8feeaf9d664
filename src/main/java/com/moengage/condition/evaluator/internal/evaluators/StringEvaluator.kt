/*
 * Decides whether a single string event attribute meets a campaign attribute filter. The event's
 * text is wrapped in StringDataType with the filter's caseSensitive flag. Each filter value is
 * normalized through getCaseSensitiveValue before StringDataType's equality, contains, prefix or
 * suffix check runs. IN and the operators ending in _IN_THE_FOLLOWING take a JSON array of values
 * and pass when any one element matches. A null caseSensitive or value ends evaluation early, and
 * operators not handled here log and yield false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

internal class StringEvaluator : Evaluator {

    private val tag = "ConditionEvaluator_StringEvaluator"

    override fun evaluate(
        campaignAttributeFilter: AttributeFilter,
        trackedEventAttributes: JsonElement
    ): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // Only EXISTS passes on this path. EMPTY is handled only further down, so an EMPTY filter
        // whose value is null returns false.
        if (campaignAttributeFilter.caseSensitive == null || campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): caseSensitive or value is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }
        // jsonPrimitive.content yields the unquoted text, so a numeric or boolean attribute is
        // checked as its literal text.
        val eventValue = StringDataType(
            trackedEventAttributes.jsonPrimitive.content,
            campaignAttributeFilter.caseSensitive
        )
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EQUAL_TO -> {
                eventValue.isEqual(
                    getCaseSensitiveValue(
                        campaignAttributeFilter.value.jsonPrimitive.content,
                        campaignAttributeFilter.caseSensitive
                    )
                )
            }
            SupportedOperator.CONTAINS -> {
                eventValue.contains(
                    getCaseSensitiveValue(
                        campaignAttributeFilter.value.jsonPrimitive.content,
                        campaignAttributeFilter.caseSensitive
                    )
                )
            }
            // any stops at the first element that eventValue.contains accepts; an empty array
            // yields false. Example: event "order_123" with values ["abc","_12"] passes on the
            // second element.
            SupportedOperator.CONTAINS_IN_THE_FOLLOWING -> {
                campaignAttributeFilter.value.jsonArray.any { value ->
                    eventValue.contains(
                        getCaseSensitiveValue(
                            value.jsonPrimitive.content,
                            campaignAttributeFilter.caseSensitive
                        )
                    )
                }
            }
            SupportedOperator.STARTS_WITH -> {
                eventValue.startsWith(
                    getCaseSensitiveValue(
                        campaignAttributeFilter.value.jsonPrimitive.content,
                        campaignAttributeFilter.caseSensitive
                    )
                )
            }
            SupportedOperator.ENDS_WITH -> {
                eventValue.endsWith(
                    getCaseSensitiveValue(
                        campaignAttributeFilter.value.jsonPrimitive.content,
                        campaignAttributeFilter.caseSensitive
                    )
                )
            }
            // Same any-of rule as CONTAINS_IN_THE_FOLLOWING, but each element is tested as a
            // prefix.
            SupportedOperator.STARTS_WITH_IN_THE_FOLLOWING -> {
                campaignAttributeFilter.value.jsonArray.any { value ->
                    eventValue.startsWith(
                        getCaseSensitiveValue(
                            value.jsonPrimitive.content,
                            campaignAttributeFilter.caseSensitive
                        )
                    )
                }
            }
            // Same any-of rule, but each element is tested as a suffix; an empty array yields
            // false.
            SupportedOperator.ENDS_WITH_IN_THE_FOLLOWING -> {
                campaignAttributeFilter.value.jsonArray.any { value ->
                    eventValue.endsWith(
                        getCaseSensitiveValue(
                            value.jsonPrimitive.content,
                            campaignAttributeFilter.caseSensitive
                        )
                    )
                }
            }
            // The filter value's content is ignored; isBlank is true for empty or whitespace-only
            // text such as "  ".
            SupportedOperator.EMPTY -> {
                eventValue.value.isBlank()
            }
            // IN means an exact match, after normalization, with at least one array element,
            // unlike CONTAINS_IN_THE_FOLLOWING, which accepts substrings.
            SupportedOperator.IN -> {
                campaignAttributeFilter.value.jsonArray.any { value ->
                    eventValue.isEqual(
                        getCaseSensitiveValue(
                            value.jsonPrimitive.content,
                            campaignAttributeFilter.caseSensitive
                        )
                    )
                }
            }
            else -> {
                // Numeric operators such as LESS_THAN and BETWEEN end up here and fail.
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                false
            }
        }
    }
}
