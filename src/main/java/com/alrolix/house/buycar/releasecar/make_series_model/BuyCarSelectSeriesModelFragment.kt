/*
 * Lets the user pick a series for the make held in the hosting BuyCarReleaseCarActivity, then a
 * model of that series, and writes both choices back into the activity's carLocalBean. initData
 * loads series from the local database and from the network; both paths go through
 * processSeriesData, which selects a series. Assigning selectedSeries goes through Delegate, which
 * loads that series' models from the database and the network into processModelData. Network
 * results are saved back to the database, and initData must run before any selection because it
 * sets viewModel and releaseActivity.
 */
package com.alrolix.house.buycar.releasecar.make_series_model

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarDB
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarModelBean
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSeriesBean
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity
import kotlinx.android.synthetic.main.buycar_avt_select_series_model.*
import retrofit2.Response
import kotlin.reflect.KProperty

class BuyCarSelectSeriesModelFragment : BaseSupportedFragment<BuyCarSelectMakeViewModel>() {
    var seriesBean: BuyCarSeriesBean = BuyCarSeriesBean(null, "", "", -1, -1, "", null)
        /**
         * Backs selectedSeries: reading returns seriesBean, and writing stores the value and
         * starts loading its models. Assigning seriesBean directly skips that load.
         */
        inner class Delegate {
            operator fun getValue(
                thisRef: Any?,
                property: KProperty<*>
            ): BuyCarSeriesBean {
                return seriesBean
            }

            operator fun setValue(
                thisRef: Any?,
                property: KProperty<*>,
                value: BuyCarSeriesBean
            ) {
                seriesBean = value
                //models
                getModelData(seriesBean.id)
            }

        }
    private lateinit var releaseActivity: BuyCarReleaseCarActivity
    /**
     * Every assignment reloads models for the assigned id, even when the same series is assigned
     * again.
     */
    private var selectedSeries by Delegate()
    private val seriesData: MutableList<BuyCarSeriesBean> = mutableListOf()
    private var seriesAdapter = BuyCarSelectSeriesAdapter(seriesData)
    /**
     * Once the user has tapped a series, scrollToSelectedSeries no longer replaces that choice
     * with the activity's saved seriesId.
     */
    private var seriesTapped = false
    private val modelData: MutableList<BuyCarModelBean> = mutableListOf()
    private var modelAdapter = BuyCarSelectModelsAdapter(modelData)

    override fun initData() {
        // With any other host activity, initData returns early, so no view model is created and no
        // data loads.
        if (activity != null && activity is BuyCarReleaseCarActivity)
            releaseActivity = activity as BuyCarReleaseCarActivity
        else
            return
        val makeSeriesDao = BuyCarDB.getInstance(context!!).makeSeriesDao()
        viewModel = BuyCarSelectMakeViewModel(makeSeriesDao)
        //series - DB data
        val subscribe = viewModel.getSeriesDB(
            releaseActivity.carLocalBean.makeId ?: -1
        ).subscribe { list ->
            list?.let {
                processSeriesData(list)
                //scroll check item in series
                scrollToSelectedSeries()
            }
        }
        registerReleaseOnDestroy(subscribe)
        //series- netWork data
        viewModel.getSeriesData().observe(this, {
            it?.let {
                processSeriesData(it)
                //scroll check item in series
                scrollToSelectedSeries()
                viewModel.saveSeriesToDB(it)
            }
        })
        // The network series list arrives through the observer above, which also caches it through
        // saveSeriesToDB.
        viewModel.getSeries(releaseActivity.carLocalBean.makeId.toString())
        //models -networkData
        viewModel.getModelsData().observe(this, { res ->
            res?.let { response ->
                response.body()?.let {
                    // The series id is read from the request path's second-to-last segment: for a
                    // path such as /a/series/12/models, split gives ["", "a", "series", "12",
                    // "models"], takeLast(2) gives ["12", "models"], and take(1) gives ["12"], so
                    // 12.
                    val seriesIdStr =
                        response.raw().request.url.toUrl().path.split('/').takeLast(2).take(1)
                    val seriesId = seriesIdStr[0].toInt()
                    processModelData(it, seriesId)
                }
                // This runs even when the body is null, and then it saves whatever models are
                // currently listed.
                viewModel.saveModelsToDB(modelData)
            }
        })
    }

    private fun processModelData(
        newModelData: List<BuyCarModelBean>,
        seriesId: Int
    ) {
        // The list is refilled in place because the adapter was built with this same list object.
        modelData.clear()
        modelData.addAll(newModelData)
        // With seriesId 12, every model's seriesId becomes 12. The beans are the same objects that
        // were passed in, so the caller's list sees the change.
        val dataChange = mutableListOf<BuyCarModelBean>()
        for (modelBean in modelData) {
            if (seriesId >= 0) {// a negative series id leaves the models unchanged
                dataChange.add(modelBean)
            }
        }
        for (modelBean in dataChange) {
            modelBean.seriesId = seriesId
        }
        modelAdapter.notifyDataSetChanged()
    }

