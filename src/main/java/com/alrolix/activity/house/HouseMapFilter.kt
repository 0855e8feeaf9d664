/*
 * Hosts a SearchByLocationHouse child as a filter panel for a map search and feeds it request
 * parameters built from a MainSearchBean. The host passes in the current bean with
 * refreshData(bean, rect, zoom), updates the confirm label with refreshCount and registers a
 * callback with setFilterListener. The confirm button hands that same bean instance back to the
 * callback. initView reattaches a child restored under its tag, and loadData adds a new child only
 * if none was found, otherwise it shows the existing one. The clear button wipes the bean's filter
 * fields in place and rebuilds the request.
 */
package com.alrolix.activity.house

import android.text.TextUtils
import android.widget.TextView
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.view.StatusBar

class HouseMapFilter : BaseFragment() {

    companion object {
        fun newInstance(): HouseMapFilter {
            return HouseMapFilter()
        }

        const val TAG = "house_map_filter"
    }

    private var filterFragment: SearchByLocationHouse? = null
    private var searchBean: MainSearchBean? = null
    private var rect: String? = null
    private var zoom: String? = null
    private var listener: ((MainSearchBean) -> Unit)? = null

    /**
     * Mutates the shared bean in place, so the host sees the cleared filters too; before
     * refreshData has supplied a bean this does nothing.
     */
    private fun clearFilter() {
        searchBean?.filter = null
        searchBean?.filterKeywords = null
        searchBean?.filterPriceLabel = null
        searchBean?.filterCategoryLabel = null
        searchBean?.agentFilter?.clear()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_house_map_filter
    }

    /**
     * After recreation the child fragment manager restores the child under its tag; keeping it
     * here stops loadData from adding a second copy.
     */
    override fun initView() {
        (childFragmentManager.findFragmentByTag("search_by_location_house")
                as? SearchByLocationHouse)?.let {
            filterFragment = it
        }
    }

    override fun setListeners() {
        requireView().findViewById<StatusBar>(R.id.drawerStatusBar).notifyHeight()
        requireView().findViewById<TextView>(R.id.btn_clear).debounceClick {
            clearFilter()
            refreshData()
        }
        requireView().findViewById<TextView>(R.id.btn_confirm).debounceClick {
            // Passes the same bean reference the host supplied, not a copy; with no bean yet the
            // tap does nothing.
            searchBean?.run {
                listener?.invoke(this)
            }
        }
    }

    override fun loadData() {
        if (filterFragment == null) {
            filterFragment = SearchByLocationHouse.newInstance()
            // The tag must match the one initView searches for, or a restored child would be
            // missed.
            childFragmentManager.beginTransaction()
                .add(R.id.fl_filter, filterFragment!!, "search_by_location_house")
                .commitAllowingStateLoss()
        } else {
            childFragmentManager.beginTransaction().show(filterFragment!!)
                .commitAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A count of 0 or below shows the plain label, and 12 shows the label followed by "(12)".
     */
    fun refreshCount(count: Long) {
        requireView().findViewById<TextView>(R.id.btn_confirm)
            .text = if (count < 1) "确定" else "确定(${count})"
    }

    fun refreshData(searchBean: MainSearchBean, rect: String, zoom: String) {
        this.rect = rect
        this.zoom = zoom
        this.searchBean = searchBean
        refreshData()
    }

    fun setFilterListener(listener: ((MainSearchBean) -> Unit)) {
        this.listener = listener
    }

    /**
     * Does nothing until a bean has been supplied; if the child fragment is not set yet, the map
     * is built but dropped.
     */
    fun refreshData() {
        searchBean?.run {
            val map = HouseListUtils.getRequestMap(this, false)
            // The map is rewritten in place, so either of these two typeId values reaches the
            // child as "-100" and all other values pass through unchanged.
            if (TextUtils.equals(map["typeId"], "-99994")
                || TextUtils.equals(map["typeId"], "-99996")
            ) {
                map["typeId"] = "-100"
            }
            filterFragment?.refreshData(this, map)
        }
    }
}
