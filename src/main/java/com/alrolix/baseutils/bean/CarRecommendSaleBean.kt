/*
 * Gson model pairing an id and logo with the promotion_sales object, parsed as a
 * BuyCarDealerSalesBean.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class CarRecommendSaleBean(
    @SerializedName("id")
    var id: String,
    @SerializedName("logo")
    var logo: String,
    @SerializedName("promotion_sales")
    var promotionSales: BuyCarDealerSalesBean
)
