/*
 * Enumerates thirteen fresh goods item kinds, from dealer and order through landing page and
 * recommend list.
 */
package com.alrolix.baseutils.enum_

enum class FreshGoodsItem {
    DEALER, ORDER,
    GRID_HOT, GRID_RECOMMEND, GRID_RECOMMEND_SMALL, SHOP_CAR,
    HORIZONTAL, CATEGORY, VOUCHER, SPECIAL, SPECIAL_HORIZONTAL, LANDING_PAGE, RECOMMEND_LIST
}
