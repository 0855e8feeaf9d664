package com.alrolix.merchant.bean

/**
 * index joins specId and specValueId pairs with "_"; struct lists the specs they refer to.
 */
data class Sku(
    val index: String,
    val struct: List<Struct>
) {
    data class Struct(
        val specId: Int,
        val specName: String?,
        val specValues: List<SpecValue>
    )

    data class SpecValue(
        val specValueId: Int,
        val name: String?
    )
}
