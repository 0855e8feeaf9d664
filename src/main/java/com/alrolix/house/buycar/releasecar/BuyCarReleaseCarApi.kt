/*
 * Retrofit declarations for the car listing endpoints, each returned as an RxJava Observable that
 * the caller subscribes to. The paths start with a slash, so Retrofit resolves them against the
 * host of the base URL.
 */
package com.alrolix.house.buycar.releasecar

import com.alrolix.house.buycar.releasecar.carplate.BuyCarCarPlateBean

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface BuyCarReleaseCarApi {

    @GET("/api/v4.4.0/motors/plate/{plate}")
    fun plate(@Path("plate") plate: String): Observable<BuyCarCarPlateBean>

    @GET("/api/v4.4.0/motors/dist")
    fun dict(): Observable<BuyCarDictBean>

    /**
     * create declares a JSON content type explicitly; edit sends the same bean type without this
     * header.
     */
    @Headers("content-type: application/json")
    @POST("/api/v4.4.0/motors/create")
    fun create(@Body carInfo: BuyCarReleaseCarBean): Observable<BuyCarReleaseCarBean>

    @POST("/api/v4.4.0/motors/edit")
    fun edit(@Body carInfo: BuyCarReleaseCarBean): Observable<BuyCarReleaseCarBean>

    /**
     * The image is sent as the form field src.
     */
    @FormUrlEncoded
    @POST("/api/v4.4.0/motors/upload-image")
    fun uploadImage(@Field("src") src: String): Observable<BuyCarUploadImageResultBean>

    /**
     * Response<Void> gives the HTTP status without parsing a body.
     */
    @DELETE("/api/v4.4.0/motors/delete/{ids}")
    fun delete(@Path("ids") ids: String): Observable<Response<Void>>


    @GET("/api/v4.4.0/motors/my-motors")
    fun myMotors(): Observable<List<BuyCarMyCarBean>>


    @GET("/api/v4.4.0/motors/edit/{id}")
    fun getEdited(@Path("id") id: String): Observable<BuyCarEditedReleaseBean>
}
