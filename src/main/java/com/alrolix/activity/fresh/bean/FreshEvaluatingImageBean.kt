/*
 * Describes one tile in the evaluation media grid, where type is one of four constants that tell
 * real images or videos apart from add-media placeholder tiles.
 */
package com.alrolix.activity.fresh.bean

data class FreshEvaluatingImageBean(val type: String,
                                    var coverPath: String,
                                    var videoPath: String = "",
                                    var videoId: String = "",
                                    var name: String = "") {
    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
        const val TYPE_TIPS_IMAGE = "tips_image"
        const val TYPE_TIPS_VIDEO = "tips_video"
    }
}
