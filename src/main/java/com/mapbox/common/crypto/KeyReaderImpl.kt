/*
 * Private helpers that copy a DataRef buffer into a byte array and map a SignatureAlgorithm to its
 * key algorithm name.
 */
package com.mapbox.common.crypto

import com.mapbox.bindgen.DataRef

private fun DataRef.asByteArray(): ByteArray =
    ByteArray(buffer.capacity()).apply { buffer.get(this) }

private fun SignatureAlgorithm.keyName(): String {
    return when (this) {
        SignatureAlgorithm.ECDSA -> "EC"
    }
}
