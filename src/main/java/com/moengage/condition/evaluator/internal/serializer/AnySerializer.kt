package com.moengage.condition.evaluator.internal.serializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 * Property requiring User inputs can be of any type.
 * Example: EventProperty("key", "value")
 * The "value" can be of any type So used Any to deserialize it.
 * We don't have predefined type so we are using AnySerializer
 */
internal class AnySerializer : KSerializer<Any?> {
    /**
     * The descriptor is built again on every read and declares no elements, so it describes no
     * shape for the values written.
     */
    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("AnySerializer")

    /**
     * Reading is not supported; any decoded value comes back as null and the input is not
     * consumed.
     */
    override fun deserialize(decoder: Decoder) = null

    override fun serialize(encoder: Encoder, value: Any?) {
        // Values of any type other than those listed, including null, Float and Short, are written
        // as null.
        when (value) {
            is String -> encoder.encodeString(value)
            is Int -> encoder.encodeInt(value)
            is Long -> encoder.encodeLong(value)
            is Double -> encoder.encodeDouble(value)
            is Boolean -> encoder.encodeBoolean(value)
            is List<*> -> encoder.encodeSerializableValue(
                ListSerializer(AnySerializer()),
                value.map { it }
            )

            is Map<*, *> -> encoder.encodeSerializableValue(
                MapSerializer(
                    String.serializer(),
                    AnySerializer()
                ),
                value.mapKeys { it.key as String }
            )

            else -> encoder.encodeNull()
        }
    }
}
