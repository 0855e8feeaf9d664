/*
 * Fetches each home-screen section through RetrofitHelper and writes the result into a
 * MutableLiveData the caller supplies and observes. Every method follows the same chain: get the
 * API, call one endpoint, apply RxSchedulers.observableIoSchedulers, then subscribe. Setting
 * LiveData.value is only allowed on the main thread, so results must reach the success callback
 * there.
 */
package com.alrolix.house.buycar.buycarhome

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.alrolix.baseutils.bean.CarMakeZoneBean
import com.alrolix.baseutils.bean.CarRecommendSaleBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.RxSchedulers

class BuyCarHomeRepository {

    /**
     * The Disposable returned by subscribe is dropped, hence the CheckResult suppression; this
     * class never cancels a request.
     */
    @SuppressLint("CheckResult")
    fun getDealerZone(data: MutableLiveData<List<CarMakeZoneBean>>) {
        RetrofitHelper.getBuyCarHomeApi()
            .dealerZone()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                data.value = it
            }, {
                // Failures are only printed, so the LiveData keeps its previous value and
                // observers get no error signal.
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getHotData(data: MutableLiveData<BuyCarHomeHotBean>) {
        RetrofitHelper.getBuyCarHomeApi()
            .hot()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                // Replaces the whole hot bean; observers receive it even if some category lists
                // are null.
                data.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getMakeZone(data: MutableLiveData<List<CarMakeZoneBean>>) {
        RetrofitHelper.getBuyCarHomeApi()
            .makeZone()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                data.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getRecommendSale(data: MutableLiveData<List<CarRecommendSaleBean>>) {
        RetrofitHelper.getBuyCarHomeApi()
            .recommendSale()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                data.value = it
            }, {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getTagData(data: MutableLiveData<List<BuyCarHomeTagBean>>) {
        RetrofitHelper.getBuyCarHomeApi()
            .tag()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                data.value = it
            }, {
                it.printStackTrace()
            })
    }

}
