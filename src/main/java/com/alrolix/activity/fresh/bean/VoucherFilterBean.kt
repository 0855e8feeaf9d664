package com.alrolix.activity.fresh.bean

/**
 * One drop-down of the voucher filter bar: its label, the chosen value (an id, "" for none) and
 * the chosen item's label, and whether its popup is open.
 */
data class VoucherFilterBean(
    val type: TYPE,
    var isExpand: Boolean,
    val label: String,
    var value: String,
    var selectLabel: String
) {
    enum class TYPE { CATEGORY, SORT, ZONE }
}
