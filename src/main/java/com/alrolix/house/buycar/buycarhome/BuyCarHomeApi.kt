/*
 * Declares the Retrofit GET endpoints that feed the car-buying home screen, each returning an
 * RxJava Observable of the parsed response. dealerZone and makeZone call the same promotion path
 * and differ only in the dealerType value fixed in their URLs, so both parse into CarMakeZoneBean
 * lists.
 */
package com.alrolix.house.buycar.buycarhome

import com.alrolix.baseutils.bean.CarMakeZoneBean
import com.alrolix.baseutils.bean.CarRecommendSaleBean
import io.reactivex.Observable
import retrofit2.http.GET

interface BuyCarHomeApi {

    /**
     * 热门搜索
     */
    @GET(value = "/api/v4.4.0/motors/condition")
    fun hot(): Observable<BuyCarHomeHotBean>

    /**
     * 车行推荐
     */
    @GET(value = "/api/v4.4.0/dealer/promotion?dealerType=2")
    fun dealerZone(): Observable<List<CarMakeZoneBean>>

    /**
     * 车商专区
     */
    @GET(value = "/api/v4.4.0/dealer/promotion?dealerType=3")
    fun makeZone(): Observable<List<CarMakeZoneBean>>

    /**
     * 小编推荐
     */
    @GET(value = "/api/v4.4.0/dealer-sales/promotion")
    fun recommendSale(): Observable<List<CarRecommendSaleBean>>

    /**
     * 标签构建的标签搜索
     */
    @GET(value = "/api/v4.4.0/motors/homepage-tag")
    fun tag(): Observable<List<BuyCarHomeTagBean>>
}
