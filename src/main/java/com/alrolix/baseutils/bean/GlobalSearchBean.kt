/*
 * Models one group of a global search response as parsed by Gson: a data_type and data_column code
 * pair plus optional result lists for each category, whose element types extend
 * GlobalSearchBaseBean. getHeaderTitle turns the code pair into a Chinese section heading, and
 * getLabel and isSupport read the same codes so a caller can label groups and filter them.
 * AdapterBean flattens results into rows for a multi-type list adapter, where a row with a title
 * is a header and a row without one is a content entry.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class GlobalSearchBean(
        @SerializedName("data_column")
        val data_column: String?,
        @SerializedName("data_type")
        val data_type: String?,
        @SerializedName("houses")
        var houses: List<HouseBean>?,
        @SerializedName("motors")
        var motors: List<GlobalSearchBaseBean>?,
        @SerializedName("models")
        var models: List<GlobalSearchBaseBean>?,
        @SerializedName("series")
        var series: List<GlobalSearchBaseBean>?,
        @SerializedName("makes")
        var makes: List<GlobalSearchBaseBean>?,
        @SerializedName("locations")
        var locations: List<LocationBean>?,
        @SerializedName("schools")
        var schools: List<SchoolBean>?,
        var properties: List<PropertyBean>?,
        var streets: List<StreetBean>?
) {
    /**
     * TITLE and CONTENT are the item-type codes that AdapterBean.getItemType returns, and they
     * must stay distinct so the adapter can pick separate layouts.
     */
    companion object {
        val TITLE = 1
        val CONTENT = 2

        /**
         * Codes are compared as whole strings, so "01" or " 1" match nothing and yield the unknown
         * title; a null data_type also falls through to it, because TextUtils.equals against a
         * non-null literal is false.
         */
        fun getHeaderTitle(data_type: String?, data_column: String?): String {
            return if (TextUtils.equals(data_type, "1")) {
                "买房房源"
            } else if (TextUtils.equals(data_type, "2")) {
                "租房房源"
            } else if (TextUtils.equals(data_type, "3")) {
                "新闻信息"
            } else if (TextUtils.equals(data_type, "4")) {
                // Area results (type 4) depend on the column: 1, 11, 12 and 13 each pick their own
                // title, and any other column, null included, gets the rental area title; e.g.
                // type "4" with column "12" gives the commercial leasing area heading.
                if (TextUtils.equals(data_column, "1")) "房产地区信息"
                else if (TextUtils.equals(data_column, "11")) "商业买卖地区信息"
                else if (TextUtils.equals(data_column, "12")) "商业租赁地区信息"
                else if (TextUtils.equals(data_column, "13")) "农场地区信息"
                else "租房地区信息"
            } else if (TextUtils.equals(data_type, "5")) {
                // School results (type 5) use the same column split as area results, again sending
                // an unmatched or null column to the rental title.
                if (TextUtils.equals(data_column, "1")) "买房学校信息"
                else if (TextUtils.equals(data_column, "11")) "商业买卖学校信息"
                else if (TextUtils.equals(data_column, "12")) "商业租赁学校信息"
                else if (TextUtils.equals(data_column, "13")) "农场学校信息"
                else "租房学校信息"
            } else if (TextUtils.equals(data_type, "6")) {
                "估价信息"
            } else if (TextUtils.equals(data_type, "7")) {
                "买车信息"
            } else if (TextUtils.equals(data_type, "8")) {
                "车品牌"
            } else if (TextUtils.equals(data_type, "9")) {
                "车系列"
            } else if (TextUtils.equals(data_type, "10")) {
                "型号"
            } else if (TextUtils.equals(data_type, "11")) {
                "商业买卖房源"
            } else if (TextUtils.equals(data_type, "12")) {
                "商业租赁房源"
            } else if (TextUtils.equals(data_type, "13")) {
                "农场房源"
            } else if (TextUtils.equals(data_type, "14")) {
                "估价街道信息"
            } else {
                "未知"
            }
        }
    }

    /**
     * Passes this group's own codes, so the result matches the heading getHeaderTitle builds for
     * the same group.
     */
    fun getLabel(): String {
        return getHeaderTitle(data_type, data_column)
    }

    /**
     * Listing hit inside houses; unlike the other fields, is_promote is a non-null var Boolean and
     * can be changed after parsing.
     */
    data class HouseBean(
            @SerializedName("location")
            val location: String?,
            @SerializedName("address")
            val address: String?,
            @SerializedName("street")
            val street: String?,
            @SerializedName("district")
            val district: String?,
            @SerializedName("region")
            val region: String?,
            @SerializedName("is_promote")
            var is_promote: Boolean,
            @SerializedName("cover")
            val cover: String?
    ) : GlobalSearchBaseBean()

    /**
     * Street hit with a centre point and a min/max bounding box, all kept as the strings received.
     */
    data class StreetBean(
            @SerializedName("level")
            val level: String?,
            @SerializedName("lat")
            val lat: String?,
            @SerializedName("lng")
            val lng: String?,
            @SerializedName("max_lat")
            val max_lat: String?,
            @SerializedName("max_lng")
            val max_lng: String?,
            @SerializedName("min_lat")
            val min_lat: String?,
            @SerializedName("min_lng")
            val min_lng: String?
    ) : GlobalSearchBaseBean()

    /**
     * The JSON keys slug and level land in fields named type and lvl, so code that reads type gets
     * the slug value.
     */
    data class PropertyBean(
            @SerializedName("region_id")
            val region_id: String?,
            @SerializedName("district_id")
            val district_id: String?,
            @SerializedName("suburb_id")
            val suburb_id: String?,
            @SerializedName("lat")
            val lat: String?,
            @SerializedName("lng")
            val lng: String?,
            @SerializedName("slug")
            val type: String?,
            @SerializedName("level")
            val lvl: String?
    ) : GlobalSearchBaseBean()

    /**
     * Unlike PropertyBean, type and lvl here map to JSON keys of the same names, and zoom and
     * count are also kept as strings.
     */
    data class LocationBean(
            @SerializedName("region_id")
            val region_id: String?,
            @SerializedName("district_id")
            val district_id: String?,
            @SerializedName("suburb_id")
            val suburb_id: String?,
            @SerializedName("lat")
            val lat: String?,
            @SerializedName("lng")
            val lng: String?,
            @SerializedName("type")
            val type: String?,
            @SerializedName("zoom")
            val zoom: String?,
            @SerializedName("lvl")
            val lvl: String?,
            @SerializedName("count")
            val count: String?
    ) : GlobalSearchBaseBean()

    /**
     * One row of the flattened result list: header rows carry a title, while content rows carry a
     * bean along with its group's codes.
     */
    data class AdapterBean(
            val bean: GlobalSearchBaseBean?,
            val data_column: String?,
            val data_type: String?,
            val title: String?
    ) : MultiItemEntity {
        override fun getItemType(): Int {
            // Any non-empty title makes a header row; a null or "" title gives CONTENT, e.g. title
            // "" with a bean returns 2.
            return if (TextUtils.isEmpty(title)) CONTENT else TITLE
        }

        fun getLabel(): String? {
            // Returns null when bean is null; otherwise the label comes from the bean's own
            // getLabel, not from this row's data_type and data_column.
            return bean?.getLabel()
        }
    }

    /**
     * School hit with a location, a bounding box and school attributes, all as strings, including
     * count.
     */
    data class SchoolBean(
            @SerializedName("school_type_id")
            val school_type_id: String?,
            @SerializedName("lat")
            val lat: String?,
            @SerializedName("lng")
            val lng: String?,
            @SerializedName("max_lat")
            val max_lat: String?,
            @SerializedName("max_lng")
            val max_lng: String?,
            @SerializedName("min_lat")
            val min_lat: String?,
            @SerializedName("min_lng")
            val min_lng: String?,
            @SerializedName("address")
            val address: String?,
            @SerializedName("deciles")
            val deciles: String?,
            @SerializedName("authority")
            val authority: String?,
            @SerializedName("authority_type")
            val authority_type: String?,
            @SerializedName("grade")
            val grade: String?,
            @SerializedName("school_type")
            val school_type: String?,
            @SerializedName("count")
            val count: String?
    ) : GlobalSearchBaseBean()

    /**
     * True exactly for the codes "1" through "14" that getHeaderTitle names; null or any other
     * code returns false, so callers can drop groups that would otherwise show the unknown title.
     */
    fun isSupport(): Boolean {
        return TextUtils.equals(data_type, "1")
                || TextUtils.equals(data_type, "2")
                || TextUtils.equals(data_type, "3")
                || TextUtils.equals(data_type, "4")
                || TextUtils.equals(data_type, "5")
                || TextUtils.equals(data_type, "6")
                || TextUtils.equals(data_type, "7")
                || TextUtils.equals(data_type, "8")
                || TextUtils.equals(data_type, "9")
                || TextUtils.equals(data_type, "10")
                || TextUtils.equals(data_type, "11")//商业买卖
                || TextUtils.equals(data_type, "12")//商业租赁
                || TextUtils.equals(data_type, "13")//农场
                || TextUtils.equals(data_type, "14")//估价街道
    }
}
