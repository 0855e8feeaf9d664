/*
 * Holds one review video entry: nullable text fields plus a nullable integer publish time.
 */
package com.alrolix.house.buycar.buycarhome.home

data class ReviewVideoBean(
    val author: String?,
    val brief: String?,
    val cover: String?,
    val h_video_url: String?,
    val id: String?,
    val publish_at: Int?,
    val sub_title: String?,
    val subject: String?
)
