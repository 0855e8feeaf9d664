/*
 * Decides whether a set of user attributes, held as a JSON object, satisfies a JSON condition tree
 * of filters joined by an "and" or "or" filter_operator. evaluate walks the filters in order. A
 * filter that carries its own filter_operator is a nested group, and a new ConditionEvaluator
 * checks it against the same attributes or against each object stored under a named attribute. Any
 * other filter is read into an AttributeFilter, has its dynamic references resolved, is checked by
 * FilterValueConverter.validate and then passed to evaluateFilter. evaluateFilter picks a
 * comparison from the data_type and operator, using the MOE wrapper types and operation classes,
 * and applies negate last.
 */
package com.moengage.evaluator;

import com.moengage.datatype.MOEDouble;
import com.moengage.datatype.MOEDoubleArray;
import com.moengage.datatype.MOEString;
import com.moengage.datatype.MOEStringArray;
import com.moengage.datatype.extractType.DayMonthOfYearDataType;
import com.moengage.datatype.extractType.DayOfMonthDataType;
import com.moengage.datatype.extractType.DayOfWeekDataType;
import com.moengage.datatype.extractType.HourOfDayDataType;
import com.moengage.datatype.extractType.MonthOfYearDataType;
import com.moengage.operator.DoubleArrayOperation;
import com.moengage.operator.DoubleOperation;
import com.moengage.operator.StringArrayOperation;
import com.moengage.operator.StringOperation;
import com.moengage.operator.date_extraction.DayMonthOfYearOperation;
import com.moengage.operator.date_extraction.DayOfMonthOperation;
import com.moengage.operator.date_extraction.DayOfWeekOperation;
import com.moengage.operator.date_extraction.HourOfDayOperation;
import com.moengage.operator.date_extraction.MonthOfYearOperation;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each nested group is checked by its own instance, built from the sub-condition and the
 * attributes it is tested against, and every such instance receives the caller's time zone.
 */
public class ConditionEvaluator {

    /**
     * Attributes under test, keyed by attribute name; both JSON fields are public and non-final,
     * and evaluate reads them only when called, so changing them before a call changes what is
     * checked.
     */
    public JSONObject attributesJson;
    public JSONObject conditionJson;
    /**
     * May be null, as the two-argument constructor leaves it; it is passed unchanged to nested
     * evaluators, to every date extraction operation and to the datetime checks.
     */
    public final TimeZone timeZone;

    /**
     * Builds an evaluator with no time zone; the null reaches the date operations as is.
     */
    public ConditionEvaluator(JSONObject conditionJson, JSONObject attributesJson) {
        this(conditionJson, attributesJson, null);
    }

    /**
     * Stores the references as given; nothing is checked until evaluate runs.
     */
    public ConditionEvaluator(JSONObject conditionJson, JSONObject attributesJson, TimeZone timeZone) {
        this.conditionJson = conditionJson;
        this.attributesJson = attributesJson;
        this.timeZone = timeZone;
    }

