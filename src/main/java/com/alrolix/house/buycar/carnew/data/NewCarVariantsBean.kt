/*
 * A car variant's title, price and orc values, shown as a NewCarDetailListBean entry.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarVariantsBean(
    val id: String?,
    val title: String?,
    val sub_title: String?,
    val price: String?,
    val is_inc_orc: Boolean?,
    val orc: String?
) : NewCarDetailListBean() {
    /**
     * Every variant reports item type 0.
     */
    override fun getItemType(): Int = 0
}
