/*
 * Converts FeatureFlagsItem to and from kotlinx.serialization formats as a structure with a
 * required string name and a required boolean value. The descriptor fixes indices 0 and 1, which
 * childSerializers, deserialize and serialize all rely on. deserialize records which fields
 * arrived in a bitmask and fails if either is missing.
 */
package org.app.settings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object FeatureFlagsItemSerializer : GeneratedSerializer<FeatureFlagsItem> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.h.s.u1", this, 2).apply {
            // The false argument marks the element as not optional.
            addElement("name", false)
            addElement("value", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            BooleanSerializer,
        )

    override fun deserialize(decoder: Decoder): FeatureFlagsItem {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // Bit 0 records name and bit 1 records value, so 3 means both were read.
        var seen = 0
        var name: String? = null
        var value = false
        // Sequential formats deliver elements in index order without index lookups, so both are
        // read directly and the mask is set to 3.
        if (compositeDecoder.decodeSequentially()) {
            name = compositeDecoder.decodeStringElement(descriptor, 0)
            value = compositeDecoder.decodeBooleanElement(descriptor, 1)
            seen = 3
        } else {
            var decoding = 1
            while (decoding != 0) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, which ends the loop.
                if (index == -1) {
                    decoding = 0
                } else if (index != 0) {
                    if (index != 1) throw UnknownFieldException(index)
                    value = compositeDecoder.decodeBooleanElement(descriptor, 1)
                    seen = seen or 2
                } else {
                    name = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, input with only name leaves seen = 1. Since 1 and 3 gives 1, a
        // missing-field exception is thrown for value.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        return FeatureFlagsItem(name!!, value)
    }

    override fun serialize(encoder: Encoder, value: FeatureFlagsItem) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.name)
        compositeEncoder.encodeBooleanElement(descriptor, 1, value.value)
        compositeEncoder.endStructure(descriptor)
    }
}
