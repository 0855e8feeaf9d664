/*
 * Wraps one feed entry and derives its display values (type, title, text, cover, covers, related
 * items) from the inherited card, video, images and body, plus its own status, relate and
 * listingExtensions. getItemType sorts each entry into a card, a draft or a normal feed item. Most
 * getters branch on that item type first. For cards they read the first non-null sub-part of card
 * in a fixed order: news, house, streaming, topic, motor, marketplace.
 */
package com.alrolix.activity.feed.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.FeedBean
import com.alrolix.baseutils.bean.RecipeBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.utils.HtmlRegexpUtil
import com.alrolix.house.buycar.api.BuyCarPriceBean
import com.alrolix.house.buycar.api.getPriceTextSpan

/**
 * 内容流的视频Bean
 */
data class FeedVideoBean(
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("listings")
    var listings: List<Listing>? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName(value = "share_url", alternate = ["shareUrl"])
    var shareUrl: String? = null,
    @SerializedName("relate")
    var relate: EventLinkSearchBean.List? = null,
    @SerializedName("recipe")
    var recipe: RecipeBean? = null,
    var expandRelate: Boolean = true,
    var listingExtensions: List<FreshGoodsBean>? = null,
    var recipeItemType: Int = -1
) : FeedBean() {
    /**
     * getItemType only ever returns CARD_SYSTEM, CARD_USER, FEED or DRAFT_2.
     */
    companion object {
        const val ITEM_UNKNOWN = 0
        const val ITEM_CARD_SYSTEM = 1
        const val ITEM_CARD_USER = 2
        const val ITEM_FEED = 3
        const val ITEM_DRAFT = 4
        const val ITEM_DRAFT_2 = 5
    }


    fun hasVideo(): Boolean {
        // Only non-card items can carry a video; cards always report false here.
        return (itemType == ITEM_FEED || itemType == ITEM_DRAFT_2) && !TextUtils.isEmpty(video)
    }

    fun getContent(): CharSequence {
        return if (itemType == ITEM_CARD_SYSTEM || itemType == ITEM_CARD_USER) {
            card?.let {
                it.news?.let {
                    // The return leaves getContent itself, so later sub-parts are not checked once
                    // one is found.
                    return it.brief
                }
                it.house?.let {
                    return it.price_label
                }
                it.streaming?.let {
                    return it.brief
                }
                it.topic?.let { topic ->
                    return HtmlRegexpUtil.filterHtml(topic.description)
                }
                // Motor cards build a styled price span from old and current price, with null
                // prices passed as empty strings.
                it.motor?.let { motor ->
                    return BuyCarPriceBean(
                            motor.oldPrice ?: "",
                            motor.price ?: "",
                            motor.isOrc,
                            motor.isDownPrice
                        ).getPriceTextSpan()
                }
                it.marketplace?.let { it ->
                    return it.price
                }
            }
            ""
        } else {
            ""
        }
    }

    fun getCover(): String? {
        if (itemType == ITEM_CARD_SYSTEM || itemType == ITEM_CARD_USER) {
            card?.let {
                it.news?.let {
                    return it.cover_image
                }
                it.house?.let {
                    return it.image
                }
                it.streaming?.let {
                    return it.cover_image
                }
                it.topic?.let {
                    return it.cover_image
                }
                it.motor?.let {
                    return it.cover
                }
                it.marketplace?.let {
                    return it.cover
                }
            }
        }
        // Non-card items prefer the video cover and fall back to the first image, e.g. an empty
        // video_cover with images [a, b] gives a.
        if (itemType == ITEM_FEED || itemType == ITEM_DRAFT_2) {
            if (!TextUtils.isEmpty(video_cover)) {
                return video_cover
            }
            if (images?.isNotEmpty() == true) {
                return images!![0]
            }
        }
        // A card with no matching sub-part also ends here, since the feed branch above is skipped
        // for cards.
        return ""
    }

    /**
     * Ignores item type: video cover first, then every image, e.g. cover v and images [a, b] give
     * [v, a, b]; empty when neither is set.
     */
    fun getCoverList(): List<String> {
        val list = ArrayList<String>()
        if (!TextUtils.isEmpty(video_cover)) {
            list.add(video_cover!!)
        }
        if (images?.isNotEmpty() == true) {
            list.addAll(images!!)
        }
        return list
    }

    override fun getItemType(): Int {
        return if (card != null) {
            // Any entry with a card is a card item; the ad flag only picks the system or user card
            // type.
            if (isAd) {
                ITEM_CARD_SYSTEM
            } else {
                ITEM_CARD_USER
            }
        } else {
            // TextUtils.equals treats a null status as unequal, so entries without a status become
            // normal feed items.
            if (TextUtils.equals(status, "4")) {
                ITEM_DRAFT_2
            } else {
                ITEM_FEED
            }
        }
    }

    /**
     * Builds a new list on each call: the relate entry first, if set, then one converted entry per
     * fresh-goods extension.
     */
    fun getRelateList(): MutableList<EventLinkSearchBean.List> {
        val list = ArrayList<EventLinkSearchBean.List>()
        relate?.let { list.add(it) }

        listingExtensions?.let { listings ->
            listings.forEach { fresh ->
                val freshList = EventLinkSearchBean.List()
                freshList.id = fresh.id
                freshList.cover = fresh.cover
                freshList.pureLabel = fresh.title
                freshList.price = fresh.purePrice
                freshList.prevPrice = fresh.purePrevPrice

                // Store fields stay at their defaults when a product has no store info.
                fresh.storeInfo?.let { storeInfo ->
                    freshList.storeId = storeInfo.id
                    freshList.storeName = storeInfo.name
                }

                // Tags each converted product as fresh goods, keeping it apart from the relate
                // entry.
                freshList.type = LiveRelatedType.FRESH_GOODS.label
                list.add(freshList)
            }
        }

        return list
    }

    fun getTitle(): String? {
        if (itemType == ITEM_CARD_SYSTEM || itemType == ITEM_CARD_USER) {
            card?.let {
                it.news?.let {
                    return it.subject
                }
                it.house?.let {
                    return it.teaser
                }
                it.streaming?.let {
                    return it.subject
                }
                it.topic?.let {
                    return it.subject
                }
                it.motor?.let {
                    return it.title
                }
                it.marketplace?.let {
                    return it.title
                }
            }
        }
        // Cards with no matching sub-part also fall back to the body text.
        return body ?: ""
    }


    fun getType(): String {
        // Only system (ad) cards get a label; user cards and non-card items return an empty
        // string. Streaming cards reuse the news label.
        if (itemType == ITEM_CARD_SYSTEM) {
            card?.let {
                if (it.news != null) {
                    return "推荐新闻"
                }
                if (it.house != null) {
                    return "推荐房源"
                }
                if (it.streaming != null) {
                    return "推荐新闻"
                }
                if (it.topic != null) {
                    return "推荐话题"
                }
                if (it.motor != null) {
                    return "推荐汽车"
                }
                if (it.marketplace != null) {
                    return "推荐闲置品"
                }
            }
        }
        return ""
    }


    /**
     * Each ID is read from either the camelCase or the snake_case key.
     */
    data class Listing(
        @SerializedName(value = "listingId", alternate = ["listing_id"])
        var listingId: String,
        @SerializedName(value = "dealerId", alternate = ["dealer_id"])
        var dealerId: String
    )
}
