/*
 * Holds a dealer's profile and contact details, with industry as a list of strings and gender as
 * the only non-nullable field.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class DealerBean(
    val id: String?,
    val label:String?,
    val logo: String?,
    val industry: MutableList<String>?,
    val description: String?,
    val phone: String?,
    val email: String?,
    val user_id: String?,
    val netease_id: String?,
    val gender:String
) : Serializable
