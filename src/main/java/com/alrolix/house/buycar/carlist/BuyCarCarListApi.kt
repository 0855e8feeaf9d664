/*
 * Declares the Retrofit endpoints of the motors API under one versioned path, each returning an
 * RxJava Observable. Query parameters arrive as maps whose keys are the values of the MotorsParam
 * and FilterParam enums declared here. The motors, dealers and filter calls return the full
 * Response so callers can read headers; the other calls return only the parsed body.
 */
package com.alrolix.house.buycar.carlist

import com.google.gson.JsonElement
import com.alrolix.house.buycar.api.BuyCarDealerListBean
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.carlist.filter.more.BuyCarFilterBean

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface BuyCarCarListApi {

    @GET("/api/v4.4.0/motors")
    fun motors(@QueryMap map: Map<String, String?>): Observable<Response<List<BuyCarMotorsBriefBean>>>

    /**
     * The Response wrapper exposes headers; BuyCarCarDealerList reads x-total-count from it to
     * decide when paging ends.
     */
    @GET("/api/v4.4.0/motors/dealer-list")
    fun dealers(@QueryMap map: Map<String, String?>): Observable<Response<List<BuyCarDealerListBean>>>

    @GET("/api/v4.4.0/motors/filter")
    fun filter(@QueryMap map: Map<String, String?>): Observable<Response<List<BuyCarFilterBean>>>

    /**
     * Returns only the body, so response headers cannot be read from this call.
     */
    @GET("/api/v4.4.0/motors/dealer-recommend")
    fun recommendDealers(@QueryMap map: Map<String, String?>): Observable<List<BuyCarDealerListBean>>

    // 相似车源
    @GET("/api/v4.4.0/motors/similar")
    fun similarMotors(@QueryMap map: Map<String, String?>): Observable<List<BuyCarMotorsBriefBean>>

    // 推荐车源
    @GET("/api/v4.4.0/motors/recommend")
    fun motorsShowCase(@QueryMap map: Map<String, String?>): Observable<List<BuyCarMotorsBriefBean>>

    /**
     * FormUrlEncoded is needed for FieldMap, which sends the map as form fields in a POST body
     * rather than as a query string.
     */
    @FormUrlEncoded
    @POST("/api/v4.4.0/motors/find-car")
    fun findCar(@FieldMap map: Map<String, String?>): Observable<JsonElement>

    /**
     * motors param
     */
    enum class MotorsParam(val value: String) {
        //价格范围
        PRICE("price"),

        //品牌ids
        MAKE("makeIds"),

        //车系ids
        SERIES("seriesIds"),

        //型号ids
        MODEL("modelIds"),

        //发动机范围
        ENGINE_SIZE("engineSize"),

        //年限范围
        YEAR("year"),

        //更多条件filter
        FILTER("filter"),

        //里程范围
        MILEAGE("mileage"),

        //更多条件filterTagId
        FILTER_TAG("filterTagIds"),

        //分页查询偏移量
        OFFSET("offset"),

        //分页查询限制条数
        LIMIT("limit"),

        //排序
        ORDER("order")

    }

    /**
     * filter param
     */
    enum class FilterParam(val value: String) {
        //品牌ids
        MBS("mbs"),

        //颜色ids
        MMG("mmg"),

        //卖家ids
        MES("mes"),

        //燃油ids
        MFT("mft"),

        //车身ids
        MBC("mbc"),

        //驱动方式
        MWD("mwd"),

        //州
        MST("mst"),

        //传动模式
        MTM("mtm")
    }
}
