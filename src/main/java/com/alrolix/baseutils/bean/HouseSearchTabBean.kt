package com.alrolix.baseutils.bean

/**
 * A tab of the house search strip: its label, the type id it searches, the analytics event of the
 * tap, its icons (0 when it has none), the count the server reports and whether it is chosen.
 */
data class HouseSearchTabBean(
    var label: String,
    var typeId: String,
    var event: String,
    var imageRes: Int = 0,
    var imageCheckRes: Int = 0,
    var count: String? = null,
    var isCheck: Boolean = false
)
