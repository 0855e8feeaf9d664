/*
 * Holds a serializable user tag pairing a nullable numeric id with a nullable label.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class UserTag(
    val id: Int?,
    val label: String?,
) : Serializable
