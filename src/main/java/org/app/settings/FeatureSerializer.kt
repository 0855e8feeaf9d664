/*
 * Converts ClientToken to and from a seven-element kotlinx.serialization structure by hand, in the
 * shape the serialization plugin generates. The descriptor fixes the element order and names, and
 * childSerializers gives their types. Both deserialize and serialize walk the same indices 0 to 6:
 * elements 0 to 2 are nullable strings and 3 to 6 are longs. Reading records which indices were
 * present in a bit mask handed to ClientToken. Writing leaves out elements that still hold their
 * default unless the format asks for defaults.
 */
package org.app.settings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("AccessModifierVisibility")
object FeatureSerializer : GeneratedSerializer<ClientToken> {
    /**
     * Every element is added as optional, so input missing any of them still decodes; the order
     * here defines the indices used below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("org.h.s.x", this, 7).apply {
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
            addElement("d", true)
            addElement("e", true)
            addElement("f", true)
            addElement("g", true)
        }

    /**
     * Must line up index by index with the descriptor: three nullable strings, then four longs.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            LongSerializer,
            LongSerializer,
            LongSerializer,
            LongSerializer
        )
    }

    override fun deserialize(decoder: Decoder): ClientToken {
        var a: String? = null
        var b: String? = null
        var c: String? = null
        var d: Long = 0
        var e: Long = 0
        var f: Long = 0
        var g: Long = 0

        // Bit i is set when element i was read; for example, input holding only indices 3 and 5
        // yields 0b101000, which is 40.
        var bitMask = 0
        run {
            var index = 0
            var endOfInput = false

            val struct = decoder.beginStructure(descriptor)

            // In sequential mode the format delivers every element in descriptor order, so all
            // seven are read and all seven bits are set (127).
            if (struct.decodeSequentially()) {
                a = struct.decodeNullableSerializableElement(descriptor, index++, String.serializer())
                b = struct.decodeNullableSerializableElement(descriptor, index++, String.serializer())
                c = struct.decodeNullableSerializableElement(descriptor, index++, String.serializer())
                d = struct.decodeLongElement(descriptor, index++)
                e = struct.decodeLongElement(descriptor, index++)
                f = struct.decodeLongElement(descriptor, index++)
                g = struct.decodeLongElement(descriptor, index++)
                bitMask = 0b1111111
            } else {
                // Otherwise elements come in any order until DECODE_DONE; a repeated index is
                // decoded again into the same variable, and an index outside 0 to 6 throws
                // UnknownFieldException.
                while (!endOfInput) {
                    val featureBit = struct.decodeElementIndex(descriptor)
                    when (featureBit) {
                        CompositeDecoder.DECODE_DONE -> endOfInput = true
                        0 -> {
                            a = struct.decodeNullableSerializableElement(descriptor, 0, String.serializer(), a)
                            bitMask = bitMask or 0b1L.toInt()
                        }
                        1 -> {
                            b = struct.decodeNullableSerializableElement(descriptor, 1, String.serializer(), b)
                            bitMask = bitMask or 0b10L.toInt()
                        }
                        2 -> {
                            c = struct.decodeNullableSerializableElement(descriptor, 2, String.serializer(), c)
                            bitMask = bitMask or 0b100L.toInt()
                        }
                        3 -> {
                            d = struct.decodeLongElement(descriptor, 3)
                            bitMask = bitMask or 0b1000L.toInt()
                        }
                        4 -> {
                            e = struct.decodeLongElement(descriptor, 4)
                            bitMask = bitMask or 0b10000L.toInt()
                        }
                        5 -> {
                            f = struct.decodeLongElement(descriptor, 5)
                            bitMask = bitMask or 0b100000L.toInt()
                        }
                        6 -> {
                            g = struct.decodeLongElement(descriptor, 6)
                            bitMask = bitMask or 0b1000000L.toInt()
                        }
                        else -> throw UnknownFieldException(featureBit)
                    }
                }
            }
            struct.endStructure(descriptor)
        }
        // Fields that were absent keep null or 0 here; the mask tells ClientToken which ones were
        // actually read.
        return ClientToken(
            bitMask,
            a,
            b,
            c,
            d,
            e,
            f,
            g
        )
    }

    /**
     * Writes header, status, ctoken, expiryTimestamp, delta, serverTimeInMillis and
     * receivedAtMillis at indices 0 to 6, so these must match what deserialize reads at the same
     * index.
     */
    override fun serialize(encoder: Encoder, value: ClientToken) {
        val output = encoder.beginStructure(descriptor)
        // Each element is written only when the format encodes defaults or the value differs from
        // its default: null for the strings, 0 for most longs.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.header != null) {
            output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.header)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.status != null) {
            output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.status)
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.ctoken != null) {
            output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.ctoken)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.expiryTimestamp != 0L) {
            output.encodeLongElement(descriptor, 3, value.expiryTimestamp)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.delta != 0L) {
            output.encodeLongElement(descriptor, 4, value.delta)
        }
        // The default compared here is -1, so a serverTimeInMillis of 0 is still written.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.serverTimeInMillis != -1L) {
            output.encodeLongElement(descriptor, 5, value.serverTimeInMillis)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.receivedAtMillis != 0L) {
            output.encodeLongElement(descriptor, 6, value.receivedAtMillis)
        }
        output.endStructure(descriptor)
    }
}
