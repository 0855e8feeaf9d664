/*
 * Extends ADBean with one listing, which Gson reads from either groceriesListing or
 * groceries_listing.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.ADBean

data class FreshVoucherAdBean(
        @SerializedName(alternate = ["groceries_listing"], value = "groceriesListing")
        var groceriesListing: FreshGoodsBean?
) : ADBean()
