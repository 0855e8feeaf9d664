/*
 * Exposes task details to a screen: every getDetails call reuses the single detailsData field with
 * TaskRepository, so one subscription sees each new load.
 */
package com.alrolix.activity.media.viewmodel

import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.aac.BaseViewModel
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

class TaskViewModel : BaseViewModel<TaskRepository>() {
    val detailsData = BaseLiveData<MerchantFreshTaskBean>()
    override fun getRepository(): TaskRepository {
        return TaskRepository()
    }

    fun getDetails(taskId: String): BaseLiveData<MerchantFreshTaskBean> {
        return repository.getDetails(taskId, detailsData)
    }


}
