/*
 * Describes a payment option; Serializable, so instances can go through Java serialization.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class Payment(
    val id: String?,
    val name: String?,
    val icon: String?
) : Serializable
