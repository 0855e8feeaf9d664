/*
 * Immutable tip holding a title, content and an Int image resource id, with no Gson key names.
 */
package com.alrolix.baseutils.bean

data class ClaimTipsBean(
    val title: String,
    val content: String,
    val imagesResId: Int
)
