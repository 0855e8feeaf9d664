/*
 * Gson-mapped house note holding text, image URLs and tags, plus a houseId that defaults to null.
 */
package com.alrolix.baseutils.bean

import android.text.TextUtils

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HouseNoteBean(
    // 笔记详情
    @SerializedName("content")
    var content: String?,
    // array 图片地址（URL）
    @SerializedName("images")
    var images: List<String>?,
    //  array 标签
    @SerializedName("tags")
    var tags: List<HouseNoteTagBean>?,
    // 房源 id
    var houseId: String? = null
) : Serializable {
    fun haveUserNote(): Boolean {
        // A note exists if content, images or tags holds anything, and null counts as empty.
        if (TextUtils.isEmpty(content) && images.isNullOrEmpty() && tags.isNullOrEmpty()) {
            return false
        }
        return true
    }
}