    /**
     * Returns true when the attributes satisfy the condition. Throws InvalidFilterException if
     * either JSON is null, and JSONException when a leaf filter lacks name, operator or data_type,
     * or when a nested group's attribute has the wrong JSON shape. Returns false when filters is
     * missing or not an array.
     */
    public boolean evaluate() throws JSONException, InvalidFieldValueException, InvalidFilterException {
        if (conditionJson == null || attributesJson == null) {
            throw new InvalidFilterException("Provided filters are null");
        } else {
            // optString gives an empty string for a missing key, so a condition without an
            // operator never short-circuits and returns the result of its last filter.
            String filter_operator = conditionJson.optString("filter_operator");
            // opt returns null for a missing key, which fails the instanceof check below and leads
            // to false.
            Object filtersObject = conditionJson.opt("filters");
            boolean result = false;
            if (filtersObject instanceof JSONArray) {
                JSONArray filters = (JSONArray) filtersObject;
                // An empty filter list imposes no condition and matches every user.
                if (filters.length() == 0) {
                    return true;
                }

                // The list has exactly one entry here; a lone custom_segments filter with id
                // moe_all_users matches without reading any attribute, while the same filter among
                // others goes through the normal loop.
                if (filters.length() <= 1) {
                    JSONObject filterObject = filters.getJSONObject(0);
                    if ("custom_segments"
                            .equals(filterObject.optString(
                                    "filter_type"))
                            && "moe_all_users".equals(filterObject.optString(
                            "id"))) {
                        return true;
                    }
                }
                // Short-circuits on filter_operator: with "and" and filters that give [true,
                // false, ...] it returns false at the second filter, with "or" and [false, true,
                // ...] it returns true at the second, and later filters are not evaluated.
                for (int i = 0; i < filters.length(); i++) {
                    // getJSONObject throws JSONException for an entry that is not a JSON object.
                    JSONObject filterJson = filters.getJSONObject(i);
                    // A filter with its own filter_operator is a nested group rather than a leaf
                    // comparison.
                    if (filterJson.has("filter_operator")) {
                        // With data_type present, the group applies to the objects stored under
                        // the attribute named by name and passes if any one of them satisfies the
                        // whole group.
                        if (filterJson.has("data_type")) {
                            String dataType = filterJson.getString("data_type");
                            String attributeName = filterJson.getString("name");
                            // Stays empty when the attribute is absent, so the loop below never
                            // runs and the group evaluates to false.
                            JSONArray attributeArray = new JSONArray();
                            if (attributesJson.keySet().contains(attributeName)) {
                                // For an object attribute, getJSONObject throws JSONException if
                                // the stored value is not an object.
                                if ("object".equals(dataType)) {
                                    // a single object is wrapped into an array
                                    JSONObject tempObject = attributesJson.getJSONObject(attributeName);
                                    attributeArray = new JSONArray();
                                    attributeArray.put(tempObject);
                                } else {
                                    // getJSONArray throws JSONException when the stored value is
                                    // not an array, which ends the whole evaluation.
                                    attributeArray = attributesJson.getJSONArray(attributeName);
                                }
                            }
                            // Reset so that a value left by an earlier filter cannot become this
                            // group's outcome.
                            result = false;
                            for (int j = 0; j < attributeArray.length(); j++) {
                                // Each element must be a JSON object; any other type fails this
                                // cast with ClassCastException.
                                JSONObject attributes = (JSONObject) attributeArray.get(j);
                                // The nested evaluator tests the group's own filters against one
                                // element, and the first element that passes stops the scan.
                                ConditionEvaluator conditionEvaluator = new ConditionEvaluator(filterJson, attributes, this.timeZone);
                                result = conditionEvaluator.evaluate();
                                if (result) {
                                    break;
                                }
                            }
                        } else {
                            // Without data_type the nested group is checked against the same
                            // attributes, which gives grouped logic such as A and (B or C).
                            ConditionEvaluator conditionEvaluator =
                                    new ConditionEvaluator(filterJson, attributesJson, this.timeZone);
                            result = conditionEvaluator.evaluate();
                        }

                    } else {
                        // A leaf filter: its JSON fields are copied into an AttributeFilter, and
                        // getString throws JSONException if name, operator or data_type is
                        // missing.
                        AttributeFilter filter = new AttributeFilter();
                        filter.name = filterJson.getString("name");
                        filter.operator = filterJson.getString("operator");
                        filter.dataType = filterJson.getString("data_type");
                        // Empty when absent, which evaluateFilter treats as no extraction for
                        // datetime filters.
                        filter.extractType = filterJson.optString("extract_type");
                        String value_type = filterJson.optString("value_type");
                        if (value_type == null) {
                            value_type = "absolute";
                        }
                        // inTheNext always uses relative_future, whatever value_type the JSON
                        // gives.
                        if (filter.operator.equals("inTheNext")) {
                            value_type = "relative_future";
                        }
                        filter.valueType = value_type;
                        // Both default to false when the key is absent.
                        filter.caseSensitive = filterJson.optBoolean("case_sensitive", false);
                        filter.negate = filterJson.optBoolean("negate", false);
                        Object tempValue = filterJson.opt("value");
                        // For today the JSON value is ignored and 0 is used instead.
                        if (filter.operator.equals("today")) {
                            tempValue = 0;
                        }
                        filter.value = tempValue;
                        // The JSON key value1 supplies the second operand, used by between.
                        filter.value2 = filterJson.opt("value1");
                        // Receives the raw text, an empty string when array_filter_type is absent.
                        filter.setArrayFilterType(filterJson.optString("array_filter_type"));
                        filter.isDynamicValue = filterJson.optBoolean("is_dynamic_value", false);
                        // read but not used
                        if (filterJson.has("dynamic_attribute_type")) {
                            filterJson.getString("dynamic_attribute_type");
                        }

                        // Null when the user has no such attribute; evaluateFilter then leaves the
                        // check failing before negation.
                        Object moeAttributeValue = (Object) attributesJson.opt(filter.name);
                        // Dynamic references are resolved against the same attributes before
                        // validation, so the comparison uses the referenced attribute's current
                        // value.
                        if (filter.isDynamicValue) {
                            // a dynamic value refers to another attribute as ['name']
                            Pattern pattern = Pattern.compile("\\['(.*?)'\\]");
                            Object object = filter.value;
                            //check array
                            if (object instanceof JSONArray) {
                                JSONArray source = (JSONArray) object;
                                JSONArray array = new JSONArray();
                                for (int j = 0; j < source.length(); j++) {
                                    array.put(source.opt(j));
                                }
                                for (int j = 0; j < array.length(); j++) {
                                    // Items without a ['...'] reference are left as they are.
                                    String value = array.getString(j);
                                    Matcher matcher = pattern.matcher(value);
                                    // find matches anywhere in the text and only the first
                                    // reference is used, so an item like "x['a']['b']" is replaced
                                    // as a whole by the value of attribute a.
                                    if (matcher.find()) {
                                        // Array items are replaced in a copy, so the JSONArray
                                        // held by the filter JSON keeps its references.
                                        array.put(j, attributesJson.opt(matcher.group(1)));
                                    }
                                }
                                // The resolved copy becomes the value of this AttributeFilter
                                // only; the filter JSON is not modified.
                                filter.value = array;
                            } else {
                                String value = object.toString();
                                Matcher matcher = pattern.matcher(value);
                                if (matcher.find()) {
                                    // Example: "['last_seen']" captures last_seen, so the filter
                                    // value becomes attributesJson.opt("last_seen"), or null when
                                    // that key is missing.
                                    Object value_object = attributesJson.opt(matcher.group(1));
                                    // The today override is applied again because the substitution
                                    // would otherwise replace the 0 set earlier.
                                    if (filter.operator.equals("today")) {
                                        value_object = 0;
                                    }
                                    filter.value = value_object;
                                }
                            }
                        }
                        // validate checks the raw attribute value against the filter before any
                        // comparison runs.
                        FilterValueConverter filterValueConverter = new FilterValueConverter();
                        filterValueConverter.filter = filter;
                        filterValueConverter.data = moeAttributeValue;
                        try {
                            filterValueConverter.validate();
                            result = evaluateFilter(filter, moeAttributeValue);
                        } catch (InvalidFieldValueException ex) {
                            result = filter.negate;
                        }
                    }

                    // filter_operator is compared case-sensitively, so "AND" or "Or" match neither
                    // branch and the loop simply continues.
                    if (result && filter_operator.equals("or")) {
                        return true;
                    } else if (!result && filter_operator.equals("and")) {
                        return false;
                    }

                }
                // Reached when no short-circuit fired: with "and" every filter passed, with "or"
                // every filter failed, and with any other operator the last filter decides.
                return result;
            }
            // A missing or non-array filters entry matches nobody.
            return false;
        }
    }

