/*
 * Pairs a nullable mutable list of UsedBean entries with a nullable num string.
 */
package com.alrolix.idles.bean

import java.io.Serializable

data class IdleHomePublishUsedBean(
    val data: MutableList<UsedBean>?,
    val num: String?,
):Serializable
