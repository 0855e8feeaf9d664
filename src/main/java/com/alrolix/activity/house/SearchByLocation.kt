/*
 * Lets the user narrow a listing search by location and listing type, then either returns the
 * edited MainSearchBean to the caller or opens a house list with it. The bean arrives as JSON in
 * loadData. initData then rebuilds the location tags and replays the type button that matches its
 * typeId. Each type button clears old filters, sets typeId, shows one of three tagged fragments
 * and posts refreshData, which hands the bean and a request map to that fragment. refreshCount
 * separately asks for per-type counts for the tab layout from the selected location ids.
 * searchBean is shared mutable state read and changed by every step, and it is only assigned in
 * loadData and onActivityResult.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.alrolix.activity.location.SearchSuburb
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.FilterCountBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_search_by_location.*
import okhttp3.Headers

class SearchByLocation : BaseActivity() {

    /**
     * Maps each fragment tag to its instance. It is filled by restoredFragment after recreation
     * and by showFragment on first use, so showFragment can hide all of them before showing one.
     */
    private val fragments: MutableMap<String, Fragment> = mutableMapOf()
    /**
     * True only when launched from HouseListActivity (see start); confirm then returns the bean
     * with result code 3 instead of opening a new list.
     */
    private var isCallBack = false
    /**
     * Makes the next clearFilter a no-op, so filters carried in by a bean survive the button click
     * that initData replays; that one call resets it to false.
     */
    private var isFirstPerformClick = true

    private lateinit var searchBean: MainSearchBean

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "条件搜索"
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_search_by_location

    override fun viewLoaded() {
        // With focus off and no input type, tapping never brings up a keyboard; the tap opens
        // SearchSuburb with the current bean instead.
        editTag.editText.apply {
            isFocusable = false
            inputType = InputType.TYPE_NULL
            debounceClick {
                SearchSuburb.start(this@SearchByLocation.context, searchBean, null, true)
            }
        }
        // Every type button runs the same order: clear the previous type's filters, set typeId,
        // show that type's fragment, then refresh it. All house-like types share
        // "search_by_location_house"; only all and agent have their own fragments.
        btn_all.debounceClick {
            clearFilter()
            searchBean.typeId = "-99994"
            showFragment("search_by_location_all")
            refreshData()
        }
        btn_sale.debounceClick {
            clearFilter()
            searchBean.typeId = "1"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_development.debounceClick {
            clearFilter()
            searchBean.typeId = "-99996"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_sold.debounceClick {
            clearFilter()
            searchBean.typeId = "-99"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_agent.debounceClick {
            clearFilter()
            searchBean.typeId = "-99995"
            showFragment("search_by_location_agent")
            refreshData()
        }
        btn_property.debounceClick {
            clearFilter()
            searchBean.typeId = "-100"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_rent.debounceClick {
            clearFilter()
            searchBean.typeId = "5"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_commercial_buy.debounceClick {
            clearFilter()
            searchBean.typeId = "2"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_commercial_rent.debounceClick {
            clearFilter()
            searchBean.typeId = "6"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_farm.debounceClick {
            clearFilter()
            searchBean.typeId = "3"
            showFragment("search_by_location_house")
            refreshData()
        }
        btn_newHomes.debounceClick {
            clearFilter()
            searchBean.typeId = "-99991"
            showFragment("search_by_location_house")
            refreshData()
        }
        // Resets filters but keeps typeId and the location list; like the type buttons, it does
        // nothing to the filters on the first click after initData.
        btn_clear.debounceClick {
            clearFilter()
            refreshData()
        }
        btn_confirm.debounceClick {
            if (isCallBack) setResult(3, Intent().putExtra("bean", searchBean))
            else {
                searchBean.isAddNewDb = true
                HouseListActivity.start(context, searchBean)
            }
            baseFinish()
        }
        // Tab selections go through the same buttons as direct taps, so both paths clear, switch
        // and refresh alike; any unlisted typeId falls back to the all button.
        tabLayout.setListener {
            when (it.typeId) {
                "1" -> btn_sale.performClick()
                "-99" -> btn_sold.performClick()
                "-100" -> btn_property.performClick()
                "2" -> btn_commercial_buy.performClick()
                "6" -> btn_commercial_rent.performClick()
                "5" -> btn_rent.performClick()
                "-99996" -> btn_development.performClick()
                "-99991" -> btn_newHomes.performClick()
                "3" -> btn_farm.performClick()
                "-99995" -> btn_agent.performClick()
                else -> btn_all.performClick()
            }
        }
    }

    private fun clearFilter() {
        if (isFirstPerformClick) {
            isFirstPerformClick = false
            return
        }
        // Only filter fields are reset; typeId and the selected locations in searchBean.list stay.
        searchBean.filter = null
        searchBean.filterKeywords = null
        searchBean.filterPriceLabel = null
        searchBean.filterCategoryLabel = null
        searchBean.agentFilter.clear()
    }

    /**
     * Re-registers fragments that the fragment manager brought back after recreation, so
     * showFragment shows them instead of adding a second copy under the same tag.
     */
    override fun initView() {
        restoredFragment("search_by_location_all")
        restoredFragment("search_by_location_agent")
        restoredFragment("search_by_location_house")
    }

    override fun loadData() {
        isCallBack = intent.getBooleanExtra("isCallBack", isCallBack)
        val beanStr = intent.getStringExtra("beanJson")
        AlroLixNewHttpUtils.getBean<MainSearchBean?>(
            beanStr,
            MainSearchBean::class.java
        )?.let { searchBean = it } ?: error()
        // If parsing gave no bean, the lateinit is still unset, so stop before initData or
        // refreshCount reads it.
        if (!this::searchBean.isInitialized) return;
        initData()
        tabLayout.setData(searchBean.typeId)
        refreshCount()
    }

    /**
     * Acts exactly like tapping confirm, including finishing the activity.
     */
    operator fun next() {
        btn_confirm.performClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result of 4 carrying a MainSearchBean replaces the whole bean. Tags, selected type and
        // counts are then rebuilt from it as on first load.
        if (resultCode == 4) {
            val serializable =
                data?.getSerializableExtra("bean")
            if (serializable is MainSearchBean) {
                searchBean = serializable
                initData()
                refreshCount()
            }
        }
    }

    private fun initData() {
        // Tags are rebuilt from scratch, showing only list entries whose showLabels() returns
        // true.
        editTag.removeAllTag()
        searchBean.list.filter { db -> db.showLabels() }
            .forEach { db -> editTag.addTag(db.label) }

        // Set just before the replayed click so that click keeps the bean's filters. For example,
        // typeId "5" clicks btn_rent, clearFilter returns early and resets the flag, and later
        // taps clear filters normally.
        isFirstPerformClick = true
        when (searchBean.typeId) {
            "1" -> btn_sale.performClick()
            "-99" -> btn_sold.performClick()
            "-100" -> btn_property.performClick()
            "2" -> btn_commercial_buy.performClick()
            "6" -> btn_commercial_rent.performClick()
            "5" -> btn_rent.performClick()
            "-99996" -> btn_development.performClick()
            "-99991" -> btn_newHomes.performClick()
            "3" -> btn_farm.performClick()
            "-99995" -> btn_agent.performClick()
            else -> btn_all.performClick()
        }

    }

    /**
     * Sends one filterCount call for the tab layout as a whole, then one houseFilter call per
     * listed type with count "1", each reported back to the tab layout under its own type.
     */
    fun refreshCount() {
        val request: MutableMap<String, String> = mutableMapOf()
        val streetId = SuburbUtils.getSearchIds(searchBean.list, "street")
        val suburbId = SuburbUtils.getSearchIds(searchBean.list, "suburb")
        val districtId = SuburbUtils.getSearchIds(searchBean.list, "district")
        val regionId = SuburbUtils.getSearchIds(searchBean.list, "region")
        // Only non-empty ids are added, so with no locations selected the map starts empty.
        if (!TextUtils.isEmpty(streetId)) request["streetId"] = streetId
        if (!TextUtils.isEmpty(suburbId)) request["suburbId"] = suburbId
        if (!TextUtils.isEmpty(districtId)) request["districtId"] = districtId
        if (!TextUtils.isEmpty(regionId)) request["regionId"] = regionId
        val schoolId = SuburbUtils.getSchoolIds(searchBean.list, false)
        if (!TextUtils.isEmpty(schoolId)) request["schoolId"] = schoolId
        HouseApi.getInstance()
            .filterCount(request, object : HttpNewListener<FilterCountBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FilterCountBean?
                ) {
                    tabLayout.refreshCount(bean)
                }

                override fun HttpFail(apiException: ApiException?) {}
            })

        // The same map is reused, and each call overwrites typeId in turn. "-99991" stays last
        // because it also adds newHouse, which would remain in the map for any call after it.
        request["count"] = "1"
        createCountListener("1", request)
        createCountListener("6", request)
        createCountListener("5", request)
        createCountListener("2", request)
        createCountListener("3", request)
        createCountListener("-99991", request)
    }

    /**
     * "-99991" is requested as typeId "1" plus newHouse "1", yet its result is reported under
     * "-99991" through b.
     */
    private fun createCountListener(b: String, map: MutableMap<String, String>) {
        when (b) {
            "-99991" -> {
                map["newHouse"] = "1"
                map["typeId"] = "1"
            }
            else -> map["typeId"] = b
        }
        HouseApi.getInstance()
            .houseFilter(map, object : HttpNewListener<FilterCountBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FilterCountBean?
                ) {
                    tabLayout.refreshCount(b, bean)
                }

                // A failed request leaves that type's count in the tab layout unchanged.
                override fun HttpFail(apiException: ApiException?) {}
            })
    }

    fun refreshData() {
        // Runs later on the main thread rather than inside the click, so the activity may already
        // be closing; the check skips the work then.
        fragment?.post {
            if (isFinishing || isDestroyed) return@post
            val requestMap = HouseListUtils.getRequestMap(searchBean, false)
            // development listings are requested with the property type id
            if (requestMap["typeId"] == "-99996") {
                requestMap["typeId"] = "-100"
            }
            // Only the all and agent branches reset the confirm label, and the agent fragment gets
            // the bean without the request map.
            when (searchBean.typeId) {
                "-99994" -> {
                    btn_confirm.text = "确定"
                    (fragments["search_by_location_all"] as? SearchByLocationAll)?.refreshData(
                        searchBean,
                        requestMap
                    )
                }
                "1", "-99", "-100", "2", "6", "5", "3", "-99996", "-99991" -> {
                    (fragments["search_by_location_house"] as? SearchByLocationHouse)?.refreshData(
                        searchBean,
                        requestMap
                    )
                }
                "-99995" -> {
                    btn_confirm.text = "确定"
                    (fragments["search_by_location_agent"] as? SearchByLocationAgent)?.refreshData(
                        searchBean
                    )
                }
                else -> {
                    btn_confirm.text = "确定"
                    (fragments["search_by_location_all"] as? SearchByLocationAll)?.refreshData(
                        searchBean,
                        requestMap
                    )
                }
            }
            // The bottom confirm bar is hidden only for the all type "-99994".
            layout_bottom.visibility =
                if (TextUtils.equals(
                        searchBean.typeId,
                        "-99994"
                    )
                ) View.GONE
                else View.VISIBLE
        }
    }

    fun refreshCount(count: Long) {
        // For example, a count of 0 gives the plain label, and 12 gives "确定(12)".
        btn_confirm.text = if (count < 1) "确定" else "确定($count)"
    }

    private fun restoredFragment(tag: String) {
        if (TextUtils.isEmpty(tag)) return
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        if (fragment != null) fragments.put(tag, fragment)
    }

    private fun showFragment(tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every known fragment is hidden first, so only the requested one is visible after the
        // commit.
        for (f: MutableMap.MutableEntry<String, Fragment> in fragments)
            transaction.hide(f.value)
        var fragment = fragments[tag]
        if (fragment == null) {
            when (tag) {
                "search_by_location_all" -> fragment = SearchByLocationAll.newInstance()
                "search_by_location_agent" -> fragment = SearchByLocationAgent.newInstance()
                "search_by_location_house" -> fragment = SearchByLocationHouse.newInstance()
            }
            // An unknown tag returns without committing, so the hides above never take effect.
            if (fragment == null) return
            fragments[tag] = fragment
            // Allowing state loss lets the switch run even after the activity state was saved,
            // though the change is then not kept in that saved state.
            transaction.add(R.id.fragment, fragment, tag).commitAllowingStateLoss()
        } else transaction.show(fragment).commitAllowingStateLoss()
    }


    companion object {
        /**
         * Launches only when the context is a BaseActivity; otherwise nothing happens. The bean
         * travels as Gson JSON under "beanJson", loadData reads it back, and the request code is
         * 0.
         */
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            (mContext as? BaseActivity)?.apply {
                startActivityForResult(
                    Intent(
                        this,
                        SearchByLocation::class.java
                    ).apply {
                        putExtra("isCallBack", mContext is HouseListActivity)
                        putExtra("beanJson", BaseApplication.getGson().toJson(searchBean))
                    },
                    0
                )
                openActivityAnim()
            }

        }
    }
}
