/*
 * Declares the Retrofit endpoints for the car comparison list: adding a car, removing cars,
 * listing the compared cars and fetching their side-by-side details. Each call returns an RxJava
 * Observable, and the calls typed Response<Void> expose only the status and headers, without
 * parsing a body.
 */
package com.alrolix.house.buycar.compare

import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.compare.detail.BuyCarCompareDetailBean
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * comparedMotors and comparedMotorsHeaders call the same GET path; the latter sends no limit query
 * and only reads the response, such as its headers.
 */
interface BuyCarCompareApi {

    /**
     * 添加至对比列表
     */
    @FormUrlEncoded
    @POST("/api/v4.4.0/motors/compare")
    fun addCompareMotor(
        @Field("id") id: String
    ): Observable<Response<Void>>

    /**
     * 删除对比
     */
    @DELETE("/api/v4.4.0/motors/compare/{ids}")
    fun deleteComparedMotors(
        @Path("ids") ids: String
    ): Observable<Response<Void>>

    /**
     * 获取已对比车辆列表
     */
    @GET("/api/v4.4.0/motors/compare")
    fun comparedMotors(
        @Query("limit") limit: Int
    ): Observable<List<BuyCarMotorsBriefBean>>

    /**
     * 获取已对比车辆
     */
    @GET("/api/v4.4.0/motors/compare/{ids}")
    fun compareMotors(
        @Path("ids") ids: String
    ): Observable<List<BuyCarCompareDetailBean>>

    /**
     * 只取对比列表接口的响应头
     */
    @GET("/api/v4.4.0/motors/compare")
    fun comparedMotorsHeaders(
    ): Observable<Response<Void>>

}
