/*
 * Mutable response holder with optional message and data; code stays -1 unless set.
 */
package com.alrolix.basecore.model

class Result<T>(
    var message: String? = null, var data: T? = null,
    var code: Int = -1
)
