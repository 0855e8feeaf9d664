/*
 * Retrofit service returning RxJava Observables for hot makes, all makes, the series of a make and
 * the models of a series.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Only models wraps its list in Response, so its caller can read the HTTP status; the other calls
 * emit just the parsed body.
 */
interface BuyCarMakeSeriesModelApi {

    /**
     * Called without an argument, it asks for six hot makes.
     */
    @GET("/api/v4.4.0/motors/hot")
    fun hot(@Query("limit") limit: Int = 6): Observable<MutableList<BuyCarMakeDbBean>>

    /**
     * @param all 0代表热门的。 1代表全部
     */
    @GET("/api/v4.4.0/motors/makes")
    fun makes(@Query("all") all: String = "1"): Observable<MutableList<BuyCarMakeDbBean>>

    /**
     * @param all 0代表热门的。 1代表全部
     */
    @GET("/api/v4.4.0/motors/{makeId}/series")
    fun series(@Path("makeId") makeId: String,
               @Query("all") all: String = "1"): Observable<MutableList<BuyCarSeriesBean>>

    /**
     * @param all 0代表热门的。 1代表全部
     */
    @GET("/api/v4.4.0/motors/{seriesId}/models")
    fun models(@Path("seriesId") seriesId: String,
               @Query("all") all: String = "1"): Observable<Response<MutableList<BuyCarModelBean>>>
}
