/*
 * Holds one dealer entry mapped by Gson from the listed JSON keys, with its brief motor list, and
 * turns its hex color strings into Android colors and a rounded outlined background. Each color
 * helper prepends '#' to the stored value and falls back to a fixed color when parsing throws.
 */
package com.alrolix.house.buycar.api

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.utils.ScreenUtil

data class BuyCarDealerListBean(
    @SerializedName("ad_slogan")
    var ad_slogan: String?,
    @SerializedName("bg_color")
    var bg_color: String?,
    @SerializedName("bg_image")
    var bg_image: String?,
    @SerializedName("dealer_type")
    var dealer_type: String,
    @SerializedName("feature")
    var feature: Boolean,
    @SerializedName("font_color")
    var font_color: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("label")
    var label: String?,
    @SerializedName("logo")
    var logo: String?,
    @SerializedName("showcase")
    var showcase: Boolean,
    @SerializedName("total_motor_amount")
    var total_motor_amount: Int,
    @SerializedName("motors")
    var motors: List<BuyCarMotorsBriefBean>?,
) {
    fun getBgColor() = try {
        // A value stored without '#', e.g. "1a2b3c", parses as "#1a2b3c"; a null field becomes
        // "#null", which throws and picks the fallback.
        Color.parseColor("#$bg_color")
    } catch (e: Exception) {
        Color.parseColor("#f2f5f7")
    }

    fun getStoreBg() = GradientDrawable().apply {
        // The 15 dp radius and 1 dp stroke are converted to pixels for the current screen.
        cornerRadius = ScreenUtil.getPxByDp(15).toFloat()
        try {
            setStroke(ScreenUtil.getPxByDp(1), Color.parseColor("#$font_color"))
        } catch (e: Exception) {
            setStroke(ScreenUtil.getPxByDp(1), Color.parseColor("#18202C"))
        }
    }


    fun getFontColor() = try {
        Color.parseColor("#$font_color")
    } catch (e: Exception) {
        Color.parseColor("#18202C")
    }
}
