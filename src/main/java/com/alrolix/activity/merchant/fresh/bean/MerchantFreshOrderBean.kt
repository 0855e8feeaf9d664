/*
 * Models a merchant-side fresh order as Gson maps it from JSON, with nested line items, add-ons,
 * SKU, stock-picking and delivery-order records. After the fields are filled in, the computed
 * properties turn the raw strings into text for display. Line.skuContent depends on Line.skuIds:
 * it decodes the SKU's specIndex into id pairs, then looks them up in specStructure. The
 * order-level getters build copyable contact text, a payment label, a styled delivery address and
 * a pickup time range.
 */
package com.alrolix.activity.merchant.fresh.bean

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.bean.FreshGoodsSkuBean
import com.alrolix.baseutils.utils.DateUtils

data class MerchantFreshOrderBean(
    @SerializedName("address")
    var address: String?,
    @SerializedName("addressNote")
    var addressNote: String?,
    @SerializedName("buyerNote")
    var buyerNote: String?,
    @SerializedName("completeTime")
    var completeTime: String?,
    @SerializedName("consignee")
    var consignee: String?,
    @SerializedName("deliveryOrderRef")
    var deliveryOrderRef: String?,
    @SerializedName("deliveryTime")
    var deliveryTime: String?,
    @SerializedName("district")
    var district: String?,
    @SerializedName("id")
    var id: String,
    @SerializedName("isCommented")
    var isCommented: Boolean,
    @SerializedName("lines")
    var lines: List<Line>,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("orderTime")
    var orderTime: String?,
    @SerializedName("paidTime")
    var paidTime: String?,
    @SerializedName("payMethod")
    var payMethod: String?,
    @SerializedName("pickupAddress")
    var pickupAddress: String?,
    @SerializedName("pickupEndTime")
    var pickupEndTime: String?,
    @SerializedName("pickupStartTime")
    var pickupStartTime: String?,
    @SerializedName("quantity")
    var quantity: String?,
    @SerializedName("ref")
    var ref: String?,
    @SerializedName("saved")
    var saved: String?,
    @SerializedName("sellerNote")
    var sellerNote: String?,
    @SerializedName("shipping")
    var shipping: String?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("stockPickingRef")
    var stockPickingRef: String?,
    @SerializedName("subtotal")
    var subtotal: String?,
    @SerializedName("suburb")
    var suburb: String?,
    @SerializedName("total")
    var total: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("unitNumber")
    var unitNumber: String?,
    @SerializedName("stockPicking")
    var stockPicking: StockPicking?,
    @SerializedName("deliveryOrder")
    var deliveryOrder: DeliveryOrder?
) {
    // One ordered item. skuIds and skuContent are computed again on every read and are never
    // stored.
    data class Line(
        @SerializedName("id")
        var id: String?,
        @SerializedName("price")
        var price: String?,
        @SerializedName("title")
        var title: String?,
        @SerializedName("quantity")
        var quantity: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("subtotal")
        var subtotal: String?,
        @SerializedName("cover")
        var cover: String?,
        @SerializedName("sku")
        var sku: Sku?,
        @SerializedName("addons")
        var addons: List<Addons>?
    ) {
        data class Addons(
            @SerializedName("addonId")
            var addonId: String?,
            @SerializedName("quantity")
            var quantity: String?,
            @SerializedName("extraId")
            var extraId: String?,
            @SerializedName("prevPrice")
            var prevPrice: String?,
            @SerializedName("name")
            var name: String?,
            @SerializedName("price")
            var price: String?
        )

        data class Sku(
            @SerializedName("id")
            var id: String?,
            @SerializedName("title")
            var title: String?,
            @SerializedName("price")
            var price: String?,
            @SerializedName("specIndex")
            var specIndex: String?,
            @SerializedName("specStructure")
            var specStructure: List<FreshGoodsSkuBean>?
        )

        /**
         * Pairs every even-position token of specIndex with the token after it. For example,
         * "3_7_5_9" gives (3,7) and (5,9). An odd trailing token is never added. A null SKU, a
         * null specIndex or an empty string all give an empty list.
         */
        val skuIds: List<Pair<String, String>> get() {
            val ids = ArrayList<Pair<String, String>>()
            sku?.let {
                it.specIndex?.let {
                    // specIndex alternates specId and specValueId, joined by "_"
                    val values = it.split("_")
                    var key = ""
                    for ((index, value) in values.withIndex()) {
                        if (index % 2 == 0) {
                            key = value
                        } else {
                            ids.add(Pair(key, value))
                        }
                    }
                }
            }
            return ids
        }

        /**
         * Builds a label from the names of the chosen spec values, each in curly quotes, joined
         * with no separator, for example “Large”“Red”. The order follows specIndex. A pair that
         * has no matching specId or specValueId adds nothing.
         */
        val skuContent: String
            get() {
                val values = ArrayList<String>()
                sku?.let {
                    for (skuId in skuIds) {
                        it.specStructure?.let {
                            it.filter { value -> TextUtils.equals(value.specId, skuId.first) }
                                .map { specs ->
                                    specs.specValues?.filter { TextUtils.equals(it.specValueId, skuId.second) }
                                        ?.map {
                                            // The map is used only to add to values. Its result
                                            // list is thrown away.
                                            values.add(String.format("\u201c%s\u201d", it.name))
                                        }
                                }
                        }
                    }
                }
                return TextUtils.join("", values)
            }
    }

    data class StockPicking(
        @SerializedName("id")
        var id: String?,
        @SerializedName("createTime")
        var createTime: String?,
        @SerializedName("operator")
        var operator: String?,
        @SerializedName("orderCount")
        var orderCount: String?,
        @SerializedName("ref")
        var ref: String?
    )

    data class DeliveryOrder(
        @SerializedName("id")
        var id: String?,
        @SerializedName("createTime")
        var createTime: String?,
        @SerializedName("operator")
        var operator: String?,
        @SerializedName("ref")
        var ref: String?
    )

    val copyText: CharSequence
        get() = String.format("%s %s", consignee, mobile)

    // Maps the known payment codes to Chinese labels. Null or empty gives "未知", and any other code
    // is shown as it is.
    val payMethodText: String
        get() = when (payMethod) {
            "alipay" -> "支付宝"
            "wechat" -> "微信支付"
            "poli" -> "新西兰网银支付"
            else -> {
                // The !! cannot fail here, because the isEmpty check has already ruled out null.
                if (TextUtils.isEmpty(payMethod)) "未知" else payMethod!!
            }
        }

    val deliveryAddress: CharSequence get() {
        // When a unit number is present, it goes on its own line below the street address.
        val address = if (TextUtils.isEmpty(unitNumber)) this.address.orEmpty()
        else String.format("%s\n%s", this.address, unitNumber)
        return if (!TextUtils.isEmpty(addressNote)) {
            val content = String.format("%s\n地址备注：%s", address, addressNote)
            val spannableString = SpannableString(content)
            val color = Color.parseColor("#6F7485")
            val colorSpan = ForegroundColorSpan(color)
            // The grey span starts right after the address, so it covers the newline, the label
            // and the note.
            val start = address.length;
            // The 6 is the length of the newline plus the five-character "地址备注：" label. With a
            // 10-character address and a 4-character note, the span runs from 10 to 20, which is
            // the full content length.
            val end = address.length + addressNote!!.length + 6
            // EXCLUSIVE_INCLUSIVE also colours any text later added at the end of the note.
            spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            spannableString
        } else {
            // Without a note, the plain String is returned and no styling is applied.
            address
        }

    }

    val pickupTime: String
        get() {
            // Both bounds are parsed with the same server pattern before either one is formatted.
            val end = DateUtils.ToUnixDate(pickupEndTime, "yyyy-MM-dd HH:mm:ss")
            val start = DateUtils.ToUnixDate(pickupStartTime, "yyyy-MM-dd HH:mm:ss")
            // With no end time, only the start is shown, as month-day, weekday and 12-hour time.
            // Otherwise the end follows a dash and shows only its clock time, because the range is
            // assumed to fall on one day.
            return if (TextUtils.isEmpty(pickupEndTime))
                DateUtils.getRuleTime(start, "MM-dd EEE hh:mmaa")
            else String.format(
                "%s-%s",
                DateUtils.getRuleTime(start, "MM-dd EEE hh:mmaa"),
                DateUtils.getRuleTime(end, "hh:mmaa")
            )
        }
}
