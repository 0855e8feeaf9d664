/*
 * Connects the make, series and model screens to the shared repository and DAO. Methods that
 * return LiveData start a load and return the same holder each time, so repeated calls refresh one
 * stream that observers keep watching. Methods that return a Maybe read the local database
 * directly, and the save and clear methods write through the repository or DAO. Rx subscriptions
 * are passed to registerRelease.
 */
package com.alrolix.house.buycar.releasecar.make_series_model

import androidx.lifecycle.MutableLiveData

import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import com.alrolix.house.buycar.base.retrofit.BaseLiveData
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarMakeDbBean
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarModelBean
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeSeriesRepository
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSeriesBean
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.MakeSeriesDao

import io.reactivex.Maybe

import retrofit2.Response

class BuyCarSelectMakeViewModel(private val dao: MakeSeriesDao) : BaseViewModel() {

    private val repository = BuyCarSelectMakeSeriesRepository(dao)
    private val makeData = MutableLiveData<MutableList<BuyCarMakeDbBean>>()
    private val hotMakeData = MutableLiveData<MutableList<BuyCarMakeDbBean>>()
    private val seriesData = MutableLiveData<MutableList<BuyCarSeriesBean>>()
    private val modelsData = BaseLiveData<Response<MutableList<BuyCarModelBean>>>()

    /**
     * The repository fills makeData itself; the caller observes the returned holder for the
     * result.
     */
    fun getMakes(): MutableLiveData<MutableList<BuyCarMakeDbBean>> {
        repository.getBrands(makeData)
        return makeData
    }

    /**
     * The error callback is empty, so a failed fetch leaves hotMakeData at its previous value.
     */
    fun getHotMakes(): MutableLiveData<MutableList<BuyCarMakeDbBean>> {
        val disposable = repository.getHot()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                hotMakeData.value = it
            }, {
            })
        registerRelease(disposable)
        return hotMakeData
    }

    fun getSeries(makeId: String): MutableLiveData<MutableList<BuyCarSeriesBean>> {
        repository.getSeries(makeId, "1", seriesData)
        return seriesData
    }

    /**
     * Returns nothing; the response reaches modelsData through BaseObserver and is read with
     * getModelsData.
     */
    fun getModels(seriesId: String) {

        val disposable = RetrofitHelper.buyCarMakeSeriesModelApi
            .models(seriesId)
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribeWith(BaseObserver(modelsData))
        registerRelease(disposable)
    }

    /**
     * Goes through the repository, unlike the series and model reads, which query the DAO
     * directly.
     */
    fun getMakesDB(): Maybe<MutableList<BuyCarMakeDbBean>> = repository.getMakesDB()

    fun getSeriesDB(id: Int): Maybe<MutableList<BuyCarSeriesBean>> = dao.getSeries(id)

    fun getModelsDB(id: Int): Maybe<MutableList<BuyCarModelBean>> = dao.getModel(id)

    fun getModelsData(): BaseLiveData<Response<MutableList<BuyCarModelBean>>> = modelsData

    fun getSeriesData() = seriesData

    fun saveMakesToDB(makes: MutableList<BuyCarMakeDbBean>) {
        repository.saveMakes(makes)
    }

    fun saveSeriesToDB(series: MutableList<BuyCarSeriesBean>) {
        repository.saveSeries(series)
    }

    fun clearMakes() {
        repository.clearMakes()
    }

    fun saveModelsToDB(models: MutableList<BuyCarModelBean>) {
        dao.insertModel(models)
    }

}
