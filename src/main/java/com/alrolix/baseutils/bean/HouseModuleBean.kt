/*
 * Pairs a type id with a selection flag and maps known ids to a display label.
 */
package com.alrolix.baseutils.bean

data class HouseModuleBean(
    /**
     * 1：买卖
     * 2：商业
     * 3：农场
     * 5，-1: 租赁
     * 6:商业租赁
     * -99 最近售出
     */
    val typeId: String,
    var isSelect: Boolean = false
) {
    /**
     * Unlisted ids give an empty string, and 5 and -1 share one label.
     */
    fun getLabel(): String = when (typeId) {
        "1" -> "住宅买卖"
        "2" -> "商业买卖"
        "3" -> "农场买卖"
        "5", "-1" -> "房屋出租"
        "6" -> "商业租赁"
        "-99" -> "最近售出"
        "-100" -> "房屋估价"
        "-99994" -> "全部房源"
        "-99995" -> "找中介"
        "-99996" -> "房产开发"
        "-99991" -> "全新房"
        else -> ""
    }
}
