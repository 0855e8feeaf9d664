/*
 * Pairs a nullable mutable list of CarListBean entries with a nullable num string.
 */
package com.alrolix.idles.bean

import com.alrolix.baseutils.bean.CarListBean
import java.io.Serializable

data class IdleHomePublishCarBean(
    val data: MutableList<CarListBean>?,
    val num: String?,
):Serializable
