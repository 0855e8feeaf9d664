/*
 * Builds the selectable sort options for a house list and maps a sort code back to its label. Both
 * functions use the same codes ("", "0", "1", "2", "8"), so a code added to one needs a matching
 * case in the other.
 */
package com.alrolix.baseutils.utils

import android.text.TextUtils
import com.alrolix.baseutils.bean.HouseListSortBean

object HouseSortUtils {
    fun getList(houseType: String?, sort: String?): List<HouseListSortBean> {
        val listSort = ArrayList<HouseListSortBean>()
        var sortContent: Array<String?>
        var sortValue: Array<String?>
        // The nullable String equals returns false for a null houseType, so null falls through to
        // the last option set.
        if (houseType.equals("-99")) {
            sortContent = arrayOf("默认排序", "按售出时间", "按价格从低到高", "按价格从高到低")
            // Entries pair up by index with sortContent, and the loop below reads sortValue by
            // sortContent's indices, so both arrays must stay the same length.
            sortValue = arrayOf("", "0", "2", "1")
        } else if (houseType.equals("-100")) {
            sortContent = arrayOf("默认排序", "按价格从高到低", "按价格从低到高")
            sortValue = arrayOf("", "1", "2")
        } else {
            sortContent = arrayOf("默认排序", "按上市时间", "按价格从低到高", "按价格从高到低", "按开放日")
            sortValue = arrayOf("", "0", "2", "1", "8")
        }

        for (i in sortContent.indices) {
            val item = HouseListSortBean()
            item.setKey(sortContent[i])
            item.setValue(sortValue[i])
            // For example, with a null or empty sort only row 0 is selected, and with sort "1"
            // under type "-99" only index 3 is selected. A code missing from the current set, such
            // as "8" under "-99", selects no row.
            item.setSelect(
                (TextUtils.isEmpty(sort) && i == 0) || TextUtils.equals(sort, sortValue[i])
            )
            listSort.add(item)
        }
        return listSort
    }

    /**
     * Returns an empty label for null, the default "" code, and any unknown code.
     */
    fun getLabel(sort: String?, typeId: String?): String {
        when (sort) {
            "0" -> {
                return if (TextUtils.equals(typeId, "-99")) {
                    "按售出时间"
                } else {
                    "按上市时间"
                }
            }
            "1" -> {
                return "按价格从高到低"
            }
            "2" -> {
                return "按价格从低到高"
            }
            "8" -> {
                return "按开放日"
            }
            else -> {
                return ""
            }
        }
    }
}
