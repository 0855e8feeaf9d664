// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Provides the SupportedOperator serializer by delegating Function0.invoke to the lambda below,
 * which builds a new serializer on every call.
 */
internal object SupportedOperatorSerializerProvider :
    Function0<KSerializer<SupportedOperator>> by {
        /**
         * Each of the 19 camelCase names is matched by position to values(), so the list must stay
         * in enum declaration order; for instance the fourth declared operator reads and writes
         * "between", and arrayOfNulls(19) keeps the annotation array the same length.
         */
        createAnnotatedEnumSerializer(
            SupportedOperator::class.java.name,
            SupportedOperator.values(),
            arrayOf(
                "is",
                "lessThan",
                "greaterThan",
                "between",
                "in",
                "exists",
                "contains",
                "containsInTheFollowing",
                "startsWith",
                "startsWithInTheFollowing",
                "endsWith",
                "endsWithInTheFollowing",
                "inTheLast",
                "inTheNext",
                "after",
                "before",
                "on",
                "today",
                "empty"
            ),
            arrayOfNulls(19),
            null
        )
    }
