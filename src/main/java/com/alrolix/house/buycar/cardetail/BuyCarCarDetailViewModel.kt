/*
 * Holds the car-detail screen's network work. Each method starts one request and routes its result
 * into a BaseLiveData field that the screen observes. Most requests go through the BaseViewModel
 * helpers processBaseNetData or processBaseNetData2. Repository calls fill the recommendation
 * lists. One list subscribes directly and registers its Disposable with the base class. The user
 * actions for compare, collect and subscribe first set SHOW_LOADING_DIALOG on viewStateLiveData.
 */
package com.alrolix.house.buycar.cardetail

import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.BuyCarRepository
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.house.buycar.carlist.BuyCarCarListRepository
import com.alrolix.house.buycar.dealer.BuyCarDealerRepository
import io.reactivex.disposables.Disposable
import retrofit2.Response

class BuyCarCarDetailViewModel : BaseViewModel() {
    /**
     * This field is private, so callers reach it only through the instance returned by
     * getMotorDetail.
     */
    private val motorData = BaseLiveData<BuyCarCarDetailBean>()
    val watchListData = BaseLiveData<List<BuyCarCarWatchListBean>>()
    val postFeedsData = BaseLiveData<Response<Void>>()
    val deleteFeedsData = BaseLiveData<Response<Void>>()

    private val dealerRepository = BuyCarDealerRepository()
    val dealerHotRecommendData = BaseLiveData<List<BuyCarMotorsBriefBean>>()

    private val carListRepository = BuyCarCarListRepository()
    val moreRecommendData = BaseLiveData<List<BuyCarMotorsBriefBean>>()

    private val repository = BuyCarRepository()

    private val guessWhatYouLikeData = BaseLiveData<List<BuyCarMotorsBriefBean>>()

    val addCompareResponse = BaseLiveData<Response<Void>>()

    val deleteComparedResponse = BaseLiveData<Response<Void>>()

    val collectResponse = BaseLiveData<Response<Void>>()

    val deleteCollectedResponse = BaseLiveData<Response<Void>>()

    fun addCompareMotor(id: String) {
        // Setting this state is a step separate from the request. The feed methods skip it, so
        // they show no dialog.
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(RetrofitHelper.getBuyCarCompareApi().addCompareMotor(id),
                addCompareResponse)
    }

    fun collectMotor(id: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        // The body map carries only "id". subscribeMotor uses the same endpoint with an extra
        // "reduceTo" entry.
        processBaseNetData2(RetrofitHelper.getBuyCarCollectApi().collectMotor(mapOf("id" to id)),
                collectResponse)
    }

    fun deleteCollectedMotor(id: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(RetrofitHelper.getBuyCarCollectApi().deleteCollectedMotors(id),
                deleteCollectedResponse)
    }

    fun deleteComparedMotor(id: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(RetrofitHelper.getBuyCarCompareApi().deleteComparedMotors(id),
                deleteComparedResponse)
    }

    fun deleteFeeds(id: String) {
        processBaseNetData2(RetrofitHelper.getBuyCarCarDetailApi().deleteFeeds(id), deleteFeedsData)
    }

    /**
     * apply returns motorData itself, so every call hands back the same LiveData. A repeated call
     * writes into that one object.
     */
    fun getMotorDetail(id: String) = motorData.apply {
        processBaseNetData(RetrofitHelper.getBuyCarCarDetailApi().motorDetail(id),
                this)
    }

    fun getWatchList(id: String) {
        processBaseNetData(RetrofitHelper.getBuyCarCarDetailApi().watchList(id),
                this.watchListData)
    }

    fun getWhatYouLikeData(): BaseLiveData<List<BuyCarMotorsBriefBean>> {
        // The repository receives the LiveData to fill plus the constant 5. The same instance is
        // returned each time.
        repository.getGuessWhatYouLike(guessWhatYouLikeData, 5)
        return guessWhatYouLikeData
    }

    fun postFeeds(id: String) {
        processBaseNetData2(RetrofitHelper.getBuyCarCarDetailApi().postFeeds(id), postFeedsData)
    }

    /**
     * The result lands in collectResponse, the same field used by collectMotor, so an observer
     * cannot tell a subscribe result from a plain collect.
     */
    fun subscribeMotor(id: String, reduceTo: String) {
        viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        processBaseNetData2(
                RetrofitHelper.getBuyCarCollectApi()
                        .collectMotor(mapOf("id" to id, "reduceTo" to reduceTo)),
                collectResponse)
    }

    fun getDealerHotRecommendData(id: String): BaseLiveData<List<BuyCarMotorsBriefBean>> {
        dealerRepository.getDealerHotRecommend(id, dealerHotRecommendData)
        return dealerHotRecommendData
    }

    fun getMoreRecommendData(param: Map<String, String>): BaseLiveData<List<BuyCarMotorsBriefBean>> {
        // Unlike the other requests, this one subscribes directly instead of using the base
        // helpers.
        val disposable: Disposable = carListRepository.getMotors(param)
                .compose(RxSchedulers.observableIoSchedulers())
                .subscribe({
                    // body() is stored as-is, so a response without a body sets the value to null.
                    moreRecommendData.value = it.body()

                }, {
                    // A failure is only printed, and moreRecommendData keeps its previous value.
                    it.printStackTrace()
                })
        // The subscription is handed to the base class through registerRelease, as with the
        // model's other work.
        registerRelease(disposable)
        return moreRecommendData
    }
}
