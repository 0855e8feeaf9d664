/*
 * Holds the car-list screen's network state. Each loader starts a request, either through
 * BuyCarCarListRepository or directly from RetrofitHelper's APIs, and sends the result into its
 * own BaseLiveData, which a matching getter exposes so the view can observe before or after the
 * call. Most loaders first set the inherited viewStateLiveData to swipe refresh or the loading
 * dialog. The compare methods subscribe by hand, turn the x-total-count response header into badge
 * text, and write it into comparedHeaderResponse, which all three of them share. The collect and
 * subscribe-motor calls share collectResponse, so a value there does not show which call produced
 * it.
 */
package com.alrolix.house.buycar.carlist

import com.google.gson.JsonElement
import com.alrolix.house.buycar.api.BuyCarDealerListBean
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.ListRequestType
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.house.buycar.carlist.bean.CarSearchSubscribeBean
import com.alrolix.house.buycar.carlist.filter.more.BuyCarFilterBean
import com.alrolix.house.buycar.collect.BuyCarCollectRepository
import com.alrolix.house.buycar.compare.list.BuyCarCompareRepository
import com.alrolix.house.user.UserRepository
import retrofit2.Response

class BuyCarCarListViewModel : BaseViewModel() {

    private val repository = BuyCarCarListRepository()
    /**
     * Motor and dealer results keep the retrofit Response wrapper, so observers can read status
     * and headers; the showcase, recommend and similar lists below carry only the body type.
     */
    private val motorData = BaseLiveData<Response<List<BuyCarMotorsBriefBean>>>()
    private val dealerData = BaseLiveData<Response<List<BuyCarDealerListBean>>>()
    private val showcaseData = BaseLiveData<List<BuyCarMotorsBriefBean>>()
    private val recommendDealerData = BaseLiveData<List<BuyCarDealerListBean>>()
    private val similarMotorData = BaseLiveData<List<BuyCarMotorsBriefBean>>()
    private val filterData = BaseLiveData<Response<List<BuyCarFilterBean>>>()
    private val findCarResponse = BaseLiveData<JsonElement>()

    fun getMotors(
        map: Map<String, String?>,
        requestType: ListRequestType = ListRequestType.REFRESH
    ) {
        // REFRESH shows the swipe-refresh state, while LOAD_MORE leaves the view state untouched,
        // so paging shows no refresh indicator. Both paths send the same request with the caller's
        // map, so any paging parameters must already be in the map.
        when (requestType) {
            ListRequestType.REFRESH ->
                viewStateLiveData.value = WorkStateEnum.SWIPE_REFRESH
            ListRequestType.LOAD_MORE -> {
            }
        }
        processBaseNetData2(
            repository.getMotors(map = map),
            motorData
        )
    }

    fun getMotorData(): BaseLiveData<Response<List<BuyCarMotorsBriefBean>>> {
        return motorData
    }

    fun getDealers(
        map: Map<String, String?>,
        requestType: ListRequestType = ListRequestType.REFRESH
    ) {
        // Same state rule as getMotors: only a refresh changes the view state.
        when (requestType) {
            ListRequestType.REFRESH ->
                viewStateLiveData.value = WorkStateEnum.SWIPE_REFRESH
            ListRequestType.LOAD_MORE -> {
            }
        }
        processBaseNetData2(
            repository.getDealers(map = map),
            dealerData
        )
    }

    fun getDealerData(): BaseLiveData<Response<List<BuyCarDealerListBean>>> {
        return dealerData
    }

    fun getShowcaseData(): BaseLiveData<List<BuyCarMotorsBriefBean>> {
        return showcaseData
    }

    fun getRecommendDealerData(): BaseLiveData<List<BuyCarDealerListBean>> {
        return recommendDealerData
    }

    fun getSimilarMotorData(): BaseLiveData<List<BuyCarMotorsBriefBean>> {
        return similarMotorData
    }

