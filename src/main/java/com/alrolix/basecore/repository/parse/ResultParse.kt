/*
 * Generic contract that converts one response value into a result value.
 */
package com.alrolix.basecore.repository.parse

interface ResultParse<Response, Result> {
    fun parse(response: Response): Result
}
