package org.app.settings

internal abstract class ByteLengthProvider {

    abstract fun text(): String

    /** Returns the UTF-8 byte length of [text] when startTimeMs is set, otherwise 0. */
    fun byteLength(): Int = if ((this as Trace2).startTimeMs != 0L) text().toByteArray().size else 0
}
