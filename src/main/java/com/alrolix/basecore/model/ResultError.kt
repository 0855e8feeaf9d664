/*
 * Throwable that carries response data and a code, -1 by default, alongside message and cause.
 */
package com.alrolix.basecore.model

class ResultError(
    var data: Any? = null, var code: Int = -1,
    message: String? = null, cause: Throwable? = null
) : Throwable(message, cause)
