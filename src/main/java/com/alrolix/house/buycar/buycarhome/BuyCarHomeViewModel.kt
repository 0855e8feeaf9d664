/*
 * Backs the buy-car home screen by filling LiveData fields that the screen observes. Five loaders
 * (hot series, tags, make zone, dealer zone, recommended sales) read a JSON string from CarCache
 * on an io thread and emit the decoded value on the main thread. They then ask
 * BuyCarHomeRepository to write fresh data into the same LiveData. Collect and compare actions set
 * SHOW_LOADING_DIALOG on viewStateLiveData before their request. Each getter returns its shared
 * field, so repeated calls refill one stream rather than making a new one.
 */
package com.alrolix.house.buycar.buycarhome

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.CarMakeZoneBean
import com.alrolix.baseutils.bean.CarRecommendSaleBean
import com.alrolix.baseutils.cache.CarCache
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.BuyCarRepository
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.house.buycar.collect.BuyCarCollectRepository
import com.alrolix.house.buycar.compare.list.BuyCarCompareRepository

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

class BuyCarHomeViewModel : BaseViewModel() {

    /**
     * Private and reused: getAds fills and returns this one instance, so a later call's result
     * reaches the observers of an earlier call.
     */
    private val adsResponse = BaseLiveData<List<ADBean>>()

    private val homeRepository = BuyCarHomeRepository()

    val getHotList = MutableLiveData<BuyCarHomeHotBean>() //热卖车系

    val getTagList = MutableLiveData<List<BuyCarHomeTagBean>>() //买车标签

    /**
     * Holds the recommended sales; getRecommendSale fills it with the cached list first and then
     * the repository result.
     */
    val getCardList = MutableLiveData<List<CarRecommendSaleBean>>()


    private val repository = BuyCarRepository()
    val getGuessList = MutableLiveData<List<BuyCarMotorsBriefBean>>()  //猜你喜欢

    val makeZoneData = MutableLiveData<List<CarMakeZoneBean>>()  //品牌专区

    val dealerZoneData = MutableLiveData<List<CarMakeZoneBean>>()  //经销商专区

    /**
     * locationIds goes to the ad API unchanged; processBaseNetData2 routes the response into
     * adsResponse.
     */
    fun getAds(locationIds: String): BaseLiveData<List<ADBean>> {
        processBaseNetData2(RetrofitHelper.getGlobalApi().ad(locationIds), adsResponse)
        return adsResponse
    }

    //----------------收藏相关start---------------------
    private val collectRepository = BuyCarCollectRepository()
    val collectResponse = BaseLiveData<Response<Void>>()  //收藏
    val deleteCollectedResponse = BaseLiveData<Response<Void>>()  //删除收藏的车辆
    fun collectMotor(id: String) {
        // The loading state is set before the request starts, so the dialog is up while it is in
        // flight.
        viewStateLiveData.setValue(WorkStateEnum.SHOW_LOADING_DIALOG)
        // The request body carries only the vehicle id.
        val params = mapOf(
                "id" to id//车辆id
        )
        processBaseNetData2(RetrofitHelper.getBuyCarCollectApi().collectMotor(params), collectResponse)
    }
    /**
     * 降价提醒
     * 这个不是收藏
     */
    fun subscribeMotor(id: String,reduceTo:String) {
        viewStateLiveData.setValue(WorkStateEnum.SHOW_LOADING_DIALOG)
        // Sends the id plus reduceTo to the same collectMotor endpoint, so a price-drop
        // subscription is a collect request with one extra field.
        val params = mapOf(
                "id" to id,
                "reduceTo" to reduceTo)
        // Publishes to collectResponse, so an observer of that field gets this result and
        // collectMotor's alike and cannot tell them apart.
        processBaseNetData2(RetrofitHelper.getBuyCarCollectApi().collectMotor(params), collectResponse)
    }
    //取消收藏
    fun deleteCollectedMotor(id: String) {
        viewStateLiveData.setValue(WorkStateEnum.SHOW_LOADING_DIALOG)
        // Unlike collectMotor, the id is passed directly rather than wrapped in a map.
        processBaseNetData2(RetrofitHelper.getBuyCarCollectApi().deleteCollectedMotors(id), deleteCollectedResponse)
    }
    //----------------收藏 end---------------------

    //----------------对比相关 Start---------------------

