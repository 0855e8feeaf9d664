/*
 * Holds one nullable-field entry for the new-car detail list that always reports item type 4.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarDetailSlBean(
    val id: String?,
    val title: String?,
    val price: String?,
    val is_inc_orc: Boolean?,
    val orc: String?,
    val is_feature: String?,
    val body_style: String?,
    val slug: String?,
    val cover: String?,
    val tags: List<NewCarTagBean>?,
) : NewCarDetailListBean() {
    /**
     * The constant ignores every field, so nulls never change the type.
     */
    override fun getItemType(): Int {
        return 4
    }
}
