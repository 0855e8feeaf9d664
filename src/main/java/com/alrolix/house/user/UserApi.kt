/*
 * Declares a form-encoded POST to the subscribe endpoint; each map entry becomes a form field, and
 * the reply arrives as an Observable of CarSearchSubscribeBean.
 */
package com.alrolix.house.user

import com.alrolix.house.buycar.carlist.bean.CarSearchSubscribeBean

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserApi {
    @FormUrlEncoded
    @POST("/api/v4.4.0/user/subscribe")
    fun subscribe(@FieldMap paramMap: Map<String, String?>): Observable<CarSearchSubscribeBean>
}
