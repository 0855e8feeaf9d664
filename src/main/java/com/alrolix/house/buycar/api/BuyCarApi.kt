package com.alrolix.house.buycar.api

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Car endpoints that belong to no single screen.
 */
interface BuyCarApi {

    /**
     * 猜你喜欢: recommended cars, at most limit of them.
     */
    @GET("/api/v4.4.0/motors/recommend")
    fun guessWhatYouLike(@Query("limit") limit: Int): Observable<List<BuyCarMotorsBriefBean>>
}
