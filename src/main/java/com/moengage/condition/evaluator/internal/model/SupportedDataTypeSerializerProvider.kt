// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Supplies a SupportedDataType serializer; since Function0 is delegated to a lambda, each invoke
 * call constructs a new one.
 */
internal object SupportedDataTypeSerializerProvider :
    Function0<KSerializer<SupportedDataType>> by {
        /**
         * The six names follow values() order by index, e.g. the fifth declared constant is
         * written as "array_string"; the name list and arrayOfNulls(6) are both indexed per
         * constant, so they must match the constant count.
         */
        createAnnotatedEnumSerializer(
            SupportedDataType::class.java.name,
            SupportedDataType.values(),
            arrayOf(
                "string",
                "double",
                "bool",
                "datetime",
                "array_string",
                "array_double"
            ),
            arrayOfNulls(6),
            null
        )
    }
