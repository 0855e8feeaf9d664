/*
 * Loads withdrawal records page by page and submits withdrawal requests. Refresh and load-more use
 * separate trigger LiveDatas, so recordRefresh and recordLodeMore emit separately, but both run
 * through one shared pagingHelper that supplies offset and limit. withdrawalApply follows the same
 * trigger-and-switchMap pattern.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.WithdrawalRecordBean
import com.alrolix.merchant.repository.WithdrawalsRepository

class WithdrawalsViewModel : BaseTaskViewModel() {

    private val repository = WithdrawalsRepository().also {
        addAutoClear(it)
    }

    /**
     * Shared by both record streams, so calls to refreshRecords and loadRecords act on the same
     * paging state.
     */
    private val pagingHelper = PagingHelper<List<WithdrawalRecordBean>>()

    private val recordLodeMoreParam = MutableLiveData<Map<String, String>>()
    private val recordRefreshParam = MutableLiveData<Map<String, String>>()
    val recordRefresh = Transformations.switchMap(recordRefreshParam) { input ->
        getWithdrawalRecord(input)
    }
    val recordLodeMore = Transformations.switchMap(recordLodeMoreParam) { input ->
        getWithdrawalRecord(input)
    }

    /**
     * Each trigger value starts a new repository request, and pagingHelper.switchData wraps its
     * result.
     */
    private fun getWithdrawalRecord(input: Map<String, String>): LiveData<PagingHelper<List<WithdrawalRecordBean>>> {
        return pagingHelper.switchData(repository.getWithdrawalRecord(input))
    }

    fun loadRecords() {
        // Offset and limit come from pagingHelper and are sent as strings.
        pagingHelper.nextPage { offset, limit ->
            recordLodeMoreParam.value = mutableMapOf<String, String>().also {
                it["offset"] = offset.toString()
                it["limit"] = limit.toString()
            }
        }
    }

    fun refreshRecords() {
        pagingHelper.refresh { offset, limit ->
            recordRefreshParam.value = mutableMapOf<String, String>().also {
                it["offset"] = offset.toString()
                it["limit"] = limit.toString()
            }
        }
    }

    private val withdrawalApplyParam = MutableLiveData<Map<String, String>>()
    val withdrawalApply = Transformations.switchMap(withdrawalApplyParam) { input ->
        repository.withdrawalApply(input)
    }

    /**
     * Each call sets a new map, so switchMap drops the previous request's source and observers see
     * only the latest application.
     */
    fun withdrawalApply(amount: String, note: String) {
        withdrawalApplyParam.value = mapOf(
                "amount" to amount,
                "note" to note
        )
    }
}
