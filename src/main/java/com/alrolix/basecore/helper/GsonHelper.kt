/*
 * Serializes any object to JSON with a Gson built on every call, in which String values go through
 * StringTypeAdapter instead of Gson's default string adapter.
 */
package com.alrolix.basecore.helper

import com.google.gson.GsonBuilder
import com.google.gson.internal.bind.TypeAdapters
import com.alrolix.basecore.repository.parse.StringTypeAdapter

object GsonHelper {
    fun stringNotNull(`object`: Any): String {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(
                TypeAdapters.newFactory(
                    String::class.java, StringTypeAdapter()
                )
            )
            .create()
        return gson.toJson(`object`)
    }
}
