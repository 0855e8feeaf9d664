/*
 * Enumerates four fresh dealer task kinds, from opening goods details to sub-category.
 */
package com.alrolix.baseutils.model

enum class FreshDealerTask {
    OPEN_GOODS_DETAILS, EXPAND_COUPON, ADD_CAR_LIVE_ID, SUB_CATEGORY
}
