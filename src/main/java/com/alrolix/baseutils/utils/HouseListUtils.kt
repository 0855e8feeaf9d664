/*
 * Reads, edits and builds compact filter strings made of underscore-separated tokens, in which
 * each key alias is followed by its value, and turns a MainSearchBean into the query map for a
 * house list request. Every string check, value lookup and removal goes through getAlias, so all
 * of them see the same token list. getFilterValue builds such a string from selected filter beans.
 * getRequestMap fills an insertion-ordered map field by field, and a later write to the same key
 * replaces an earlier one. getHouseCount reads the result count from response headers.
 */
package com.alrolix.baseutils.utils

import android.text.TextUtils
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import okhttp3.Headers
import java.util.LinkedHashMap

object HouseListUtils {
    /**
     * Key aliases as they appear as tokens inside a filter string, for example "bern" in
     * "bern_2,3".
     */
    const val KEY_CV = "crn"
    const val KEY_DECILES = "sz"

    const val KEY_PRICE_RENT = "prrn"
    const val KEY_PRICE_COMMERCIAL = "prcsn"
    const val KEY_PRICE_COMMERCIAL_RENT = "prcln"
    const val KEY_PRICE_COMMERCIAL_BUSINESS = "prbn"

    const val KEY_BUILDING_TYPE = "ct"
    const val KEY_BUILDING_CV = "cv"

    const val KEY_PRICE = "prn"
    const val KEY_BEDROOMS = "bern"
    const val KEY_BATHROOMS = "barn"
    const val KEY_CAR = "pkn"
    const val KEY_CATEGORY = "ptn"
    const val KEY_CATEGORY_RENT = "ptrn"
    const val KEY_ZONING = "utz"


    /**
     * Price, room, category and crn keys. The zoning, deciles and building keys are not in this
     * set, so isContainOtherFilter counts them as other filters.
     */
    private val REMOVE_FILTER = arrayOf(
        KEY_PRICE,
        KEY_PRICE_RENT, KEY_PRICE_COMMERCIAL,
        KEY_BEDROOMS, KEY_BATHROOMS, KEY_CAR,
        KEY_CATEGORY, KEY_CATEGORY_RENT,
        KEY_PRICE_COMMERCIAL_RENT, KEY_PRICE_COMMERCIAL_BUSINESS,
        KEY_CV,
    )

    /**
     * Returns false for a null or empty filter. Otherwise it returns true as soon as any token
     * from getAlias is outside REMOVE_FILTER.
     */
    fun isContainOtherFilter(filter: String?): Boolean {
        if (!TextUtils.isEmpty(filter)) {
            val list = getAlias(filter).filter { !isRemoveFilter(it) }
            return list.isNotEmpty()
        }

        return false
    }

    fun isPriceAlias(alias: String): Boolean {
        return TextUtils.equals(KEY_PRICE, alias)
                || TextUtils.equals(KEY_PRICE_RENT, alias)
                || TextUtils.equals(KEY_PRICE_COMMERCIAL, alias)
                || TextUtils.equals(KEY_PRICE_COMMERCIAL_RENT, alias)
                || TextUtils.equals(KEY_PRICE_COMMERCIAL_BUSINESS, alias)
    }

    fun isCategoryAlias(alias: String): Boolean {
        return TextUtils.equals(KEY_CATEGORY, alias)
                || TextUtils.equals(KEY_CATEGORY_RENT, alias)
    }

    fun isModelAlias(alias: String): Boolean {
        return TextUtils.equals(KEY_BEDROOMS, alias)
                || TextUtils.equals(KEY_BATHROOMS, alias)
                || TextUtils.equals(KEY_CAR, alias)
    }

    fun isRemoveFilter(alias: String): Boolean {
        return REMOVE_FILTER.contains(alias)
    }

    /**
     * Returns a new mutable list so that removeFilter can edit it in place. A null filter gives an
     * empty list.
     */
    fun getAlias(filter: String?): MutableList<String> {
        return filter?.run { split("_").toMutableList() } ?: mutableListOf()
    }

    /**
     * This overload takes tokens that are already split. The public overload below splits the
     * string first.
     */
    private fun isContainPrice(alias: List<String>): Boolean {
        return alias.filter { isPriceAlias(it) }.isNotEmpty()
    }

    fun isContainPrice(filter: String?): Boolean {
        return isContainPrice(getAlias(filter))
    }

    private fun isContainCategory(alias: List<String>): Boolean {
        return alias.filter { isCategoryAlias(it) }.isNotEmpty()
    }

    fun isContainCategory(filter: String?): Boolean {
        return isContainCategory(getAlias(filter))
    }

    fun isContainModel(filter: String?): Boolean {
        return getAlias(filter).filter { isModelAlias(it) }.isNotEmpty()
    }

