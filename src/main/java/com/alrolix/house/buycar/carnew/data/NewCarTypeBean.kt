/*
 * A type option; select is a var so its highlight can be flipped in place.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarTypeBean(
    val id: String?,
    val label: String?,
    var select: Boolean
)
