package com.alrolix.baseutils.bean

/** A choice of a list filter (bedrooms, sex, age...): the text shown, the value sent, and whether it is chosen. */
data class FiltersBedBean(
    var title: String? = null,
    var content: String? = null,
    var isSelect: Boolean = false
)
