package com.alrolix.activity

import com.alrolix.baseutils.bean.ADBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * App-wide endpoints shared by the car screens.
 */
interface GlobalApi {

    /**
     * 广告位: the ads of the given comma-joined slot ids.
     */
    @GET(value = "/api/v4.4.0/ads/{id}")
    fun ad(@Path("id") locationIds: String): Observable<List<ADBean>>

    /**
     * 地区: the areas the app serves, each with the features offered there.
     */
    @GET(value = "/api/v4.4.0/global-areas")
    fun globalAreas(): Observable<List<GlobalAreaBean>>
}
