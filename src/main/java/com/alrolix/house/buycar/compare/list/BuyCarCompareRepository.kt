/*
 * Wraps the compare endpoints of RetrofitHelper.buyCarCompareApi. Every method but
 * getComparedMotors hands back the raw Observable, and the caller must choose schedulers and
 * subscribe. getComparedMotors instead subscribes itself and routes the request through
 * BaseRepository.processData into a LiveData that the caller supplies.
 */
package com.alrolix.house.buycar.compare.list

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseRepository
import com.alrolix.house.buycar.compare.detail.BuyCarCompareDetailBean

import io.reactivex.Observable

import retrofit2.Response

/**
 * Silences the lint warning about ignoring the Disposable that subscribe returns in
 * getComparedMotors.
 */
@SuppressLint("CheckResult")
class BuyCarCompareRepository : BaseRepository() {

    fun getComparedMotorsHeader(): Observable<Response<Void>> {
        return RetrofitHelper
                .buyCarCompareApi
                .comparedMotorsHeaders()

    }

    /**
     * Returns nothing. The result reaches the caller only through data, and limit defaults to 10
     * before it is passed straight into the request.
     */
    fun getComparedMotors(
            data: MutableLiveData<List<BuyCarMotorsBriefBean>>, limit: Int = 10
    ) {
        val comparedMotors = RetrofitHelper
                .buyCarCompareApi
                .comparedMotors(limit)
        processData(comparedMotors, data).subscribe({}, {})
    }

    /**
     * ids is sent unchanged as one string, so this layer does no splitting or validation.
     */
    fun comparedMotors(ids: String): Observable<List<BuyCarCompareDetailBean>> {
        return RetrofitHelper
                .buyCarCompareApi
                .compareMotors(ids)
    }

    fun addCompareMotor(id: String): Observable<Response<Void>> {
        return RetrofitHelper
                .buyCarCompareApi
                .addCompareMotor(id)
    }


    fun deleteComparedMotors(ids: String): Observable<Response<Void>> {
        return RetrofitHelper
                .buyCarCompareApi
                .deleteComparedMotors(ids)
    }

}
