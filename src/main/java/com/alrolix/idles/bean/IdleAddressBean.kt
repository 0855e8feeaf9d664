/*
 * Serializable address record whose fields are all nullable, so callers must check each before
 * use.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class IdleAddressBean constructor(
    val address: String?,
    val addressee: String?,
    val full_address: String?,
    val id: Int?,
    val is_default: Boolean?,
    val mobile_number: String?,
    val post_code: String?
): Serializable
