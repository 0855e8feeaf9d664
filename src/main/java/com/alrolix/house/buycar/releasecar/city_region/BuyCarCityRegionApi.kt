/*
 * Retrofit endpoints for the city list and for each city's districts.
 */
package com.alrolix.house.buycar.releasecar.city_region

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface BuyCarCityRegionApi {

    @GET("/api/v4.4.0/region-for-motors")
    fun city():Observable<List<BuyCarRegionBean>>

    /**
     * Returns Response so the fragment can recover the city id from the request path.
     */
    @GET("/api/v4.4.0/district-for-motors/{areaId}")
    fun region(@Path("areaId") cityId: String):Observable<Response<List<BuyCarDistrictBean>>>
}
