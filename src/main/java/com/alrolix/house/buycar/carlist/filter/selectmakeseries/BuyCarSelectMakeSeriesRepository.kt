/*
 * Fetches brands, hot brands and series through RetrofitHelper and reads or writes cached brands
 * and series through the DAO. Brand and series fetches subscribe at once and push results into a
 * LiveData the caller supplies.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.RxSchedulers
import io.reactivex.Maybe
import io.reactivex.Observable

class BuyCarSelectMakeSeriesRepository(private val dao: MakeSeriesDao) {

    /**
     * Returned unsubscribed and without schedulers; the caller composes them and owns the
     * subscription.
     */
    fun getHot(): Observable<MutableList<BuyCarMakeDbBean>>
            = RetrofitHelper.buyCarMakeSeriesModelApi.hot()

    @SuppressLint("CheckResult")
    fun getBrands(data: MutableLiveData<MutableList<BuyCarMakeDbBean>>) {
        RetrofitHelper.buyCarMakeSeriesModelApi
            .makes()
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({ data.value = it }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun getSeries(makeId: String, all: String, data: MutableLiveData<MutableList<BuyCarSeriesBean>>) {
        RetrofitHelper.buyCarMakeSeriesModelApi
            .series(makeId, all)
            .compose(RxSchedulers.observableIoSchedulers())
            .subscribe({ data.value = it }, { it.printStackTrace() })
    }

    fun getMakesDB(): Maybe<MutableList<BuyCarMakeDbBean>> = dao.getMakes()

    fun saveMakes(data: MutableList<BuyCarMakeDbBean>) = dao.insertMakes(data)

    fun getSeriesDB(id: Int): Maybe<MutableList<BuyCarSeriesBean>> {
        return dao.getSeries(id)
    }

    fun saveSeries(data: MutableList<BuyCarSeriesBean>) {
        dao.insertSeries(data)
    }

    fun clearMakes() = dao.clearMakes()

}
