/*
 * Serializable value with a nullable id, name and slug.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class Area(
        val id: String?,
        val name: String?,
        val slug: String?
) : Serializable
