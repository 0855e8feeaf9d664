/*
 * Hands the network requests for the city list and for one city's districts to processBaseNetData
 * along with two live-data holders. It also passes reads and writes of the same lists straight to
 * the DAO.
 */
package com.alrolix.house.buycar.releasecar.city_region

import com.alrolix.house.buycar.api.RetrofitHelper
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.base.retrofit.BaseLiveData

import io.reactivex.Maybe

import retrofit2.Response

class BuyCarSelectCityRegionViewModel(private val dao: CityRegionDao) : BaseViewModel() {

    val citiesData = BaseLiveData<List<BuyCarRegionBean>>()
    /**
     * Unlike citiesData, this holder keeps the whole Retrofit Response around the district list.
     */
    val regionsData = BaseLiveData<Response<List<BuyCarDistrictBean>>>()

    fun getCities() {
        processBaseNetData(RetrofitHelper.getBuyCarCityRegionApi().city(), citiesData)
    }

    fun getCitiesDB(): Maybe<List<BuyCarRegionBean>> {
        return dao.getCities()
    }

    fun getRegions(seriesId: String) {
        processBaseNetData(RetrofitHelper.getBuyCarCityRegionApi().region(seriesId), regionsData)
    }

    /**
     * The id is matched against the district table's parentAreaId column.
     */
    fun getRegionsDB(id: Int): Maybe<List<BuyCarDistrictBean>> {
        return dao.getRegion(id)
    }

    fun saveCitiesToDB(regions: List<BuyCarRegionBean>) {
        dao.insertCities(regions)
    }

    fun saveRegionsToDB(models: List<BuyCarDistrictBean>) {
        dao.insertRegion(models)
    }

}
