/*
 * Holds two request and result pairs. getGlobalAreas and getAds each build a GlobalApi call and
 * hand it to processBaseNetData2, which delivers the result into the matching BaseLiveData.
 * Observers reach that data through the two getters.
 */
package com.alrolix.activity

import com.alrolix.baseutils.bean.ADBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

/**
 * The home header's areas and the ads of the chosen area.
 */
class SelectGlobalAreaVM : BaseViewModel() {

    private val globalAreasResponse = BaseLiveData<List<GlobalAreaBean>>()
    private val adsResponse = BaseLiveData<List<ADBean>>()

    fun getGlobalAreas() {
        processBaseNetData2(RetrofitHelper.getGlobalApi().globalAreas(), globalAreasResponse)
    }

    fun getGlobalAreasResponse(): BaseLiveData<List<GlobalAreaBean>> = globalAreasResponse

    /**
     * locationIds is placed into the URL path as is, so several slots go in one comma-joined
     * string such as "1005,1006".
     */
    fun getAds(locationIds: String) {
        processBaseNetData2(RetrofitHelper.getGlobalApi().ad(locationIds), adsResponse)
    }

    fun getAdsResponse(): BaseLiveData<List<ADBean>> = adsResponse
}
