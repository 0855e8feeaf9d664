/*
 * Builds styled price text as SpannableStrings. formatPrice puts a dollar sign in front of
 * ArithUtil.keepMoneyDecimal's output, and gray is the only method here that does not start from
 * that text. Each method joins the formatted prices into one string, finds each price's index
 * range in it, and adds bold, color, size and strikethrough spans over those ranges. The
 * current-price styling assumes its last three characters are the decimal point and two decimals,
 * which get a smaller size. Every span uses SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at a span's
 * end takes that span's style.
 */
package com.alrolix.activity.fresh.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

import com.alrolix.baseutils.utils.ArithUtil

object FreshPriceUtils {
    /**
     * 默认样式的现价 + 单位 + 原价
     * $70.00/Bundle $80.00
     */
    fun createPrice(
        currentPrice: String?,
        originalPrice: String?,
        unit: String?
    ): SpannableString {
        // Defaults: the current price is bold in #FF3838 at 18dp, with its decimals at 11dp. The
        // unit and the original price are #9B9B9B at 11dp, and there is no line break.
        return createPrice(
            currentPrice,
            originalPrice,
            unit,
            "#FF3838",
            "#9B9B9B",
            18,
            11,
            11,
            false
        )
    }

    /**
     * $70.00
     */
    fun formatPrice(price: String?): String {
        // Only the dollar sign is added here; how null or non-numeric input is rounded or
        // defaulted is left to ArithUtil.keepMoneyDecimal.
        return String.format("$%s", ArithUtil.keepMoneyDecimal(price))
    }

