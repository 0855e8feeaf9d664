/*
 * Exposes the house list and count as lazily created BaseLiveData and forwards list requests to
 * HouseRepository, which writes into these same holders.
 */
package com.alrolix.activity.house.viewmodel

import com.alrolix.baseutils.aac.BaseViewModel
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

class HouseViewModel : BaseViewModel<HouseRepository>() {
    val housesData: BaseLiveData<List<HouseListBean>> by lazy {
        BaseLiveData()
    }
    val housesCount: BaseLiveData<String> by lazy {
        BaseLiveData()
    }

    override fun getRepository(): HouseRepository {
        return HouseRepository()
    }

    fun getHouseList(
        map: Map<String, String>?,
        requestHousesCount: Boolean,
        isLoadMore: Boolean
    ) {
        // A null map sends no request and leaves both holders untouched, so observers get neither
        // data nor an error.
        if (map == null) {
            return
        }
        repository.getHouseList(
            map,
            housesData,
            housesCount,
            requestHousesCount,
            isLoadMore
        )
    }
}
