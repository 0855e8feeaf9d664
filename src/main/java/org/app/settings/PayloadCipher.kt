/*
 * Provides a byte-wise XOR of a string against a repeating key, plus Base64 helpers. decodeKeyed
 * combines a URL-safe Base64 decode and the XOR, and yields null on any failure.
 */
package org.app.settings

import android.util.Base64
import java.nio.charset.Charset

internal object PayloadCipher {

    fun xorWithKey(input: String, key: String): ByteArray {
        val keyBytes = key.toByteArray()
        val inputBytes = input.toByteArray()
        return inputBytes.mapIndexed { i, byte -> (keyBytes[i % keyBytes.size].toInt() xor byte.toInt()).toByte() }.toByteArray()
    }

    fun toBase64(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun decodeKeyed(base64Input: String, key: String): String? {
        return try {
            val decodedBytes = Base64.decode(base64Input.toByteArray(Charset.forName("UTF-8")), Base64.URL_SAFE)
            val data = String(decodedBytes)
            // The key is cut to at most 36 characters, or to the data length if that is shorter. A
            // key shorter than that cut gives null.
            val end = if (data.length < 36) data.length else 36
            if (key.length < end) return null
            String(xorWithKey(data, key.substring(0, end)))
        } catch (e: Exception) {
            return null
        }
    }
}
