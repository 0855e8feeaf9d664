/*
 * Loads dealer visitor statistics for the filters in param. The returned ResourceLiveData is
 * filled by a LiveDataObserver subscribed to fetch's result, parsed as one
 * MerchantFreshVisitorReportBean.
 */
package com.alrolix.merchant.repository

import com.alrolix.basecore.LiveDataObserver
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.MerchantFreshVisitorReportBean

class VisitorRepository : BaseTaskRepository() {
    fun getVisitorStat(param: Map<String, Any?>): ResourceLiveData<MerchantFreshVisitorReportBean> {
        val data = ResourceLiveData<MerchantFreshVisitorReportBean>()
        fetch(MerchantFreshVisitorReportBean::class.java, "business/dealers/stat", param)
            .subscribe(LiveDataObserver(data))
        return data
    }
}
