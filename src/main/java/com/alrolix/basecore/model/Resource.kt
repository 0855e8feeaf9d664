/*
 * Sealed state with Success, Loading and Error variants. The private constructor limits subclasses
 * to these three, and only Error carries a message.
 */
package com.alrolix.basecore.model

sealed class Resource<out T> private constructor(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T? = null) : Resource<T>(data)

    class Loading<T>(data: T? = null) : Resource<T>(data)

    class Error<T>(message: String, val error: ResultError? = null, data: T? = null) : Resource<T>(data, message)
}
