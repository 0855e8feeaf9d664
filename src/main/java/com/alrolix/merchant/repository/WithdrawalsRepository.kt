/*
 * Wraps the withdrawals endpoint in LiveData: each method creates a holder, starts the request,
 * subscribes a LiveDataObserver that writes results into it, and returns the holder at once, so
 * callers must observe it rather than read it right away.
 */
package com.alrolix.merchant.repository

import com.google.gson.reflect.TypeToken
import com.alrolix.basecore.LiveDataObserver
import com.alrolix.basecore.PageLiveData
import com.alrolix.basecore.ResourceLiveData
import com.alrolix.basecore.model.Page
import com.alrolix.basecore.repository.BaseTaskRepository
import com.alrolix.merchant.bean.WithdrawalRecordBean

class WithdrawalsRepository : BaseTaskRepository() {

    fun getWithdrawalRecord(param: Map<String, Any?>): PageLiveData<List<WithdrawalRecordBean>> {
        val data = PageLiveData<List<WithdrawalRecordBean>>()
        // An anonymous TypeToken subclass keeps the full generic page type at runtime, which a
        // plain class literal would lose to erasure.
        val type = object : TypeToken<Page<List<WithdrawalRecordBean>>>() {}.type
        fetchByType<Page<List<WithdrawalRecordBean>>>(type, "business/payments/withdraws", param)
            .subscribe(LiveDataObserver(data))
        return data
    }

    /**
     * Uses the same path as getWithdrawalRecord; an application is a POST there (as in
     * MerchantFreshApi.withdrawalApply), and the response body is ignored.
     */
    fun withdrawalApply(param: Map<String, Any?>): ResourceLiveData<Any> {
        val data = ResourceLiveData<Any>()
        post2(Any::class.java, "business/payments/withdraws", param)
            .subscribe(LiveDataObserver(data))
        return data
    }
}
