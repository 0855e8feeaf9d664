/*
 * Wraps the knowledge endpoints of a remote HTTP API as one-call functions. Each builds a URL with
 * UrlsConfig.URL_GET from path segments and optional query parameters, then issues a GET through
 * AlroLixNewHttpUtils. The caller's listener is passed through unchanged, and the request's
 * Disposable is returned so the caller can dispose of the subscription. Paged lists share one
 * scheme of ten items per page. The object holds no state, so the functions can be called in any
 * order.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap

object KnowledgeApi {

    /**
     * 获取新闻分类
     */
    fun categories(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/categories"),
            true,
            listener
        )
    }

    /**
     * 获取新闻分类下的专题
     */
    fun categoryDetails(categoryId: String, page: Int, listener: HttpNewListener<*>): Disposable {
        val params = LinkedHashMap<String, String>()
        // Page 0 gives offset 0 and page 2 gives offset 20, so each page skips ten times its index
        // in items. The LinkedHashMap keeps offset before limit in iteration order.
        params["offset"] = (page * 10).toString()
        params["limit"] = "10"
        // This call omits the boolean argument and uses the two-argument overload of get.
        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/categories", categoryId, "topics", params),
            listener
        )
    }

    /**
     * 获取专题详情
     */
    fun topicsDetails(topicsId: String, listener: HttpNewListener<*>): Disposable {

        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/topics", topicsId),
            true,
            listener
        )
    }

    /**
     * 获取专题列表
     */
    fun topicsRecommend(topicsId: String?, listener: HttpNewListener<*>): Disposable {

        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/topics", topicsId, "recommendations"),
            true,
            listener
        )
    }

    /**
     * 获取专题新闻详情
     */
    fun newsDetails(newsId: String?, listener: HttpNewListener<*>): Disposable {

        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/news", newsId),
            true,
            listener
        )
    }

    /**
     * 获取专题新闻列表
     */
    fun topicsNewsList(topicsId: String, page: Int, listener: HttpNewListener<*>): Disposable {
        val params = LinkedHashMap<String, String>()
        // Same paging as categoryDetails: page 1 gives offset 10 with limit 10.
        params["offset"] = (page * 10).toString()
        params["limit"] = "10"
        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/topics", topicsId, "news", params),
            listener
        )
    }

    /**
     * 首页获取推荐链表
     */
    fun homeRecommend(page: Int, listener: HttpNewListener<*>): Disposable {
        val params = LinkedHashMap<String, String>()
        // Same ten-per-page scheme: page 3 asks for items 30 through 39.
        params["offset"] = (page * 10).toString()
        params["limit"] = "10"
        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/topics/recommendations", params),
            listener
        )
    }

    /**
     * 获取最新专题
     */
    fun lastTopics(listener: HttpNewListener<*>): Disposable {
        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/topics/latest"),
            true,
            listener
        )
    }

    /**
     * 获取最新的新闻
     */
    fun lastNews(listener: HttpNewListener<*>) :Disposable{
        val params = LinkedHashMap<String, String>()
        // No offset is sent here, only a cap of two items.
        params["limit"] = "2"
        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/news/latest",params),
            true,
            listener
        )
    }

    /**
     * 记录
     */
    fun play(newsId: String) :Disposable{
        // Takes no listener from its caller and passes null, so the caller gets back only the
        // Disposable and no response data.
        return AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("knowledge/news",newsId,"play"),
            false,
            null
        )
    }
}
