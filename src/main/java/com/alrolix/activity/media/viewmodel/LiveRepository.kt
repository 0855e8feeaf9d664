/*
 * Fetches one event's details through EventApi and writes the outcome into the BaseLiveData the
 * caller supplies. A bean becomes its value, and a failure or missing bean becomes a
 * RuntimeException on its errorLiveData. The holder itself is returned.
 */
package com.alrolix.activity.media.viewmodel

import com.alrolix.baseutils.aac.BaseRepository
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class LiveRepository : BaseRepository() {
    fun getDetails(
        eventId: String,
        data: BaseLiveData<LiveDetailsBean>
    ): BaseLiveData<LiveDetailsBean> {
        // Nothing touches data before a callback runs, so observers keep the previous value until
        // then.
        EventApi.details(
            eventId,
            object : HttpNewListener<LiveDetailsBean> {
                override fun HttpFail(e: ApiException?) {
                    // The real cause is replaced by a bare RuntimeException.
                    data.errorLiveData.value = RuntimeException()
                }

                override fun HttpSucceed(
                    result: String,
                    headers: Headers?,
                    t: LiveDetailsBean?
                ) {
                    // A null bean is reported as an error rather than posted as a null value.
                    if (t == null) {
                        data.errorLiveData.value = RuntimeException()
                    } else {
                        data.value = t
                    }
                }
            })

        return data
    }
}
