/*
 * Holds one map marker at a lat/lng that groups houses, an optional school and properties, with
 * Gson serialized names on the nested classes. Derived getters turn these members into
 * comma-separated id strings, a total count and one price label. They treat a house with typeId
 * "-99" as sold and any other house as unsold. The nested List wraps one house, school or property
 * bean as an adapter row. Its item type is an ItemType ordinal, so the enum order fixes the row
 * type numbers.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * When built from Kotlin, the collections default to empty lists and school to null. lat and lng
 * are var, so the marker position can be reassigned after construction.
 */
data class HouseMarkerBean(
    var lat: Double,
    var lng: Double,
    val md5: String? = null,
    val houses: MutableList<House> = mutableListOf(),
    val school: School? = null,
    val properties: MutableList<Property> = mutableListOf()
) {
    /**
     * 返回学校id
     */
    val schoolId get() = if (school == null) "" else (school.id ?: "")

    /**
     * 返回Property的id，以逗号分隔
     */
    val propertyIds get() = TextUtils.join(",", properties.mapNotNull {
        it.id
    })

    /**
     * 返回未成交房屋（typeId不为-99）的id，以逗号分隔
     */
    val houseIds get() = TextUtils.join(",", houses.mapNotNull {
        // Houses with a null id are skipped, so houseIds and soldIds split every house that has an
        // id between them; e.g. house a with typeId "-99" and house b with "1" give "b" here and
        // "a" in soldIds.
        if (TextUtils.equals("-99", it.typeId)) null else it.id
    })

    /**
     * 返回成交房屋（typeId为-99）的id，以逗号分隔
     */
    val soldIds get() = TextUtils.join(",", houses.mapNotNull {
        if (TextUtils.equals("-99", it.typeId)) it.id else null
    })

    @Deprecated("")
    fun getIds() = TextUtils.join(",", houses.mapNotNull {
        // Ids are joined in this order: houses, then properties, then the school; sold and unsold
        // houses are not separated here.
        it.id
    }.plus(properties.mapNotNull {
        it.id
    }).plus(listOfNotNull(school?.id)))

    /**
     * 返回房屋、Property及学校的总个数
     */
    fun getCount() = houses.size + properties.size + (if (school == null) 0 else 1)

    /**
     * 返回第一个房屋（成交时为成交价）或第一个Property的价格标签
     */
    fun getLabels(): String {
        // Houses take precedence: when any house exists, properties are never read, even if the
        // first house's label is null and yields "".
        if (houses.isNotEmpty()) {
            val house = houses[0]
            return if (TextUtils.equals("-99", house.typeId)) {
                house.soldPrice
            } else {
                house.priceLabel
            }.orEmpty()
        }
        if (properties.isNotEmpty()) {
            val property = properties[0]
            // Only the exact type "avm" selects the avm value; any other type, including null,
            // falls back to rv.
            return if (TextUtils.equals("avm", property.type)) {
                property.avm
            } else {
                property.rv
            }.orEmpty()
        }
        // Reached when the marker holds only a school or nothing at all.
        return ""
    }

    /**
     * Each aliased field accepts either its snake_case key or its camelCase alternate when Gson
     * reads it.
     */
    data class House(
        @SerializedName("id") var id: String?,
        @SerializedName(value = "avm_label", alternate = ["avmLabel"])
        var avmLabel: String?,
        @SerializedName(
            value = "capital_growth",
            alternate = ["capitalGrowth"]
        ) var capitalGrowth: String?,
        @SerializedName(
            value = "is_archiland",
            alternate = ["isArchiland"]
        ) var isArchiland: Boolean,
        @SerializedName("lat") var lat: Double,
        @SerializedName("lng") var lng: Double,
        @SerializedName(
            value = "price_label",
            alternate = ["priceLabel"]
        ) var priceLabel: String?,
        @SerializedName(
            value = "property_id",
            alternate = ["propertyId"]
        ) var propertyId: String?,
        @SerializedName(
            value = "sold_price",
            alternate = ["soldPrice"]
        ) var soldPrice: String?,
        @SerializedName(
            value = "type_id",
            alternate = ["typeId"]
        ) var typeId: String
    )

    data class School(
        @SerializedName("authority") var authority: String?,
        @SerializedName("id") var id: String?,
        @SerializedName("lat") var lat: Double,
        @SerializedName("lng") var lng: Double,
        @SerializedName("name") var name: String?,
        @SerializedName("schoolType") var schoolType: String?,
        @SerializedName("schoolTypeId") var schoolTypeId: String?,
        @SerializedName("zoned") var zoned: Boolean
    )

    data class Property(
        @SerializedName("id") var id: String?,
        @SerializedName("lat") var lat: Double,
        @SerializedName("lng") var lng: Double,
        @SerializedName("rv") var rv: String?,
        @SerializedName("avm") var avm: String?,
        @SerializedName("type") var type: String?,
        @SerializedName("tracked") var tracked: Boolean,
        @SerializedName("stateHouse") var stateHouse: Boolean,
    )

    /**
     * If more than one bean is set, getItemType picks house first, then school, then property.
     */
    data class List constructor(
        val house: HouseListBean? = null,
        val school: SchoolBean? = null,
        val property: PropertyListBean? = null,
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            return when {
                house == null -> {
                    when {
                        school == null -> {
                            when {
                                // -1 matches no ItemType ordinal and marks a row with no bean set.
                                property == null -> -1
                                else -> ItemType.PROPERTY.ordinal
                            }
                        }
                        else -> ItemType.SCHOOL.ordinal
                    }
                }
                else -> ItemType.HOUSE.ordinal
            }
        }
    }

    /**
     * The ordinals HOUSE=0, SCHOOL=1 and PROPERTY=2 are the item types returned by List;
     * reordering these entries changes those numbers.
     */
    enum class ItemType {
        HOUSE,
        SCHOOL,
        PROPERTY,
    }
}
