/*
 * Exposes brand, hot-brand and series data as LiveData and passes database reads and writes
 * through to the repository. Each getter starts a new fetch but returns the same LiveData instance
 * every time, so an observer attached once receives every later result.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import androidx.lifecycle.MutableLiveData
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.RxSchedulers
import io.reactivex.Maybe

class BuyCarSelectMakeSeriesViewModel(dao: MakeSeriesDao) : BaseViewModel() {

    private val repository = BuyCarSelectMakeSeriesRepository(dao)
    private val makeData: MutableLiveData<MutableList<BuyCarMakeDbBean>> = MutableLiveData()
    private val hotMakeData: MutableLiveData<MutableList<BuyCarMakeDbBean>> = MutableLiveData()
    private val seriesData: MutableLiveData<MutableList<BuyCarSeriesBean>> = MutableLiveData()

    fun getHotMakes(): MutableLiveData<MutableList<BuyCarMakeDbBean>> {
        val disposable = repository.getHot()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({
                hotMakeData.value = it
            }, {

            })
        // Handed to registerRelease in BaseViewModel; the empty error callback leaves hotMakeData
        // unchanged on failure.
        registerRelease(disposable)
        return hotMakeData
    }

    fun getMakes(): MutableLiveData<MutableList<BuyCarMakeDbBean>> {
        repository.getBrands(makeData)
        return makeData
    }

    fun getSeries(makeId: String, all: String): MutableLiveData<MutableList<BuyCarSeriesBean>> {
        repository.getSeries(makeId, all, seriesData)
        return seriesData
    }

    /**
     * Returns the shared series LiveData without fetching; it holds whichever make's series
     * arrived last.
     */
    fun getSeriesData() = seriesData

    fun clearMakes() = repository.clearMakes()

    fun getMakesDB(): Maybe<MutableList<BuyCarMakeDbBean>> = repository.getMakesDB()
    /**
     * Runs the insert on the calling thread, since the DAO method is not reactive.
     */
    fun saveMakesToDB(makes: MutableList<BuyCarMakeDbBean>) {
        repository.saveMakes(makes)
    }

    fun getSeriesDB(id: Int): Maybe<MutableList<BuyCarSeriesBean>> {
        return repository.getSeriesDB(id)
    }

    fun saveSeriesToDB(series: MutableList<BuyCarSeriesBean>) {
        repository.saveSeries(series)
    }


}
