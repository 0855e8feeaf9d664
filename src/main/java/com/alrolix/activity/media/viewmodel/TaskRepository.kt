/*
 * Requests one merchant task's details through MerchantFreshApi and publishes the result on the
 * BaseLiveData handed in. A non-null bean becomes its value, and a failed call or null bean
 * becomes a RuntimeException on its errorLiveData. The same holder is returned to the caller.
 */
package com.alrolix.activity.media.viewmodel

import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class TaskRepository : BaseRepository() {

    fun getDetails(
        taskId: String,
        data: BaseLiveData<MerchantFreshTaskBean>
    ): BaseLiveData<MerchantFreshTaskBean> {
        // The holder is returned as passed; the new value or error appears on it only when one of
        // the callbacks below runs.
        MerchantFreshApi.taskDetails(
            taskId,
            object : HttpNewListener<MerchantFreshTaskBean> {
                override fun HttpFail(e: ApiException?) {
                    // The ApiException is not passed on; every failure looks the same to
                    // observers.
                    data.errorLiveData.value = RuntimeException()
                }

                override fun HttpSucceed(
                    result: String,
                    headers: Headers?,
                    t: MerchantFreshTaskBean?
                ) {
                    // An empty parse result is treated like a failed call.
                    if (t == null) {
                        data.errorLiveData.value = RuntimeException()
                    } else {
                        data.value = t
                    }
                }
            }
        )
        return data
    }


}