    /**
     * Unlike getShowcaseData, this starts a request, and both return the same showcaseData
     * instance, so an observer attached through either one sees every later result.
     */
    fun getShowCaseData(
        map: Map<String, String?>
    ): BaseLiveData<List<BuyCarMotorsBriefBean>> {
        processBaseNetData2(
            RetrofitHelper.getBuyCarCarListApi()
                .motorsShowCase(map),
            showcaseData
        )
        return showcaseData
    }

    /**
     * Starts the request and returns recommendDealerData; repeated calls reuse one LiveData, so
     * each response replaces the last.
     */
    fun getRecommendDealers(
        map: Map<String, String?>
    ): BaseLiveData<List<BuyCarDealerListBean>> {
        processBaseNetData2(
            RetrofitHelper.getBuyCarCarListApi()
                .recommendDealers(map),
            recommendDealerData
        )
        return recommendDealerData
    }

    /**
     * Same pattern as getRecommendDealers, writing into similarMotorData.
     */
    fun getSimilarMotors(
        map: Map<String, String?>
    ): BaseLiveData<List<BuyCarMotorsBriefBean>> {
        processBaseNetData2(
            RetrofitHelper.getBuyCarCarListApi()
                .similarMotors(map),
            similarMotorData
        )
        return similarMotorData
    }

    fun getFilter(
        map: Map<String, String?>
    ): BaseLiveData<Response<List<BuyCarFilterBean>>> {
        // processData is given filterData as its target, and subscribing is what runs the request.
        // The callbacks do nothing with the results, so the view sees only what reaches
        // filterData. The empty error consumer also keeps a failure away from RxJava's global
        // error handler.
        val disposable = processData(
            repository.getFilters(map),
            filterData
        ).subscribe({
        }, {
        })
        // Hands the subscription to the base class's registerRelease; the hand-subscribed compare
        // methods below do the same.
        registerRelease(disposable)
        return filterData
    }

    fun getFilterData(): BaseLiveData<Response<List<BuyCarFilterBean>>> {
        return filterData
    }

