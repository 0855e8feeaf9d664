/*
 * Holds one send's detail for a screen, starting either from a SEND_ID in saved state (fetched
 * later) or from a whole SendDetail shown at once. Fetches go through refreshParam, which
 * switchMap turns into a repository request for the current sendId, while init and updateDetail
 * write into the same LiveData directly.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.BaseTaskViewModel
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.repository.OrderRepository

class SendDetailViewModel(savedStateHandle: SavedStateHandle) : BaseTaskViewModel() {

    private val repository = OrderRepository().also {
        addAutoClear(it)
    }

    lateinit var sendId: String
        private set

    private val refreshParam = liveOfBoolean()
    /**
     * The lambda reads sendId when refreshParam fires, not when this line runs.
     */
    val sendDetailData = Transformations.switchMap(refreshParam) {
        repository.getSendDetail(sendId)
    }

    /**
     * Must stay below sendDetailData's declaration, since it casts and writes to it; above, that
     * property would still be null. Both branches assign sendId, so the lateinit is always set.
     */
    init {
        if (savedStateHandle.contains("SEND_ID")) {
            sendId = savedStateHandle["SEND_ID"] ?: ""
        } else {
            val detail = savedStateHandle.get<SendDetail>("SEND_DETAIL")
            (sendDetailData as MutableLiveData<Resource<SendDetail>>).value = Resource.Success(detail)
            sendId = detail?.id?.toString() ?: ""
        }
    }

    fun getSendDetail() {
        refreshParam.value = true
    }

    fun updateDetail(sendDetail: SendDetail?) {
        // A null detail leaves the current value unchanged.
        sendDetail ?: return
        (sendDetailData as MutableLiveData<Resource<SendDetail>>).value = Resource.Success(sendDetail)
    }
}
