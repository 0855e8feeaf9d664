/*
 * Wraps the product-spec endpoints as one-line calls. Each call passes a path under productspec to
 * UrlsConfig.URL_GET, plus an optional id segment, trailing segment or query map, and hands the
 * resulting address and the listener to AlroLixNewHttpUtils. The methods hold no state and parse
 * nothing, so the response reaches the caller only through the HttpNewListener. Only contact
 * posts, and it sends its map as the request body rather than passing it to URL_GET. The
 * map-taking getters pass their map straight to URL_GET without copying or checking it. search
 * builds its own one-entry map from the keyword.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

/**
 * Each call builds its address with UrlsConfig.URL_GET and returns the Disposable from
 * AlroLixNewHttpUtils, so the caller owns it and must dispose it to drop the listener. Calls
 * that pass true take the three-argument get overload; those passing a query map use the
 * two-argument one.
 */
object ProductSpecApi {

    /**
     * 获取活动列表
     */
    fun activities(listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/activities"),
            true,
            listener)

    /**
     * 获取分类列表
     */
    fun categories(listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/categories"),
            true,
            listener)

    /**
     * 获取品牌列表
     */
    fun companies(listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/companies"),
            true,
            listener)

    /**
     * 获取品牌案例
     */
    fun companyCase(id: String, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/company", id, "cases"),
            true,
            listener)

    /**
     * 获取品牌详情
     */
    fun companyDetails(id: String, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/company", id),
            true,
            listener)

    /**
     * 获取品牌商品
     */
    fun companyProduct(id: String, map: MutableMap<String, String>, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/company", id, "products", map),
            listener)

    /**
     * 获取推荐品牌列表
     */
    fun companyRecommend(listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/company-recommend"),
            true,
            listener)

    /**
     * 提交咨询
     */
    fun contact(map: MutableMap<String, String>, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.post(
            UrlsConfig.URL_GET("productspec/enquiry"),
            map,
            listener)

    /**
     * 获取商品详情
     */
    fun details(id: String, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/products", id),
            true,
            listener)

    /**
     * 获取过滤器
     */
    fun filter(map: MutableMap<String, String>, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/filters", map),
            listener)

    /**
     * 获取筛选后的商品数
     */
    fun filterCount(map: MutableMap<String, String>, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/products-count", map),
            listener)

    /**
     * 获取商品列表
     */
    fun list(map: MutableMap<String, String>, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/products", map),
            listener)

    /**
     * 获取推荐商品
     */
    fun productRecommend(listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/products-recommend"),
            true,
            listener)

    /**
     * 获取相似商品
     */
    fun productSimilar(id: String, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("productspec/products-similar", id),
            true,
            listener)

    /**
     * 关键字搜索
     */
    fun search(keyword: String, listener: HttpNewListener<*>): Disposable {
        // A new map is made on every call, so no keys carry over from one search to the next.
        var map = mutableMapOf<String, String>()
        // The keyword is not trimmed or checked, so an empty string is still put under the keyword
        // key and passed on.
        map["keyword"] = keyword
        // Like the other map-taking calls here, search uses the two-argument get, not the
        // three-argument form with true that the id-only and no-argument getters use.
        return AlroLixNewHttpUtils.get(
                UrlsConfig.URL_GET("productspec/products-autocomplete", map),
                listener)
    }


}