    private val compareRepository = BuyCarCompareRepository()
    val compareResponse = MutableLiveData<String>()  //汽车对比
    val deleteComparedResponse = MutableLiveData<String>()  //对比删除
    /**
     * Emits an empty string on success; observers should treat any emission as "added". A failed
     * request or an error status emits nothing and closes the loading dialog set here.
     */
    fun compareMotor(id: String): MutableLiveData<String> {
        viewStateLiveData.setValue(WorkStateEnum.SHOW_LOADING_DIALOG)
        val disposable = compareRepository.addCompareMotor(id)
                .compose(RxSchedulers.observableIoSchedulers())
                .subscribe({
                    // isSuccessful is Retrofit's 2xx check; for example a 404 takes the else
                    // branch and only resets the view state to IDLE.
                    if (it.isSuccessful) compareResponse.setValue("") else viewStateLiveData.setValue(WorkStateEnum.IDLE)
                }, { e ->
                    viewStateLiveData.setValue(WorkStateEnum.IDLE)
                })
        // Passes the disposable to the base view model's registerRelease.
        registerRelease(disposable)
        return compareResponse
    }

    /**
     * Emits an empty string on success; as with compareMotor, a failure emits nothing and closes
     * the loading dialog.
     */
    fun deleteComparedMotor(id: String): MutableLiveData<String> {
        viewStateLiveData.setValue(WorkStateEnum.SHOW_LOADING_DIALOG)
        val disposable = compareRepository.deleteComparedMotors(id)
                .compose(RxSchedulers.observableIoSchedulers())
                .subscribe({
                    // Uses the same 2xx rule as compareMotor; a 500, for example, only resets the
                    // state to IDLE.
                    if (it.isSuccessful) deleteComparedResponse.setValue("") else viewStateLiveData.setValue(WorkStateEnum.IDLE)
                }, { e ->
                    viewStateLiveData.setValue(WorkStateEnum.IDLE)
                })
        registerRelease(disposable)
        return deleteComparedResponse
    }

    //----------------对比相关 End---------------------

