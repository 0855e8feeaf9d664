package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

/**
 * New ("brand-new") cars: makes and series, the model list with its filters, and a model's
 * details, dealers, reviews, spec list, used offers and photo album.
 */
object CarNewApi {
    private const val BASE = "motors/brand-new"

    fun getNewCarMakes(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, "makes"), true, listener)

    fun getNewCarSeries(makeId: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, "makes", makeId, "series"), true, listener)

    fun getNewCarBodyStyle(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, "body-styles"), true, listener)

    /** The filter parameters as the list screen keeps them (makeIds, seriesIds, ...), 10 a page. */
    fun getNewCarSearch(page: Int, parameters: Map<String, String>, listener: HttpNewListener<*>): Disposable {
        val map = LinkedHashMap(parameters)
        map["offset"] = (page * 10).toString()
        map["limit"] = "10"
        return AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, map), listener)
    }

    fun getNewCarDetail(carId: String?, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, carId), true, listener)

    fun getNewCarDetailDealers(carId: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, carId, "dealers"), listener)

    fun getNewCarDetailReview(carId: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, carId, "reviews"), listener)

    /** The model's versions (spec list). */
    fun getNewCarDetailSl(carId: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, carId, "specs"), listener)

    /** Used cars of the same model. */
    fun getNewCarDetailUsed(carId: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, carId, "used"), listener)

    fun getNewCarAlbum(carId: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET(BASE, carId, "album"), true, listener)
}
