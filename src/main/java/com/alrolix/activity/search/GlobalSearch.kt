/*
 * Runs a search screen with two states, chosen by whether the toolbar search box holds text. With
 * empty text it shows stored history chips and a row of suggestion chips, loaded for whichever tab
 * is selected. With text it sends the keyword to SearchApi.globalSearch and flattens the grouped
 * response into header rows and item rows in `list`, which the adapter shows. Taps on result rows
 * and on history chips both go through clickSearch, which records the entry and opens a screen
 * chosen by data_type. Stored entries are rebuilt into typed beans by getSearchBean so that
 * clickSearch's casts find the class they expect.
 */
package com.alrolix.activity.search

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.fresh.FreshDealerList
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel
import com.alrolix.activity.fresh.utils.FreshSearchHistoryHelper
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.house.SearchByLocation
import com.alrolix.activity.news.NewsDetails
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.activity.property.PropertyMap
import com.alrolix.activity.search.adapter.GlobalSearchAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.SearchApi
import com.alrolix.baseutils.bean.GlobalSearchBaseBean
import com.alrolix.baseutils.bean.GlobalSearchBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.SearchSuggestionBean
import com.alrolix.baseutils.db.GlobalSearchHistoryHelper
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.flowlayout.GoogleFlowLayout
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.search.AboutBean
import com.alrolix.house.buycar.search.AboutMakeBean
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.SearchEditText
import com.alrolix.view.SearchTextView
import okhttp3.Headers

/**
 * @Description:全局搜索
 */
class GlobalSearch : BaseActivity() {


    companion object {
        /**
         * Opens the screen from any context; a null context does nothing, and the vertical open
         * animation runs only when the caller is a BaseActivity. It pairs with the vertical close
         * animation in playCloseAnimation.
         */
        fun start(mContext: Context?) {
            if (mContext != null) {
                mContext.startActivity(Intent(mContext, GlobalSearch::class.java))
                (mContext as? BaseActivity)?.openActivityAnimVertical()
            }
        }
    }

    /**
     * The shared toolbar's search box. Its text at the moment search() runs decides between the
     * history view and the result list.
     */
    private lateinit var et: SearchEditText
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Holds both header rows and item rows. The code changes this list in place and then notifies
     * the adapter, so the adapter below must keep working on this same object; replacing the field
     * would leave the adapter showing stale rows.
     */
    private val list: MutableList<GlobalSearchBean.AdapterBean> = mutableListOf()
    private val adapter = GlobalSearchAdapter(list)

