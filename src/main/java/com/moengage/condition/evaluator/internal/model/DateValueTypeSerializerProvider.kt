// createAnnotatedEnumSerializer is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/**
 * Invoking this object runs the delegated lambda, returning a new DateValueType serializer that
 * maps constants to snake_case strings.
 */
internal object DateValueTypeSerializerProvider :
    Function0<KSerializer<DateValueType>> by {
        /**
         * Names match values() by position, so reordering the enum constants changes which string
         * each reads and writes; arrayOfNulls(3) means no per-entry annotations.
         */
        createAnnotatedEnumSerializer(
            DateValueType::class.java.name,
            DateValueType.values(),
            arrayOf("relative_past", "relative_future", "absolute"),
            arrayOfNulls(3),
            null
        )
    }
