/*
 * Serializable tag holding an id, a label and two colour strings, all nullable.
 */
package com.alrolix.house.buycar.carnew.data

import java.io.Serializable

data class NewCarTagBean(
    val id: String?,
    val label: String?,
    val font_color: String?,
    val bg_color: String?
) : Serializable
