/*
 * Holds one order line's evaluation draft: comment text, score (default "5"), the anonymous and
 * expand flags, and a private image list. Images are added with addImages and removed by index
 * with removeImages. getImages returns a view of that list for display, and imageNames joins the
 * image names.
 */
package com.alrolix.activity.fresh.bean

import android.text.TextUtils

data class FreshEvaluatePostBean(
        val line: FreshShopCarBean.Line?,
        var comment: String = "",
        var isExpand: Boolean = false,
        var anonymous: Boolean = false,
        var score: String = "5",
        private val images: MutableList<FreshEvaluatingImageBean> = mutableListOf()
) {
    companion object {
        const val MAX_IMAGE = 4
    }

    /**
     * The url goes into coverPath and lineId into videoId, while name stays empty, so imageNames
     * skips this entry until a name is set.
     */
    fun addImages(url: String, lineId: String) {
        images.add(FreshEvaluatingImageBean(
                type = FreshEvaluatingImageBean.TYPE_IMAGE,
                coverPath = url, videoId = lineId))
    }

    /**
     * Only non-empty names are kept, so names "a", "" and "b" give "a,b", and no images give an
     * empty string.
     */
    val imageNames: String get() {
        val lsts = arrayListOf<String>()
        images.filter { !TextUtils.isEmpty(it.name) }.map {
            lsts.add(it.name)
        }
        return TextUtils.join(",", lsts)

    }

    /**
     * A new list is built on each call, so changing it leaves the stored images alone. For
     * example, 3 images give 4 items with the placeholder last, while 4 images give 4 items and no
     * placeholder.
     */
    fun getImages(): MutableList<FreshEvaluatingImageBean> {
        val lst = mutableListOf<FreshEvaluatingImageBean>()
        lst.addAll(images)
        // Append an "add image" placeholder while there is room for more images
        if (images.size < MAX_IMAGE) {
            lst.add(FreshEvaluatingImageBean(type = FreshEvaluatingImageBean.TYPE_TIPS_IMAGE,
                    coverPath = ""))
        }
        return lst
    }

    /**
     * Score and the anonymous flag are ignored here; only a non-empty comment or at least one
     * image counts.
     */
    val isEditModel get() = !TextUtils.isEmpty(comment) || images.isNotEmpty()

    /**
     * The index points into the stored list, which matches getImages for real images because the
     * placeholder comes after them.
     */
    fun removeImages(position: Int) {
        images.removeAt(position)
    }
}
