/*
 * Goods entry for a multi-type list, with nullable fields throughout. Its view type comes only
 * from whether its id is empty: an empty id marks an advert row, and any other id marks a normal
 * goods row.
 */
package com.alrolix.idles.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alrolix.idles.tools.UText

/**
 * is_favorite is the only var, so the favourite flag can be changed in place after the entry is
 * built.
 */
data class MallGoodsBean(val cover: String?,
                         val dealer: DealerBean?,
                         val id: String?,
                         var is_favorite: Boolean?,
                         val is_new: Boolean?,
                         val like_count: Int?,
                         val listing_at: String?,
                         val listing_label: String?,
                         val listing_num: Int?,
                         val post_fees: String?,
                         val price: String?,
                         val pure_post_fees: String?,
                         val pure_price: String?,
                         val slug: String?,
                         val status: String?,
                         val title: String?,
                         val view_count: Int?) : MultiItemEntity {

    /**
     * The row type is decided by id alone; the other fields play no part.
     */
    override fun getItemType() = if (UText.isEmpty(id)) Type_Ads else Type_Normal

    /**
     * Only these two values can come back from getItemType.
     */
    companion object {
        const val Type_Normal = 0
        const val Type_Ads = 1
    }
}