    /**
     * Beans with no selected child are skipped, so no key is written without a value. Example:
     * alias "bern" with "2" and "3" selected, then "ptn" with "house" selected, gives
     * "bern_2,3_ptn_house". childList is reused and cleared for each bean.
     */
    fun getFilterValue(list: List<HouseListFilterBean>): String {
        val childList = mutableListOf<String>()
        val compareFilter = mutableListOf<String>()

        list.forEach {
            childList.clear()
            it.children.filter { it.isSelected }.forEach {
                childList.add(it.value)
            }
            if (childList.isNotEmpty()) {
                val valueString = "${it.alias}_${TextUtils.join(",", childList)}"
                compareFilter.add(valueString)
            }
        }
        return TextUtils.join("_", compareFilter)
    }

    /**
     * Collects labels, not values, from the selected children of both category aliases and joins
     * them with commas. It returns an empty string when nothing is selected.
     */
    fun getFilterCategoryLabel(list: List<HouseListFilterBean>): String {
        val childList = mutableListOf<String>()
        val categoryList = list.filter { isCategoryAlias(it.alias) }
        categoryList.forEach {
            it.children.filter { it.isSelected }
                .forEach {
                    childList.add(it.label)
                }
        }
        return TextUtils.join(",", childList)
    }

    /**
     * The value is the token right after the first "bern". Example: "bern_2,3_barn_1" gives "2,3".
     * The result is "" when the key is missing or is the last token.
     */
    fun getBedrooms(filter: String?): String {
        val list = getAlias(filter)
        if (list.contains(KEY_BEDROOMS)) {
            val index = list.indexOf(KEY_BEDROOMS) + 1
            if (index < list.size) {
                return list[index]
            }
        }
        return ""
    }

    /**
     * Same next-token lookup as getBedrooms, keyed by "barn".
     */
    fun getBathrooms(filter: String?): String {
        val list = getAlias(filter)
        if (list.contains(KEY_BATHROOMS)) {
            val index = list.indexOf(KEY_BATHROOMS) + 1
            if (index < list.size) {
                return list[index]
            }
        }
        return ""
    }

    /**
     * Same next-token lookup as getBedrooms, keyed by "pkn".
     */
    fun getCarspaces(filter: String?): String {
        val list = getAlias(filter)
        if (list.contains(KEY_CAR)) {
            val index = list.indexOf(KEY_CAR) + 1
            if (index < list.size) {
                return list[index]
            }
        }
        return ""
    }

    /**
     * Removes only the first occurrence of each requested key, along with its value. Example:
     * "prn_100,200_bern_2" with removes "prn" gives "bern_2". Keys that are not present are
     * ignored.
     */
    fun removeFilter(filter: String?, vararg removes: String): String {
        val list = getAlias(filter)
        removes.filter { list.contains(it) }
            .forEach {
                // drop the value that follows the key, then the key itself
                val index = list.indexOf(it) + 1
                // A key that is the last token has no value to drop.
                if (index < list.size) {
                    list.removeAt(index)
                }
                // Removing the later value token left the key's position unchanged, so this lookup
                // finds the key itself.
                list.removeAt(list.indexOf(it))
            }

        return TextUtils.join("_", list)
    }

    /**
     * With no filter it reads "x-total-count", otherwise "x-selected-count". It returns -1 when
     * the headers are null, the header is missing or the header is not a whole number.
     */
    fun getHouseCount(headers: Headers?, filter: String?): Long {
        return headers?.let {
            (it[if (TextUtils.isEmpty(filter)) "x-total-count" else "x-selected-count"])
                ?.toLongOrNull()
        } ?: -1
    }

    fun getRequestMap(searchBean: MainSearchBean, isRoomie: Boolean): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()

        // typeId is skipped for roomie searches. Type "5" is sent as "5,-1".
        if (!isRoomie) {
            if (TextUtils.equals(searchBean.typeId, "5")) {
                map["typeId"] = "5,-1"
            } else if (!TextUtils.isEmpty(searchBean.typeId)) {
                map["typeId"] = searchBean.typeId
            }
        }
        // This applies even for roomie searches and replaces any typeId set above. A non-empty
        // newHouse field further down can still overwrite newHouse.
        if (TextUtils.equals(searchBean.typeId, "-99991")) {
            map["newHouse"] = "1"
            map["typeId"] = "1"
        }

        if (searchBean.isProject) {
            map["isProject"] = "1"
        }
        if (!TextUtils.isEmpty(searchBean.zoom)) {
            map["zoom"] = searchBean.zoom!!
        }
        if (!TextUtils.isEmpty(searchBean.rect)) {
            map["rect"] = searchBean.rect!!
        }
        if (!TextUtils.isEmpty(searchBean.filter)) {
            map["filter"] = searchBean.filter!!
        }
        if (!TextUtils.isEmpty(searchBean.filterKeywords)) {
            map["tagId"] = searchBean.filterKeywords!!
        }

