/*
 * Fragment that shows house search filters: a header of price, bed, bath, car and category filter
 * views above a two-column grid of selectable options. refreshData stores the search bean and
 * fetches filter groups with the given map. Groups for which isRemoveFilter is true feed the
 * header views; the rest become section rows and option rows in the grid. Each selection change,
 * in the header or the grid, rebuilds searchBean.filter from the fetched groups and asks the host
 * activity or parent fragment to reload. After each successful fetch the host also receives the
 * house count.
 */
package com.alrolix.activity.house

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.alrolix.adapter.HouseFilterAdapter
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseFilterBean
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.view.HouseFilterBedView
import com.alrolix.view.HouseFilterCategoryView
import com.alrolix.view.HouseFilterPriceView
import com.alrolix.view.HouseFilterType
import kotlinx.android.synthetic.main.fragment_search_by_location_house.*
import okhttp3.Headers

class SearchByLocationHouse : BaseFragment() {
    override fun getContentViewId(): Int = R.layout.fragment_search_by_location_house

    companion object {
        @JvmField
        val TAG: String = "search_by_location_house"
        fun newInstance(): SearchByLocationHouse = SearchByLocationHouse()
    }

    private var priceView: HouseFilterPriceView? = null
    private var priceView_cv: HouseFilterPriceView? = null
    private var bedView: HouseFilterBedView? = null
    private var bathView: HouseFilterBedView? = null
    private var carView: HouseFilterBedView? = null
    private var categoryView: HouseFilterCategoryView? = null
    /**
     * Set only by refreshData, so it stays null before the first fetch and the listeners' writes
     * through ?. are skipped until then.
     */
    var searchBean: MainSearchBean? = null
        private set
    /**
     * Groups from the last successful fetch, which every listener passes to getFilterValue; a
     * failed fetch leaves the previous groups here.
     */
    private val list: MutableList<HouseListFilterBean> = mutableListOf()
    /**
     * Created with an empty list; the header and the empty view are attached in viewLoaded.
     */
    private val adapter: HouseFilterAdapter by lazy { HouseFilterAdapter(ArrayList()) }

    override fun initView() {}

    override fun loadData() {

    }

    override fun viewLoaded() {
        recyclerView.setGridLayout(2)
        val padding = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, 0, padding, 0)
        recyclerView.adapter = adapter
        // The header views are found only here, so until this runs the ?. calls on them in
        // initOtherView and refreshData do nothing.
        activity?.let {
            val view = LayoutInflater.from(it).inflate(R.layout.header_search_by_location_house, null, false)
            priceView = view.findViewById(R.id.priceView)
            priceView_cv = view.findViewById(R.id.priceView_cv)
            bedView = view.findViewById(R.id.bedView)
            bathView = view.findViewById(R.id.bathView)
            carView = view.findViewById(R.id.carView)
            categoryView = view.findViewById(R.id.categoryView)
            adapter.addHeaderView(view)
            adapter.setEmptyView(EmptyView.inflater(it))
            // The empty view stays off until a fetch succeeds, so an unloaded grid shows only the
            // header and no empty placeholder.
            adapter.isUseEmpty(false)
            adapter.setHeaderAndEmpty(true)
            initOtherView()
        }

        priceView?.setRefreshListener {
            // Only the price and category listeners also copy their selected labels into the
            // search bean before the filter is rebuilt.
            searchBean?.filterPriceLabel = priceView?.getLabels()
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshParentData()
        }

