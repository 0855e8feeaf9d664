/*
 * String keys for filter tab types, which HouseModuleFilterBean.getLabel matches to choose its
 * label text.
 */
package com.alrolix.baseutils.bean

object HouseModuleFilterType {
    const val PRICE = "price"
    const val SORT = "sort"
    const val LOCATION = "location"
    const val HOUSE_TYPE = "house_type"
    const val FILTER = "filter"
    const val MORE = "more"
    const val AGENT_FILTER = "agent_filter"
}
