/*
 * Exposes one BaseLiveData holder per kind of dealer data: details, ads, and the home, general and
 * market motor lists. Each getter hands its arguments and the matching holder to
 * BuyCarDealerRepository, which fills it. It then returns that same holder, so repeated calls
 * update one observable rather than creating new ones.
 */
package com.alrolix.house.buycar.dealer

import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.ADsBean
import com.alrolix.baseutils.bean.CarListBean
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

class BuyCarDealerViewModel : BaseViewModel() {
    /**
     * One repository per view model, shared by every getter.
     */
    private val repository = BuyCarDealerRepository()

    val detailsData = BaseLiveData<BuyCarDealerBean>()
    val adData = BaseLiveData<List<ADsBean<ADBean>>>()
    val homeMotorsData = BaseLiveData<List<CarListBean>>()
    val motorsData = BaseLiveData<List<CarListBean>>()
    val marketMotorsData = BaseLiveData<List<CarListBean>>()

    fun getDealerAd(dealerId: String, adId: String): BaseLiveData<List<ADsBean<ADBean>>> {
        repository.getDealerAd(dealerId, adId, adData)
        return adData
    }

    fun getDealerDetails(id: String): BaseLiveData<BuyCarDealerBean> {
        repository.getDealerDetails(id, detailsData)
        return detailsData
    }

    /**
     * The home, general and market motor lists each use their own holder, so results of one query
     * never overwrite another.
     */
    fun getDealerHomeMotors(
        dealerId: String
        , map: Map<String, String>
    ): BaseLiveData<List<CarListBean>> {
        repository.getDealerHomeMotors(dealerId, map, homeMotorsData)
        return homeMotorsData
    }

    fun getDealerMarketMotors(
        dealerId: String
        , map: Map<String, String>
    ): BaseLiveData<List<CarListBean>> {
        repository.getDealerMarketMotors(dealerId, map, marketMotorsData)
        return marketMotorsData
    }

    fun getDealerMotors(
        dealerId: String
        , map: Map<String, String>
    ): BaseLiveData<List<CarListBean>> {
        repository.getDealerMotors(dealerId, map, motorsData)
        return motorsData
    }
}
