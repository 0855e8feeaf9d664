/*
 * Holds one filter category read from JSON by Gson, with each property bound to the key named in
 * its @SerializedName. The category's options sit in list, spanCount says how many options share
 * one row, and isMore says whether more than one option may be chosen.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class HouseExpectBean(
    /** 分类维度 */
    @SerializedName("field")
    val field: String?,
    /** 分类名 */
    @SerializedName("label")
    val label: String?,
    /** 每行的项目数(RV平分的数量)*/
    @SerializedName("rows_per_line")
    val spanCount: Int,
    /** 是否多选 */
    @SerializedName("is_multiple")
    val isMore: Boolean,
    /** 选项列表 */
    @SerializedName("children")
    val list: List<Child>
) {
    /**
     * One option of the category. isSelect is its only var, so selection can be switched on the
     * same object without making a copy.
     */
    data class Child(
        @SerializedName("field")
        val field: String?,
        @SerializedName("label")
        val label: String?,
        @SerializedName("selected")
        var isSelect: Boolean,
        @SerializedName("value")
        val value: String?
    )
}
