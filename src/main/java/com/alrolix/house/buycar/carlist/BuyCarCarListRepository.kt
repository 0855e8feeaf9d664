/*
 * Passes query maps unchanged to the API from RetrofitHelper and returns the Observable without
 * subscribing, so the caller subscribes and handles results.
 */
package com.alrolix.house.buycar.carlist

import android.annotation.SuppressLint

import com.alrolix.house.buycar.api.BuyCarDealerListBean
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseRepository
import com.alrolix.house.buycar.carlist.filter.more.BuyCarFilterBean

import io.reactivex.Observable

import retrofit2.Response

@SuppressLint("CheckResult")
class BuyCarCarListRepository : BaseRepository() {

    fun getMotors(map: Map<String, String?>): Observable<Response<List<BuyCarMotorsBriefBean>>> {
        return RetrofitHelper.getBuyCarCarListApi().motors(map)
    }

    /**
     * Keeps the Response wrapper so that the paging header reaches the dealer list.
     */
    fun getDealers(map: Map<String, String?>): Observable<Response<List<BuyCarDealerListBean>>> {
        return RetrofitHelper.getBuyCarCarListApi().dealers(map)
    }

    fun getFilters(map: Map<String, String?>): Observable<Response<List<BuyCarFilterBean>>> {
        return RetrofitHelper.getBuyCarCarListApi().filter(map)
    }
}
