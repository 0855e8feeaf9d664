/*
 * Holds one merchant order, with the JSON key for each field given by its Gson @SerializedName;
 * nested types model order lines, SKUs, add-ons, parcels, stock pickings and delivery orders.
 * Computed getters turn the raw string fields into display text: a contact line, an address with a
 * styled note, a pay-method label and a pickup window. Every getter is worked out again on each
 * access from the current var values, so changes to fields show up at once. Line.skuContent relies
 * on Line.skuIds to pair spec ids with value ids before it looks up their names.
 */
package com.alrolix.merchant.bean

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.google.gson.annotations.SerializedName
import com.alrolix.merchant.util.DateUtils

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
    @SerializedName("isFirstOrder")
    var isFirstOrder: Boolean,
    @SerializedName("lines")
    var lines: MutableList<Line>,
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
    var deliveryOrder: DeliveryOrder?,
    @SerializedName("lat")
    var lat: String?,
    @SerializedName("lng")
    var lng: String?,
    @SerializedName("parcelInfos")
    var parcelInfos: MutableList<Parcel>?
) {

    // Consignee and mobile joined by one space; String.format prints a null argument as the text
    // "null".
    val copyText: CharSequence get() {
        return String.format("%s %s", consignee, mobile)
    }


    // Address text, with unitNumber on a second line when it is non-empty; a non-empty addressNote
    // adds a labelled third line in a separate colour.
    val deliveryAddress: CharSequence get() {
        val addToShow = if (TextUtils.isEmpty(unitNumber))
            address ?: ""
        else
            String.format("%s\n%s", address, unitNumber)
        if (!TextUtils.isEmpty(addressNote)) {
            // The inserted prefix "\n地址备注：" is a newline, four characters and a full-width colon,
            // six chars in all, which is why the span end below adds 6.
            val span = SpannableString(String.format("%s\n地址备注：%s", addToShow, addressNote))
            val colorSpan = ForegroundColorSpan(Color.parseColor("#6F7485"))
            // The span runs from the end of the address part to the end of the string, so the
            // label and the note are coloured while the address stays plain. For example, a
            // 10-char address and a 4-char note give a span from 10 to 20.
            span.setSpan(
                colorSpan,
                addToShow.length,
                addToShow.length + addressNote!!.length + 6,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            return span
        }
        return addToShow
    }

    // Maps known pay codes to fixed Chinese labels; an unknown non-empty code is shown unchanged,
    // and null or empty becomes "未知".
    val payMethodText: String get() {
        return when (payMethod) {
            "wechat" -> "微信支付"
            "alipay" -> "支付宝"
            "wallet" -> "钱包支付"
            "credit_card" -> "信用卡支付"
            "poli" -> "新西兰网银支付"
            "union" -> "银联支付"
            else -> if (TextUtils.isEmpty(payMethod)) "未知" else payMethod!!
        }
    }

    val pickupTime: String get() {
        // Both times are converted with SERVER_TIME_FORMAT before the empty check, so the end time
        // is passed to DateUtils even when it is empty.
        val pickupEndTimeLong = DateUtils.ToUnixDate(
            pickupEndTime,
            SERVER_TIME_FORMAT
        )
        val pickupStartTimeTime = DateUtils.ToUnixDate(
            pickupStartTime,
            SERVER_TIME_FORMAT
        )
        // With no end time only the start is shown, with date, weekday and time; otherwise
        // "start-end" is built, where the end part keeps only hours, minutes and the AM/PM marker.
        return if (TextUtils.isEmpty(pickupEndTime))
            DateUtils.getRuleTime(
                pickupStartTimeTime, "MM-dd EEE hh:mmaa"
            )
        else
            String.format(
                "%s-%s",
                DateUtils.getRuleTime(
                    pickupStartTimeTime,
                    "MM-dd EEE hh:mmaa"
                ),
                DateUtils.getRuleTime(
                    pickupEndTimeLong,
                    "hh:mmaa"
                )
            )
    }

    data class Parcel(
        @SerializedName("id")
        var id: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("label")
        var label: String?,
        @SerializedName("stockPicking")
        var stockPicking: StockPicking?,
        @SerializedName("deliveryOrder")
        var deliveryOrder: DeliveryOrder?
    )

    data class StockPicking(
        @SerializedName("id")
        var id: String?,
        @SerializedName("createTime")
        var createTime: String?,
        @SerializedName("operator")
        var operator: String?,
        @SerializedName("alias")
        var alias: String?,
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
        @SerializedName("alias")
        var alias: String?,
        @SerializedName("ref")
        var ref: String?,
        @SerializedName("productCount")
        var productCount: String?
    )

    // quantity and deliveredQuantity have no @SerializedName, so Gson matches them by their
    // property names.
    data class Line(
        @SerializedName("id")
        var id: String?,
        @SerializedName("price")
        var price: String?,
        @SerializedName("title")
        var title: String?,
        var quantity: String?,
        var deliveredQuantity: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("subtotal")
        var subtotal: String?,
        @SerializedName("cover")
        var cover: String?,
        @SerializedName("sku")
        var sku: Sku?,
        @SerializedName("addons")
        var addons: MutableList<Addons>?,
        @SerializedName("source")
        var source: String?
    ) {

        // Looks up each (specId, specValueId) pair from skuIds in sku.specStructure and collects
        // the names of matching values, each wrapped in curly quotes. The names are joined with no
        // separator, in specIndex order, so pairs (3,7),(5,9) naming "Red" and "L" give
        // "“Red”“L”". A match that occurs more than once is added each time, and a pair with no
        // match adds nothing.
        val skuContent: String get() {
            val specLabels = ArrayList<String>()
            if (null != sku) {
                skuIds.forEach {
                    sku?.specStructure?.filter { spec ->
                        TextUtils.equals(spec.specId, it.first)
                    }?.forEach { spec ->
                        spec.specValues?.filter { specValue -> TextUtils.equals(specValue.specValueId, it.second) }?.forEach { specValue ->
                            specLabels.add(
                                String.format(
                                    "“%s”",
                                    specValue.name
                                )
                            )
                        }
                    }
                }
            }
            return TextUtils.join("", specLabels)
        }

        val skuIds: List<Pair<String, String>>
            get() {
                val ids = ArrayList<Pair<String, String>>()
                if (null != sku) {
                    if (null != sku?.specIndex) {
                        // specIndex alternates ids and values, for example "3_7_5_9".
                        val index = sku?.specIndex?.split("_")
                        var specId: String? = ""
                        // Even positions set the current spec id and odd positions pair a value
                        // with the id just before it, so "3_7_5_9" yields (3,7),(5,9). An odd
                        // count drops the trailing id, and an empty specIndex splits to one
                        // element and yields no pairs. specId!! cannot fail because position 0 is
                        // always even and is visited first.
                        index?.forEachIndexed { i, value ->
                            if (i % 2 == 0)
                                specId = value
                            else
                                ids.add(Pair(specId!!, value))
                        }
                    }
                }
                return ids
            }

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
            var specStructure: MutableList<FreshGoodsSkuBean>?
        )
    }

    companion object {
        /**
         * Pattern used to parse the pickup times received from the server; HH is the 24-hour
         * field.
         */
        val SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }
}
