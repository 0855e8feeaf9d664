/*
 * Describes a category that Gson builds from JSON, reading icon from "icon" or "cover" and name
 * from "name" or "label". Child categories nest in cc and goods in listings, while mItemType and
 * isSelect let the same object serve as a selectable row in a multi-type list adapter.
 */
package com.alrolix.activity.fresh.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class FreshCategoryBean(

    @SerializedName("id")
    var id: String?,
    @com.google.gson.annotations.SerializedName(value = "icon", alternate = ["cover"])
    var icon: String? = null,
    @SerializedName(value = "name", alternate = ["label"])
    var name: String?,
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("parentId")
    var parentId: String? = null,
    @SerializedName("parentName")
    var parentName: String? = null,
    @SerializedName("pinyin")
    var pinyin: String? = null,
    @SerializedName("redirectTo")
    var redirectTo: String? = null,
    @SerializedName("cc")
    var cc: List<FreshCategoryBean>? = null,
    @SerializedName("listings")
    var listings: List<FreshGoodsBean>? = null,
    var mItemType: Int = 0,
    var isSelect: Boolean = false
): MultiItemEntity{

    /**
     * The adapter picks the row layout from this value, so setting mItemType decides how the
     * category is drawn.
     */
    override fun getItemType(): Int {
        return mItemType
    }

}
