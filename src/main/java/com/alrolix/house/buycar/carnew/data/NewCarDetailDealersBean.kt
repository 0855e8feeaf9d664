/*
 * Dealer row for a new-car detail list; getItemType returns 2 to identify this row's type.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarDetailDealersBean(
    val id: String?,
    val label: String?,
    val logo: String?,
    val address: String?
) : NewCarDetailListBean() {
    override fun getItemType(): Int {
        return 2
    }
}
