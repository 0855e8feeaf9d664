/*
 * Copies the bitmap's raw pixels, in its own pixel format, into a new heap byte array.
 */
package com.alrolix.house.buycar.extension

import android.graphics.Bitmap

import java.nio.ByteBuffer

fun Bitmap.toByteArray(): ByteArray {
    val byteBuffer = ByteBuffer.allocate(byteCount)
    copyPixelsToBuffer(byteBuffer)
    return byteBuffer.array()
}

fun Array<Byte>.toBitmap() {

}
