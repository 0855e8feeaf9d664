/*
 * Builds a styled price label from a BuyCarPriceBean: an optional grey, struck-through old price,
 * the price enlarged 1.4 times, and an orange ORC suffix. The full string is joined first, then
 * spans are placed by segment lengths, so the offsets must follow the same before, price, after
 * order.
 */
@file:JvmName("BuyCarPriceBeanKt")

package com.alrolix.house.buycar.api

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan

import com.alrolix.house.buycar.extension.toDigitalPrice

fun BuyCarPriceBean.getPriceTextSpan(): SpannableString {
    // The old price shows only when it is non-empty, isDownPrice is true, and its toDigitalPrice
    // value is not below the current price.
    var showOldPrice = !(oldPrice.isNullOrEmpty()
            or ((oldPrice?.toDigitalPrice() ?: 0f) < price.toDigitalPrice())
            or !isDownPrice)
    val beforeText = if (showOldPrice) "$oldPrice " else ""
    val afterText = if (price == "P.O.A") "" else if (isOrc) " +ORC" else " 包含ORC"
    val allText = beforeText + price + afterText
    val spannableAllText = SpannableString(allText)
    val beforeTextLength = beforeText.length
    if (beforeTextLength != 0) {
        val strikethroughSpan = StrikethroughSpan()
        // The end is beforeTextLength - 1 so the separating space stays unstyled, e.g. "$20 " has
        // length 4, so the span covers 0 to 3.
        spannableAllText.setSpan(strikethroughSpan, 0, beforeTextLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableAllText.setSpan(ForegroundColorSpan(Color.DKGRAY), 0, beforeTextLength - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    val moneyTextLength = if (price.isEmpty()) 0 else price.length
    if (moneyTextLength != 0) {
        spannableAllText.setSpan(RelativeSizeSpan(1.4f), beforeTextLength, beforeTextLength + moneyTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // The suffix covers the rest of the text; "P.O.A" prices get none, so no orange span.
    if (afterText.isNotEmpty()) {
        val startText = moneyTextLength + beforeTextLength
        val endTextLength = allText.length
        spannableAllText.setSpan(ForegroundColorSpan(0xFFFF8500.toInt()), startText, endTextLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableAllText
}
