package com.alrolix.activity

import com.alrolix.baseutils.bean.ADBean
import com.google.gson.annotations.SerializedName

/**
 * One ad position of the home header (id 1005..1012) and the ads placed there.
 */
data class AdBean(
    @SerializedName("id")
    val id: Int,
    @SerializedName("ads")
    val ads: List<Ad>
) {
    /** An ad, read with the header's names for its ad id, subtitle and cover. */
    class Ad : ADBean() {
        val adId: String? get() = ad_id
        val subTitle: String? get() = sub_title
        val coverOss: String? get() = cover_oss
    }
}
