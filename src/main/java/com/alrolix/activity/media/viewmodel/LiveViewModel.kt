/*
 * Keeps one detailsData for event details and routes every getDetails call through LiveRepository
 * into it, so a screen observes one object for all loads.
 */
package com.alrolix.activity.media.viewmodel

import com.alrolix.baseutils.aac.BaseViewModel
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

class LiveViewModel : BaseViewModel<LiveRepository>() {
    val detailsData = BaseLiveData<LiveDetailsBean>()
    override fun getRepository(): LiveRepository {
        return LiveRepository()
    }

    fun getDetails(eventId: String): BaseLiveData<LiveDetailsBean> {
        return repository.getDetails(eventId, detailsData)
    }
}
