/*
 * Receives the chosen specification from FreshSpecification and either buys at once or adds to the
 * cart, depending on the buyNow flag fixed at construction.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.fresh.dialog.FreshSpecification
import com.alrolix.baseutils.api.FreshApi

class FreshGoodsDetailsSpecificationListener  constructor(
    private val buyNow: Boolean ,
    private val details: FreshGoodsDetails,
    private val productId: String) : FreshSpecification.OkClickListener {
    override fun onClick(
        skuId: String?,
        extra: String?,
        quantity: String,
        lineId: String?,
    ) {
        if (buyNow) {
            // A quantity that is not an integer falls back to 1, so "3" gives 3 and "abc" gives 1;
            // 99 is passed unchanged as the last argument.
            details.nowBuy(productId, skuId, extra,
                quantity.toIntOrNull() ?: 1, 99)

        } else {
            // Loading is shown first, and FreshGoodsDetailsShopCarListener dismisses it on
            // failure, or on success while the screen is attached; the quantity is sent here as
            // the raw string.
            details.showLoading()
            FreshApi.shopCarSku(
                productId,
                details.dealerId,
                lineId,
                skuId,
                extra,
                quantity,
                FreshGoodsDetailsShopCarListener(details)
            )
        }
    }
}
