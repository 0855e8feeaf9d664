/*
 * Shows a full-screen, bottom-anchored filter dialog for house searches, driven by a
 * MainSearchBean parsed from the given JSON. Setup binds the category, bed, bath and car views and
 * requests filter options; each response repopulates those views, replaces the cached option list
 * and puts the result count on the confirm button. Filter-view changes, rent tabs and reset each
 * rewrite the bean's filter from that cache and re-request, cancelling the previous call.
 * Confirming passes the changed bean to the caller.
 */
package com.alrolix.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.house.R
import com.alrolix.view.HouseFilterBedView
import com.alrolix.view.HouseFilterCategoryView
import com.alrolix.view.HouseFilterType
import okhttp3.Headers

class PopHouseTypeFull constructor(
    context: Context,
    json: String,
    private val bean: HouseModuleFilterBean,
    listener: (bean: MainSearchBean) -> Unit
) : BaseDialog(context) {

    private val mContext: Context = context
    /**
     * Parsed on first access; if it is null, refreshFilter, the filter writes and the confirm
     * callback all do nothing.
     */
    private val searchBean by lazy { AlroLixNewHttpUtils.getBean(json, MainSearchBean::class.java, false) as? MainSearchBean }
    /**
     * Options from the latest successful request; filter values are derived from it, so it is
     * empty before the first response.
     */
    private val list by lazy { ArrayList<HouseListFilterBean>() }
    private lateinit var tabRent: TabLayout
    private var onConfirmListener: (bean: MainSearchBean) -> Unit = listener
    private lateinit var bedView: HouseFilterBedView
    private lateinit var bathView: HouseFilterBedView
    private lateinit var carView: HouseFilterBedView
    private lateinit var categoryView: HouseFilterCategoryView

    /**
     * Also hides the btn_intercept overlay, which swallows taps through its empty click handler
     * while a request is pending.
     */
    private fun dismissLoading() {
        findViewById<View>(R.id.progress_bar)?.visibility = View.GONE
        findViewById<View>(R.id.btn_intercept)?.visibility = View.GONE
    }

    private fun showLoading() {
        findViewById<View>(R.id.progress_bar)?.visibility = View.VISIBLE
        findViewById<View>(R.id.btn_intercept)?.visibility = View.VISIBLE
    }

    /**
     * Each section takes the first option whose alias matches its key; with no match or a null
     * list it keeps its previous data.
     */
    private fun onRefreshFilter(beans: List<HouseListFilterBean>?) {
        val categoryBean =
            beans?.firstOrNull { HouseListUtils.isContainCategory(it.alias) }
        if(categoryBean != null){
            categoryView.setData(searchBean,categoryBean.getChildren())
        }

        val bedBean = beans?.firstOrNull { TextUtils.equals(it.alias, "bern") }
        bedBean?.let {
            bedView.setData(HouseFilterType.BED, searchBean, it.getChildren())
        }
        val bathBean = beans?.firstOrNull { TextUtils.equals(it.alias, "barn") }
        bathBean?.let {
            bathView.setData(HouseFilterType.BATH, searchBean, it.getChildren())
        }
        val carBean = beans?.firstOrNull { TextUtils.equals(it.alias, "pkn") }
        carBean?.let {
            carView.setData(HouseFilterType.CAR, searchBean, it.getChildren())
        }
    }

    /**
     * After clearing every selection it re-requests, so the options and count match the emptied
     * state.
     */
    private fun onReset() {
        carView.clear()
        bedView.clear()
        bathView.clear()
        categoryView.clear()
        searchBean?.filterCategoryLabel = null
        searchBean?.filter = HouseListUtils.getFilterValue(list)
        refreshFilter(searchBean)
    }

    private fun refreshFilter(b: MainSearchBean?) {
        b?.let {
            // Cancelling first stops an older, slower response from overwriting a newer one.
            cancelHttpRequest()
            showLoading()
            val map = HouseListUtils.getRequestMap(it, false)
            // Only the request map is changed; the bean keeps "-99996".
            if (TextUtils.equals(it.typeId, "-99996")) {
                map["typeId"] = "-100"
            }
            HouseApi.getInstance().houseFilter(map, object : HttpNewListener<List<HouseListFilterBean>> {
                // On failure the views, list and confirm label keep their previous values.
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<HouseListFilterBean>?) {
                    dismissLoading()
                    onRefreshFilter(beans)
                    list.clear()
                    beans?.let { list.addAll(it) }
                    val count = HouseListUtils.getHouseCount(headers, b?.filter)
                    // A count of 0 shows the plain confirm text; a count of 12 puts 12 into the
                    // label.
                    setText(R.id.tv_confirm, if (count < 1) "确定" else "显示" + count + "个房源")
                }
            })
        }
    }

    override fun initView() {
        window?.run {  //一些必要属性
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * The lateinit views must be assigned here before any listener or refreshFilter runs, since
     * onRefreshFilter and onReset use them.
     */
    override fun initEvent(savedInstanceState: Bundle?) {
        tabRent = findViewById(R.id.tabRent)
        bedView = findViewById(R.id.bedView)
        bathView = findViewById(R.id.bathView)
        carView = findViewById(R.id.carView)
        categoryView = findViewById(R.id.categoryView)
        findViewById<View>(R.id.tv_clear)?.debounceClick { onReset() }
        findViewById<View>(R.id.mainCloseTitleBtn)?.debounceClick { cancelAndDismiss() }
        // With a null bean the dialog just closes.
        findViewById<View>(R.id.tv_confirm)?.debounceClick {
            cancelAndDismiss()
            searchBean?.let { onConfirmListener.invoke(it) }
        }
        findViewById<View>(R.id.btn_intercept)?.debounceClick { }
        // Bed, bath and car share one handler that ignores the callback's arguments, rebuilds the
        // filter from the cached options and refetches.
        carView.setRefreshListener { _, _ ->
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshFilter(searchBean)
        }
        bedView.setRefreshListener { _, _ ->
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshFilter(searchBean)
        }
        bathView.setRefreshListener { _, _ ->
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshFilter(searchBean)
        }
        // Category changes also copy the selected labels into the bean first.
        categoryView.setRefreshListener {
            searchBean?.filterCategoryLabel = categoryView.getLabels()
            searchBean?.filter = HouseListUtils.getFilterValue(list)
            refreshFilter(searchBean)
        }
        // Runs before the tab listener is attached, so this preselection sends no request; the
        // refreshFilter below makes the first one.
        if (TextUtils.equals(searchBean?.typeId, "-1")) {
            setTab("分租")
        }
        // The model section is hidden for typeId "2", typeId "6" or project searches.
        setVisibility(
            R.id.layout_model,
            if (TextUtils.equals(searchBean?.typeId, "2")
                || TextUtils.equals(searchBean?.typeId, "6")
                || searchBean?.isProject == true
            ) View.GONE else View.VISIBLE
        )
        refreshFilter(searchBean)
        // Tab text matching neither case leaves typeId unchanged but still refetches.
        tabRent.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.text) {
                    "整租" -> {
                        searchBean?.typeId = "5"
                    }
                    "分租" -> {
                        searchBean?.typeId = "-1"
                    }
                }
                refreshFilter(searchBean)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        // The tabs show only for the two typeId values they themselves set.
        tabRent.visibility = if (TextUtils.equals(searchBean?.typeId, "5") || TextUtils.equals(
                searchBean?.typeId, "-1"
            )
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Selects each tab whose text equals tabName; a null name or no match selects nothing.
     */
    private fun setTab(tabName: String?) {
        for (i in 0 until tabRent.tabCount) {
            val tab = tabRent.getTabAt(i)
            if (tab != null && TextUtils.equals(tab.text, tabName)) {
                tabRent.selectTab(tab)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.pop_base_house_type_full
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
    }
}
