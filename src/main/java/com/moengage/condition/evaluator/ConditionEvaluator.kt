/*
 * Decides whether tracked event attributes satisfy a campaign filter tree held as JSON. The public
 * evaluate overloads walk a "filters" array and combine the child results with the group's
 * "filter_operator", stopping early for OR and AND. Leaf entries are decoded into AttributeFilter
 * and checked by FilterConditionEvaluator. Entries with their own "filter_operator" recurse
 * through evaluateFilters, which first handles groups that carry a "data_type". Any exception
 * raised inside evaluate(JsonObject) becomes a false result.
 */
package com.moengage.condition.evaluator

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator
import com.moengage.condition.evaluator.internal.toJsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class ConditionEvaluator {
    private val tag = "ConditionEvaluator_ConditionEvaluator"

    /**
     * Evaluates one filter group. When the group has "data_type", it is matched against the nested
     * attribute value named by "name" instead of the top-level attributes, and it passes if any
     * element matches.
     */
    internal fun evaluateFilters(triggerFiltersCondition: JsonObject, trackedEventAttribute: JsonObject): Boolean {
        LoggerHandler.log {
            tag + " evaluateFilters(): campaignFilter = $triggerFiltersCondition, trackedEventAttribute = $trackedEventAttribute"
        }
        // For example, {"data_type":"array","name":"items",...} with attributes
        // {"items":[{...},{...}]} runs evaluate on each of the two objects and returns true at the
        // first match.
        if (triggerFiltersCondition.containsKey("data_type")) {
            val dataType = triggerFiltersCondition["data_type"]?.jsonPrimitive?.content
            val tempKey = triggerFiltersCondition["name"]?.jsonPrimitive?.content
            var eachKeyJsonList = JsonArray(arrayListOf())

            // A missing "name" or an absent attribute leaves the list empty, so the loop never
            // runs and the result is false.
            if (tempKey != null && trackedEventAttribute.containsKey(tempKey)) {
                if (dataType == "object") {
                    // A single object is wrapped as a one-element list so that both value shapes
                    // share the loop below.
                    trackedEventAttribute[tempKey]?.let { eachKeyJsonList = JsonArray(eachKeyJsonList + it.jsonObject) }
                } else {
                    // For any other data_type the value must already be a JSON array, and each
                    // element must be an object. jsonArray and jsonObject throw otherwise, and
                    // evaluate's handler catches that when the call comes from there.
                    val values = trackedEventAttribute[tempKey]?.jsonArray
                    values?.let {
                        eachKeyJsonList = it
                    }
                }
            }
            val eachKeyJsonListCopy = JsonArray(eachKeyJsonList.toList()) // Creating a copy
            for (jsonObject in eachKeyJsonListCopy) {
                if (evaluate(triggerFiltersCondition, jsonObject.jsonObject)) {
                    LoggerHandler.log {
                        "$tag evaluateFilters(): success"
                    }
                    return true
                }
            }
            LoggerHandler.log {
                "$tag evaluateFilters(): failed, no matching attribute"
            }
            return false
        }
        // Without "data_type", the group is checked against the same attributes as its parent.
        return evaluate(triggerFiltersCondition, trackedEventAttribute)
    }

    fun evaluate(
        campaignFilterCondition: Map<String, Any?>,
        trackedEventAttributes: Map<String, Any?>
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes"
        }
        // Maps are converted to JsonObject so that both overloads share one evaluation path.
        val toJsonObject = campaignFilterCondition.toJsonObject()
        val toJsonObjectTrackedAttributes = trackedEventAttributes.toJsonObject()
        return evaluate(toJsonObject, toJsonObjectTrackedAttributes)
    }

    fun evaluate(
        campaignFilterCondition: JsonObject,
        trackedEventAttributes: JsonObject
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes"
        }
        try {
            if (campaignFilterCondition.containsKey("filters")) {
                val allFiltersJson = campaignFilterCondition["filters"]?.jsonArray ?: JsonArray(listOf())
                // Holds the latest child result. After the loop it is the answer if no early
                // return fired, so with a missing or unrecognised operator the last child decides.
                var previousResult = false
                for (jsonObject in allFiltersJson) {
                    val temp = if (jsonObject.jsonObject.containsKey("filter_operator")) {
                        // Nested filter group
                        evaluateFilters(jsonObject.jsonObject, trackedEventAttributes)
                    } else {
                        val filter = decodeJsonElement(AttributeFilter.serializer(), jsonObject.jsonObject)
                        val attributeEvaluator = FilterConditionEvaluator(filter)
                        attributeEvaluator.evaluate(trackedEventAttributes)
                    }

                    previousResult = temp

                    // With "or" and children [false, true], the second child returns true. With
                    // "and" and children [false, ...], the first child returns false at once.
                    val overAllFilterOperator = campaignFilterCondition["filter_operator"]?.jsonPrimitive?.content
                    if (overAllFilterOperator == SupportedFilterOperator.OR.value && previousResult) {
                        LoggerHandler.log {
                            "$tag evaluate(): success for OR condition"
                        }
                        return true
                    } else if (overAllFilterOperator == SupportedFilterOperator.AND.value && !previousResult) {
                        LoggerHandler.log {
                            "$tag evaluate(): Failure for AND condition"
                        }
                        return false
                    }
                }
                LoggerHandler.log {
                    "$tag evaluate(): evaluation success? ${allFiltersJson.size == 0 || previousResult}"
                }
                // An empty filters array counts as a match.
                return if (allFiltersJson.size == 0) true else previousResult
            } else {
                // A condition with no "filters" key falls through to the final return true.
                LoggerHandler.log {
                    "$tag evaluate(): no campaign filter available"
                }
            }
        } catch (t: Throwable) {
            LoggerHandler.log(LogLevel.ERROR, t) {
                "$tag evaluate(): "
            }
            return false
        }
        return true
    }
}
