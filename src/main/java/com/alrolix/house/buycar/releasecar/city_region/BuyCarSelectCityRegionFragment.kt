/*
 * Lets the user pick a city and then one of its districts, writing both into the hosting
 * activity's carLocalBean. Cities come from the Room cache and from the network, and network
 * results are saved back to the cache. Assigning selectedRegionBean goes through Delegate, which
 * loads that city's districts in the same two ways. District results for any city other than the
 * current regionBean are dropped.
 */
package com.alrolix.house.buycar.releasecar.city_region

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarDB
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity
import kotlinx.android.synthetic.main.buycar_avt_select_city_region.*
import kotlin.reflect.KProperty
import retrofit2.Response

class BuyCarSelectCityRegionFragment : BaseSupportedFragment<BuyCarSelectCityRegionViewModel>() {

    private lateinit var activity: BuyCarReleaseCarActivity

    /**
     * Current city, read and written through selectedRegionBean; it starts with areaId -1, so a
     * loaded list without id -1 selects its first city.
     */
    var regionBean = BuyCarRegionBean(-1, "", 0L)

    //单选的城市
    private var selectedRegionBean by Delegate()

    /**
     * The adapters hold these lists by reference, so they are only changed in place.
     */
    private val citiesData = ArrayList<BuyCarRegionBean>()
    private var citiesAdapter = BuyCarSelectCityAdapter(citiesData)

    private val districtData= ArrayList<BuyCarDistrictBean>()
    private var regionAdapter = BuyCarSelectRegionAdapter(districtData)

    /**
     * Cached and network cities both pass through processCityData; the cache subscription is
     * released on destroy.
     */
    override fun initData() {
        activity = getActivity() as BuyCarReleaseCarActivity
        val buyCarDB = BuyCarDB.getInstance(context!!)
        val cityRegionDao = buyCarDB.cityRegionDao()
        setViewModel(BuyCarSelectCityRegionViewModel(cityRegionDao))

        registerReleaseOnDestroy((getViewModel() as BuyCarSelectCityRegionViewModel).getCitiesDB()
                .subscribe { t ->
                    t?.apply { processCityData(t) }
                })
        (getViewModel() as BuyCarSelectCityRegionViewModel).citiesData.observe(
            this@BuyCarSelectCityRegionFragment, Observer {
                // Network cities replace the list and are written back to the cache.
                it?.apply {
                    processCityData(it)
                    (getViewModel() as BuyCarSelectCityRegionViewModel).saveCitiesToDB(it)
                }
            })
        getViewModel().getCities()

        (getViewModel() as BuyCarSelectCityRegionViewModel).regionsData.observe(
            this@BuyCarSelectCityRegionFragment, Observer<Response<List<BuyCarDistrictBean>>> {
                it?.apply {
                    it.body()?.apply {
                        // For example, /api/v4.4.0/district-for-motors/12 gives 12; toInt throws
                        // if the last segment isn't numeric.
                        val cityId = it.raw().request.url.toUrl().path.split('/').last().toInt()
                        // A reply for a city the user has since left is ignored, and passing
                        // cityId stamps it into each parentAreaId.
                        if (cityId == regionBean.areaId) {
                            processRegionData(this, cityId)
                        }
                    }
                    (getViewModel() as BuyCarSelectCityRegionViewModel).saveRegionsToDB(districtData)
                }
            })

    }

    override fun initEvent() {
        // Assigning through Delegate starts the district load for the clicked city.
        citiesAdapter.setOnItemClickListener { adapter, view, position ->
            selectedRegionBean = citiesData[position]

            // Repaint the old row and then the new one, so only one row shows white.
            if(citiesAdapter.lastSelectedIndex >= 0){
                citiesAdapter.notifyItemChanged(citiesAdapter.lastSelectedIndex)
            }
            citiesAdapter.selectedIndex = position
            citiesAdapter.notifyItemChanged(citiesAdapter.selectedIndex)
            citiesAdapter.lastSelectedIndex =position
        }

        // Records the chosen city and district on the activity and moves its flow to
        // INPUT_BASE_PARAM.
        regionAdapter.setOnItemClickListener { adapter, view, position ->
            activity.releaseState = BuyCarReleaseCarActivity.ReleaseState.INPUT_BASE_PARAM

            activity.carLocalBean.apply {
                // These come from regionBean, that is, the city last clicked or picked
                // automatically.
                parentAreaId = selectedRegionBean.areaId
                parentAreaText = selectedRegionBean.areaName

                areaId = districtData[position].areaId
                areaText = districtData[position].areaName
            }
        }

    }

    override fun initView() {
        city_rv.apply {
            layoutManager = LinearLayoutManager(this@BuyCarSelectCityRegionFragment.context)
            adapter = citiesAdapter
            //设置item之间的间隔
            val divider = DividerItemDecoration(this@BuyCarSelectCityRegionFragment.context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(this@BuyCarSelectCityRegionFragment.resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            addItemDecoration(divider)
        }
        region_rv.apply {
            layoutManager = LinearLayoutManager(this@BuyCarSelectCityRegionFragment.context)
            adapter = regionAdapter
            //设置item之间的间隔
            val divider = DividerItemDecoration(this@BuyCarSelectCityRegionFragment.context, DividerItemDecoration.VERTICAL)
            divider.setDrawable(this@BuyCarSelectCityRegionFragment.resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            addItemDecoration(divider)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_select_city_region
    }

    private fun processCityData(newRegionData : List<BuyCarRegionBean>){
        citiesData.clear()
        citiesData.addAll(newRegionData)
        // For example, with regionBean.areaId 5, a new list [3, 5] changes nothing, while [3, 7]
        // selects city 3.
        if(!citiesData.isEmpty() && citiesData.none { it.areaId == regionBean.areaId }){
            // A city still present in the new list stays chosen; otherwise the first city is
            // picked here, which also starts its district load.
            selectedRegionBean = citiesData[0]
        }
        citiesAdapter.notifyDataSetChanged()
    }

    /**
     * The default cityId of -1, used for cached rows, leaves parentAreaId untouched.
     */
    private fun processRegionData(newDistrictData : List<BuyCarDistrictBean>, cityId: Int = -1){
        districtData.clear()
        districtData.addAll(newDistrictData)

        // The filter keeps every item when cityId >= 0 and none otherwise; for example, cityId 12
        // sets every parentAreaId to 12.
        districtData.filter { cityId >= 0 }.forEach {
            it.parentAreaId = cityId
        }
        regionAdapter.notifyDataSetChanged()
    }

    /**
     * Cached districts are applied only while cityId is still the current city; the network reply
     * is checked the same way in initData.
     */
    private fun getModelData(cityId: Int){
        registerReleaseOnDestroy((getViewModel() as BuyCarSelectCityRegionViewModel)
                .getRegionsDB(cityId).subscribe {
                    it?.apply { if (cityId == regionBean.areaId) processRegionData(it) }
                })
        getViewModel().getRegions(cityId.toString())
    }

    //单选的监听者
    inner class Delegate {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): BuyCarRegionBean =
                regionBean

        /**
         * Every assignment reloads districts, even if the same city is assigned again.
         */
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: BuyCarRegionBean) {
            // regionBean is set before the load, so replies are compared against the new id.
            regionBean = value
            getModelData(regionBean.areaId)
        }
    }

}
