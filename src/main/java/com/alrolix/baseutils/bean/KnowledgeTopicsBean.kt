/*
 * Holds one knowledge topic parsed from JSON by Gson, with each property bound to its snake_case
 * key through @SerializedName. Because it implements Serializable, Java serialization of an
 * instance only succeeds if the nested author and latest-news item types serialize too.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson fills these properties by reflection instead of calling this constructor, so JSON without
 * id, subject or subtitle can still leave those non-null properties null at runtime.
 */
data class KnowledgeTopicsBean(
    @SerializedName("cover")
    var cover: String?,    //封面
    @SerializedName("id")
    var id: String,        //topic ID
    @SerializedName("play_count")
    var playCount: String?,//播放数量
    @SerializedName("news_count")
    var newsCount: String?,//内容子项数量
    @SerializedName("total_time")
    var totalTime: Double?,//总时长
    @SerializedName("subject")
    var subject: String,   //主题的名字
    @SerializedName("subtitle")
    var subtitle: String,  //主题的副标题
    @SerializedName("is_new")
    var isNew: Boolean,     //是否为最新的
    @SerializedName("is_hot")
    var isHot: Boolean,     //是否为热点的
    @SerializedName("share_link")
    var shareLink: String?,//主题的分享链接
    @SerializedName("author")
    var author: KnowledgeAuthorBean?,    //主题创建者
    @SerializedName("audio_url")
    var audioUrl: String?,                   //音频链接
    @SerializedName("latest_news")
    var lastNews: MutableList<KnowledgeListBean>?,
) : Serializable