    /**
     * Shows the loading dialog before the request; the raw JsonElement is passed on unparsed, so
     * the observer decides how to read it.
     */
    fun findCar(map: Map<String, String?>) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(
            RetrofitHelper.getBuyCarCarListApi().findCar(map),
            findCarResponse
        )
    }

    fun getFindCarResponse(): BaseLiveData<JsonElement> {
        return findCarResponse
    }

    //collect
    private val collectRepository = BuyCarCollectRepository()
    private val collectResponse = BaseLiveData<Response<Void>>()
    private val deleteCollectedResponse = BaseLiveData<Response<Void>>()

    fun collectMotor(id: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(
                RetrofitHelper.getBuyCarCollectApi().collectMotor(mapOf("id" to id)),
                collectResponse
        )
    }

    /**
     * Uses the same collectMotor endpoint as collectMotor, adds reduceTo to the body map, and
     * reports into the same collectResponse.
     */
    fun subscribeMotor(id: String, reduceTo: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(
                RetrofitHelper.getBuyCarCollectApi().collectMotor(mapOf("id" to id, "reduceTo" to reduceTo)),
                collectResponse
        )
    }

    fun getCollectResponse(): BaseLiveData<Response<Void>> {
        return collectResponse
    }

    /**
     * Unlike collectMotor, the id goes directly to deleteCollectedMotors instead of inside a map.
     */
    fun deleteCollectedMotor(id: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(
            RetrofitHelper.getBuyCarCollectApi().deleteCollectedMotors(id),
            deleteCollectedResponse
        )
    }

    fun getDeleteCollectedResponse(): BaseLiveData<Response<Void>> {
        return deleteCollectedResponse
    }

    private val compareRepository = BuyCarCompareRepository()
    private val comparedHeaderResponse = BaseLiveData<String>()
    private val compareResponse = BaseLiveData<String>()
    private val deleteComparedResponse = BaseLiveData<String>()

    /**
     * Reads only the count header of this response and ignores the body; the value written is
     * badge text, not a list.
     */
    fun comparedMotorHeaders(): BaseLiveData<String> {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        // Subscribe goes through the IO schedulers transformer, so setValue in the success
        // callback depends on that transformer delivering on the main thread. Both callbacks
        // close the loading dialog.
        val disposable = compareRepository.getComparedMotorsHeader()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                viewStateLiveData.value = WorkStateEnum.IDLE
                if (it != null) {
                    // badge text from the total count header: null when zero, capped at "99+"
                    val message = try {
                        val headerValue = it.headers().get("x-total-count")
                        val count = headerValue?.toInt() ?: 0
                        if (count > 99) {
                            "99+"
                        } else if (count == 0) {
                            null
                        } else {
                            count.toString()
                        }
                    } catch (e: Exception) {
                        null
                    }
                    // A null badge is still posted, so observers of comparedHeaderResponse must
                    // handle null.
                    comparedHeaderResponse.setValue(message)
                }
            }, {
                // A failed request only logs the error and clears the dialog;
                // comparedHeaderResponse keeps its previous value.
                it.printStackTrace()
                viewStateLiveData.value = WorkStateEnum.IDLE
            })
        registerRelease(disposable)
        return comparedHeaderResponse
    }

    fun getComparedHeaderResponse(): BaseLiveData<String> {
        return comparedHeaderResponse
    }

    /**
     * Adding returns the new compare count in the same header, so one response updates both the
     * badge and compareResponse. For example, a header of "150" gives "99+", "7" gives "7", a
     * missing header counts as 0 and gives null, and "abc" throws NumberFormatException, which is
     * caught and gives null.
     */
    fun compareMotor(id: String): BaseLiveData<String> {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        val disposable = compareRepository.addCompareMotor(id)
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                // Only a successful HTTP response updates the LiveData. On success this method
                // does not set the view state to IDLE; an unsuccessful response or an error does
                // reset it.
                if (it != null && it.isSuccessful) {
                    val message = try {
                        val headerValue = it.headers().get("x-total-count")
                        val count = headerValue?.toInt() ?: 0
                        if (count > 99) {
                            "99+"
                        } else if (count == 0) {
                            null
                        } else {
                            count.toString()
                        }
                    } catch (e: Exception) {
                        null
                    }
                    comparedHeaderResponse.setValue(message)
                    // The empty string carries no content; its arrival marks that the add
                    // succeeded.
                    compareResponse.setValue("")
                } else {
                    viewStateLiveData.value = WorkStateEnum.IDLE
                }
            }, {
                it.printStackTrace()
                viewStateLiveData.value = WorkStateEnum.IDLE
            })
        registerRelease(disposable)
        return compareResponse
    }

    fun getCompareResponse(): BaseLiveData<String> {
        return compareResponse
    }

    /**
     * Mirrors compareMotor for removal: the same header parsing, the same shared badge LiveData,
     * and an empty string in deleteComparedResponse as the completion signal.
     */
    fun deleteComparedMotor(id: String): BaseLiveData<String> {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        val disposable = compareRepository.deleteComparedMotors(id)
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                if (it != null && it.isSuccessful) {
                    val message = try {
                        val headerValue = it.headers().get("x-total-count")
                        val count = headerValue?.toInt() ?: 0
                        if (count > 99) {
                            "99+"
                        } else if (count == 0) {
                            null
                        } else {
                            count.toString()
                        }
                    } catch (e: Exception) {
                        null
                    }
                    comparedHeaderResponse.setValue(message)
                    deleteComparedResponse.setValue("")
                } else {
                    viewStateLiveData.value = WorkStateEnum.IDLE
                }
            }, {
                it.printStackTrace()
                viewStateLiveData.value = WorkStateEnum.IDLE
            })
        registerRelease(disposable)
        return deleteComparedResponse
    }

    fun getDeleteComparedResponse(): BaseLiveData<String> {
        return deleteComparedResponse
    }

    private val userRepository: UserRepository = UserRepository()
    private val userResponse = BaseLiveData<CarSearchSubscribeBean>()

    /**
     * The repository is given userResponse directly, so the result lands there; this method does
     * not reset the view state after showing the loading dialog.
     */
    fun subscribe(paramMap: Map<String, String?>) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        userRepository.subscribe(paramMap, userResponse)
    }

    fun getUserResponse(): BaseLiveData<CarSearchSubscribeBean> {
        return userResponse
    }
}
