/*
 * Wraps the user-homepage, follow and feed endpoints. Every method builds an address with
 * UrlsConfig.URL_GET, starts the request and returns Unit, so whatever the HTTP utility returns is
 * dropped and results arrive only through the listener. The paged calls share one scheme: page
 * becomes offset page * 10, with a fixed limit of 10, so page 0 gives offset 0. Following uses the
 * feeds/users/{id}/f address: POST follows and DELETE unfollows. Each has a new form on
 * AlroLixNewHttpUtils and an older form on AlroLixHttpUtils that takes an HttpListener.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig

object UsedHomePageApi {

    /**
     * 取消用户关注
     */
    fun deleteUserFeed(userId: String, listener: HttpNewListener<*>) {
        // This is the same address as postUserFeed; only the HTTP method differs. A change to this
        // path must be made in all four follow methods to keep them in step.
        AlroLixNewHttpUtils.delete(
            UrlsConfig.URL_GET(
                "feeds/users",
                userId,
                "f"
            ),
            listener)
    }
    /**
     * 取消用户关注
     */
    fun deleteUserFeedOld(userId: String, listener: HttpListener) {
        // Older variant on AlroLixHttpUtils with an HttpListener; the extra 0 argument is passed
        // through unchanged.
        AlroLixHttpUtils.del(
            UrlsConfig.URL_GET(
                "feeds/users",
                userId,
                "f"
            ), 0, listener)
    }

    //  获取经纪信息
    fun getAgentInfo(agentId: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("agent/", agentId),
            false,
            listener)
    }

    //  获取主页动态列表
    fun getFeedList(page: Int, userId: String, listener: HttpNewListener<*>) {
        // A plain HashMap gives no defined key order, unlike the LinkedHashMap used by the other
        // paged calls in this file.
        val hashMap = HashMap<String, String>()
        // Page 3 gives offset 30. Nothing checks page, so a negative page yields a negative
        // offset.
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        // Here userId goes into the path, before the feeds segment, not into the query.
        AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("feeds/users", userId, "feeds", hashMap),
            false,
            listener)
    }

    //  获取个人主页文章列表
    fun getHomePageArticle(page: Int, userId: String, listener: HttpNewListener<*>) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET(
                "user",
                userId,
                "newses", hashMap
            ),
            false,
            listener)
    }

    //  获取主页列表
    fun getHomePageList(page: Int, userId: String, listener: HttpNewListener<*>) {
        // Here userId is a query entry rather than a path segment, the reverse of getFeedList.
        // LinkedHashMap keeps the keys in insertion order: userId, offset, limit.
        val hashMap = LinkedHashMap<String, String>()
        hashMap["userId"] = userId
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "homepage/publish",
                        hashMap
                ),
                false,
                listener)
    }

    //  获取主页列表(按日期排序)
    fun getHomePageListSortDate(page: Int, userId: String?, listener: HttpNewListener<*>) {
        val hashMap = LinkedHashMap<String, String>()
        // A null or empty userId leaves the key out entirely rather than sending an empty value.
        // The null check also smart-casts userId to String for the put below.
        if (!userId.isNullOrEmpty()) {
            hashMap["userId"] = userId
        }
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "homepage/publish/sort-by-date",
                        hashMap
                ),
                false,
                listener)
    }

    //  获取主页列表(已售)
    fun getHomePageSold(page: Int, userId: String, listener: HttpNewListener<*>) {
        // This uses the same query shape as getHomePageList, userId then offset and limit, against
        // the sold path.
        val hashMap = LinkedHashMap<String, String>()
        hashMap["userId"] = userId
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "homepage/sold",
                        hashMap
                ),
                false,
                listener)
    }

    //  获取用户信息
    fun getUserInfo(userId: String, listener: HttpNewListener<*>) {
        // This shares the feeds/users/{id} prefix with the follow calls but has no f segment. It
        // is the only getter in this file that passes true.
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "feeds/users",
                        userId
                ),
                true,
                listener)

    }

    //  获取 自己的用户信息
    fun getUserInfoNow(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "user/info"
                ),
                false,
                listener)

    }

    /**
     * 用户关注
     */
    fun postUserFeed(userId: String, listener: HttpNewListener<*>) {
        // This passes null where a form map would go, so the user id travels only in the path.
        AlroLixNewHttpUtils.post(
            UrlsConfig.URL_GET(
                "feeds/users",
                userId,
                "f"
            ),
            null,
            listener)
    }

    /**
     * 用户关注
     */
    fun postUserFeedOld(userId: String, listener: HttpListener) {
        // The older post takes 0 in the same position as the older del, between the address and
        // the listener.
        AlroLixHttpUtils.post(
            UrlsConfig.URL_GET(
                "feeds/users",
                userId,
                "f"
            ),
            0,
            listener)
    }

}
