/*
 * Wraps the suburb endpoints. Each method turns a path and an optional id or query map into an
 * address with UrlsConfig.URL_GET, starts the request with AlroLixNewHttpUtils and returns its
 * Disposable. Results are delivered only to the listener. list passes its whole ids string as one
 * path segment, unchanged.
 */
package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

object SuburbApi {

    /**
     * avm选择项
     */
    fun avmOptions(listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("suburb-sold-avm-options"),
            true,
            listener)

    /**
     * suburb详情
     *
     * @param suburbId suburb Id
     */
    fun details(
            suburbId: String,
            listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("suburb", suburbId),
            true,
            listener
    )

    /**
     * 获取suburb列表
     */
    fun list(
            ids: String,
            listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("suburbs", ids),
            listener
    )

    /**
     * 关键字搜索
     */
    fun search(map: MutableMap<String, String>, listener: HttpNewListener<*>): Disposable = AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("search-suburb", map),
            listener)

}
