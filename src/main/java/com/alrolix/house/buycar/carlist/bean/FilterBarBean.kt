/*
 * One filter-bar tab: a label, a mutable TabStateEnum state, and an icon id for each look.
 */
package com.alrolix.house.buycar.carlist.bean

import com.alrolix.house.buycar.base.TabStateEnum

data class FilterBarBean(
    var name: String,
    var state: TabStateEnum,
    var normalIconId: Int,
    var selectedIconId: Int,
    var markedIconId: Int
)