    private fun processSeriesData(
        newSeriesData: MutableList<BuyCarSeriesBean>
    ) {
        seriesData.clear()
        seriesData.addAll(newSeriesData)
        for (bean in seriesData) {
            // Each series is stamped with the activity's makeId. The !! throws if makeId is null.
            bean.makeId = releaseActivity.carLocalBean.makeId!!
        }
        //- select first series item
        if (seriesData.isNotEmpty()) {
            // The current series is kept when still listed, otherwise the first one is selected,
            // which already loads its models; scrollToSelectedSeries may then select a different
            // one, loading models a second time.
            selectSeriesById(seriesBean.id)
        }
        seriesAdapter.notifyDataSetChanged()
    }

    private fun scrollToSelectedSeries() {
        if (seriesTapped) return
        // If the activity has no saved seriesId, nothing is selected or scrolled here.
        releaseActivity.carLocalBean.seriesId?.let {
            if (seriesAdapter.data == null || seriesAdapter.data.isEmpty())
                return
            series_rv.smoothScrollToPosition(selectSeriesById(it))
        }
    }

    /**
     * Selects and highlights the series with this id; when it is not in the list, the first series
     * is used instead. Returns the selected row.
     */
    private fun selectSeriesById(id: Int?): Int {
        // indexOfFirst returns -1 for a missing id, and it is lifted to 0. With ids [5, 8, 9], id
        // 8 gives 1 and id 7 gives 0. seriesData must not be empty, and both callers check this
        // first.
        val index = seriesData.indexOfFirst { it.id == id }.coerceAtLeast(0)
        // Assigning through the delegate loads this series' models.
        selectedSeries = seriesData[index]
        highlightSeriesRow(index)
        return index
    }

    private fun highlightSeriesRow(index: Int) {
        seriesAdapter.selectedIndex = index
        // Setting lastSelectedIndex as well lets the click handler refresh this row when another
        // series is tapped.
        seriesAdapter.lastSelectedIndex = index
        seriesAdapter.notifyDataSetChanged()
    }

    override fun getContentViewId(): Int = R.layout.buycar_avt_select_series_model

    override fun initView() {
        //series
        series_rv.layoutManager = LinearLayoutManager(context)
        series_rv.adapter = seriesAdapter
        var divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
        series_rv.addItemDecoration(divider)
        //models
        model_rv.layoutManager = LinearLayoutManager(context)
        model_rv.adapter = modelAdapter
        divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
        model_rv.addItemDecoration(divider)
    }

    override fun initEvent() {
        // Only the previously highlighted row and the tapped row are redrawn, instead of the whole
        // list.
        seriesAdapter.setOnItemClickListener { _, _, position ->
            seriesTapped = true
            selectedSeries = seriesData[position]
            if (seriesAdapter.lastSelectedIndex >= 0) {
                seriesAdapter.notifyItemChanged(seriesAdapter.lastSelectedIndex)
            }
            seriesAdapter.selectedIndex = position
            seriesAdapter.notifyItemChanged(seriesAdapter.selectedIndex)
            seriesAdapter.lastSelectedIndex = position
        }
        // Tapping a model stores the current series and the tapped model into carLocalBean and
        // moves the activity to INPUT_BASE_PARAM.
        modelAdapter.setOnItemClickListener { _, _, position ->
            releaseActivity.releaseState = BuyCarReleaseCarActivity.ReleaseState.INPUT_BASE_PARAM
            releaseActivity.carLocalBean.seriesId = selectedSeries.id
            releaseActivity.carLocalBean.seriesText = selectedSeries.label
            releaseActivity.carLocalBean.modelId = modelData[position].id
            releaseActivity.carLocalBean.modelText = modelData[position].label
        }
    }

    /**
     * Cached models are shown first with -1, so their stored seriesId is kept. The network result
     * then arrives through the models observer in initData and replaces the list. Whichever of the
     * two arrives last is the one shown.
     */
    private fun getModelData(seriesId: Int) {
        //models -local data
        val subscribe = viewModel.getModelsDB(seriesId).subscribe { list ->
            list?.let {
                //ignore series id
                processModelData(it, -1)
            }
        }
        // The subscription is registered for release when the fragment is destroyed.
        registerReleaseOnDestroy(subscribe)
        //models -net work data
        viewModel.getModels(seriesId.toString())
    }
}
