/*
 * Wraps the used-listing endpoints: favourites, listing details, menus, searches, and
 * question-and-answer threads. Each method builds its address with UrlsConfig.URL_GET and starts
 * the request on AlroLixNewHttpUtils without returning it, so responses come back only through the
 * listener. getIWant passes no listener at all. Paged methods turn page into offset page * 10 with
 * limit 10. The question list, questions-to-me and question post calls all fix type to used.
 * Favourites use the one listing/fav path for three verbs: GET lists them, POST adds one with the
 * id in the body, and DELETE removes with listingIds in the path.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig

object UsedMallApi {


    //  取消收藏
    fun delCollect(listingIds: String, listener: HttpNewListener<*>) {
        // listingIds is passed unchanged as a single path segment, whereas postCollect sends one
        // listingId in the body.
        AlroLixNewHttpUtils.delete(
                UrlsConfig.URL_GET(
                        "listing/fav",
                        listingIds
                ),
                listener)
    }

    //  删除问题
    fun delQuestion(questionId: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.delete(
                UrlsConfig.URL_GET(
                        "question",
                        questionId
                ),
                listener)
    }

    //  获取收藏
    fun getCollect(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "listing/fav"
                ),
                false,
                listener)
    }

    //  获取商品详情
    fun getGoodsDetail(id: String, listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "used",
                        id
                ),
                true,
                listener)
    }

    //  标记想要该商品,不处理返回结果
    fun getIWant(listingId: String) {
        // The listener is null, so the request is sent only for its effect on the server. Neither
        // success nor failure is observed here.
        AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("used/i-want-it", listingId),
            false,
            null)
    }

    //  获取菜单信息
    fun getMenuList(listener: HttpNewListener<*>) {
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "used/menu"
                ),
                true,
                listener)
    }

    //  获取菜单搜索列表
    fun getMenuSearch(page: Int, slug: String, categoryIds: String?, listener: HttpNewListener<*>) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["slug"] = slug
        // When categoryIds is null or empty the key is omitted, so only slug and paging go out.
        // The check also smart-casts categoryIds to String.
        if (!categoryIds.isNullOrEmpty()) {
            hashMap["categoryIds"] = categoryIds
        }
        // Page 1 gives offset 10 and page 0 gives offset 0. A negative page is not rejected.
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("used/search-menu", hashMap),
                false,
                listener)
    }

    //  获取问题列表
    fun getQuestionList(page: Int, objectId: String, listener: HttpNewListener<*>) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["type"] = "used"
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        // objectId is a path segment after questions, while type, offset and limit go in the query
        // map.
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("questions", objectId, hashMap),
                false,
                listener)
    }

    //  获取对我的提问
    fun getQuestionToMe(page: Int, listener: HttpNewListener<*>) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["type"] = "used"
        hashMap["offset"] = (page * 10).toString()
        hashMap["limit"] = "10"
        // Unlike getQuestionList, this call has no object id; only type and paging are sent.
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET(
                        "questions-to-me",
                    hashMap
                ),
                false,
                listener)
    }

    //  获取商品搜索列表
    fun getUsedSearch(page: Int, map: MutableMap<String, String>, listener: HttpNewListener<*>) {
        // This writes into the caller's map. Reusing one map across pages keeps its other filters
        // but overwrites offset and limit each call, for example page 2 sets offset 20.
        map["offset"] =  (page * 10).toString()
        map["limit"] =  "10"
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("used/search", map),
                false,
                listener)
    }

    //  获取商品更多列表
    fun getUsedSearchMore(map: MutableMap<String, String>, listener: HttpNewListener<*>) {
        // offset is always reset to 0, overwriting any offset already in the caller's map, so this
        // call only ever asks for the first ten.
        map["offset"] =  "0"
        map["limit"] =  "10"
        AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("used/more", map),
                false,
                listener)
    }

    //  提交回复
    fun postAnswer(body: String, replyId: String, listener: HttpNewListener<*>) {
        // Both body and replyId travel in the posted form, and the reply address has no id
        // segment.
        val hashMap = LinkedHashMap<String, String>()
        hashMap["body"] = body
        hashMap["replyId"] = replyId
        AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("reply"),
                hashMap,
                listener)
    }

    //  添加收藏
    fun postCollect(listingId: String, listener: HttpNewListener<*>) {
        // mapOf builds a read-only, one-entry body, so the listing id goes in the body, not the
        // path as in delCollect.
        AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET(
                        "listing/fav",
                ),
                mapOf("listingId" to listingId),
                listener)
    }

    //  提交问题
    fun postQuestion(body: String, listingId: String, userid: String?, listener: HttpNewListener<*>) {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["body"] = body
        hashMap["objectId"] = listingId
        hashMap["type"] = "used"
        // toUser is set only for a non-empty userid. Otherwise the question is posted with body,
        // objectId and type alone.
        if (!userid.isNullOrEmpty()) {
            hashMap["toUser"] = userid
        }
        AlroLixNewHttpUtils.post(
                UrlsConfig.URL_GET("question"),
                hashMap,
                listener)
    }

}
