/*
 * Loads one dealer's details through FreshApi and reports the outcome on the BaseLiveData the
 * caller passes in. A parsed bean becomes its value, and any other outcome becomes a
 * RuntimeException on its errorLiveData. The same holder is returned, so one observed object can
 * serve repeated loads.
 */
package com.alrolix.activity.media.viewmodel

import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class FreshRepository : BaseRepository() {

    fun getDealerDetails(
        dealerId: String,
        data: BaseLiveData<FreshDealerBean>
    ): BaseLiveData<FreshDealerBean> {
        // Results reach the caller only through data's callbacks; the return value is just the
        // holder passed in.
        FreshApi.dealerDetails(
            dealerId,
            object : HttpNewListener<FreshDealerBean> {
                override fun HttpFail(e: ApiException?) {
                    // The ApiException is dropped, so observers learn only that the load failed,
                    // not why.
                    data.errorLiveData.value = RuntimeException()
                }

                override fun HttpSucceed(
                    result: String,
                    headers: Headers?,
                    t: FreshDealerBean?
                ) {
                    // A successful response with no parsed bean counts as a failure, so observers
                    // of the value never get null from here.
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
