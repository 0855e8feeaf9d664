/*
 * Shared top-level helpers for the view models: a paging request map, short factories for typed
 * LiveData, and a comma joiner for list parameters.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alrolix.basecore.ResourceLiveData

/**
 * Returns a mutable map, so callers can add more keys; e.g. (20, 10) gives offset=20, limit=10.
 */
fun pagingParam(offset: Int, limit: Int): MutableMap<String, Any> {
    return mutableMapOf<String, Any>().apply {
        put("offset", offset)
        put("limit", limit)
    }
}
fun liveOfMap(): MutableLiveData<Map<String, Any>> = MutableLiveData()
fun <T> liveOfData(): MutableLiveData<T> = MutableLiveData()
fun <T> liveOfResource(): ResourceLiveData<T> = ResourceLiveData()
fun liveOfStringMap(): MutableLiveData<Map<String, String>> = MutableLiveData()
fun liveOfString(): MutableLiveData<String> = MutableLiveData()
fun liveOfInt(): MutableLiveData<Int> = MutableLiveData()
fun liveOfBoolean(): MutableLiveData<Boolean> = MutableLiveData()


/**
 * Joins the converted items with commas and leaves no trailing comma; e.g. [1, 2, 3] converted
 * with toString gives "1,2,3".
 */
fun <E> List<E>.splitParam(convert: (E) -> Any): String {
    val builder = StringBuilder()
    forEachIndexed { index, t ->
        builder.append(convert.invoke(t))
        if (index != lastIndex) {
            builder.append(",")
        }
    }
    return builder.toString()
}
