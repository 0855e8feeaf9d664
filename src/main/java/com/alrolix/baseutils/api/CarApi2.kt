package com.alrolix.baseutils.api

import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import io.reactivex.disposables.Disposable

/**
 * Car home, search, valuation and "find a car for me" calls on AlroLixNewHttpUtils, beside the
 * Retrofit interfaces of house.buycar (same paths where both ask for the same thing).
 */
object CarApi2 {

    fun getMotorsCondition(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/condition"), true, listener)

    /** Recommended makes and models of the car home page. */
    fun getRecommmend(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/homepage-recommend"), true, listener)

    fun getReviewVideo(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/review-video"), true, listener)

    fun getHotMakes(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/hot"), true, listener)

    fun getMakes(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/makes"), true, listener)

    /** single "1" asks for the series of a single-choice filter, "0" for the multi-choice one. */
    fun getSeries(makeId: String, single: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors", makeId, "series", mapOf("single" to single)), true, listener)

    /** Makes and series named like nothing typed yet: the suggestions of the empty search box. */
    fun getCarSearchSuggestion(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/search-suggestion"), true, listener)

    /** Autocomplete of used cars, or of new cars when isNewCar. */
    fun getCarSearch(keyword: String, isNewCar: Boolean, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET(if (isNewCar) "motors/brand-new/autocomplate" else "motors/autocomplate", mapOf("keyword" to keyword)),
            false, listener
        )

    fun getCarads(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("ads", "motors"), true, listener)

    /** Whether the "find a car for me" entry shows (is_display) and can be edited (is_edit). */
    fun getIsDisplay(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/find-car/is-display"), listener)

    /** The user's current "find a car" application. */
    fun getFindMotor(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/find-car"), listener)

    fun getPreferenceOptions(listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/find-car/options"), true, listener)

    fun postUpdateApplication(map: Map<String, String>, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.post(UrlsConfig.URL_GET("motors/find-car"), map, listener)

    fun getPlate(plate: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(UrlsConfig.URL_GET("motors/plate", plate.trim()), listener)

    fun getEstimate(modelIds: String, years: String, kilometers: String, listener: HttpNewListener<*>): Disposable =
        AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET("motors/estimate", mapOf("modelIds" to modelIds, "years" to years, "kilometers" to kilometers)),
            listener
        )

    /** Similar cars on sale for the valuation, 10 a page. */
    fun getEstimateSame(
        page: Int, modelIds: String, makeIds: String, seriesIds: String, years: String, kilometers: String,
        listener: HttpNewListener<*>
    ): Disposable = AlroLixNewHttpUtils.get(
        UrlsConfig.URL_GET(
            "motors/estimate/same", mapOf(
                "modelIds" to modelIds, "makeIds" to makeIds, "seriesIds" to seriesIds, "years" to years,
                "kilometers" to kilometers, "offset" to (page * 10).toString(), "limit" to "10"
            )
        ), listener
    )
}
