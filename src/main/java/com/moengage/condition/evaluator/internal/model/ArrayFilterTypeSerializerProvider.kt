// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Implements Function0 by delegating invoke to the lambda below, so every invoke call builds a new
 * ArrayFilterType serializer.
 */
internal object ArrayFilterTypeSerializerProvider :
    Function0<KSerializer<ArrayFilterType>> by {
        /**
         * Serial names pair with values() by index, so the first declared constant encodes as
         * "any_of"; the null arrays add no entry or class annotations.
         */
        createAnnotatedEnumSerializer(
            ArrayFilterType::class.java.name,
            ArrayFilterType.values(),
            arrayOf("any_of", "all_of"),
            arrayOfNulls(2),
            null
        )
    }
