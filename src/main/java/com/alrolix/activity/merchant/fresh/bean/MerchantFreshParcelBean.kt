/*
 * A Gson-mapped model of one merchant parcel record, with its address, operator, orders, picking,
 * products, sale orders and store held as nested data classes. Every field is a nullable var, so a
 * key missing from the JSON leaves the field null. Counts, quantities and money values arrive as
 * strings and are not parsed here. The only logic is deliveryAddress, which reads the nested
 * Address and builds display text from it.
 */
package com.alrolix.activity.merchant.fresh.bean

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key must match the JSON key exactly; renaming a Kotlin property is safe, but
 * changing a key is not.
 */
data class MerchantFreshParcelBean(
    @SerializedName("address")
    var address: Address?,
    @SerializedName("afterSaleLines")
    var afterSaleLines: List<String>?,
    @SerializedName("afterSaleStatus")
    var afterSaleStatus: String?,
    @SerializedName("afterSaleType")
    var afterSaleType: String?,
    @SerializedName("createTime")
    var createTime: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("label")
    var label: String?,
    @SerializedName("note")
    var note: String?,
    @SerializedName("operator")
    var operator: Operator?,
    @SerializedName("orderCount")
    var orderCount: String?,
    @SerializedName("orders")
    var orders: List<Order>?,
    @SerializedName("picking")
    var picking: Picking?,
    @SerializedName("productCount")
    var productCount: String?,
    @SerializedName("products")
    var products: List<Product>?,
    @SerializedName("ref")
    var ref: String?,
    @SerializedName("saleOrders")
    var saleOrders: List<SaleOrder>?,
    @SerializedName("seller")
    var seller: String?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("store")
    var store: Store?,
    @SerializedName("userId")
    var userId: String?,

    @SerializedName("deliveryNote")
    var deliveryNote: String?

) {
    /**
     * Recomputed on every read from the current address, so changes to the vars show up at once;
     * returns a plain String, or a SpannableString when a note exists.
     */
    val deliveryAddress: CharSequence
        get() {
            var str = ""
            // With no address the result is an empty string, never null.
            if (address == null) {
                return str
            }

            // A null or empty unit leaves just the street line; a null street line here becomes an
            // empty string.
            if(TextUtils.isEmpty(address!!.unit)){
                str = address!!.address ?: ""
            }else {
                str = String.format("%s\n%s", address!!.address, address!!.unit)
            }

            if(!TextUtils.isEmpty(address!!.note)){
                // The note goes on its own line after a label of six characters: the newline plus
                // the five characters of the Chinese label.
                val noteStr = String.format("%s\n地址备注：%s", str, address!!.note)

                val spannableString = SpannableString(noteStr)
                // The grey span starts at str.length and runs six characters plus the note length.
                // For example, with str "A St" (4) and note "Gate" (4), noteStr has 14 characters
                // and the span covers 4 to 14, exactly to the end of the text.
                val colorDate = ForegroundColorSpan(Color.parseColor("#6F7485"))

                // Colour the note part that follows the address text
                spannableString.setSpan(colorDate, str.length, str.length + address!!.note!!.length + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

                // SPAN_EXCLUSIVE_INCLUSIVE means text typed at the end of this string also turns
                // grey.
                return spannableString
            }
            return str
        }

    /**
     * Only address, unit and note feed deliveryAddress; the other fields are carried for display
     * elsewhere.
     */
    data class Address(
        @SerializedName("address")
        var address: String?,
        @SerializedName("consignee")
        var consignee: String?,
        @SerializedName("districtId")
        var districtId: String?,
        @SerializedName("note")
        var note: String?,
        @SerializedName("phone")
        var phone: String?,
        @SerializedName("postcode")
        var postcode: String?,
        @SerializedName("unit")
        var unit: String?
    )

    data class Operator(
        @SerializedName("contactName")
        var contactName: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("nickname")
        var nickname: String?
    )

    /**
     * Quantities, subtotal, total and couponSaved are strings, so callers must parse them before
     * doing arithmetic.
     */
    data class Order(
        @SerializedName("couponSaved")
        var couponSaved: String?,
        @SerializedName("deliveredQuantity")
        var deliveredQuantity: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("note")
        var note: String?,
        @SerializedName("paymentMethod")
        var paymentMethod: String?,
        @SerializedName("pickupTime")
        var pickupTime: String?,
        @SerializedName("placedDate")
        var placedDate: String?,
        @SerializedName("quantity")
        var quantity: String?,
        @SerializedName("ref")
        var ref: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("subtotal")
        var subtotal: String?,
        @SerializedName("total")
        var total: String?,
        @SerializedName("type")
        var type: String?
    )

    data class Picking(
        @SerializedName("alias")
        var alias: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("ref")
        var ref: String?
    )

    /**
     * deliveredQuantity and quantity are both strings and are not compared here.
     */
    data class Product(
        @SerializedName("deliveredQuantity")
        var deliveredQuantity: String?,
        @SerializedName("listNo")
        var listNo: String?,
        @SerializedName("quantity")
        var quantity: String?,
        @SerializedName("sku")
        var sku: String?,
        @SerializedName("title")
        var title: String?
    )

    data class SaleOrder(
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?
    )

    /**
     * The store's address is a single string, unlike the structured Address type above.
     */
    data class Store(
        @SerializedName("address")
        var address: String?,
        @SerializedName("businessName")
        var businessName: String?,
        @SerializedName("email")
        var email: String?,
        @SerializedName("logo")
        var logo: String?,
        @SerializedName("storeName")
        var storeName: String?
    )
}
