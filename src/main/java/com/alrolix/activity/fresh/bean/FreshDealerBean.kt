/*
 * Holds one dealer record parsed from JSON by Gson through the SerializedName keys, and turns its
 * raw string and flag fields into display text. The computed properties and getTips read the
 * current field values on each call, so a field changed after parsing shows in the next read.
 * Empty or null fields give an empty string or are left out, never placeholder text. mItemType
 * feeds getItemType, which lets a multi-type list adapter pick a layout for each record.
 */
package com.alrolix.activity.fresh.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import java.io.Serializable

/**
 * Gson fills pickupAvailable from either the "pickupAvailable" or the "pickupable" key. mItemType
 * and mExpand have no SerializedName, so they map by their field names and are usually set by the
 * app. Every parameter has a default, so a bare instance can be built.
 */
class FreshDealerBean constructor(
    @SerializedName("distance")
    var distance: String? = null,
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("listings")
    var listings: List<FreshGoodsBean>? = null,
    @SerializedName("logo")
    var logo: String? = null,
    @SerializedName("minDeliverPrice")
    var minDeliverPrice: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("score")
    var score: String? = null,
    @SerializedName(value = "pickupAvailable", alternate = ["pickupable"])
    var pickupAvailable: Boolean = false,
    @SerializedName("deliverAvailable")
    var deliverAvailable: Boolean = false,
    @SerializedName("defaultFreight")
    var defaultFreight: String? = null,
    @SerializedName("hasCoupon")
    var hasCoupon: Boolean = false,
    @SerializedName("businessZoneName")
    var businessZoneName: String? = null,
    @SerializedName("lat")
    var lat: String? = null,
    @SerializedName("lng")
    var lng: String? = null,
    @SerializedName("minimumConsumption")
    var minimumConsumption: String? = null,
    @SerializedName("categoryNames")
    var categoryNames: List<String>? = null,
    @SerializedName("couponNames")
    var couponNames: List<String>? = null,
    @SerializedName("quanNames")
    var voucherNames: List<String>? = null,
    @SerializedName("brief")
    var brief: String? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("webSite")
    var webSite: String? = null,
    @SerializedName("remarks")
    var remarks: List<String>? = null,
    @SerializedName("bgImage")
    var bgImage: String? = null,
    @SerializedName("relation")
    var relation: String? = null,
    @SerializedName("open")
    var open: Boolean = false,
    @SerializedName("openHomeTab")
    var openHomeTab: Boolean = false,
    @SerializedName("nexOpenTime")
    var nexOpenTime: String? = null,
    @SerializedName("pickupAddress")
    var pickupAddress: String? = null,
    @SerializedName("deliverRemark")
    var deliverRemark: String? = null,
    @SerializedName("deliverTimeDescriptionLines")
    var deliverTimeDescriptionLines: List<String>? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("ads")
    var ads: List<ADsBean<ADBean>>? = null,
    @SerializedName("pickupTypes")
    var pickupTypes: List<String>? = null,
    @SerializedName("pickupStockingTime")
    var pickupStockingTime: String? = null,
    @SerializedName("layout")
    var layout: String? = null,
    var mItemType: Int = 0,
    var mExpand: Boolean = false

) : MultiItemEntity, Serializable {

    // Returns whatever mItemType was set to, so the adapter's view type depends on the caller
    // setting it before display.
    override fun getItemType(): Int = mItemType

    // Returns an empty string when defaultFreight is null or empty. Otherwise it wraps the
    // formatted freight price in the parenthesised label.
    val deliverTips: String
        get() {
            return if (TextUtils.isEmpty(defaultFreight)) {
                ""
            } else String.format("(基础运费%s)", FreshPriceUtils.formatPrice(defaultFreight))
        }

    // Inserts minimumConsumption as given, without formatting. For example, "20" gives "$20/人起".
    val minimumPrice: String
        get() {
            return if (TextUtils.isEmpty(minimumConsumption)) {
                ""
            } else String.format("$%s/人起", minimumConsumption)
        }

    // Builds one summary line from up to four parts: zone, distance, minimum delivery price and
    // fulfilment mode. Parts that are missing are skipped.
    fun getTips(showZoneName: Boolean): String {
        val list = ArrayList<String>()
        // The zone name appears only when the caller asks for it and the field is non-empty.
        if (showZoneName && !TextUtils.isEmpty(businessZoneName)) list.add(businessZoneName!!)
        if (!TextUtils.isEmpty(distance)) list.add(distance!!)
        if (!TextUtils.isEmpty(minDeliverPrice))
            list.add(String.format("%s起送", FreshPriceUtils.formatPrice(minDeliverPrice)))
        // Only one mode label is added. Both flags true picks the combined label, and both false
        // adds nothing.
        if (pickupAvailable && deliverAvailable) {
            list.add("自提/配送")
        } else if (pickupAvailable) {
            list.add("仅自提")
        } else if (deliverAvailable) {
            list.add("仅配送")
        }
        // For example, zone "A" shown, distance "1.2km", no minDeliverPrice and both flags true
        // give "A | 1.2km | 自提/配送". An empty list gives "".
        return TextUtils.join(" | ", list)
    }

    // Returns brief, or "" when brief is null.
    val categoryNames_2: String get() = brief?:""
    // Joins the names with a full-width comma. A null list gives "", and an empty list also joins
    // to "".
    val couponNames_2: String
        get() {
            couponNames?.let {
                return TextUtils.join("，", it)
            }?:let{
                return ""
            }
        }
    // Joins the list from the "quanNames" key the same way as couponNames_2, giving "" for null.
    val voucherNames_2: String
        get() {
            voucherNames?.let {
                return TextUtils.join("，", it)
            }?:let{
                return ""
            }
        }

}
