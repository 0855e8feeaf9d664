/*
 * Builds request URLs by appending path segments or filling String.format placeholders.
 */
package com.alrolix.basecore.http

/**
 * 链接操作类
 */
object UriEditor {
    /**
     * For example, ("api", "v1", "user") gives "api/v1/user"; segments are not escaped.
     */
    fun addLevels(base: String, vararg parameters: String): String {
        val strBuffer = StringBuffer(base)
        parameters.forEach {
            strBuffer.append("/$it")
        }
        return strBuffer.toString()
    }

    fun format(uri: String, vararg parameters: Any?): String {
        return String.format(uri, *parameters)
    }
}
