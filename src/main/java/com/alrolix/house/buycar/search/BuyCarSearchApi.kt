/*
 * Declares two keyword autocomplete requests as Retrofit GET calls, each returning an observable
 * of the same result bean.
 */
package com.alrolix.house.buycar.search

import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface BuyCarSearchApi {

    @GET("/api/v4.4.0/motors/autocomplate")
    fun autocomplete(@Query("keyword") keyword: String): Observable<BuyCarSearchBean>

    @GET("/api/v4.4.0/motors/brand-new/autocomplate")
    fun autocompleteNewCar(@Query("keyword") keyword: String): Observable<BuyCarSearchBean>
}
