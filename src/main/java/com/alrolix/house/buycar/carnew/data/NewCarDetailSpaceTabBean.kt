/*
 * Holds one entry with a nullable key, label, value and group, none of which can be reassigned.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarDetailSpaceTabBean(

    val key: String?,

    val label: String?,

    val value: String?,

    val group: String?

)
