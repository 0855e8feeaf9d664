/*
 * Gson String adapter. It reads JSON null as null, booleans as "true" or "false", and other tokens
 * through nextString, which also returns numbers as text. Writing turns null into an empty string.
 */
package com.alrolix.basecore.repository.parse

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class StringTypeAdapter : TypeAdapter<String>() {
    @Throws(IOException::class)
    override fun read(`in`: JsonReader): String? {
        val token = `in`.peek()
        if (token == JsonToken.NULL) {
            `in`.nextNull()
            return null
        }
        // Objects and arrays make nextString throw.
        return if (token == JsonToken.BOOLEAN) `in`.nextBoolean().toString() else `in`.nextString()
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: String?) {
        out.value(value ?: "")
    }
}
