/*
 * Gson adapter for Int that reads lenient JSON: null becomes -1, an empty string 0, the string
 * "null" -1, other strings are parsed as numbers, and anything else goes through nextInt. Writing
 * turns a null Int into 0.
 */
package com.alrolix.basecore.repository.parse

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class IntTypeAdapter : TypeAdapter<Int>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Int?) {
        out.value(value ?: 0)
    }

    @Throws(IOException::class)
    override fun read(`in`: JsonReader): Int {
        val token = `in`.peek()
        return if (token != null) {
            when (token) {
                JsonToken.NULL -> {
                    `in`.nextNull()
                    -1
                }
                JsonToken.STRING -> {
                    val v = `in`.nextString()
                    // Example: "" gives 0, "null" gives -1, "42" gives 42; "abc" throws
                    // NumberFormatException.
                    if (v.isEmpty())
                        0
                    else if (v == "null")
                        -1
                    else
                        v.toInt()
                }
                else -> {
                    // nextInt throws if the token is not a number, e.g. a boolean or an object.
                    `in`.nextInt()
                }
            }
        } else {
            `in`.nextInt()
        }
    }

}
