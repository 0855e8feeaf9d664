/*
 * Pairs a nullable read-only list of HouseListBean entries with a nullable num string.
 */
package com.alrolix.idles.bean

import com.alrolix.baseutils.bean.HouseListBean
import java.io.Serializable

data class IdleHomePublishHouseBean(
    val data: List<HouseListBean>?,
    val num: String?,
):Serializable
