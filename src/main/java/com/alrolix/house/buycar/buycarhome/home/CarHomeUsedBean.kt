package com.alrolix.house.buycar.buycarhome.home

/**
 * Holds one selectable entry. Type is a var, so callers can reassign the view type that the
 * adapters read.
 */
data class CarHomeUsedBean(
    var type: Int,
    val id: String?,
    val icon: String?,
    val label: String?,
    val sub_label: String?,
    val order_letter: String?,
    val make_id: String?,
    val param_value: String?,
    val slug: String?
)
