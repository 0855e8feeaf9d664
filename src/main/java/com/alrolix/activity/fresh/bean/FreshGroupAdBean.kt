/*
 * Ad entry that extends ADBean with one group-buy goods item.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.ADBean

/**
 * Gson accepts either groupBuy or group_buy as the key.
 */
data class FreshGroupAdBean(
    @SerializedName(value = "groupBuy", alternate = arrayOf("group_buy"))
    var groupBuy: FreshGoodsBean?
) : ADBean()
