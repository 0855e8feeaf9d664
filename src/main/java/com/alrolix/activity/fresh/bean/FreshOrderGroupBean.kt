/*
 * Holds a Gson-mapped group of orders together with the commander and voucher savings applied to
 * them. Each derived value below is recomputed from the current fields on every access, so a
 * changed orders list shows up straight away.
 */
package com.alrolix.activity.fresh.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.utils.ArithUtil

class FreshOrderGroupBean(
    @SerializedName("commanderCode")
    var commanderCode: String?,
    @SerializedName("commanderSaved")
    var commanderSaved: Double,
    @SerializedName("cashQuanSaved")
    var cashQuanSaved: Double,
    @SerializedName("cashQuanId")
    var cashQuanId: String?,
    @SerializedName("codeType")
    var codeType: String?,
    @SerializedName("orders")
    var orders: List<FreshOrderBean>?
) {
    /**
     * Adds every order's total through ArithUtil.add. A null or unparsable total counts as 0, so
     * totals "1.5" and "x" give "1.5", and a null orders list gives "0.0".
     */
    fun getPrice(): String {
        var totalPrice = 0.0
        orders?.forEach {
            totalPrice = ArithUtil.add(totalPrice, it.total?.toDoubleOrNull() ?: 0.0)
        }
        return totalPrice.toString()
    }

    val commanderPrice: String? get() {
        return if (TextUtils.isEmpty(commanderCode)) {
            null
        } else {
            // Having a commander code with zero or negative savings still shows a zero discount
            // line rather than hiding it.
            if (commanderSaved > 0) {
                "- ${FreshPriceUtils.formatPrice(commanderSaved.toString())}"
            } else {
                "-$0.00"
            }
        }
    }

    val cashPrice: String? get() {
        // Only the saved amount decides whether the line is shown; cashQuanId is not checked.
        return if (cashQuanSaved > 0) {
            "- ${FreshPriceUtils.formatPrice(cashQuanSaved.toString())}"
        } else {
            null
        }
    }

    val orderType: String get() {
        // Only a group holding exactly one order takes that order's type; an empty group or one
        // with several orders is "normal".
        return if (orders.isNullOrEmpty()) {
            "normal"
        } else if (orders!!.size == 1) {
            orders!![0].orderType
        } else {
            "normal"
        }
    }

    val orderIds: String get() {
        val list = ArrayList<String>()
        // Orders with a null or empty id are skipped, and map is used only to add each id to the
        // list.
        orders?.filterNot { TextUtils.isEmpty(it.id) }?.map {
            list.add(it.id ?: "")
        }
        return TextUtils.join(",", list)
    }

    fun getPaymentDeadline(): String {
        var paymentDeadline = 0L
        orders?.forEach {
            val deadline = it.paymentDeadline?.toLongOrNull() ?: -1L
            // A value of 0 marks "nothing picked yet", so the earliest non-negative deadline wins.
            // For example "300", "200" and "x" give "200", and if no deadline parses the result is
            // "0".
            if (deadline >= 0 && (paymentDeadline == 0L || deadline < paymentDeadline)) {
                paymentDeadline = deadline
            }
        }
        return paymentDeadline.toString()
    }
}
