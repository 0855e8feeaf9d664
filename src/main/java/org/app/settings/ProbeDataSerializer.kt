/*
 * Converts BuildInfo to and from kotlinx.serialization formats as nine optional string fields
 * describing the device build. deserialize fills a local per element index and builds a bitmask of
 * which ones arrived, then passes the mask to BuildInfo as the first constructor argument along
 * with the values. serialize leaves field writing to BuildInfo.write and only opens and closes the
 * structure.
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

/**
 * Serializer for [BuildInfo].
 */
internal object ProbeDataSerializer : GeneratedSerializer<BuildInfo> {
    /**
     * This element order fixes indices 0 to 8, used both by deserialize and as the bit positions
     * in the mask. The true argument marks each element optional, so missing ones do not fail
     * decoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("org.h.s.t", this, 9).apply {
        addElement("fingerprint", true)
        addElement("model", true)
        addElement("manufacturer", true)
        addElement("hardware", true)
        addElement("product", true)
        addElement("brand", true)
        addElement("device", true)
        addElement("board", true)
        addElement("bootLoader", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One string serializer is reused for all nine elements; the cast only widens its type to
        // fit the array.
        val serializer = StringSerializer as KSerializer<Any?>
        return arrayOf<KSerializer<*>>(serializer, serializer, serializer, serializer, serializer, serializer, serializer, serializer, serializer)
    }

    override fun deserialize(decoder: Decoder): BuildInfo {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var fingerprint: String? = null
        var model: String? = null
        var manufacturer: String? = null
        var hardware: String? = null
        var product: String? = null
        var brand: String? = null
        var device: String? = null
        var board: String? = null
        var bootLoader: String? = null

        // Bit n is set once element n is read. No missing-field check follows, because every
        // element is optional.
        var i = 0
        if (compositeDecoder.decodeSequentially()) {
            // 511 is binary 1 1111 1111, all nine bits set, since sequential decoding reads every
            // element.
            i = 511
            fingerprint = compositeDecoder.decodeStringElement(descriptor, 0)
            model = compositeDecoder.decodeStringElement(descriptor, 1)
            manufacturer = compositeDecoder.decodeStringElement(descriptor, 2)
            hardware = compositeDecoder.decodeStringElement(descriptor, 3)
            product = compositeDecoder.decodeStringElement(descriptor, 4)
            brand = compositeDecoder.decodeStringElement(descriptor, 5)
            device = compositeDecoder.decodeStringElement(descriptor, 6)
            board = compositeDecoder.decodeStringElement(descriptor, 7)
            bootLoader = compositeDecoder.decodeStringElement(descriptor, 8)
        } else {
            // This flag never changes. The loop exits only through break on DECODE_DONE, or
            // through the exception for an unknown index.
            val shouldContinue = true
            while (shouldContinue) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        fingerprint = compositeDecoder.decodeStringElement(descriptor, 0)
                        i = i or (1 shl 0)
                    }
                    1 -> {
                        model = compositeDecoder.decodeStringElement(descriptor, 1)
                        i = i or (1 shl 1)
                    }
                    2 -> {
                        manufacturer = compositeDecoder.decodeStringElement(descriptor, 2)
                        i = i or (1 shl 2)
                    }
                    3 -> {
                        hardware = compositeDecoder.decodeStringElement(descriptor, 3)
                        i = i or (1 shl 3)
                    }
                    4 -> {
                        product = compositeDecoder.decodeStringElement(descriptor, 4)
                        i = i or (1 shl 4)
                    }
                    5 -> {
                        brand = compositeDecoder.decodeStringElement(descriptor, 5)
                        i = i or (1 shl 5)
                    }
                    6 -> {
                        device = compositeDecoder.decodeStringElement(descriptor, 6)
                        i = i or (1 shl 6)
                    }
                    7 -> {
                        board = compositeDecoder.decodeStringElement(descriptor, 7)
                        i = i or (1 shl 7)
                    }
                    8 -> {
                        bootLoader = compositeDecoder.decodeStringElement(descriptor, 8)
                        i = i or (1 shl 8)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must follow the last element read so the format can consume the end of the
        // structure.
        compositeDecoder.endStructure(descriptor)
        // For example, input holding only model and brand gives i = 2 or 32 = 34, and the other
        // seven values stay null.
        return BuildInfo(i, fingerprint, model, manufacturer, hardware, product, brand, device, board, bootLoader)
    }

    override fun serialize(encoder: Encoder, value: BuildInfo) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // BuildInfo.write decides which fields to emit; only the structure's begin and end are
        // handled here.
        BuildInfo.write(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
