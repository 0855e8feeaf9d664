/*
 * Fetches dealer data for view models: ads, details, hot picks and three car lists. Each method
 * builds a call from RetrofitHelper's dealer API and hands it, with the caller's LiveData, to the
 * inherited processData. It then subscribes with empty success and error handlers. Callers receive
 * nothing directly, so any result or failure has to reach them through that LiveData.
 */
package com.alrolix.house.buycar.dealer

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.bean.CarListBean
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseRepository

/**
 * The lint suppression covers the Disposable that subscribe returns and that is dropped, so these
 * requests cannot be cancelled from here.
 */
@SuppressLint("CheckResult")
class BuyCarDealerRepository : BaseRepository() {
    fun getDealerAd(dealerId: String, adId: String, data: MutableLiveData<List<ADsBean<ADBean>>>) {
        processData(
            RetrofitHelper.getBuyCarDealerApi().dealerAd(dealerId, adId),
            data
        ).subscribe({}, {})
    }

    fun getDealerDetails(dealerId: String, data: MutableLiveData<BuyCarDealerBean>) {
        processData(
            RetrofitHelper.getBuyCarDealerApi().dealerDetails(dealerId),
            data
        ).subscribe({}, {})
    }

    /**
     * The map is passed to the endpoint unchanged as its filter and paging parameters.
     */
    fun getDealerHomeMotors(
        dealerId: String,
        map: Map<String, String>,
        data: MutableLiveData<List<CarListBean>>
    ) {
        processData(
            RetrofitHelper.getBuyCarDealerApi().dealerHomeMotors(dealerId, map),
            data
        ).subscribe({}, {})
    }

    fun getDealerHotRecommend(
        id: String,
        data: MutableLiveData<List<BuyCarMotorsBriefBean>>
    ) {
        processData(
            RetrofitHelper.getBuyCarDealerApi().dealerHot(id),
            data
        ).subscribe({}, {})
    }

    /**
     * Same flow as getDealerHomeMotors, using the market-motors endpoint.
     */
    fun getDealerMarketMotors(
        dealerId: String,
        map: Map<String, String>,
        data: MutableLiveData<List<CarListBean>>
    ) {
        processData(
            RetrofitHelper.getBuyCarDealerApi().dealerMarketMotors(dealerId, map),
            data
        ).subscribe({}, {})
    }

    /**
     * Used by the product list; its map carries the LIMIT, OFFSET and ORDER keys built by the
     * fragment.
     */
    fun getDealerMotors(
        dealerId: String,
        map: Map<String, String>,
        data: MutableLiveData<List<CarListBean>>
    ) {
        processData(
            RetrofitHelper.getBuyCarDealerApi().dealerMotors(dealerId, map),
            data
        ).subscribe({}, {})
    }
}