        priceView_cv?.setRefreshListener {
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshParentData()
        }
        carView?.setRefreshListener { type, beans ->
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshParentData()
        }
        bedView?.setRefreshListener { type, beans ->
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshParentData()
        }
        bathView?.setRefreshListener { type, beans ->
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshParentData()
        }
        categoryView?.setRefreshListener {
            searchBean?.filterCategoryLabel = categoryView?.getLabels()
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshParentData()
        }
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (adapter.data[position].isHeader) return@setOnItemClickListener
            adapter.data[position].t?.let {
                // Options with a count of zero or less ignore taps.
                if (it.numInt <= 0) return@setOnItemClickListener
                // Single-choice group: tapping a selected option clears it; otherwise every option
                // with the same alias is cleared first and this one is selected. For example, with
                // A selected and B tapped in the same alias group, A becomes false and B true.
                if (!it.isIs_multiple) {
                    if (it.isSelected) {
                        it.isSelected = false
                    } else {
                        adapter.data.filter { searchBean ->
                            TextUtils.equals(it.alias, searchBean.t?.alias)
                        }.forEach { searchBean ->
                            searchBean.t.isSelected = false
                        }
                        it.isSelected = true
                    }
                    // A full redraw is needed because other rows of the group may have changed.
                    adapter.notifyDataSetChanged()
                } else {
                    // Multi-choice options toggle alone, so only this row is redrawn.
                    it.isSelected = !it.isSelected
                    adapter.notifyItemChanged(position)
                }
                searchBean?.filter = HouseListUtils.getFilterValue(list)
                refreshParentData()
            }
        }
    }

    private fun initOtherView() {
        // Resets every header view with an empty option list from the current search bean, then
        // sets the visibility of the model section.
        priceView?.setData(searchBean, arrayListOf())
        priceView_cv?.setData(searchBean, arrayListOf())
        categoryView?.setData(searchBean, arrayListOf())
        bedView?.setData(HouseFilterType.BED, searchBean, arrayListOf())
        bathView?.setData(HouseFilterType.BATH, searchBean, arrayListOf())
        carView?.setData(HouseFilterType.CAR, searchBean, arrayListOf())
        // The model filter is hidden for type ids "2" and "6" and for projects
        adapter.headerLayout.findViewById<View?>(R.id.layout_model)?.visibility =
                if (TextUtils.equals(searchBean?.typeId, "2") ||
                        TextUtils.equals(searchBean?.typeId, "6") ||
                        searchBean?.isProject == true)
                    View.GONE
                else
                    View.VISIBLE
    }

    /**
     * Sends the count to whichever host matches; if the host is neither type, nothing happens.
     */
    private fun refreshParentCount(count: Long) {
        (activity as? SearchByLocation)?.refreshCount(count)
        (parentFragment as? HouseMapFilter)?.refreshCount(count)
    }

    private fun refreshParentData() {
        (activity as? SearchByLocation)?.refreshData()
        (parentFragment as? HouseMapFilter)?.refreshData()
    }

    /**
     * Callers pass the request map separately; the bean is stored before the request so the
     * listeners use it at once.
     */
    fun refreshData(b: MainSearchBean, map: Map<String, String>) {
        searchBean = b
        showLoading()
        HouseApi.getInstance().houseFilter(
                map,
                object : HttpNewListener<List<HouseListFilterBean>> {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<HouseListFilterBean>
                    ) {
                        dismissLoading2()
                        list.clear()
                        list.addAll(beans)
                        // Clearing the header views first means a group missing from the new
                        // response leaves its view empty rather than showing stale options.
                        initOtherView()
                        val filters: MutableList<HouseFilterBean?> = ArrayList()
                        // One group can match several of the checks below and then fills each
                        // matching view.
                        val removes = beans.filter { HouseListUtils.isRemoveFilter(it.alias) }
                        removes.forEach {
                            if (HouseListUtils.isPriceAlias(it.alias)) {
                                priceView?.setData(b, it.children)
                            }

                            // The "crn" group also sets the label of the second price view.
                            if (TextUtils.equals(it.alias, "crn")) {
                                priceView_cv?.setLabel(it.label)
                                priceView_cv?.setData(b, it.children)
                            }

                            if (HouseListUtils.isContainCategory(it.alias)) {
                                categoryView?.setData(b, it.children)
                            }
                            if (TextUtils.equals(it.alias, "bern")) {
                                bedView?.setData(HouseFilterType.BED, b, it.children)
                            }
                            if (TextUtils.equals(it.alias, "barn")) {
                                bathView?.setData(HouseFilterType.BATH, b, it.children)
                            }
                            if (TextUtils.equals(it.alias, "pkn")) {
                                carView?.setData(HouseFilterType.CAR, b, it.children)
                            }
                        }

                        // Each remaining group adds one title row plus one row per child; a group
                        // with 3 children adds 4 rows.
                        beans.filter { !HouseListUtils.isRemoveFilter(it.alias) }.forEach {
                            filters.add(HouseFilterBean(true, it.label))
                            it.children.forEach { searchBean ->
                                filters.add(HouseFilterBean(searchBean))
                            }
                        }
                        // The empty view is enabled once data arrives, so a response with no grid
                        // groups shows it below the header.
                        adapter.isUseEmpty(true)
                        adapter.setNewData(filters)
                        // The count is derived from the response headers and the bean's current
                        // filter.
                        refreshParentCount(HouseListUtils.getHouseCount(headers, b.filter))
                    }

                    // On failure the header views and the grid are emptied, but the host count is
                    // not updated.
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading2()
                        initOtherView()
                        adapter.setNewData(ArrayList())
                    }
                }
        )
    }

    /**
     * Only calls the superclass.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
