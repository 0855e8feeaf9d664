/*
 * Describes either an alphabet header or a car make: itemType treats a bean whose letter
 * UText.isEmpty reports as empty as a make, and any other bean as a letter header.
 */
package com.alrolix.house.buycar.carnew.data

import com.alrolix.idles.tools.UText

data class NewCarSelectMakeBean(
    val letter: String?,
    val id: String? = null,
    val label: String? = null,
    val icon: String? = null,
    val slug: String? = null,
    val en_name: String? = null,
    val cn_name: String? = null

) {
    companion object {
        const val Type_Letter = 0
        const val Type_Make = 1
    }

    val itemType: Int
        get() {
            return when (UText.isEmpty(letter)) {
                true -> Type_Make
                else -> Type_Letter
            }
        }
}
