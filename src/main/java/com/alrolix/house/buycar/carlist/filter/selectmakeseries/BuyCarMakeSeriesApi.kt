/*
 * Declares the Retrofit endpoints that load vehicle makes and, for a given make id, that make's
 * series, each delivered as an RxJava Observable of MakeOrSeries lists.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import com.alrolix.house.buycar.MakeOrSeries
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Path

interface BuyCarMakeSeriesApi {
	@GET("/api/v4.1.1/motors/makes")
	fun makes(): Observable<List<MakeOrSeries>>

	@GET("/api/v4.1.1/motors/{makeId}/series")
	fun series(@Path("makeId") makeId: String): Observable<List<MakeOrSeries>>

	companion object {
		const val baseUrl = "https://nz.listings.example"
	}
}
