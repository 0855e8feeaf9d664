/*
 * Serializable value with a nullable id, area_name and slug.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class AreaParent(
        val id: String?,
        val area_name : String?,
        val slug: String?
) : Serializable
