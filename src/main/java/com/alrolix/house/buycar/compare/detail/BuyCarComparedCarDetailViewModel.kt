/*
 * Loads the side-by-side details for a comma-joined id string through the repository. It publishes
 * the list, or null on error, to one LiveData that the detail screen observes.
 */
package com.alrolix.house.buycar.compare.detail

import androidx.lifecycle.MutableLiveData
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.compare.list.BuyCarCompareRepository

class BuyCarComparedCarDetailViewModel : BaseViewModel() {

    private val compareRepository = BuyCarCompareRepository()

    private val compareResponse = MutableLiveData<List<BuyCarCompareDetailBean>>()

    /**
     * Sets the loading state before subscribing; every call returns the same LiveData instance, so
     * an observer added by an earlier call also receives later results.
     */
    fun comparedMotors(ids: String): MutableLiveData<List<BuyCarCompareDetailBean>> {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        registerRelease(compareRepository.comparedMotors(ids).compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                it?.let {
                    compareResponse.value = it
                }
            }, {
                // Posting null on failure lets the screen's null check show its failure toast.
                compareResponse.value = null
            }))
        return compareResponse
    }
}
