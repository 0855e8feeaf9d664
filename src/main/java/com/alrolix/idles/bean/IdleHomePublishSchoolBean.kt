/*
 * Pairs a nullable read-only list of RentSchoolAroundBean entries with a nullable num string.
 */
package com.alrolix.idles.bean

import com.alrolix.baseutils.bean.RentSchoolAroundBean
import java.io.Serializable

data class IdleHomePublishSchoolBean(
    val data: List<RentSchoolAroundBean>?,
    val num: String?,
):Serializable
