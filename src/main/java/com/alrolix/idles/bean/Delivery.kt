/*
 * Describes a delivery option by id, name and icon, all of them nullable.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class Delivery(
    val id: String?,
    val name: String?,
    val icon:String?
) : Serializable
