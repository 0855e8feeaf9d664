/*
 * Price data for one listing, turned into styled text by getPriceTextSpan.
 */
package com.alrolix.house.buycar.api

data class BuyCarPriceBean(
        val oldPrice:String?,
        val price:String,
        val isOrc:Boolean,
        val isDownPrice:Boolean
        )
