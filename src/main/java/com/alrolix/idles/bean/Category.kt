/*
 * Serializable pair of a nullable id and name, and equality compares both.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class Category(
    val id: String?,
    val name: String?
) : Serializable
