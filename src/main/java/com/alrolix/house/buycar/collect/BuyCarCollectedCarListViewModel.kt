/*
 * View model for the favourited-car list. It exposes results as LiveData: the list and deletion
 * results go through processBaseNetData2, while adding or removing a compare entry subscribes here
 * on the RxSchedulers IO setup. Deletion and compare calls set SHOW_LOADING_DIALOG first. The
 * compare calls post an empty string on success and only reset the state to IDLE on failure. The
 * listener overload of getCollectedMotors bypasses LiveData entirely.
 */
package com.alrolix.house.buycar.collect

import androidx.lifecycle.MutableLiveData
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.house.buycar.compare.list.BuyCarCompareRepository
import retrofit2.Response

class BuyCarCollectedCarListViewModel : BaseViewModel() {
    private val collectRepository = BuyCarCollectRepository()
    private val compareRepository = BuyCarCompareRepository()

    //LiveData:
    val motorData = BaseLiveData<Response<List<BuyCarMotorsBriefBean>>>()
    /**
     * Receives the delete result for the ids passed to deleteCollectedMotors.
     */
    val deleteCollectedResponse = BaseLiveData<Response<Void>>()
    /**
     * Set to an empty string after a successful add-to-compare.
     */
    val compareResponse = MutableLiveData<String>()
    /**
     * Set to an empty string after a successful removal from compare.
     */
    val deleteComparedResponse = MutableLiveData<String>()

    fun getCollectedMotors(publishStatus: String) {
        // Uses the repository's default limit of 10.
        processBaseNetData2(collectRepository.getCollectedMotors(publishStatus = publishStatus), motorData)
    }

    fun deleteCollectedMotors(ids: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        // Calls the API directly instead of a repository; ids is inserted as one path segment.
        processBaseNetData2(RetrofitHelper.getBuyCarCollectApi().deleteCollectedMotors(ids), deleteCollectedResponse)
    }

    /**
     * Returns the shared field, so every call hands back the same LiveData instance.
     */
    fun compareMotor(id: String): MutableLiveData<String> {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        val disposable = compareRepository.addCompareMotor(id)
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                // The empty string only signals success to observers. On error nothing is posted,
                // so observers get no callback at all; an error status or a failed request only
                // closes the loading box.
                if (it.isSuccessful) compareResponse.value = "" else viewStateLiveData.value = WorkStateEnum.IDLE
            }, {
                // A thrown error, such as a network failure, also just closes the loading state.
                viewStateLiveData.value = WorkStateEnum.IDLE
            })
        // Handed to the base class so the subscription is tracked beyond this method.
        registerRelease(disposable)

        return compareResponse
    }

    /**
     * Same success, error and return pattern as compareMotor, applied to removal.
     */
    fun deleteComparedMotor(id: String): MutableLiveData<String> {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        val disposable = compareRepository.deleteComparedMotors(id)
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                if (it.isSuccessful) deleteComparedResponse.value = "" else viewStateLiveData.value = WorkStateEnum.IDLE
            }, {
                viewStateLiveData.value = WorkStateEnum.IDLE
            })
        registerRelease(disposable)
        return deleteComparedResponse
    }

    /**
     * 使用HouGarden框架
     */
    fun getCollectedMotors(
        publishStatus: String,
        listener: HttpNewListener<*>
    ) {
        // A second path to the same endpoint through the AlroLix HTTP stack. The result goes to
        // the listener, not to motorData.
        AlroLixNewHttpUtils.get(
            UrlsConfig.URL_GET(
                "motors/fav",
                mapOf(
                    "limit" to "10", "publishStatus" to publishStatus
                )
            ), false, listener
        )
    }
}