    /**
     * Compares one attribute value against one filter and returns the outcome after negation. A
     * null attribute value, an unknown data_type or an unknown operator all leave the check false,
     * so a negated filter then returns true. For example, a negated "is" filter on a missing
     * attribute returns true.
     */
    public final boolean evaluateFilter(AttributeFilter filter, Object moeAttributeValue)
            throws JSONException, InvalidFieldValueException {
        FilterValueConverter filterValueConverter = new FilterValueConverter();
        filterValueConverter.filter = filter;
        // Unlike the converter in evaluate, this one holds the time zone as its data, and the
        // attribute value is passed as an argument to evaluateBoolean or evaluateDateTime.
        filterValueConverter.data = timeZone;
        boolean isPassed = false;
        if (moeAttributeValue != null) {
            switch (filter.dataType) {
                case "string": {
                    boolean isCaseSensitive = filter.caseSensitive;
                    Object filterValue = filter.value;
                    String operator = filter.operator;
                    // The same case_sensitive flag is given to the attribute and to every filter
                    // value it is compared with.
                    MOEString moeAttribute = new MOEString(moeAttributeValue, isCaseSensitive);
                    MOEString moeFilterValue = new MOEString(filterValue, isCaseSensitive);
                    StringOperation<MOEString> stringOperation = new StringOperation<>();
                    // Operators not listed here fall to default and leave the check false.
                    switch (operator) {
                        case "startsWith": {
                            isPassed = stringOperation.startsWith(moeAttribute, moeFilterValue);
                            break;
                        }
                        case "empty": {
                            isPassed = stringOperation.empty(moeAttribute);
                            break;
                        }
                        case "exists": {
                            isPassed = stringOperation.exists(moeAttribute);
                            break;
                        }
                        case "contains": {
                            isPassed = stringOperation.contains(moeAttribute, moeFilterValue);
                            break;
                        }
                        case "endsWith": {
                            isPassed = stringOperation.endsWith(moeAttribute, moeFilterValue);
                            break;
                        }
                        case "is": {
                            isPassed = stringOperation.equals(moeAttribute, moeFilterValue);
                            break;
                        }
                        // This operator, the other InTheFollowing operators and in all expect a
                        // JSON array of candidates and pass on the first candidate that matches; a
                        // single non-array value fails. With ["gold", "premium"] the loop tries
                        // "gold", then "premium", and stops at the first for which contains
                        // passes.
                        case "containsInTheFollowing": {
                            if (filterValue instanceof JSONArray) {
                                boolean containsAny = false;
                                JSONArray jsonArray = (JSONArray) filterValue;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    containsAny = stringOperation.contains(moeAttribute, new MOEString(jsonArray.get(i), isCaseSensitive));
                                    if (containsAny) {
                                        break;
                                    }
                                }
                                isPassed = containsAny;
                            } else {
                                isPassed = false;
                            }
                            break;
                        }
                        case "startsWithInTheFollowing": {
                            if (filterValue instanceof JSONArray) {
                                boolean startsWithAny = false;
                                JSONArray jsonArray = (JSONArray) filterValue;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    startsWithAny = stringOperation.startsWith(moeAttribute, new MOEString(jsonArray.get(i), isCaseSensitive));
                                    if (startsWithAny) {
                                        break;
                                    }
                                }
                                isPassed = startsWithAny;
                            } else {
                                isPassed = false;
                            }
                            break;
                        }
                        case "endsWithInTheFollowing": {
                            if (filterValue instanceof JSONArray) {
                                boolean endsWithAny = false;
                                JSONArray jsonArray = (JSONArray) filterValue;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    endsWithAny = stringOperation.endsWith(moeAttribute, new MOEString(jsonArray.get(i), isCaseSensitive));
                                    if (endsWithAny) {
                                        break;
                                    }
                                }
                                isPassed = endsWithAny;
                            } else {
                                isPassed = false;
                            }
                            break;
                        }
                        case "in": {
                            if (filterValue instanceof JSONArray) {
                                boolean equalsAny = false;
                                JSONArray jsonArray = (JSONArray) filterValue;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    equalsAny = stringOperation.equals(moeAttribute, new MOEString(jsonArray.get(i), isCaseSensitive));
                                    if (equalsAny) {
                                        break;
                                    }
                                }
                                isPassed = equalsAny;
                            } else {
                                isPassed = false;
                            }
                            break;
                        }
                        default: {
                            //ignore
                        }
                    }
                    break;
                }
                // filter.value is the compared value or first bound, and value2 is the second
                // bound for between; unknown operators leave the check false.
                case "double": {
                    Object value1 = filter.value;
                    Object value2 = filter.value2;
                    String operator = filter.operator;
                    DoubleOperation<MOEDouble> moeDoubleOperation = new DoubleOperation<>();
                    MOEDouble moeAttribute = new MOEDouble(moeAttributeValue);
                    MOEDouble moeValue1 = new MOEDouble(value1);
                    MOEDouble moeValue2 = new MOEDouble(value2);
                    switch (operator) {
                        // Each array item is wrapped as a MOEDouble and compared with equals, and
                        // the first equal item ends the loop.
                        case "in": {
                            if (value1 instanceof JSONArray) {
                                JSONArray array = (JSONArray) value1;
                                boolean inFollowing = false;
                                for (int i = 0; i < array.length(); i++) {
                                    inFollowing = moeDoubleOperation.equals(moeAttribute, new MOEDouble(array.get(i)));
                                    if (inFollowing) {
                                        break;
                                    }
                                }
                                isPassed = inFollowing;
                            } else {
                                isPassed = false;
                            }
                            break;
                        }
                        case "exists":
                            isPassed = moeDoubleOperation.exists(moeAttribute);
                            break;
                        case "greaterThan":
                            isPassed = moeDoubleOperation.greaterThan(moeAttribute, moeValue1);
                            break;
                        case "lessThan":
                            isPassed = moeDoubleOperation.lessThan(moeAttribute, moeValue1);
                            break;
                        // between uses the JSON value as one bound and value1 as the other.
                        case "between":
                            isPassed = moeDoubleOperation.between(moeAttribute, moeValue1, moeValue2);
                            break;
                        case "is":
                            isPassed = moeDoubleOperation.equals(moeAttribute, moeValue1);
                            break;
                    }
                    break;
                }
                // The boolean check is delegated to FilterValueConverter, which reads the filter
                // it was given.
                case "bool": {
                    isPassed = filterValueConverter.evaluateBoolean(moeAttributeValue);
                    break;
                }
                case "datetime": {
                    // An extract_type compares one calendar part of the dates, for example the
                    // hour of the day or the weekday, instead of whole timestamps; an unrecognised
                    // extract type leaves the check false.
                    if (!filter.extractType.isEmpty()) {
                        String extractType = filter.extractType;
                        String valueType = filter.valueType;
                        Object filterValue = filter.value;
                        Object filter2Value = filter.value2;
                        String operator = filter.operator;
                        switch (extractType) {
                            case "time_of_the_day": {
                                HourOfDayOperation<HourOfDayDataType> operation = new HourOfDayOperation<>(timeZone);
                                // In each extraction case the attribute side is built with the
                                // extra true argument, and the filter value and second value are
                                // built without it; all three get the value type, operator and
                                // time zone.
                                isPassed = operation.apply(operator, new HourOfDayDataType(moeAttributeValue, valueType, operator, timeZone, true),
                                        new HourOfDayDataType(filterValue, valueType, operator, timeZone), new HourOfDayDataType(filter2Value, valueType, operator, timeZone)
                                );
                                break;
                            }
                            case "day_of_the_week": {

                                DayOfWeekOperation<DayOfWeekDataType> operation = new DayOfWeekOperation<>(timeZone);
                                isPassed = operation.apply(operator, new DayOfWeekDataType(moeAttributeValue, valueType, operator, timeZone, true),
                                        new DayOfWeekDataType(filterValue, valueType, operator, timeZone), new DayOfWeekDataType(filter2Value, valueType, operator, timeZone)
                                );
                                break;
                            }
                            case "day_of_the_month": {
                                DayOfMonthOperation<DayOfMonthDataType> operation = new DayOfMonthOperation<>(timeZone);
                                isPassed = operation.apply(operator, new DayOfMonthDataType(moeAttributeValue, valueType, operator, timeZone, true),
                                        new DayOfMonthDataType(filterValue, valueType, operator, timeZone), new DayOfMonthDataType(filter2Value, valueType, operator, timeZone)
                                );
                                break;
                            }
                            case "date_month_of_the_year": {
                                DayMonthOfYearOperation<DayMonthOfYearDataType> operation = new DayMonthOfYearOperation<>(timeZone);
                                isPassed = operation.apply(operator, new DayMonthOfYearDataType(moeAttributeValue, valueType, operator, timeZone, true),
                                        new DayMonthOfYearDataType(filterValue, valueType, operator, timeZone), new DayMonthOfYearDataType(filter2Value, valueType, operator, timeZone)
                                );
                                break;
                            }
                            case "month_of_the_year": {
                                MonthOfYearOperation<MonthOfYearDataType> operation = new MonthOfYearOperation<>(timeZone);
                                isPassed = operation.apply(operator, new MonthOfYearDataType(moeAttributeValue, valueType, operator, timeZone, true),
                                        new MonthOfYearDataType(filterValue, valueType, operator, timeZone), new MonthOfYearDataType(filter2Value, valueType, operator, timeZone)
                                );
                                break;
                            }
                        }
                    } else {
                        // Without an extraction, the whole datetime comparison is delegated to
                        // FilterValueConverter.
                        isPassed = filterValueConverter.evaluateDateTime(moeAttributeValue);
                    }
                    break;
                }
                case "array_string": {
                    boolean isCaseSensitive = filter.caseSensitive;
                    Object filterValue = filter.value;
                    String operator = filter.operator;
                    String comparator = filter.getArrayFilterType();
                    // The filter value and the attribute value are both wrapped as string arrays
                    // with the same case flag.
                    MOEStringArray moeFilterValueArray = new MOEStringArray(filterValue, isCaseSensitive);
                    MOEStringArray moeAttributeValueArray = new MOEStringArray(moeAttributeValue, isCaseSensitive);
                    boolean negate = filter.negate;
                    // A negated array filter always uses the all_of comparator and also passes
                    // negate to the operation, and the result is inverted again at the end of this
                    // method.
                    if (negate) {
                        comparator = "all_of";
                    }
                    StringArrayOperation<MOEStringArray> stringArrayOperation = new StringArrayOperation<>();
                    switch (operator) {
                        case "exists": {
                            isPassed = stringArrayOperation.exists(moeAttributeValueArray);
                            break;
                        }
                        case "is": {
                            isPassed = stringArrayOperation.equals(moeAttributeValueArray, moeFilterValueArray, comparator, negate);
                            break;
                        }
                        case "contains": {
                            isPassed = stringArrayOperation.contains(moeAttributeValueArray, moeFilterValueArray, comparator, negate);
                            break;
                        }
                        case "in": {
                            isPassed = stringArrayOperation.inTheFollowing(moeAttributeValueArray, moeFilterValueArray, comparator, negate);
                            break;
                        }
                        case "endsWith": {
                            isPassed = stringArrayOperation.endsWith(moeAttributeValueArray, moeFilterValueArray, comparator, negate);
                            break;
                        }
                        case "startsWith": {
                            isPassed = stringArrayOperation.startsWith(moeAttributeValueArray, moeFilterValueArray, comparator, negate);
                            break;
                        }
                        default: {
                            //ignore
                        }
                    }
                    break;
                }
                case "array_double": {
                    Object value1 = filter.value;
                    Object value2 = filter.value2;
                    String operator = filter.operator;
                    String comparator = filter.getArrayFilterType();
                    MOEDoubleArray moeValue1Array = new MOEDoubleArray(value1);
                    MOEDoubleArray moeValue2Array = new MOEDoubleArray(value2);
                    MOEDoubleArray moeAttributeArray = new MOEDoubleArray(moeAttributeValue);
                    boolean negate = filter.negate;
                    // Same rule as for string arrays: negation forces all_of and negate is passed
                    // on.
                    if (negate) {
                        comparator = "all_of";
                    }
                    DoubleArrayOperation<MOEDoubleArray> doubleArrayOperation = new DoubleArrayOperation<>();
                    switch (operator) {
                        case "exists":
                            isPassed = doubleArrayOperation.exists(moeAttributeArray);
                            break;
                        case "lessThan":
                            isPassed = doubleArrayOperation.lessThan(moeAttributeArray, moeValue1Array, comparator, negate);
                            break;
                        case "greaterThan":
                            isPassed = doubleArrayOperation.greaterThan(moeAttributeArray, moeValue1Array, comparator, negate);
                            break;
                        case "between":
                            isPassed = doubleArrayOperation.between(moeAttributeArray, moeValue1Array, moeValue2Array, comparator, negate);
                            break;
                        case "is":
                            isPassed = doubleArrayOperation.equals(moeAttributeArray, moeValue1Array, comparator, negate);
                            break;
                        case "in":
                            isPassed = doubleArrayOperation.inTheFollowing(moeAttributeArray, moeValue1Array, comparator, negate);
                            break;
                    }
                    break;
                }
                // Array datetime and array boolean filters use the same converter checks as the
                // single-value types, applied to the raw attribute value.
                case "array_datetime": {
                    isPassed = filterValueConverter.evaluateDateTime(moeAttributeValue);
                    break;
                }
                case "array_bool":
                    isPassed = filterValueConverter.evaluateBoolean(moeAttributeValue);
                    break;
            }
        }
        // Negation is applied last and covers every data type, including checks that stayed false
        // because the value was null or the operator unknown.
        if (filter.negate) {
            isPassed = !isPassed;
        }
        return isPassed;
    }

}
