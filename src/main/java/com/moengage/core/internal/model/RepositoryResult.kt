/*
 * Holds either a successful value or a failure with reason code, message and optional throwable,
 * and handle() invokes exactly one of two callbacks.
 */
package com.moengage.core.internal.model

import com.moengage.core.model.RequestFailureReasonCode

internal sealed class RepositoryResult<out T> {

    data class Success<out T>(val data: T) : RepositoryResult<T>()

    /**
     * Extending RepositoryResult<Nothing> with covariant T lets one Failure stand for any
     * RepositoryResult<T>.
     */
    data class Failure(
        val requestFailureReasonCode: RequestFailureReasonCode,
        val message: String,
        val exception: Throwable? = null
    ) : RepositoryResult<Nothing>()

    fun handle(
        onSuccess: (T) -> Unit,
        onFailure: (RequestFailureReasonCode, String, Throwable?) -> Unit
    ) {
        when (this) {
            is Success -> onSuccess(this.data)
            is Failure -> onFailure(
                this.requestFailureReasonCode,
                this.message,
                this.exception
            )
        }
    }
}
