/*
 * Enumerates eight fresh dealer item kinds, covering goods layouts, voucher, cash and hot entries.
 */
package com.alrolix.baseutils.enum_

enum class FreshDealerItem {
    GOODS_HORIZONTAL_FULL, GOODS_VERTICAL_FULL, GOODS_HORIZONTAL_NARROW, GOODS_VERTICAL_NARROW,
    VOUCHER_DETAILS, CASH_DETAILS, VOUCHER_LIST, HOT
}
