package com.alrolix.house.buycar.compare.detail

/**
 * Desc    :对比车辆详情条目类型
 */
enum class BuyCarCompareItemType {
    /**
     * Label cell of a comparison row.
     */
    KEY,  //键，用于标识条目
    VALUE_NORMAL,//普通的值
    VALUE_HIGHLIGHT //高亮显示的值
}
