/*
 * Encrypts a UTF-8 string in one of two ways: AES-GCM under a secret key, or RSA-OAEP under a
 * Base64 X.509 public key. Both return null on empty input, and also on any exception, because
 * runCatching with getOrNull turns every failure into null.
 */
package org.app.settings

import java.security.KeyFactory
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

internal fun encryptAesGcm(plainText: String, key: Any,): Pair<ByteArray, ByteArray>? {
    return if (plainText.isEmpty()) null else runCatching {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // If the key is not a SecretKey, the cast throws and the function returns null.
        val aesKey = key as SecretKey
        val ivSize = 12
        val tagLengthBit = 128
        // A new random 12-byte IV is made on each call and returned first in the pair, because
        // decryption needs the same IV.
        val iv = ByteArray(ivSize).apply { SecureRandom().nextBytes(this) }
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, GCMParameterSpec(tagLengthBit, iv))
        // With a 128-bit tag, the output is the ciphertext followed by a 16-byte authentication
        // tag.
        val encrypted = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))
        iv to encrypted
    }.getOrNull()
}
@OptIn(ExperimentalEncodingApi::class)
internal fun encryptRsa(plainText:String, publicKey:String):String?{
    return if (plainText.isEmpty() || publicKey.isEmpty()) null else {
        runCatching {
            val c = Cipher.getInstance("RSA/ECB/OAEPPadding")
            // The key string must be standard Base64 of a DER-encoded SubjectPublicKeyInfo, or
            // decoding or key generation fails and the result is null.
            val publicKeyInByte = Base64.decode(publicKey)
            val keySpec = X509EncodedKeySpec(publicKeyInByte)
            val keyFactory = KeyFactory.getInstance("RSA")
            val key = keyFactory.generatePublic(keySpec)
            c.init(Cipher.ENCRYPT_MODE,key)
            val cipherText = c.doFinal(plainText.toByteArray(Charsets.UTF_8))
            Base64.encode(cipherText)
        }.getOrNull()
    }
}
