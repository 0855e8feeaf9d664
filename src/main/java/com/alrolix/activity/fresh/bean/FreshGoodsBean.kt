/*
 * Models one fresh-goods product that Gson fills from server JSON, accepting either camelCase or
 * snake_case keys through the alternate names. It also carries list and cart state that the client
 * sets itself, such as quantity, selection and the linked cart line. Most members are computed
 * getters that re-read the sale, group-buy and store lists on every access. The group-buy getters
 * read the system clock on each call, so the active group and its countdown can change between
 * calls. The nested Group and Sale types hold the time-boxed price offers that those getters
 * choose from.
 */
package com.alrolix.activity.fresh.bean

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.utils.DateUtils
import java.io.Serializable

/**
 * Fields without a SerializedName annotation (unit, status and the cart and display flags) are
 * either matched by their Kotlin name or set by client code. mItemType has no default, so every
 * construction must supply it. Lists are nullable, and the getters below treat null and empty
 * alike.
 */
data class FreshGoodsBean(
        @SerializedName("cover")
        var cover: String? = null,
        @SerializedName("id")
        var id: String? = null,
        @SerializedName(value = "prevPrice", alternate = ["prev_price"])
        var prevPrice: String? = null,
        @SerializedName(value = "purePrevPrice", alternate = ["pure_prev_price"])
        var purePrevPrice: String? = null,
        @SerializedName("price")
        var price: String? = null,
        @SerializedName(value = "purePrice", alternate = ["pure_price"])
        var purePrice: String? = null,
        @SerializedName(value = "subTitle", alternate = ["sub_title"])
        var subTitle: String? = null,
        @SerializedName("title")
        var title: String? = null,
        @SerializedName("type")
        var type: String? = null,
        var unit: String? = null,
        @SerializedName(value = "limitPerPerson", alternate = ["limit_per_person"])
        var limitPerPerson: String? = null,
        @SerializedName("stock")
        var stock: String? = null,
        @SerializedName(value = "hasSku", alternate = ["has_sku"])
        var hasSku: Boolean = false,
        @SerializedName(value = "hasCoupon", alternate = ["has_coupon"])
        var hasCoupon: Boolean = false,
        @SerializedName(value = "saleTags", alternate = ["sale_tags"])
        var sTags: MutableList<String>? = null,
        @SerializedName(value = "runningSale", alternate = ["running_sale"])
        var runningSale: MutableList<Sale>? = null,
        @SerializedName(value = "comingSale", alternate = ["coming_sale"])
        var comingSale: List<Sale>? = null,
        @SerializedName("frequency")
        var frequency: String? = null,
        @SerializedName(value = "videoUrl", alternate = ["video_url"])
        var videoUrl: String? = null,
        @SerializedName(value = "videoSize", alternate = ["video_size"])
        var videoSize: String? = null,
        @SerializedName(value = "videoCover", alternate = ["video_cover"])
        var videoCover: String? = null,
        @SerializedName("description")
        var description: String? = null,
        @SerializedName("images")
        var images: List<String>? = null,
        @SerializedName("tags")
        var tags: List<String>? = null,
        @SerializedName(value = "storeInfo", alternate = ["store", "store_info"])
        var storeInfo: FreshDealerBean? = null,
        @SerializedName("commentable")
        var commentable: Boolean = false,
        @SerializedName(value = "commentCount", alternate = ["comment_count"])
        var commentCount: String? = null,
        @SerializedName("comments")
        var comments: List<FreshEvaluateBean>? = null,
        @SerializedName(value = "deliverTimeLine", alternate = ["deliver_time_line"])
        var deliverTimeLine: String? = null,
        @SerializedName("sku")
        var sku: List<FreshGoodsSkuBean>? = null,
        @SerializedName(value = "specExtra", alternate = ["spec_extra"])
        var specExtra: List<FreshGoodsExtraBean>? = null,
        @SerializedName("sales")
        var sales: List<FreshSpecialBean.Sale>? = null,
        @SerializedName(value = "rulesDesc", alternate = ["rules_desc"])
        var rulesDesc: String? = null,
        @SerializedName(value = "periodStart", alternate = ["period_start"])
        var periodStart: String? = null,
        @SerializedName(value = "periodEnd", alternate = ["period_end"])
        var periodEnd: String? = null,
        @SerializedName(value = "groupBuying", alternate = ["group_buying"])
        var groupBuying: List<Group>? = null,
        @SerializedName(value = "availableStores", alternate = ["available_stores"])
        var availableStores: List<FreshDealerBean>? = null,
        var status: String? = null,
        var quantity: Int = 0,
        var isInvalid: Boolean = false,//购物车失效标志
        var lineId: String? = null,//购物车唯一标志
        var line: FreshShopCarBean.Line? = null,//如果该数据是从购物车列表来的，那么其关联购物车条目
        var subtotal: Double = 0.0,//小计
        var saved: Double = 0.0,
        var onSale: Boolean = false,//是否正在特卖
        var selected: Boolean = true,//是否选中
        var cartBean: FreshShopCarBean? = null,//关联所属购物车
        var gotoDetails: Boolean = false,//跳转商品详情
        var hideAdd: Boolean = false,
        var showDealer: Boolean = false,
        var showSelect: Boolean = false,
        var recommendList: List<FreshGoodsBean>? = null,//推荐商品列表
        var mItemType: Int
) : MultiItemEntity, Serializable {
    // Hands mItemType to the multi-type adapter, which uses it to pick the row layout; getSaleTags
    // compares such values against FreshGoodsItem ordinals.
    override fun getItemType(): Int = mItemType

    // Yields an empty string rather than null when there is no store or the store has no id.
    val dealerId: String get() = storeInfo?.id ?: ""

    // Returns the first group whose window strictly contains the current time in epoch seconds, so
    // startAt and endAt must be in seconds. For example, with startAt=100 and endAt=200, now=150
    // matches, but now=200 does not. Returns null when groupBuying is null, empty or has no open
    // group.
    val currentGroup: Group? get() {
        val list = groupBuying
        if (null == list || list.isNullOrEmpty()) return null
        val now = System.currentTimeMillis() / 1000L
        return list.filter { now > it.startAt && now < it.endAt }.firstOrNull()
    }

    // Prefers the first running sale's purePrice and falls back to the regular purePrice.
    val currentPrice get() = if (runningSale == null || runningSale!!.isEmpty()) purePrice else runningSale!![0].purePrice

    // Uses the active group's price when a group is open, and otherwise falls back to
    // currentPrice, so a running sale still applies outside group windows.
    val groupPrice: String? get() {
        val currentGroup = this.currentGroup
        return if (null == currentGroup) currentPrice else currentGroup.purePrice
    }

    // While a group is open, the regular purePrice becomes the reference price; otherwise the
    // reference is purePrevPrice.
    val originalPrice get() = if (currentGroup == null) purePrevPrice else purePrice

    // Prefixes the title with a discount badge. With off="20", offStr is "20%OFF" (length 6) and
    // the text is " 20%OFF  title". The spans cover 0 to 8, which is " 20%OFF ", in white on red
    // at 10dp, and leave the second space and the title unstyled. The plain title is returned when
    // there is no running sale or off is empty.
    fun getRichLabel(): CharSequence? {
        if (runningSale != null && runningSale!!.isNotEmpty()) {
            val sale = runningSale!![0]
            if (!TextUtils.isEmpty(sale.off)) {
                val offStr = "${sale.off}%OFF"
                val string = SpannableString(" $offStr  $title")
                string.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, offStr.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                string.setSpan(BackgroundColorSpan(Color.parseColor("#FF3838")), 0, offStr.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                string.setSpan(AbsoluteSizeSpan(10, true), 0, offStr.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                return string
            }
        }
        return title
    }

    // Stays empty while a sale is running, so the upcoming-sale hint is shown only before it
    // starts. The hint is built from the first comingSale price and its timeAt, formatted as
    // month, day and time.
    val saleTips: String get() {
        if (null != runningSale && runningSale!!.isNotEmpty()) return ""
        if (null != comingSale && comingSale!!.isNotEmpty()) {
            val sale = comingSale!![0]
            return "限时特价 ${FreshPriceUtils.formatPrice(sale.purePrice)}， ${DateUtils.getRuleTime(sale.timeAt.toString(), "MM月dd日 HH:mm")} 开始"
        }
        return ""
    }

    // Only the first entry of sales is ever consulted by the "special" getters below.
    val specialBean get() = if (sales == null || sales!!.isEmpty()) null else sales!![0]

    // Returns false when there is no sale or when its notification flag is null.
    fun getSpecialNotification() = specialBean?.notification ?: false

    // Only the digits are bolded. For off="15", the text "15%Off" gets bold on range 0 to 2.
    // Returns null when no running sale has an off value.
    val specialOffTips: CharSequence? get() {
        if (runningSale != null && runningSale!!.isNotEmpty()) {
            val sale = runningSale!![0]
            if (!TextUtils.isEmpty(sale.off)) {
                val string = SpannableString("${sale.off}%Off")
                string.setSpan(StyleSpan(Typeface.BOLD), 0, sale.off!!.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                return string
            }
        }
        return null
    }

    // Falls back to the regular purePrice when there is no sales entry.
    val specialPrice get() = if (sales == null || sales!!.isEmpty()) purePrice else sales!![0].purePrice

    // Computes the sold percentage by integer division. For sold=30 and total=120, 3000/120 gives
    // 25. A total of 0 or less is divided as 1 to avoid a zero divisor. With no sales entry, the
    // bar reads 100.
    fun getSpecialProgress(): Int {
        return if (sales == null || sales!!.isEmpty()) 100 else {
            val sale = sales!![0]
            (sale.sold * 100 / (if (sale.total <= 0) 1L else sale.total)).toInt()
        }
    }

    // Remaining units are total minus sold; the result is 0 when there is no sales entry.
    fun getSpecialSurplus(): Long {
        return if (sales == null || sales!!.isEmpty()) 0 else {
            val sale = sales!![0]
            sale.total - sale.sold
        }
    }

    // Joins the non-empty zone, store name and distance with " | ". It then adds one delivery-mode
    // label: a combined label when both pickup and delivery are available, a single-mode label
    // when only one is, and nothing when neither is. The result is empty when storeInfo is null.
    fun getSpecialTips(): String {
        val tips = mutableListOf<String>()
        storeInfo?.also {
            if (!TextUtils.isEmpty(it.businessZoneName)) tips.add(it.businessZoneName!!)
            if (!TextUtils.isEmpty(it.name)) tips.add(it.name!!)
            if (!TextUtils.isEmpty(it.distance)) tips.add(it.distance!!)
            if (it.deliverAvailable && it.pickupAvailable) tips.add("自提/配送")
            else if (it.pickupAvailable) tips.add("仅自提")
            else if (it.deliverAvailable) tips.add("仅配送")
        }
        return TextUtils.join("  |  ", tips)
    }

    fun getSpecialType(): String? = if (sales == null || sales!!.isEmpty()) null else sales!![0].type

    // Builds a new list on each call, so callers may modify it without touching sTags. Dealer rows
    // get a coupon tag when hasCoupon is set, and order or cart rows get a special-price tag when
    // onSale is set. The server tags are then appended after any of these.
    fun getSaleTags(itemViewType: Int): MutableList<String> {
        val sTags = mutableListOf<String>()
        if (itemViewType == FreshGoodsItem.DEALER.ordinal) {
            if (hasCoupon) sTags.add("领卡券")
        } else if ((itemViewType == FreshGoodsItem.ORDER.ordinal || itemViewType == FreshGoodsItem.SHOP_CAR.ordinal) && onSale) {
            sTags.add("特价")
        }
        if (this.sTags?.isNotEmpty() == true) {
            sTags.addAll(this.sTags!!)
        }
        return sTags
    }

    // Picks the dedicated video cover first, then the first product image, and returns null when
    // neither exists.
    val videoImage: String? get() {
        return if (!TextUtils.isEmpty(videoCover)) {
            videoCover
        } else if (null != images && images!!.isNotEmpty()) {
            images!![0]
        } else {
            null
        }
    }

    // A shorter variant of getSpecialTips that shows only the zone and the distance.
    val voucherTips: String get() {
        val tips = mutableListOf<String>()
        storeInfo?.let {
            if (!TextUtils.isEmpty(it.businessZoneName)) tips.add(it.businessZoneName!!)
            if (!TextUtils.isEmpty(it.distance)) tips.add(it.distance!!)
        }
        return TextUtils.join("  |  ", tips)
    }

    // TextUtils.equals accepts null, so a missing type makes isCash, isGroup and isVoucher all
    // false.
    val isCash: Boolean get() = TextUtils.equals(type, "cash")

    val isGroup: Boolean get() = TextUtils.equals(type, "groupBuying")

    val isVoucher: Boolean get() = TextUtils.equals(type, "voucher")

    // startAt and endAt are compared with the clock in seconds, both here and in currentGroup.
    data class Group(
            @SerializedName("description")
            var description: String?,
            @SerializedName(value = "endAt", alternate = ["end_at"])
            var endAt: Long,
            @SerializedName(value = "groupId", alternate = ["group_id"])
            var groupId: String?,
            @SerializedName("lpp")
            var lpp: Long?,
            @SerializedName("price")
            var price: String?,
            @SerializedName(value = "purePrice", alternate = ["pure_price"])
            var purePrice: String?,
            @SerializedName(value = "saleTotal", alternate = ["sale_total"])
            var saleTotal: Long,
            @SerializedName("sold")
            var sold: Long,
            @SerializedName(value = "startAt", alternate = ["start_at"])
            var startAt: Long,
            @SerializedName("title")
            var title: String?,
            @SerializedName("type")
            var type: String?,
            @SerializedName("status")
            var status: String?,
            @SerializedName(value = "estimateDeliveryText", alternate = ["estimate_delivery_text"])
            var estimateDeliveryText: List<String>?
    ) : Serializable {

        // Counts the seconds left only while the window is open. With endAt = now + 90, it returns
        // 90; before the start or after the end, it returns 0.
        val countDown: Long get() {
            val now = System.currentTimeMillis() / 1000L
            return if (endAt > now && startAt < now) endAt - now else 0
        }

        // Puts each estimated-delivery text on its own line, and returns an empty string when
        // there are none.
        val groupFreight: String get() {
            return if (estimateDeliveryText == null || estimateDeliveryText!!.isEmpty()) "" else TextUtils.join("\n", estimateDeliveryText!!)
        }

    }

    // off is shown as a percentage followed by the OFF text. lpp is a per-person limit kept as a
    // string and parsed in goodsAddMaxCount.
    data class Sale(
            @SerializedName("price")
            var price: String?,
            @SerializedName(value = "purePrice", alternate = ["pure_price"])
            var purePrice: String?,
            @SerializedName(value = "timeAt", alternate = ["time_at"])
            var timeAt: Long,
            @SerializedName("lpp")
            var lpp: String?,
            @SerializedName("off")
            var off: String?
    ) : Serializable

    // The first running sale's lpp wins whenever it parses to a non-negative number, so a sale lpp
    // of "3" gives 3 and "0" gives 0. Otherwise limitPerPerson applies: "0", null or an
    // unparseable value becomes 9999, and "5" gives 5.
    val goodsAddMaxCount: Int get() {
        val firstRunningSale = this.firstRunningSale
        //限购数量
        var lpp = firstRunningSale?.lpp?.toIntOrNull() ?: -1
        val stockCount = stock?.toLongOrNull()
        if (lpp < 0) {
            lpp = if (TextUtils.equals(limitPerPerson, "0")) {
                9999
            } else {
                limitPerPerson?.toIntOrNull() ?: 9999
            }
        }
        return lpp
    }

    // Returns the head of runningSale, or null when the list is null or empty.
    val firstRunningSale: Sale? get() {
        if (!runningSale.isNullOrEmpty()) {
            return runningSale!![0]
        }
        return null
    }

}
