/*
 * Retrofit declarations for the car-detail screen, each returning an RxJava Observable. Two read
 * the detail and watch list for a motor id, and two add or remove a feed entry.
 */
package com.alrolix.house.buycar.cardetail

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BuyCarCarDetailApi {

    @GET("/api/v4.4.0/motors/{id}")
    fun motorDetail(@Path("id") id: String): Observable<BuyCarCarDetailBean>


    @GET("/api/v4.4.0/motors/watchlist/{id}")
    fun watchList(@Path("id") id: String): Observable<List<BuyCarCarWatchListBean>>

    /**
     * POST and DELETE share one path, so the HTTP verb alone selects add or remove; Response<Void>
     * carries only the status.
     */
    @POST("/api/v4.4.0/feeds/users/{id}/f")
    fun postFeeds(@Path("id") id: String): Observable<Response<Void>>


    @DELETE("/api/v4.4.0/feeds/users/{id}/f")
    fun deleteFeeds(@Path("id") id: String): Observable<Response<Void>>


}
