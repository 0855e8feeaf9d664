/*
 * Pairs a nullable read-only list of SoldListBean entries with a nullable num string.
 */
package com.alrolix.idles.bean

import com.alrolix.baseutils.bean.SoldListBean
import java.io.Serializable

data class IdleHomePublishSoldBean(
    val data: List<SoldListBean>?,
    val num: String?,
):Serializable
