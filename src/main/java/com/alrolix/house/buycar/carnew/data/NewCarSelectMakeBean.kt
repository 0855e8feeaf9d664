package com.alrolix.house.buycar.carnew.data

import com.alrolix.idles.tools.UText

data class NewCarSelectMakeBean(
    val letter: String?,
    val id: String?,
    val label: String?,
    val icon: String?,
    val slug: String?,
    val en_name: String?,
    val cn_name: String?

) {
    companion object {
        const val Type_Letter = 0
        const val Type_Make = 1
    }

    /**
     * Any bean with a non-empty letter becomes a header row, whatever its other fields hold.
     */
    val itemType: Int
        get() {
            return when (UText.isEmpty(letter)) {
                true -> Type_Make
                else -> Type_Letter
            }
        }
}