        // The same sort value is sent under both "fi" and "order".
        if (!TextUtils.isEmpty(searchBean.sort)) {
            map["fi"] = searchBean.sort!!
        }
        if (!TextUtils.isEmpty(searchBean.sort)) {
            map["order"] = searchBean.sort!!
        }
        if (!TextUtils.isEmpty(searchBean.openDay)) {
            map["openDay"] = searchBean.openDay!!
        }
        if (!TextUtils.isEmpty(searchBean.newHouse)) {
            map["newHouse"] = searchBean.newHouse!!
        }
        if (!TextUtils.isEmpty(searchBean.surrounding)) {
            map["surrounding"] = searchBean.surrounding!!
        }
        if (!TextUtils.isEmpty(searchBean.sold)) {
            map["sold"] = searchBean.sold!!
        }
        if (!TextUtils.isEmpty(searchBean.marketTime)) {
            // For type "-99" the market time is sent as "tradingTime" instead of "marketTime".
            if (TextUtils.equals(searchBean.typeId, "-99")) {
                map["tradingTime"] = searchBean.marketTime!!
            } else {
                map["marketTime"] = searchBean.marketTime!!
            }
        }

        if (!TextUtils.isEmpty(searchBean.categoryId)) {
            map["categoryId"] = searchBean.categoryId!!
        }
        // Drops "+" and caps the count at 5. For example, "6+" becomes "6" and then "5", while
        // "3+" becomes "3". A non-numeric value is kept as is, because it counts as 0.
        if (!TextUtils.isEmpty(searchBean.bedrooms)) {
            var compareText = searchBean.bedrooms!!.replace("+", "")
            compareText = if ((compareText.toIntOrNull() ?: 0) > 5) "5" else compareText
            map["bedrooms"] = compareText
        }
        if (!TextUtils.isEmpty(searchBean.bathrooms)) {
            var compareText = searchBean.bathrooms!!.replace("+", "")
            compareText = if ((compareText.toIntOrNull() ?: 0) > 5) "5" else compareText
            map["bathrooms"] = compareText
        }
        if (!TextUtils.isEmpty(searchBean.carspaces)) {
            var compareText = searchBean.carspaces!!.replace("+", "")
            compareText = if ((compareText.toIntOrNull() ?: 0) > 5) "5" else compareText
            map["carspaces"] = compareText
        }
        if (!TextUtils.isEmpty(searchBean.price)) {
            // "+" is replaced with its percent-encoded form, so "500000+" becomes "500000%2b".
            map["price"] = searchBean.price!!.replace("+", "%2b")
        }

        // stays true when no area or school was chosen, so the location-based search applies
        var isClearSuburb = true
        // Only suburb, district, region and school selections clear isClearSuburb. Street, house,
        // property and near-school ids do not.
        val suburbId = SuburbUtils.getSearchIds(searchBean.list, "suburb")
        if (!TextUtils.isEmpty(suburbId)) {
            map["suburbId"] = suburbId
            isClearSuburb = false
        }
        val districtId = SuburbUtils.getSearchIds(searchBean.list, "district")
        if (!TextUtils.isEmpty(districtId)) {
            map["districtId"] = districtId
            isClearSuburb = false
        }
        val regionId = SuburbUtils.getSearchIds(searchBean.list, "region")
        if (!TextUtils.isEmpty(regionId)) {
            map["regionId"] = regionId
            isClearSuburb = false
        }
        val streetId = SuburbUtils.getSearchIds(searchBean.list, "street")
        if (!TextUtils.isEmpty(streetId)) {
            map["streetId"] = streetId
        }
        val houseId = SuburbUtils.getSearchIds(searchBean.list, "house")
        if (!TextUtils.isEmpty(houseId)) {
            map["searchHouseId"] = houseId
        }

        val propertyId = SuburbUtils.getSearchIds(searchBean.list, "property")
        if (!TextUtils.isEmpty(propertyId)) {
            map["searchPropertyId"] = propertyId
        }

        val schoolId = SuburbUtils.getSchoolIds(searchBean.list, false)
        if (!TextUtils.isEmpty(schoolId)) {
            map["schoolId"] = schoolId
            isClearSuburb = false
        }
        val nearSchoolIds = SuburbUtils.getSchoolIds(searchBean.list, true)
        if (!TextUtils.isEmpty(nearSchoolIds)) {
            map["nearSchoolIds"] = nearSchoolIds
        }
        // When the search uses IP location, typeId is written again even for roomie searches. It
        // also replaces "5,-1" with the raw "5" and the "-99991" override with "-99991".
        if (searchBean.isIpLocation) {
            if (isClearSuburb) {
                map["islbs"] = "1"
            }
            if (!TextUtils.isEmpty(searchBean.typeId)) {
                map["typeId"] = searchBean.typeId
            }
        }

        return map
    }

    /**
     * Built once on first access and shared by every caller. Because the list is mutable, a change
     * made by one caller is seen by all.
     */
    val taskHouseAll by lazy {
        mutableListOf(
            "1",
            "-99",
            "5",
            "-100",
            "2",
            "6",
            "3"
        )
    }

    /**
     * Holds three of the type ids from taskHouseAll. It is lazy and shared in the same way.
     */
    val taskHouseDevelopment by lazy {
        mutableListOf(
            "1",
            "-99",
            "-100"
        )
    }
}
