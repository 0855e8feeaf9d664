/*
 * A Retrofit interface for the dealer endpoints, each keyed by dealerId in the path and returning
 * an RxJava Observable. dealerHomeMotors, dealerMotors and dealerMarketMotors take a QueryMap, so
 * the caller supplies every extra query key. dealerHot, dealerAd and dealerDetails take only fixed
 * parameters.
 */
package com.alrolix.house.buycar.dealer

import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.bean.CarListBean
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface BuyCarDealerApi {
    /**
     * dealerHot requests this same path without query parameters and parses the body as
     * BuyCarMotorsBriefBean instead of CarListBean.
     */
    @GET("/api/v4.4.0/motors/dealer/{dealerId}/motors")
    fun dealerHomeMotors(
            @Path("dealerId") dealerId: String,
            @QueryMap map: Map<String, String>
    ): Observable<List<CarListBean>>

    @GET("/api/v4.4.0/motors/dealer/{dealerId}/search")
    fun dealerMotors(
            @Path("dealerId") dealerId: String,
            @QueryMap map: Map<String, String>
    ): Observable<List<CarListBean>>

    /**
     * 销售的车
     */
    @GET("/api/v4.4.0/motors/dealer/{dealerId}/motors")
    fun dealerHot(
            @Path("dealerId") dealerId: String,
    ): Observable<List<BuyCarMotorsBriefBean>>

    /**
     * locationId goes out as the locationIds query. The list elements are declared nullable, so
     * consumers must handle null entries.
     */
    @GET("/api/v4.4.0/motors/dealer/{dealerId}/promote")
    fun dealerAd(
            @Path("dealerId") dealerId: String,
            @Query("locationIds") locationId: String,
    ): Observable<List<ADsBean<ADBean>?>>

    @GET("/api/v4.4.0/motors/dealer/{dealerId}")
    fun dealerDetails(
            @Path("dealerId") dealerId: String,
    ): Observable<BuyCarDealerBean?>

    @GET("/api/v4.4.0/motors/dealer/{dealerId}/sort-by-date")
    fun dealerMarketMotors(
            @Path("dealerId") dealerId: String,
            @QueryMap map: Map<String, String>
    ): Observable<List<CarListBean>>


}
