/*
 * Retrofit interface for the favourited-cars endpoint, with three calls on the same path: a GET
 * that lists favourites, a form-encoded POST whose fields come from a caller-built map, and a
 * DELETE that carries the ids in the path segment. Every call returns an RxJava Observable of the
 * raw Response, so callers must check the HTTP status themselves.
 */
package com.alrolix.house.buycar.collect

import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BuyCarCollectApi {

    /**
     * 获取收藏的车型列表
     */
    @GET("/api/v4.4.0/motors/fav")
    fun collectedMotors(
        @Query("limit")
        limit: Int,
        @Query("publishStatus")
        publishStatus: String
    ): Observable<Response<List<BuyCarMotorsBriefBean>>>


    /**
     * 收藏车型
     */
    @FormUrlEncoded
    @POST("/api/v4.4.0/motors/fav")
    fun collectMotor(
        @FieldMap
        fieldMap: Map<String, String>
    ): Observable<Response<Void>>

    /**
     * 批量删除
     */
    @DELETE("/api/v4.4.0/motors/fav/{ids}")
    fun deleteCollectedMotors(@Path("ids") ids: String): Observable<Response<Void>>

}
