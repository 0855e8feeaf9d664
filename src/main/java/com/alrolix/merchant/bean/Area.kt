package com.alrolix.merchant.bean

import java.io.Serializable

/**
 * A region, district or suburb; passed between screens in intents.
 */
data class Area(
    val id: Int = 0,
    val label: String = "",
    val name: String? = null,
    val parentId: Int? = null
) : Serializable
