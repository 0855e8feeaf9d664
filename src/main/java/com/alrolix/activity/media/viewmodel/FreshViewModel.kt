/*
 * Gives a screen dealer details: each getDealerDetails call sends the one long-lived detailsData
 * to FreshRepository, so observers attached once receive every later result.
 */
package com.alrolix.activity.media.viewmodel

import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.aac.BaseViewModel
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

class FreshViewModel : BaseViewModel<FreshRepository>() {
    val detailsData = BaseLiveData<FreshDealerBean>()
    override fun getRepository(): FreshRepository {
        return FreshRepository()
    }

    fun getDealerDetails(eventId: String): BaseLiveData<FreshDealerBean> {
        return repository.getDealerDetails(eventId, detailsData)
    }


}
