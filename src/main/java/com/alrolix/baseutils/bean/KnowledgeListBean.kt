/*
 * Holds one knowledge item parsed by Gson, with JSON keys mapped through @SerializedName to its
 * media links, title, counts, collection flag and nested topic. progress, isPause and isDownloaded
 * have no JSON key and default to 0 or false, so they hold local playback and download state.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only audio, video and topic are nullable. duration, playCount and size stay Strings as received.
 */
data class KnowledgeListBean(

    //语音播放地址
    @SerializedName("audio")
    var audio: String?,
    /**
     *语音播放时长
     */
    @SerializedName("duration")
    var duration: String,
    /**
     * 知识ID
     */
    @SerializedName("id")
    var id: String,

    /**
     * 是否已收藏
     */
    @SerializedName("is_collected")
    var isCollected: Boolean,

    /**
     * 播放次数
     */
    @SerializedName("play_count")
    var playCount: String,

    /**
     * 分享链接
     */
    @SerializedName("share_link")
    var shareLink: String,

    /**
     * 大小
     */
    @SerializedName("size")
    var size: String,

    @SerializedName("slug")
    var slug: String,

    /**
     * 副标题
     */
    @SerializedName("subtitle")
    var subtitle: String,

    /**
     * 标题
     */
    @SerializedName("title")
    var title: String,

    /**
     * 视频地址
     */
    @SerializedName("video")
    var video: String?,
    /**
     * 所属专题
     */
    @SerializedName("topic")
    var topic: KnowledgeTopicsBean?,

    //播放进度
    var progress: Int = 0,

    //是否暂停
    var isPause: Boolean = false,
    //是否下载
    var isDownloaded: Boolean = false
) : Serializable
