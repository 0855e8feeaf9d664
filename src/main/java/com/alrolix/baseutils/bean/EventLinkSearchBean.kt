/*
 * Holds a search result that Gson fills from JSON, with one nullable list of entries per category
 * (houses, listings, stores, motors, bnMotors, dealers and news). Each entry is one row for a
 * multi-type list adapter. getItemType turns the entry's type string into a LiveRelatedType
 * ordinal, and a non-empty groupTitle makes the entry a header row instead. content uses the same
 * type string to choose which field the row shows as its secondary text. Entries are Serializable,
 * so they can go through Java serialization.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.spannable.HouseSpannable
import java.io.Serializable

/**
 * Any category key missing from the JSON leaves its list null rather than empty, so callers must
 * null-check each list.
 */
data class EventLinkSearchBean(
    @SerializedName(value = "houses")
    var houses: kotlin.collections.List<List>? = null,
    @SerializedName(value = "listings")
    var listings: kotlin.collections.List<List>? = null,
    @SerializedName(value = "stores")
    var stores: kotlin.collections.List<List>? = null,
    @SerializedName(value = "motors")
    var motors: kotlin.collections.List<List>? = null,
    @SerializedName(value = "bnMotors")
    var bnMotors: kotlin.collections.List<List>? = null,
    @SerializedName(value = "dealers")
    var dealers: kotlin.collections.List<List>? = null,
    @SerializedName(value = "news")
    var news: kotlin.collections.List<List>? = null,
) {

    /**
     * This nested class is named List and hides Kotlin's List inside this file, which is why
     * collection fields spell out kotlin.collections.List. The alternate names let Gson also
     * accept snake_case keys such as pure_label.
     */
    data class List(
        var groupTitle: String? = null,
        @SerializedName(value = "type")
        var type: String? = null,
        @SerializedName(value = "cover")
        var cover: String? = null,
        @SerializedName(value = "label")
        var label: String? = null,
        @SerializedName(value = "id")
        var id: String? = null,
        @SerializedName(value = "storeId")
        var storeId: String? = null,
        @SerializedName(value = "storeName")
        var storeName: String? = null,
        @SerializedName(value = "pureLabel", alternate = ["pure_label"])
        var pureLabel: String? = null,

        @SerializedName(value = "relatedIndex", alternate = ["related_index"])
        var relatedIndex: String? = null,

        @SerializedName(value = "title")
        var title: String? = null,
        @SerializedName(value = "price")
        var price: String? = null,
        @SerializedName(value = "purePrice")
        var purePrice: String? = null,
        @SerializedName(value = "prevPrice")
        var prevPrice: String? = null,

        @SerializedName(value = "bathrooms")
        var bathrooms: String? = null, // 卫生间数量
        @SerializedName(value = "bedrooms")
        var bedrooms: String? = null, // 卧室数量
        @SerializedName(value = "carspaces")
        var carspaces: String? = null, // 车位数量

        @SerializedName(value = "brief")
        var brief: String? = null,

        @SerializedName(value = "address")
        var address: String? = null,

        @SerializedName(value = "ownerName", alternate = ["owner_name"])
        var ownerName: String? = null,

        @SerializedName(value = "saleTags", alternate = ["sale_tags"])
        var saleTags: kotlin.collections.List<String>? = null,

        ) : MultiItemEntity,
            Serializable {

        // Joins the tags with a comma and a space, so ["New", "Hot"] gives "New, Hot". Both a null
        // list and an empty list give "".
        val saleTags_2: String
            get(){
                return saleTags?.let{
                    TextUtils.join(", ", it)
                } ?:""
            }

        // TextUtils.equals is null-safe and needs an exact, case-sensitive match with the enum
        // label, so a null or unrecognised type ends in the final branch and returns null.
        val content: CharSequence?
            get() {
                if (TextUtils.equals(this.type, LiveRelatedType.HOUSE.label)) {
                    // House rows show text built from the room and car-space counts rather than a
                    // single field. Any of those counts may be null here.
                    return HouseSpannable.getHouseListTitle(this.bedrooms, this.bathrooms, this.carspaces)
                }else if (TextUtils.equals(this.type, LiveRelatedType.FRESH_GOODS.label)) {
                    return this.storeName
                }else if (TextUtils.equals(this.type, LiveRelatedType.FRESH_DEALER.label)) {
                    return this.brief
                }else if (TextUtils.equals(this.type, LiveRelatedType.CAR.label)) {
                    return this.storeName
                }else if (TextUtils.equals(this.type, LiveRelatedType.CAR_NEW.label)) {
                    return this.storeName
                }else if (TextUtils.equals(this.type, LiveRelatedType.CAR_DEALER.label)) {
                    return this.address
                }else if (TextUtils.equals(this.type, LiveRelatedType.NEWS.label)) {
                    return this.ownerName
                }else{
                    return null
                }
            }

        // The result is an enum ordinal, so reordering the LiveRelatedType constants changes every
        // view-type id that an adapter maps layouts to.
        override fun getItemType(): Int {
            
            // This check comes first, so an entry with a non-empty groupTitle is a header whatever
            // its type is. TextUtils.isEmpty treats null and "" alike, so a groupTitle of "" still
            // gives a normal item row.
            if (!TextUtils.isEmpty(this.groupTitle)) {
                return LiveRelatedType.TITLE.ordinal
            }

            if (TextUtils.equals(this.type, LiveRelatedType.HOUSE.label)) {
                return LiveRelatedType.HOUSE.ordinal
            }

            if (TextUtils.equals(this.type, LiveRelatedType.FRESH_GOODS.label)) {
                return LiveRelatedType.FRESH_GOODS.ordinal
            }
            if (TextUtils.equals(this.type, LiveRelatedType.FRESH_DEALER.label)) {
                return LiveRelatedType.FRESH_DEALER.ordinal
            }

            if (TextUtils.equals(this.type, LiveRelatedType.CAR.label)) {
                return LiveRelatedType.CAR.ordinal
            }
            if (TextUtils.equals(this.type, LiveRelatedType.CAR_NEW.label)) {
                return LiveRelatedType.CAR_NEW.ordinal
            }
            if (TextUtils.equals(this.type, LiveRelatedType.CAR_DEALER.label)) {
                return LiveRelatedType.CAR_DEALER.ordinal
            }

            if (TextUtils.equals(this.type, LiveRelatedType.NEWS.label)) {
                return LiveRelatedType.NEWS.ordinal
            }

            // Reached when type is null or matches no label, for example a category string that
            // has no matching label here.
            return LiveRelatedType.UNKNOWN.ordinal
        }
    }

}
