/*
 * Retrofit service with one call per HTTP verb, each taking a full URL and a string tag attached
 * to the request. Results are RxJava Observables of the raw Response, so the caller checks status
 * and parses the body. GET and DELETE send the map as query parameters, and POST and PUT serialize
 * it as a JSON body.
 */
package com.alrolix.basecore.http

import io.reactivex.Observable
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Tag
import retrofit2.http.Url

/**
 * Keeps Kotlin from compiling Map<String, Any?> parameters as wildcard types, which Retrofit
 * rejects.
 */
@JvmSuppressWildcards
interface WebServices {
    @GET
    fun get(@Url url: String, @Tag tag: String, @QueryMap maps: Map<String, Any?>): Observable<Response<ResponseBody>>

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST
    fun post(@Url url: String, @Tag tag: String, @Body maps: Map<String, Any?>): Observable<Response<ResponseBody>>

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST
    fun postJson(@Url url: String, @Tag tag: String, @Body jsonBody: RequestBody): Observable<Response<ResponseBody>>

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @PUT
    fun put(@Url url: String, @Tag tag: String, @Body maps: Map<String, Any?>): Observable<Response<ResponseBody>>

    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @DELETE
    fun delete(@Url url: String, @Tag tag: String, @QueryMap maps: Map<String, Any?>): Observable<Response<ResponseBody>>
}
