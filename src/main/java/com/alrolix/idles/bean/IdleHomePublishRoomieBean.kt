/*
 * Pairs a nullable read-only list of RoomieListBean entries with a nullable num string.
 */
package com.alrolix.idles.bean

import com.alrolix.baseutils.bean.RoomieListBean
import java.io.Serializable

data class IdleHomePublishRoomieBean(
    val data: List<RoomieListBean>?,
    val num: String?,
):Serializable
