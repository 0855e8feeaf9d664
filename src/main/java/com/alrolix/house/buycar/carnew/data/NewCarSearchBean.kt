/*
 * Holds one car search result as parsed fields, plus the itemType that the search adapter uses to
 * choose between its normal and feature row layouts.
 */
package com.alrolix.house.buycar.carnew.data

import com.alrolix.idles.tools.UText

data class NewCarSearchBean(
    val id: String?,
    val title: String?,
    val price: String?,
    val is_inc_orc: Boolean?,
    val is_feature: Boolean?,
    val orc: String?,
    val cover: String?,
    val publish_at: String?,
    val tags: List<NewCarTagBean>?
) {
    companion object {
        const val Type_Normal = 0
        const val Type_Feature = 1
    }

    val itemType: Int
        get() {
            return when (UText.isEmpty(is_feature)) {
                true -> Type_Feature
                else -> Type_Normal
            }
        }
}
