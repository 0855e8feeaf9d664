/*
 * Fetches listing statistics as MerchantFreshGoodsReportBean and routes the result into a new
 * ResourceLiveData by subscribing a LiveDataObserver to the fetch, then returns that live data.
 */
package com.alrolix.merchant.repository

import com.alrolix.basecore.LiveDataObserver
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.MerchantFreshGoodsReportBean

class GoodsRepository : BaseTaskRepository() {

    fun goodsStat(): ResourceLiveData<MerchantFreshGoodsReportBean> {
        val data = ResourceLiveData<MerchantFreshGoodsReportBean>()
        fetch(
                MerchantFreshGoodsReportBean::class.java,
                "business/statistics/listing",
                mapOf()
        ).subscribe(LiveDataObserver(data))
        return data
    }
}