    override fun getContentViewId(): Int = R.layout.activity_global_search
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        return config
    }

    /**
     * Matches the vertical open animation that start applies, so the screen leaves the way it came
     * in.
     */
    override fun playCloseAnimation() = closeActivityAnimVertical()

    override fun initView() {
        // The search box id comes from the uikit module's toolbar layout, not from
        // activity_global_search.
        et = findViewById(com.nzme.uikit.R.id.toolbar_common_et)
        // result list of activity_global_search
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun initParams() {
        et.hint = "搜索关键词"
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        recyclerView.setAdapter(adapter)
        // The empty view is attached now but kept off, so it cannot show before any search has
        // answered. search() turns it on only after a response or failure.
        adapter.emptyView = EmptyView.inflater(getContext())
        adapter.isUseEmpty(false)
        // Submitting from the keyboard reruns search() with whatever text is in the box, including
        // an empty box, which brings back the history view.
        et.setOnSearchListener {
            search()
        }
        // Wipes the stored history, then rebuilds the chips. getHistoryData hides the history
        // group again because the store is now empty.
        findViewById<ImageView>(R.id.btn_history_clear)
            .debounceClick {
                GlobalSearchHistoryHelper.clearSearchHistory()
                getHistoryData()
            }
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions follow the order loadData adds them: 0 for house suggestions, 1
                // for car, 2 for fresh. Any other position loads nothing.
                when (tab?.position) {
                    0 -> getHouseSuggestions()
                    1 -> getCarSuggestions()
                    2 -> getFreshSuggestions()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Header rows have a null bean and the TITLE item type, so tapping them does
                // nothing. Only item rows are logged and routed.
                if (position > list.size || list[position].bean == null || list[position].itemType == GlobalSearchBean.TITLE) {
                    return
                }
                GoogleAnalyticsUtils.logSearch("global_select")
                clickSearch(list[position])
            }
        })
    }

    /**
     * Routes one entry, from a result row or a history chip, to its destination based on
     * data_type. A type that matches no branch is still saved to history but opens nothing.
     */
    private fun clickSearch(bean: GlobalSearchBean.AdapterBean?) {
        if (bean == null) return
        // Saving comes before routing, so even the early return in the "14" branch leaves the
        // entry in history.
        GlobalSearchHistoryHelper.addSearch(bean)
        when {
            //刊登房源详情
            TextUtils.equals(bean.data_type, "1")
                    || TextUtils.equals(bean.data_type, "2")
                    || TextUtils.equals(bean.data_type, "11")
                    || TextUtils.equals(bean.data_type, "12")
                    || TextUtils.equals(bean.data_type, "13") -> {
                HouseDetails.start(
                    context,
                    bean.bean?.id
                )
            }
            TextUtils.equals(bean.data_type, "3") -> {//新闻
                NewsDetails.start(
                    context,
                    bean.bean?.id
                )
            }
            TextUtils.equals(bean.data_type, "4") -> {//地址
                // A location entry becomes a one-area MainSearchBean. Its level, id, coordinates
                // and label come from the LocationBean that getSearchBean or the search response
                // supplies for type "4".
                val searchArea = MainSearchBean()
                searchArea.title = bean.bean?.pure_label
                searchArea.typeId = "-99994"
                val list = mutableListOf<SearchAreaDb>()
                val db = SearchAreaDb()
                // The safe cast yields null if the row holds some other bean class; then every
                // setter below receives null and the search still opens with an empty area.
                val item = bean.bean as? GlobalSearchBean.LocationBean
                db.setLevel(item?.type)
                db.setAreaId(item?.id)
                db.setLat(item?.lat)
                db.setLng(item?.lng)
                db.setLabel(item?.pure_label)
                list.add(db)
                searchArea.list = list
                SearchByLocation.start(context, searchArea)
            }
            TextUtils.equals(bean.data_type, "5") -> {//学校
                val searchArea = MainSearchBean()
                searchArea.title = bean.bean?.pure_label
                // Maps data_column to a list type id. For example, column "12" gives "6", "13"
                // gives "3", and any column outside "1", "11", "12" and "13" falls through to "5".
                searchArea.typeId =
                    if (TextUtils.equals(bean.data_column, "1")) "1" else if (TextUtils.equals(
                            bean.data_column,
                            "11"
                        )
                    ) "2" else if (TextUtils.equals(
                            bean.data_column,
                            "12"
                        )
                    ) "6" else if (TextUtils.equals(
                            bean.data_column,
                            "13"
                        )
                    ) "3" else "5"
                val list = mutableListOf<SearchAreaDb>()
                val db = SearchAreaDb()
                val item = bean.bean as? GlobalSearchBean.SchoolBean
                // The level is fixed to "school" rather than taken from the bean. The school's
                // type id travels along so the list can filter by it.
                db.setLevel("school")
                db.setAreaId(item?.id)
                db.setLat(item?.lat)
                db.setLng(item?.lng)
                db.setLabel(item?.pure_label)
                db.setSchoolTypeId(item?.school_type_id)
                list.add(db)
                searchArea.list = list
                HouseListActivity.start(context, searchArea)
            }
            TextUtils.equals(bean.data_type, "6") -> {//小区
                PropertyDetails.start(
                    context,
                    bean.bean?.id,
                    bean.bean?.pure_label
                )
            }
            TextUtils.equals(bean.data_type, "7") -> {//车详情
                // The car detail screen receives only the entry's id, under the "arg" extra.
                startActivity(
                    Intent(
                        context,
                        BuyCarCarDetailActivity::class.java
                    ).putExtra(
                        "arg",
                        bean.bean?.id
                    )
                )
            }
            TextUtils.equals(bean.data_type, "8") -> {//品牌下车列表
                // The car list reads its filters from a map keyed by MotorsParam values, each
                // holding an (id, label) pair. Here only the make filter is set.
                val hashMap = hashMapOf<String, Pair<String, String>>()
                hashMap[BuyCarCarListApi.MotorsParam.MAKE.value] =
                    Pair(
                        bean.bean?.id.toString(),
                        bean.bean?.pure_label.toString()
                    )
                startActivity(
                    Intent(
                        context,
                        BuyCarCarListActivity::class.java
                    ).putExtra(
                        "arg",
                        hashMap
                    )
                )
            }
            TextUtils.equals(bean.data_type, "9") -> {//车系列表
                val bean2 = bean.bean
                // A row whose bean is null opens nothing here, unlike types "8" and "10", which
                // start the list regardless.
                if (bean2 != null) {
                    val hashMap = hashMapOf<String, Pair<String, String>>()
                    hashMap[BuyCarCarListApi.MotorsParam.SERIES.value] =
                        Pair(
                            bean2.id.toString(),
                            bean2.pure_label.toString()
                        )
                    // When the series carries its make, both the series and the make filters are
                    // sent, so the list is narrowed by both.
                    val make = bean2.make
                    if (make != null) {
                        hashMap[BuyCarCarListApi.MotorsParam.MAKE.value] =
                            Pair(
                                make.id, make.label
                            )
                    }
                    startActivity(
                        Intent(
                            context,
                            BuyCarCarListActivity::class.java
                        ).putExtra("arg", hashMap)
                    )
                }
            }
            TextUtils.equals(bean.data_type, "10") -> {
                val hashMap = hashMapOf<String, Pair<String, String>>()
                // A model entry sets only the MODEL filter, with the entry's own id and label.
                hashMap[BuyCarCarListApi.MotorsParam.MODEL.value] =
                    Pair(
                        bean.bean?.id.toString(),
                        bean.bean?.pure_label.toString()
                    )
                startActivity(
                    Intent(
                        context,
                        BuyCarCarListActivity::class.java
                    ).putExtra(
                        "arg",
                        hashMap
                    )
                )
            }
            TextUtils.equals(bean.data_type, "14") -> {
                // A type "14" row holds a StreetBean, the class getSearchBean uses for "14"; a row
                // whose saved data did not parse opens nothing.
                val item = bean.bean as? GlobalSearchBean.StreetBean ?: return
                PropertyMap.start(
                    context,
                    item.id,
                    item.lat,
                    item.lng,
                    item.pure_label.toString(),
                    item.level,
                    "location"
                )
            }
        }
    }


    override fun loadData() {
        // Runs first with the box still empty, so the history chips and the suggestions group
        // appear before the tabs exist.
        search()
        // Adding the first tab with selected set to true selects it. Once the listener from
        // initParams is registered, that selection fires onTabSelected for position 0 and loads
        // house suggestions. The other two tabs are added unselected.
        findViewById<TabLayout>(R.id.tabLayout)
            .addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("找房通"), true)
        findViewById<TabLayout>(R.id.tabLayout)
            .addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("车市场"), false)
        findViewById<TabLayout>(R.id.tabLayout)
            .addTab(findViewById<TabLayout>(R.id.tabLayout).newTab().setText("生鲜达"), false)
    }

    /**
     * Fills the suggestion chips from HouseApi's suburb suggestions. Each chip keeps its Suburb in
     * its tag, and nextHouse reads it back on click.
     */
    private fun getHouseSuggestions() {
        cancelHttpRequest()
        // Existing chips are removed before the request, so switching tabs never mixes one tab's
        // chips with another's.
        findViewById<GoogleFlowLayout>(R.id.flowLayout_suggestions).removeAllViews()
        HouseApi.getInstance().searchSuggestions(object : HttpNewListener<SearchSuggestionBean> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: SearchSuggestionBean?
            ) {
                if (bean != null) {
                    if (bean.suburbs != null) {
                        // Null entries in the suburb list are skipped, so every chip has a Suburb
                        // in its tag.
                        for (suburb: SearchSuggestionBean.Suburb in bean.suburbs.orEmpty().filterNotNull()) {
                            val tv = SearchTextView(context)
                            tv.tag = suburb
                            tv.text = suburb.name
                            tv.setOnClickListener {
                                nextHouse(it.tag as? SearchSuggestionBean.Suburb)
                            }
                            findViewById<GoogleFlowLayout>(R.id.flowLayout_suggestions).addView(tv)
                        }
                    }
                }

            }

            // On failure the chip row stays empty, since it was already cleared above.
            override fun HttpFail(apiException: ApiException?) {

            }

        })
    }

    private fun getCarSuggestions() {
        cancelHttpRequest()
        findViewById<GoogleFlowLayout>(R.id.flowLayout_suggestions).removeAllViews()
        // Builds car chips from makes first, then series, all in the same flow layout. The isMake
        // flag set on each bean tells nextCar which filters to build.
        CarApi2.getCarSearchSuggestion(object : HttpNewListener<AboutBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: AboutBean?) {
                bean?.makes?.forEach { makeBean: AboutMakeBean ->
                    makeBean.isMake = true
                    val view = SearchTextView(context)
                    view.tag = makeBean
                    view.text = makeBean.label
                    view.setOnClickListener {
                        nextCar(it.tag as? AboutMakeBean)
                    }
                    findViewById<GoogleFlowLayout>(R.id.flowLayout_suggestions).addView(view)
                }
                bean?.series?.forEach { seriesBean: AboutMakeBean ->
                    seriesBean.isMake = false
                    val view = SearchTextView(context)
                    view.tag = seriesBean
                    view.text = seriesBean.label
                    view.setOnClickListener {
                        nextCar(it.tag as? AboutMakeBean)
                    }
                    findViewById<GoogleFlowLayout>(R.id.flowLayout_suggestions).addView(view)
                }
            }

            override fun HttpFail(apiException: ApiException?) {

            }

        })
    }

    private fun getFreshSuggestions() {
        cancelHttpRequest()
        findViewById<GoogleFlowLayout>(R.id.flowLayout_suggestions).removeAllViews()
        // Loads the fresh feed's hot keywords. Each chip carries only its string, which the click
        // passes straight to nextFresh.
        FreshApi.hotkeyword(null, object : HttpNewListener<MutableList<String>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<String>?) {
                beans?.forEach { string: String ->
                    val view = SearchTextView(context)
                    view.text = string
                    // Fresh chips get their own text color and background, setting them apart from
                    // the other tabs' chips.
                    view.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh))
                    view.setBackgroundResource(com.nzme.uikit.R.drawable.bg_fresh_keyword_hot)
                    view.setOnClickListener {
                        nextFresh(string)
                    }
                    findViewById<GoogleFlowLayout>(R.id.flowLayout_suggestions).addView(view)
                }
            }

            override fun HttpFail(apiException: ApiException?) {

            }

        })
    }

    @Deprecated("样式更换")
    private fun notifyHistoryData() {
        GlobalSearchHistoryHelper.getSearchHistory().forEach {
            val index = getLastIndex(it.data_type, it.data_column)
            val searchBean = getSearchBean(it.data_type, it.data)
            if (index < 0) {
                val bean = GlobalSearchBean.AdapterBean(
                    null,
                    it.data_column,
                    it.data_type,
                    GlobalSearchBean.getHeaderTitle(
                        it.data_type,
                        it.data_column
                    )
                )
                list.add(bean)
            }
            val bean = GlobalSearchBean.AdapterBean(
                searchBean,
                it.data_column,
                it.data_type,
                null
            )
            list.add(index, bean)

        }
    }


    /**
     * Rebuilds the history chips from the stored entries. Each chip carries a full AdapterBean in
     * its tag, so a click follows the same clickSearch route as a tapped result row.
     */
    private fun getHistoryData() {
        findViewById<GoogleFlowLayout>(R.id.flowLayout_history).removeAllViews()
        val dbs = GlobalSearchHistoryHelper.getSearchHistory()
        dbs.forEach {
            // Turns the stored JSON back into the bean class that clickSearch expects for this
            // data_type.
            val searchBean = getSearchBean(it.data_type, it.data)
            val bean = GlobalSearchBean.AdapterBean(
                searchBean,
                it.data_column,
                it.data_type,
                null
            )
            val tv = SearchTextView(context)
            tv.tag = bean
            // The chip shows the parsed bean's pure_label. If the stored data did not parse, the
            // chip has no text.
            tv.text = searchBean?.pure_label
            tv.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
            tv.setBackgroundResource(com.nzme.uikit.R.drawable.bg_fresh_history_text)
            tv.setOnClickListener {
                clickSearch(it?.tag as? GlobalSearchBean.AdapterBean)
            }
            findViewById<GoogleFlowLayout>(R.id.flowLayout_history).addView(tv)
        }
        // The clear button and the history group show only when there is stored history and the
        // suggestions group is visible. search() makes suggestions visible before calling here,
        // but the clear button calls here directly, so with text in the box the history stays
        // hidden.
        findViewById<ImageView>(R.id.btn_history_clear).visibility = if (dbs.isEmpty() || findViewById<Group>(
                R.id.layout_suggestions
            ).visibility != View.VISIBLE
        ) View.GONE else View.VISIBLE
        findViewById<Group>(R.id.layout_history).visibility = if (dbs.isEmpty() || findViewById<Group>(
                R.id.layout_suggestions
            ).visibility != View.VISIBLE
        ) View.GONE else View.VISIBLE
    }

    /**
     * Chooses the bean class for stored JSON by data_type: HouseBean for "1", "2", "11", "12" and
     * "13"; SchoolBean for "5"; PropertyBean for "6"; LocationBean for "4"; StreetBean for "14".
     * These are the classes clickSearch casts to for the same types.
     */
    private fun getSearchBean(type: String, dataString: String): GlobalSearchBaseBean? {
        return when (type) {
            "2",
            "1" -> {
                AlroLixNewHttpUtils.getBean<GlobalSearchBean.HouseBean>(
                    dataString,
                    GlobalSearchBean.HouseBean::class.java
                , false) as GlobalSearchBaseBean?
            }
            "5" -> {
                AlroLixNewHttpUtils.getBean<GlobalSearchBean.SchoolBean>(
                    dataString,
                    GlobalSearchBean.SchoolBean::class.java
                , false) as GlobalSearchBaseBean?
            }
            "6" -> {
                AlroLixNewHttpUtils.getBean<GlobalSearchBean.PropertyBean>(
                    dataString,
                    GlobalSearchBean.PropertyBean::class.java
                , false) as GlobalSearchBaseBean?
            }
            "4" -> {
                AlroLixNewHttpUtils.getBean<GlobalSearchBean.LocationBean>(
                    dataString,
                    GlobalSearchBean.LocationBean::class.java
                , false) as GlobalSearchBaseBean?
            }
            "11",
            "12",
            "13" -> {
                AlroLixNewHttpUtils.getBean<GlobalSearchBean.HouseBean>(
                    dataString,
                    GlobalSearchBean.HouseBean::class.java
                , false) as GlobalSearchBaseBean?
            }
            "14" -> {
                AlroLixNewHttpUtils.getBean<GlobalSearchBean.StreetBean>(
                    dataString,
                    GlobalSearchBean.StreetBean::class.java
                ,false) as GlobalSearchBaseBean?
            }
            else -> {
                // Any other type, for example "3" or "7" to "10", is parsed as the base bean. Only
                // the base fields such as id, pure_label and make are then available to
                // clickSearch.
                AlroLixNewHttpUtils.getBean<GlobalSearchBaseBean>(
                    dataString,
                    GlobalSearchBaseBean::class.java
                , false) as GlobalSearchBaseBean?
            }
        }
    }

    /**
     * Opens a location search for one suggested suburb. A null bean, from a chip whose tag is not
     * a Suburb, does nothing.
     */
    private fun nextHouse(bean: SearchSuggestionBean.Suburb?) {
        if (bean != null) {
            val searchArea = MainSearchBean()
            searchArea.list.add(SearchAreaDb().apply {
                areaId = bean.id
                label = bean.label
                lat = bean.lat
                lng = bean.lng
                // An empty level defaults to "suburb". For example, a suggestion with level "" is
                // searched as a suburb, while one with level "district" keeps that level.
                level = if (TextUtils.isEmpty(bean.level)) "suburb" else bean.level
            })
            // The title is derived from the one-entry area list just built, so it reflects that
            // single suburb.
            searchArea.title = SuburbUtils.getTitle(searchArea.list)
            SearchByLocation.start(context, searchArea)
        }
    }

    /**
     * Opens the car list for a make or series chip. A make sets only the MAKE filter to its id and
     * label. A series sets SERIES to its id and label and also sets MAKE to its make_id paired
     * with the series label. Missing ids or labels become empty strings.
     */
    private fun nextCar(bean: AboutMakeBean?) {
        if (bean != null) {
            val hashMap = hashMapOf<String, Pair<String, String>>()
            if (bean.isMake == true) {
                hashMap[BuyCarCarListApi.MotorsParam.MAKE.value] =
                    Pair(
                        bean.id ?: "",
                        bean.label ?: ""
                    )
            } else {
                hashMap[BuyCarCarListApi.MotorsParam.MAKE.value] =
                    Pair(
                        bean.make_id ?: "",
                        bean.label ?: ""
                    )
                hashMap[BuyCarCarListApi.MotorsParam.SERIES.value] =
                    Pair(
                        bean.id ?: "",
                        bean.label ?: ""
                    )
            }
            startActivity(
                Intent(
                    context,
                    BuyCarCarListActivity::class.java
                ).putExtra(
                    "arg",
                    hashMap
                )
            )
        }
    }


    /**
     * The keyword is logged to analytics and passed as both of the last two FreshDealerSearchModel
     * arguments, with the first two left null.
     */
    private fun nextFresh(string: String) {
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "search", string)
        FreshDealerList.start(
            context, FreshDealerSearchModel(
                null,
                null,
                string,
                string
            )
        )
        // The keyword goes into the fresh feed's own history, not the global history that
        // clickSearch writes to.
        FreshSearchHistoryHelper.addSearch(string)
    }

    /**
     * Returns one past the last row matching both data_type and data_column, or -1 when none
     * matches. For example, if rows 0 (header), 1 and 2 belong to type "1" column "1" and row 3 to
     * type "3", asking for ("1", "1") returns 3, the insertion point after that group.
     */
    private fun getLastIndex(dataType: String, dataColumn: String): Int {
        var index = -1
        list.forEachIndexed { subIndex, adapterBean ->
            if (TextUtils.equals(
                    adapterBean.data_type,
                    dataType
                ) && TextUtils.equals(adapterBean.data_column, dataColumn)
            ) {
                index = subIndex + 1
            }
        }
        return index
    }

    /**
     * Resets the list and then picks a state. Empty text shows history and suggestions. Any text
     * hides them and requests global results, which replace `list` when they arrive.
     */
    fun search() {
        cancelHttpRequest()
        list.clear()
        // The empty view is turned off while results load, so an empty list between request and
        // response does not show the empty state.
        adapter.isUseEmpty(false)
        adapter.notifyDataSetChanged()
        if (et.text.isNullOrEmpty()) {
            findViewById<Group>(R.id.layout_history).visibility = View.VISIBLE
            findViewById<Group>(R.id.layout_suggestions).visibility = View.VISIBLE
            getHistoryData()
        } else {
            findViewById<Group>(R.id.layout_history).visibility = View.GONE
            findViewById<Group>(R.id.layout_suggestions).visibility = View.GONE
            SearchApi.globalSearch(et.text.toString(),
                object : HttpNewListener<MutableList<GlobalSearchBean>> {
                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: MutableList<GlobalSearchBean>?
                    ) {
                        // The list is cleared again on arrival, so the response always replaces
                        // what is shown rather than adding to it.
                        list.clear()
                        // Groups that fail isSupport are dropped whole, header included.
                        beans?.filter {
                            it.isSupport()
                        }?.forEach { it ->
                            if (it.locations == null || (it.locations != null && TextUtils.equals(
                                    it.data_column,
                                    "1"
                                ))
                            ) {
                                val bean = GlobalSearchBean.AdapterBean(
                                    null,
                                    it.data_column,
                                    it.data_type,
                                    it.getLabel()
                                )
                                list.add(bean)
                            }
                            // Each group's item lists are appended in a fixed order (motors,
                            // houses, models, series, makes, locations, schools, properties,
                            // streets). Every row carries the group's data_column and data_type,
                            // which clickSearch routes by.
                            it.motors?.forEach { gsb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    gsb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }
                            it.houses?.forEach { gsb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    gsb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }
                            it.models?.forEach { gmb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    gmb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }
                            it.series?.forEach { sbb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    sbb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }
                            it.makes?.forEach { gmb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    gmb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }
                            it.locations?.forEach { lb ->
                                if (TextUtils.equals(it.data_column, "1")) {
                                    val bean = GlobalSearchBean.AdapterBean(
                                        lb,
                                        it.data_column,
                                        it.data_type,
                                        null
                                    )
                                    list.add(bean)
                                }
                            }
                            it.schools?.forEach { sb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    sb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }

                            it.properties?.forEach { sb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    sb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }
                            it.streets?.forEach { sb ->
                                val bean = GlobalSearchBean.AdapterBean(
                                    sb,
                                    it.data_column,
                                    it.data_type,
                                    null
                                )
                                list.add(bean)
                            }
                        }
                        // The empty view is turned on only now, so it shows only when a finished
                        // search produced no rows.
                        adapter.isUseEmpty(true)
                        adapter.notifyData(true)
                    }

                    // On failure the list is emptied and the empty view is shown instead of
                    // leaving earlier rows on screen.
                    override fun HttpFail(apiException: ApiException?) {
                        list.clear()
                        adapter.isUseEmpty(true)
                        adapter.notifyDataSetChanged()
                    }

                })
        }
    }
}
