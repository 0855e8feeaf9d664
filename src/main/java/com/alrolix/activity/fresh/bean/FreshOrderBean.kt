/*
 * Holds one fresh-goods order as Gson builds it from JSON, plus helpers that derive display text
 * from its fields. Each constructor field is bound to a JSON key through @SerializedName, and a
 * few also accept an alternate key. goodsList has no annotation and is filled from lines on the
 * first call to goodsList(). The computed properties turn payment, contact, commander discount,
 * pickup and delivery fields into ready-made strings, formatting times through
 * DateUtils.getRuleTime and amounts through FreshPriceUtils.formatPrice. isValidType combines the
 * order's pickup flag with the store's delivery flag.
 */
package com.alrolix.activity.fresh.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.utils.DateUtils

data class FreshOrderBean(
    @SerializedName("address")
    var address: FreshLocationBean?,
    @SerializedName("doneDate")
    var doneDate: Any?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("lines")
    var lines: List<FreshShopCarBean.Line>?,
    @SerializedName("note")
    var note: String?,
    @SerializedName("paidDate")
    var paidDate: String?,//支付时间
    @SerializedName("payMethod")
    var payMethod: String?,//支付方式  alipay：支付宝支付 wechat: 微信支付  stripe: 信用卡支付
    @SerializedName("placedDate")
    var placedDate: String?,//创建时间
    @SerializedName("quantity")
    var quantity: String?,//数量
    @SerializedName("reference")
    var reference: String?,
    @SerializedName("sellerNote")
    var sellerNote: Any?,
    @SerializedName("shipping")
    var shipping: String?,//运费
    @SerializedName("status")
    var status: String?,//订单状态
    @SerializedName(value = "storeInfo", alternate = ["store"])
    var store: FreshDealerBean?,
    @SerializedName("subtotal")
    var subtotal: String?,
    @SerializedName("saved")
    var saved: String?,
    @SerializedName("paymentDeadline")
    var paymentDeadline: String?,//未支付时显示的支付截至 时间
    @SerializedName("deliverable")
    var deliverable: Boolean, // 订单是否可以配送
    @SerializedName("surcharge")
    var surcharge: Any?,
    @SerializedName("total")
    var total: String?,
    @SerializedName("user")
    var user: User?,
    @SerializedName("coupons")
    var coupons: List<FreshCouponBean>?,
    @SerializedName("isCommented")
    var isCommented: Boolean,
    @SerializedName(value = "pickupAvailable", alternate = ["pickupable"])
    var pickupAvailable: Boolean,
    @SerializedName("pickupAddress")
    var pickupAddress: String?,
    @SerializedName("pickupLat")
    var pickupLat: String?,
    @SerializedName("pickupLng")
    var pickupLng: String?,
    @SerializedName("pickupStartTime")
    var pickupStartTime: String?,//pickup start time
    @SerializedName("pickupEndTime")
    var pickupEndTime: String?,//pickup end time
    @SerializedName("pickupType")
    var pickupType: String?,
    @SerializedName("contactName")
    var contactName: String?,
    @SerializedName("contactPhone")
    var contactPhone: String?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("estimateDeliveryStartTime")
    var estimateDeliveryStartTime: String?,//送货开始时间
    @SerializedName("estimateDeliveryEndTime")
    var estimateDeliveryEndTime: String?,//送货结束时间
    @SerializedName("orderType")
    var orderType: String,//订单类型，团购订单为groupbuying
    @SerializedName("afterSalesServiceAvailable")
    var afterSalesServiceAvailable: Boolean,//是否可申报
    @SerializedName("hasAfterSale")
    var hasAfterSale: Boolean,//是否申报过
    @SerializedName("groupBuying")
    var groupBuying: FreshGoodsBean.Group? = null,
    @SerializedName("commanderCode")
    var commanderCode: String?,
    @SerializedName("commanderSaved")
    var commanderSaved: Double,
    @SerializedName("codeType")
    var codeType: String?,
    private var goodsList: MutableList<FreshShopCarBean.Line>? = null,
    @SerializedName("cashQuanSaved")
    var cashQuanSaved: Double,
    @SerializedName("cashQuanId")
    var cashQuanId: String?,

    @SerializedName("invoiceNeed")
    var invoiceNeed: Boolean,
    @SerializedName("invoiceEmail")
    var invoiceEmail: String?,// 邮箱
    @SerializedName("gst")
    var invoiceGst: String?,
    @SerializedName("invoiceReceiver")
    var invoiceReceiver: String?,// 收件人

    @SerializedName("totalDisplay")
    var totalDisplay: String?,//显示用总价
    @SerializedName("savedDisplay")
    var savedDisplay: String?,//显示用抵扣金额

    @SerializedName("history")
    var history: List<History>?,

    @SerializedName("addressModifiable")
    var addressModifiable: Boolean, // 收货地址是否可修改
    @SerializedName("showLineProductOff")
    var showLineProductOff: Boolean, // 通知是否显示商品页面下架、售罄等通知
    @SerializedName("parcelImages")
    var parcelImages: List<String>? // 签收图片
) {
    //首次调用时由lines生成商品列表
    fun goodsList(): MutableList<FreshShopCarBean.Line> {
        // The copy is built only once. If lines is null on the first call, the cached list stays
        // empty even if lines is assigned later. The same mutable list is returned on every call,
        // so edits made by callers persist.
        if (goodsList == null) {
            goodsList = mutableListOf()
            lines?.run {
                forEach {
                    goodsList?.add(it)
                }
            }
        }
        // goodsList is a var, so Kotlin cannot smart-cast it to non-null here. The fallback only
        // satisfies the type, because the branch above has already set the list.
        return goodsList ?: mutableListOf()
    }

    val commanderPrice: String? get() {
        // Returns null, not an empty string, when commanderCode is null or empty, whatever
        // commanderSaved holds.
        if (TextUtils.isEmpty(commanderCode)) return null
        // A zero or negative saving gives the fixed "-$0.00" with no space. A positive one gives
        // "- " plus the formatted price; for example, 2.5 passes "2.5" to formatPrice.
        return if (commanderSaved <= 0) {
            "-$0.00"
        } else {
            "- " + FreshPriceUtils.formatPrice(commanderSaved.toString())
        }
    }

    //获取联系人显示
    val contact: String get() {
        // Both parts are required. A name with an empty phone yields "", and a name with a phone
        // yields the name, a space, then the phone.
        return if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contactPhone)) ""
        else "$contactName $contactPhone"
    }

    //配送预测时间
    val deliveryEstimateTime: String get() {

        // The checks run in order. A groupbuying order always gets the fixed group-buy message,
        // whatever the estimate times are. With no start time the result is "". With a start but
        // no end, the start is shown alone. With both, the start is shown with date and weekday
        // and the end as time only, joined by "-".
        return if (TextUtils.equals(orderType, "groupbuying"))
            "团购成功后，将尽快发货"
        else if (TextUtils.isEmpty(estimateDeliveryStartTime)) ""
        else if (TextUtils.isEmpty(estimateDeliveryEndTime)) String.format(
            "%s送货",
            DateUtils.getRuleTime(estimateDeliveryStartTime, "MM-dd EEE HH:mm")
        )
        else String.format(
            "%s-%s送货",
            DateUtils.getRuleTime(estimateDeliveryStartTime, "MM-dd EEE HH:mm"),
            DateUtils.getRuleTime(estimateDeliveryEndTime, "HH:mm")
        )

    }

    val payMethodText: String get() {
        // Known codes map to fixed labels. A null or empty code gives the unpaid label, and any
        // other code is shown unchanged. The trailing ?: "" only satisfies the type, since
        // emptiness has already been checked.
        return when (payMethod) {
            "alipay" -> "支付宝支付"
            "stripe" -> "信用卡支付"
            "wechat" -> "微信支付"
            "wallet" -> "钱包余额支付"
            "poli" -> "新西兰网银支付"
            else -> if (TextUtils.isEmpty(payMethod)) "未支付" else payMethod ?: ""
        }
    }

    val pickupTime: String get() {

        // Both times empty gives "". A start without an end shows the start alone with date and
        // weekday. Otherwise the start is shown in full and the end as time only.
        return if (TextUtils.isEmpty(pickupStartTime) && TextUtils.isEmpty(pickupEndTime)) ""
        else if (TextUtils.isEmpty(pickupEndTime)) DateUtils.getRuleTime(pickupStartTime, "MM-dd EEE HH:mm")
        else String.format(
            "%s-%s",
            DateUtils.getRuleTime(pickupStartTime, "MM-dd EEE HH:mm"),
            DateUtils.getRuleTime(pickupEndTime, "HH:mm")
        )

    }

    fun isValidType(): Boolean {
        // A missing store counts as deliverable, so the result is false only when pickup is off
        // and a store is present with deliverAvailable false.
        val dealerValid = store?.run { deliverAvailable } ?: true
        return pickupAvailable || dealerValid
    }

    data class User(
        @SerializedName("id")
        var id: String?,
        @SerializedName("name")
        var name: String?
    )

    // One entry of the order's history, holding a status, its createAt time and any attached
    // images.
    data class History(
        @SerializedName("status")
        var status: String?,
        @SerializedName("createAt")
        var createAt: String?,
        @SerializedName("images")
        var images: List<String>?
    )
}
