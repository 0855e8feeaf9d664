/*
 * Holds one nullable-field item for the new-car detail list and maps it to a numeric item type;
 * getItemType checks the is_video test first, then the image count, then falls back to 1.
 */
package com.alrolix.house.buycar.carnew.data

import com.alrolix.idles.tools.UText

data class NewCarDetailReviewBean(
    val id: String?,
    val subject: String?,
    val genre: String?,
    val category: String?,
    val url: String?,
    val cover_img: String?,
    val homepage_img: String?,
    val is_headline: Boolean?,
    val is_video: Boolean?,
    val is_native: Boolean?,
    val publish_at: String?,
    val comment_type: String?,
    val comment_no: String?,
    val author: String?,
    val is_ad: Boolean?,
    val brief: String?,
    val slug: String?,
    val category_slug: String?,
    val owner_name: String?,
    val owner_avatar: String?,
    val news_count: String?,
    val type_id: String?,
    val images: List<String>?,
    val h_video_url: String?,
    val is_motor_review: Boolean?,
) : NewCarDetailListBean() {
    override fun getItemType(): Int {
        // This check runs first, so a result of 5 wins even when images has several entries.
        if (UText.isEmpty(is_video)) {
            return 5
        }
        // Only more than one image gives 6: two images return 6, while one image or null images
        // return 1.
        if (images != null
            && images.size > 1
        ) return 6
        return 1
    }
}
