/*
 * Serializer for RemoteConfigItem as a structure with two fields: a string "name" and a
 * JsonElement "value". Decoding reads the fields either in order or by index and records in a
 * bitmask which fields appeared. It then passes that mask to RemoteConfigItem's serialization
 * constructor. Encoding writes both fields in order.
 */
package org.app.settings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

object NameValuePairSerializer : GeneratedSerializer<RemoteConfigItem> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.h.s.h7", this, 2).apply {
            addElement("name", false)
            addElement("value", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(StringSerializer, JsonElementSerializer)

    override fun deserialize(decoder: Decoder): RemoteConfigItem {
        val dec = decoder.beginStructure(descriptor)
        var name: String? = null
        var value: JsonElement? = null
        // Bit 1 marks name and bit 2 marks value as seen; for example, input with only a name
        // gives a mask of 1.
        var bitMask0 = 0

        // When the format supports sequential decoding, both fields are read in index order
        // without asking for indices.
        if (dec.decodeSequentially()) {
            name = dec.decodeStringElement(descriptor, 0)
            bitMask0 = bitMask0 or 1
            value = dec.decodeSerializableElement(descriptor, 1, JsonElementSerializer, value)
            bitMask0 = bitMask0 or 2
        } else {
            var loop = true
            while (loop) {
                // Fields may arrive in any order; any index other than 0, 1 or DECODE_DONE throws
                // UnknownFieldException.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> loop = false
                    0 -> {
                        name = dec.decodeStringElement(descriptor, 0)
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        value = dec.decodeSerializableElement(descriptor, 1, JsonElementSerializer, value)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }

        dec.endStructure(descriptor)
        return RemoteConfigItem(
            bitMask0 = bitMask0,
            name = name,
            value = value,
            serializationConstructorMarker = null
        )
    }

    override fun serialize(encoder: Encoder, value: RemoteConfigItem) {
        val out = encoder.beginStructure(descriptor)
        out.encodeStringElement(descriptor, 0, value.name)
        out.encodeSerializableElement(descriptor, 1, JsonElementSerializer, value.value)
        out.endStructure(descriptor)
    }
}
