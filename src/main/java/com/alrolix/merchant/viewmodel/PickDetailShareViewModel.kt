/*
 * Lets screens share a pick-detail refresh signal and the current PickDetail, where null clears
 * the shared detail.
 */
package com.alrolix.merchant.viewmodel

import androidx.lifecycle.MutableLiveData

import com.alrolix.basecore.viewmodel.ShareViewModel
import com.alrolix.merchant.bean.PickDetail

class PickDetailShareViewModel : ShareViewModel() {

    val refreshPickDetail = MutableLiveData<Boolean>()
    val pickDetail = MutableLiveData<PickDetail?>()

    fun refreshPickDetail() {
        refreshPickDetail.value = true
    }

    fun setPickDetail(pickDetail: PickDetail?) {
        this.pickDetail.value = pickDetail
    }

}
