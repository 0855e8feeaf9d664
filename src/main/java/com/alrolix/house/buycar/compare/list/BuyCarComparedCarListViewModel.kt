/*
 * Exposes the compared-car list and a delete action to the UI as LiveData. getComparedMotors sets
 * the shared viewStateLiveData to a loading state, then lets the repository fill compareResponse.
 * deleteComparedMotor runs the request on the schedulers from RxSchedulers and passes the
 * subscription to registerRelease.
 */
package com.alrolix.house.buycar.compare.list

import androidx.lifecycle.MutableLiveData

import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import retrofit2.HttpException

class BuyCarComparedCarListViewModel : BaseViewModel() {
    private val compareRepository = BuyCarCompareRepository()
    private val compareResponse = MutableLiveData<List<BuyCarMotorsBriefBean>>()
    /**
     * Public, so a view can observe delete results before or without calling deleteComparedMotor.
     * One instance serves every delete call.
     */
    val deleteComparedResponse = BaseLiveData<String>()

    /**
     * Returns the same compareResponse instance on every call, so a repeated call reloads into the
     * LiveData that observers already hold.
     */
    fun getComparedMotors(): MutableLiveData<List<BuyCarMotorsBriefBean>> {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        compareRepository.getComparedMotors(compareResponse)
        return compareResponse
    }

    /**
     * The LiveData is emitted only on success, with an empty string as a completion signal; an
     * error status goes to its errorLiveData, and other failures emit nothing.
     */
    fun deleteComparedMotor(id: String): MutableLiveData<String> {
        registerRelease(
                compareRepository.deleteComparedMotors(id)
                        .compose(RxSchedulers.observableIoSchedulers())
                        .subscribe(
                                {
                                    // Wrapping the unsuccessful Response in HttpException keeps
                                    // its status code and message for errorLiveData observers.
                                    if (it.isSuccessful) deleteComparedResponse.value = ""
                                    else deleteComparedResponse.errorLiveData.value = HttpException(it)
                                }, {
                        }
                        )
        )
        return deleteComparedResponse
    }
}
