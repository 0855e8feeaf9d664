/*
 * A dealer record mapped by Gson whose two colour fields hold hex digits without a leading '#'.
 * The helpers turn them into Android colour ints and a rounded outlined background, each falling
 * back to a fixed default colour when the string cannot be parsed.
 */
package com.alrolix.house.buycar.api

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean
import com.alrolix.baseutils.utils.ScreenUtil

data class Dealer(
    @SerializedName("bg_color")
    val bgColor: String,
    @SerializedName("font_color")
    val fontColor: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("label")
    val label: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("sales")
    val sales: ArrayList<BuyCarDealerSalesBean>,
    @SerializedName("user_id")
    val user_id: String,
) {
    fun getBgColor_2(): Int {
        return try {
            // A '#' is prefixed, so "ff0000" becomes "#ff0000"; a malformed string makes
            // parseColor throw, and the light grey default is used instead.
            Color.parseColor("#$bgColor")
        } catch (e: Exception) {
            Color.parseColor("#f2f5f7")
        }
    }

    fun getFontColor_2(): Int {
        return try {
            Color.parseColor("#$fontColor")
        } catch (e: Exception) {
            // This dark default matches the stroke fallback in getStoreBg.
            Color.parseColor("#18202C")
        }
    }

    fun getStoreBg(): GradientDrawable {
        val drawable = GradientDrawable()
        // The background has a 15dp corner radius and a 1dp outline in the font colour; no fill
        // colour is set.
        drawable.cornerRadius = ScreenUtil.getPxByDp(15).toFloat()
        try {
            drawable.setStroke(ScreenUtil.getPxByDp(1), Color.parseColor("#$fontColor"))
        } catch (e: Exception) {
            drawable.setStroke(ScreenUtil.getPxByDp(1), Color.parseColor("#18202C"))
        }
        return drawable
    }
}