    /**
     * $70.00
     */
    fun formatPriceAndBold(price: String?): SpannableString {
        val currentPrice = formatPrice(price)
        val spannableString = SpannableString(currentPrice)
        //粗体
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            currentPrice.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        //红色
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF3838")),
            0,
            currentPrice.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    /**
     * 灰色样式
     */
    fun gray(content:String):SpannableString{
        val spanPrice = SpannableString(content)
        spanPrice.setSpan(
            ForegroundColorSpan(Color.parseColor("#9B9B9B")),
            0, content.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Passing true makes the size 11dp rather than 11 pixels.
        spanPrice.setSpan(
            AbsoluteSizeSpan(11,true),
            0, content.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spanPrice
    }

    /**
     * $70.00 $80.00
     */
    fun orderPrice(
        currentPrice: String?,
        originalPrice: String?,
        quantity:Int
    ): SpannableString {
        // Null or unparsable prices count as 0.0, and both are multiplied by quantity to give line
        // totals. For example, "35" and "40" with quantity 2 become 70.0 and 80.0.
        val digit_currentPriceEx = (currentPrice?.toDoubleOrNull()?:0.0) * quantity
        var digit_originalPriceEx = (originalPrice?.toDoubleOrNull()?:0.0) * quantity
        // Equal totals set the original to zero, so the Double overload leaves it out; two null
        // prices therefore give a lone current total of 0.0.
        if (digit_currentPriceEx == digit_originalPriceEx) digit_originalPriceEx = 0.0
        return orderPrice(
            digit_currentPriceEx,
            digit_originalPriceEx
        )
    }

    /****
     * 原价
     */
    fun originalPrice(
        originalPrice: String?
    ): SpannableString {
        val originalPriceText = formatPrice(originalPrice)
        val spannableString = SpannableString(originalPriceText)
        // The strikethrough covers the whole formatted text.
        spannableString.setSpan(
            StrikethroughSpan(),
            0,
            0 + originalPriceText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    /**
     * 团购价 + 划线原价
     */
    fun originalPriceFromGroup(
        originalPrice: String?
    ): SpannableString {
        val originalPriceText = formatPrice(originalPrice)
        val strPriceString = String.format("团购价 %s", originalPriceText)
        val specialPriceString = SpannableString(strPriceString)
        // The prefix "团购价 " is three characters plus a space, so the strikethrough starts at index
        // 4 and covers exactly the price.
        specialPriceString.setSpan(
            StrikethroughSpan(),
            4,
            4 + originalPriceText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return specialPriceString
    }

    /**
     * 限时特价 + 划线原价
     */
    fun originalPriceFromSpecial(
        originalPrice: String?
    ): SpannableString {
        val originalPriceText = formatPrice(originalPrice)
        val strPriceString = String.format("限时特价 %s", originalPriceText)
        val specialPriceString = SpannableString(strPriceString)
        // This works like the group variant, but "限时特价 " is five characters long, so the struck
        // price starts at index 5.
        specialPriceString.setSpan(
            StrikethroughSpan(),
            5,
            5 + originalPriceText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return specialPriceString
    }


    /**
     * 样式：
     * 无单位          $70.00         $80.00
     * 有单位          $70.00/Bundle  $80.00
     */
    fun createPrice(
        currentPrice: String?,
        originalPrice: String?,
        unit: String?,
        currentPriceColor: String,
        originalPriceColor: String,
        currentPriceSize: Int,
        currentPriceSmallSize: Int,
        originalPriceSize: Int,
        isNewline: Boolean = false
    ): SpannableString {
        //现价
        val currentPriceText = formatPrice(currentPrice)
        //原价
        val originalPriceText = formatPrice(originalPrice)
        //unit
        val unitText = String.format("/%s", unit)
        //判断原价是否需要显示
        val b_exist_originalPrice = !TextUtils.isEmpty(originalPrice)
                && !TextUtils.equals(originalPrice, currentPrice)
        //开始组合字串
        val strPriceString = if (b_exist_originalPrice && !TextUtils.isEmpty(unit)) {
            // The original price counts as present only if it is non-empty and differs from the
            // current price as raw strings, so "70" and "70.00" count as different. With unit
            // "Bundle" and a two-decimal formatter, current "70" and original "80" give "$70.00
            // /Bundle $80.00".
            String.format("%s %s %s", currentPriceText, unitText, originalPriceText)
        } else if (!TextUtils.isEmpty(unit)) {
            // This is the unit-without-original case; isNewline is only used in the no-unit branch
            // below.
            String.format("%s %s", currentPriceText, unitText)
        } else if (b_exist_originalPrice) {
            // isNewline puts the original price on a second line instead of after a space.
            if (isNewline) String.format("%s\n%s", currentPriceText, originalPriceText)
            else String.format("%s %s", currentPriceText, originalPriceText)
        } else {
            // With neither a unit nor an original price, the text is just the current price.
            currentPriceText
        }
        val currentPriceString = SpannableString(strPriceString)
        //现价
        val indexStart = strPriceString.indexOf(currentPriceText)
        // The current price always opens the string, so indexStart is 0 in every branch.
        val indexEnd = indexStart + currentPriceText.length
        currentPriceString.setSpan(
            StyleSpan(Typeface.BOLD),
            indexStart, indexEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        currentPriceString.setSpan(
            ForegroundColorSpan(Color.parseColor(currentPriceColor)),
            indexStart, indexEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        //假设所有数字小数点后2位，小数点及小数部分使用小字号
        currentPriceString.setSpan(
            AbsoluteSizeSpan(currentPriceSize, true),
            indexStart, indexEnd - 3,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // For "$70.00" (length 6), the large size covers "$70" (0 to 3) and the small size covers
        // ".00" (3 to 6).
        currentPriceString.setSpan(
            AbsoluteSizeSpan(currentPriceSmallSize, true),
            indexEnd - 3, indexEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        //单位
        if (!TextUtils.isEmpty(unit)) {
            // The unit text exists in the string only when unit is non-empty, so it is searched
            // for only then. It takes the original price's color and size but no strikethrough.
            val indexStart2 = strPriceString.indexOf(unitText)
            val indexEnd2 = indexStart2 + unitText.length
            currentPriceString.setSpan(
                ForegroundColorSpan(Color.parseColor(originalPriceColor)),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            currentPriceString.setSpan(
                AbsoluteSizeSpan(originalPriceSize, true),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        //原价
        if (b_exist_originalPrice) {
            // The original price always ends the string, so lastIndexOf finds it even when the
            // same text also occurs earlier.
            val indexStart2 = strPriceString.lastIndexOf(originalPriceText)
            val indexEnd2 = indexStart2 + originalPriceText.length
            // Color, size and strikethrough all cover the same original-price range.
            currentPriceString.setSpan(
                ForegroundColorSpan(Color.parseColor(originalPriceColor)),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            currentPriceString.setSpan(
                AbsoluteSizeSpan(originalPriceSize, true),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            currentPriceString.setSpan(
                StrikethroughSpan(),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return currentPriceString
    }

    /**
     * $80.00 $70.00
     */
    fun orderPrice(
        digit_currentPrice: Double,
        digit_originalPrice: Double
    ): SpannableString {
        //现价
        val currentPrice = formatPrice(digit_currentPrice.toString())
        //原价
        val originalPrice = formatPrice(digit_originalPrice.toString())
        //有原价时原价在前
        val strPriceString =
            if (digit_originalPrice > 0) String.format("%s %s", originalPrice, currentPrice)
            else String.format("%s", currentPrice)
        // Both doubles go through toString() and then formatPrice, so 70.0 is formatted from
        // "70.0". When the original is greater than zero it comes first: 70.0 and 80.0 give the
        // original then the current, e.g. "$80.00 $70.00". A zero or negative original is left
        // out.
        val currentPriceString = SpannableString(strPriceString)
        //现价
        val indexStart = strPriceString.indexOf(currentPrice)
        // When an original is present, the current price starts after it and a space; indexOf
        // returns the first match.
        val indexEnd = indexStart + currentPrice.length
        currentPriceString.setSpan(
            StyleSpan(Typeface.BOLD),
            indexStart, indexEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        currentPriceString.setSpan(
            ForegroundColorSpan(Color.parseColor("#FF3838")),
            indexStart, indexEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        //假设所有数字小数点后2位，小数点及小数部分使用小字号
        currentPriceString.setSpan(
            AbsoluteSizeSpan(18, true),
            indexStart, indexEnd - 3,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // This is the same split as in createPrice, with fixed sizes: 18dp for the whole part and
        // 11dp for the last three characters.
        currentPriceString.setSpan(
            AbsoluteSizeSpan(11, true),
            indexEnd - 3, indexEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        //原价
        if (digit_originalPrice > 0) {
            // This block is reached under the same condition that put the original into the
            // string. The original gets #9B9B9B, 11dp and a strikethrough, as in createPrice.
            val indexStart2 = strPriceString.indexOf(originalPrice)
            val indexEnd2 = indexStart2 + originalPrice.length
            currentPriceString.setSpan(
                ForegroundColorSpan(Color.parseColor("#9B9B9B")),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            currentPriceString.setSpan(
                AbsoluteSizeSpan(11, true),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            currentPriceString.setSpan(
                StrikethroughSpan(),
                indexStart2, indexEnd2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return currentPriceString
    }
}