    /**
     * 获取热卖车系
     */
    fun getHotSaleCondition(): MutableLiveData<BuyCarHomeHotBean> {
        // The cached copy is decoded off the main thread and emitted first, so the screen shows it
        // before the network call; the repository fetch starts in onComplete, after any
        // cached value is delivered, or in onError if the cache fails to decode.
        Observable.create(ObservableOnSubscribe<BuyCarHomeHotBean> { emitter ->
            val homeHotCache = CarCache.getHomeHot()
            // TextUtils.isEmpty is true for both null and "", so with no cached string nothing is
            // emitted and onComplete goes straight to the network fetch.
            if (!TextUtils.isEmpty(homeHotCache)) {
                // The TypeToken keeps the generic type for decoding. In RxJava 2, an exception
                // thrown here, or a null passed to onNext, becomes onError, so a bad cache entry
                // ends in the onError below.
                emitter?.onNext(AlroLixNewHttpUtils.getBean(homeHotCache, object : TypeToken<BuyCarHomeHotBean>() {}.type))
            }
            emitter?.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<BuyCarHomeHotBean> {
            override fun onComplete() {
                // The repository writes into getHotList, the same LiveData, so the fresh network
                // value replaces the cached one on screen.
                homeRepository.getHotData(getHotList)
            }

            override fun onSubscribe(d: Disposable) {
                // The Disposable is passed to registerRelease as soon as the subscription starts,
                // before anything is emitted.
                registerRelease(d)
            }

            override fun onNext(bean: BuyCarHomeHotBean) {
                getHotList.setValue(bean!!)
            }

            // A cached string that fails to decode ends here; clearing it stops the same bad entry
            // being read next time, and since onComplete is not called after an error, the network
            // fetch starts here instead.
            override fun onError(e: Throwable) {
                CarCache.savedHomeHot(null)
                homeRepository.getHotData(getHotList)
            }

        })

        return getHotList
    }

    /**
     * 获取标签
     */
    fun getSaleTag(): MutableLiveData<List<BuyCarHomeTagBean>> {
        // Follows the same cache-then-network sequence as getHotSaleCondition, with getTagList as
        // the target.
        Observable.create(ObservableOnSubscribe<List<BuyCarHomeTagBean>> { emitter ->
            val homeTagCache = CarCache.getHomeTag()
            if (!TextUtils.isEmpty(homeTagCache)) {
                val localCache: List<BuyCarHomeTagBean> = AlroLixNewHttpUtils.getBean(homeTagCache,
                        object : TypeToken<List<BuyCarHomeTagBean>>() {}.type)
                emitter?.onNext(localCache)
            }
            emitter?.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<List<BuyCarHomeTagBean>> {
            override fun onComplete() {
                // The tag fetch is started only from here.
                homeRepository.getTagData(getTagList)
            }

            override fun onSubscribe(d: Disposable) {
                registerRelease(d)
            }

            override fun onNext(bean: List<BuyCarHomeTagBean>) {
                getTagList.setValue(bean)
            }

            override fun onError(e: Throwable) {
                // A tag entry that fails to decode is cleared so it is not read again. No fetch is
                // started on this path, so getTagList receives nothing from this call.
                CarCache.savedHomeTag(null)
            }
        })
        return getTagList
    }

    /**
     * 获取品牌专区
     */
    fun getMakeZone(): MutableLiveData<List<CarMakeZoneBean>> {
        // Follows the same sequence for the make zone, with makeZoneData as the target.
        Observable.create(ObservableOnSubscribe<List<CarMakeZoneBean>> { emitter ->
            val homeTagCache = CarCache.getHomeMakeZone()
            if (!TextUtils.isEmpty(homeTagCache)) {
                val localCache: List<CarMakeZoneBean> = AlroLixNewHttpUtils.getBean(homeTagCache,
                        object : TypeToken<List<CarMakeZoneBean>>() {}.type)
                emitter?.onNext(localCache)
            }
            emitter?.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<List<CarMakeZoneBean>> {
            override fun onComplete() {
                homeRepository.getMakeZone(makeZoneData)
            }

            override fun onSubscribe(d: Disposable) {
                registerRelease(d)
            }

            override fun onNext(bean: List<CarMakeZoneBean>) {
                makeZoneData.setValue(bean)
            }

            override fun onError(e: Throwable) {
                CarCache.savedHomeMakeZone(null)
                // As in getHotSaleCondition, the fetch also starts after a decode failure, because
                // onComplete is not called after onError.
                homeRepository.getMakeZone(makeZoneData)
            }
        })
        return makeZoneData
    }

    /**
     * 获取经销商专区
     */
    fun getDealerZone(): MutableLiveData<List<CarMakeZoneBean>> {
        // Follows the same sequence for the dealer zone, with dealerZoneData as the target.
        Observable.create(ObservableOnSubscribe<List<CarMakeZoneBean>> { emitter ->
            val homeTagCache = CarCache.getHomeDealerZone()
            if (!TextUtils.isEmpty(homeTagCache)) {
                val localCache: List<CarMakeZoneBean> = AlroLixNewHttpUtils.getBean(homeTagCache,
                        object : TypeToken<List<CarMakeZoneBean>>() {}.type)
                emitter?.onNext(localCache)
            }
            emitter?.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<List<CarMakeZoneBean>> {
            override fun onComplete() {
                homeRepository.getDealerZone(dealerZoneData)
            }

            override fun onSubscribe(d: Disposable) {
                registerRelease(d)
            }

            override fun onNext(bean: List<CarMakeZoneBean>) {
                dealerZoneData.setValue(bean)
            }

            override fun onError(e: Throwable) {
                // Only clears the dealer-zone cache entry. The fetch starts only from onComplete,
                // so a decode failure leaves dealerZoneData without a new value.
                CarCache.savedHomeDealerZone(null)
            }
        })
        return dealerZoneData
    }

    /**
     * 获取推荐的销售
     */
    fun getRecommendSale(): MutableLiveData<List<CarRecommendSaleBean>> {
        // Follows the same sequence for recommended sales, with getCardList as the target.
        Observable.create(ObservableOnSubscribe<List<CarRecommendSaleBean>> { emitter ->
            val homeSaleCache = CarCache.getRecommendSale()
            if (!TextUtils.isEmpty(homeSaleCache)) {
                val localCache: List<CarRecommendSaleBean> = AlroLixNewHttpUtils.getBean(homeSaleCache,
                        object : TypeToken<List<CarRecommendSaleBean>>() {}.type)
                emitter?.onNext(localCache)
            }
            emitter?.onComplete()
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : Observer<List<CarRecommendSaleBean>> {
            override fun onComplete() {
                homeRepository.getRecommendSale(getCardList)
            }

            override fun onSubscribe(d: Disposable) {
                registerRelease(d)
            }

            override fun onNext(bean: List<CarRecommendSaleBean>) {
                getCardList.setValue(bean)
            }

            override fun onError(e: Throwable) {
                // Clears the recommended-sales cache entry. As with tags and dealer zone, no fetch
                // is started on this path.
                CarCache.savedRecommendSale(null)
            }


        })
        return getCardList
    }

    ////猜你喜欢
    fun getWhatYouLike(): MutableLiveData<List<BuyCarMotorsBriefBean>> {
        // There is no cache step here; BuyCarRepository, not homeRepository, writes the guesses
        // into getGuessList.
        repository.getGuessWhatYouLike(getGuessList)
        return getGuessList
    }

}
