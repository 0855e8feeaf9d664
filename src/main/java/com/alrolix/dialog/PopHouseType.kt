/*
 * A popup that edits the bed, bath, parking and category filters of a house search and reloads the
 * house list after every change. The incoming search bean is serialized to JSON with Gson for the
 * base class, while the module bean only supplies the title. Each filter view's refresh listener
 * writes a new filter value, built by HouseListUtils.getFilterValue from getList(), into the
 * shared search bean before calling loadHouseList. viewLoaded binds the lateinit views, so
 * onHouseFilterLoaded and reset can only run after it.
 */
package com.alrolix.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.house.R
import com.alrolix.view.HouseFilterBedView
import com.alrolix.view.HouseFilterCategoryView
import com.alrolix.view.HouseFilterType

class PopHouseType(
    context: Context,
    b1: MainSearchBean?,
    b2: HouseModuleFilterBean,
    listener: (search: MainSearchBean) -> Unit
) : BasePopHouseFilter(
    context,
    BaseApplication.getGson().toJson(b1),
    listener
) {

    private val bean: HouseModuleFilterBean = b2

    private lateinit var tabRent: TabLayout
    private lateinit var bedView: HouseFilterBedView
    private lateinit var bathView: HouseFilterBedView
    private lateinit var carView: HouseFilterBedView
    private lateinit var categoryView: HouseFilterCategoryView
    override fun getLayoutId(): Int = R.layout.pop_base_house_type

    override fun viewLoaded() {
        tabRent = findViewById(R.id.tabRent)
        bedView = findViewById(R.id.bedView)
        bathView = findViewById(R.id.bathView)
        carView = findViewById(R.id.carView)
        categoryView = findViewById(R.id.categoryView)
        // The listener arguments are ignored, so the filter is rebuilt from getList() rather than
        // from just the view that changed.
        carView.setRefreshListener { _, _ ->
            getSearchBean()?.filter =
                HouseListUtils.getFilterValue(this@PopHouseType.getList())
            loadHouseList(getSearchBean())
        }
        bedView.setRefreshListener { _, _ ->
            getSearchBean()?.filter =
                HouseListUtils.getFilterValue(this@PopHouseType.getList())
            loadHouseList(getSearchBean())
        }
        bathView.setRefreshListener { _, _ ->
            getSearchBean()?.filter =
                HouseListUtils.getFilterValue(this@PopHouseType.getList())
            loadHouseList(getSearchBean())
        }
        // The category labels are stored before the filter is rebuilt, so the saved search keeps
        // both the labels and the filter value.
        categoryView.setRefreshListener { _ ->
            getSearchBean()?.filterCategoryLabel = categoryView.getLabels()
            getSearchBean()?.filter =
                HouseListUtils.getFilterValue(this@PopHouseType.getList())
            loadHouseList(getSearchBean())
        }
        // The tab is selected here before the tab listener is added below, so this selection
        // triggers no reload of its own. The single initial load comes from the loadHouseList call
        // that follows.
        if (TextUtils.equals(getSearchBean()?.typeId, "-1"))
            setTab("分租")
        // The model section is hidden for type ids "2" and "6" and for projects
        val visibility =
            if (getSearchBean()?.typeId == "2"
                || getSearchBean()?.typeId == "6"
            ) View.GONE
            else if (getSearchBean()?.isProject == true) View.GONE else View.VISIBLE
        setVisibility(R.id.layout_model, visibility)
        loadHouseList(getSearchBean())
        tabRent.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val text = tab?.text
                // Only these two tab texts change typeId ("整租" sets "5", "分租" sets "-1"). Any
                // other tab text leaves typeId as it is but still reloads.
                if (text == "整租") {
                    getSearchBean()?.typeId = "5"
                } else if (text == "分租") {
                    getSearchBean()?.typeId = "-1"
                }
                loadHouseList(getSearchBean())
            }
        })

        // Visibility is computed once at load from the starting typeId, so switching tabs never
        // hides the tab row.
        tabRent.visibility =
            if (getSearchBean()?.typeId == "5" || getSearchBean()?.typeId == "-1")
                View.VISIBLE else View.GONE
    }

    /**
     * Every tab whose text equals tag is selected in turn. If no tab matches, the selection stays
     * unchanged.
     */
    private fun setTab(tag: String) {
        for (i in 0 until tabRent.tabCount) {
            val tab = tabRent.getTabAt(i)
            if (tab != null && TextUtils.equals(tab.text, tag)) {
                tabRent.selectTab(tab)
            }
        }
    }
    override fun getTitle(): String = bean.getLabel()
    override fun onHouseFilterLoaded(beans: MutableList<HouseListFilterBean>?) {
        // firstOrNull with a predicate yields null when no element matches, so a filter list
        // without a category alias leaves the view empty here, just as a null list does.
        val category = beans?.firstOrNull { HouseListUtils.isContainCategory(it.alias) }
        category?.let { categoryView.setData(getSearchBean(), it.children) }

        // Same rule: a non-null list with no "bern" entry skips the bed view.
        val bed = beans?.firstOrNull { it.alias == "bern" }
        bed?.let { bedView.setData(HouseFilterType.BED, getSearchBean(), it.children) }

        // The "barn" entry feeds the bath view and the "pkn" entry feeds the car view, with the
        // same skip-when-absent rule as above.
        val bath = beans?.firstOrNull { it.alias == "barn" }
        bath?.let { bathView.setData(HouseFilterType.BATH, getSearchBean(), it.children) }

        val car = beans?.firstOrNull { it.alias == "pkn" }
        car?.let { carView.setData(HouseFilterType.CAR, getSearchBean(), it.children) }
    }

    /**
     * The views are cleared before the filter is rebuilt, so getList() yields the emptied
     * selection. The category labels are nulled to match the cleared category view.
     */
    override fun reset() {
        carView.clear()
        bedView.clear()
        bathView.clear()
        categoryView.clear()
        getSearchBean()?.filterCategoryLabel = null
        getSearchBean()?.filter = HouseListUtils.getFilterValue(this@PopHouseType.getList())
        loadHouseList(getSearchBean())
    }
}
