/*
 * Builds the car-buying home screen by attaching several MyRecyclerView grids and lists to
 * adapters, filling their lists from three CarApi2 requests, and showing or hiding each section
 * based on what arrives. Each adapter is built on a list held in a field. Success callbacks change
 * that list in place and then call notifyDataSetChanged. Item clicks either turn a CarHomeUsedBean
 * or a saved search into a map of value/label pairs sent as the "arg" extra to
 * BuyCarCarListActivity, or open the detail and list screens directly. The search-history strip is
 * refreshed in refreshOnResume, and a switch view flips it between saved searches and recent
 * history.
 */
package com.alrolix.house.buycar.buycarhome.home

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.activity.MainActivity
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.me.CollectFragment
import com.alrolix.activity.me.MyCollectNew
import com.alrolix.activity.news.NewsDetails
import com.alrolix.activity.subscribe.SubscribeActivity
import com.alrolix.adapter.MainHomeSearchAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.spannable.HouseSpannable
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.buycarhome.valuation.CarValuationActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.house.buycar.carnew.NewCarDetailActivity
import com.alrolix.house.buycar.carnew.NewCarListActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.utils.ShSwitchView
import okhttp3.Headers

class BuyCarHomeActivity : BuyCarHomeBasicActivity() {
    /**
     * Each list is a val handed to its adapter at construction, then only cleared and refilled, so
     * the adapter and the callbacks always share the same object.
     */
    private val recoNewCarSeriesList: ArrayList<CarHomeUsedBean> = ArrayList()
    private val recoNewCarSeriesAdapter = CarHomeRecoSeriesAdapter(recoNewCarSeriesList)
    private val recoNewCarList: ArrayList<CarHomeUsedBean> = ArrayList()
    private val recoNewCarAdapter = CarHomeUsedAdapter(recoNewCarList)
    /**
     * usedList4 gets up to four price items (type 2), padded to four, then up to four body-style
     * items (type 3). usedList3 gets up to six model items (type 5). toNextSearch switches on
     * these type values.
     */
    private val usedList4: ArrayList<CarHomeUsedBean> = ArrayList()
    private val usedAdapter4 = CarHomeUsedAdapter(usedList4)
    private val usedList3: ArrayList<CarHomeUsedBean> = ArrayList()
    private val usedAdapter3 = CarHomeUsedAdapter(usedList3)
    private val historyList = ArrayList<MainSearchBean>()
    private val historyAdapter = MainHomeSearchAdapter(historyList)
    private val reviewList:  ArrayList<ReviewVideoBean> = ArrayList()
    private val reviewAdapter = CarReviewVideoAdapter(reviewList)
    //搜索历史
    private var historyBtn: ShSwitchView? = null
    /**
     * historyT and historyLay are looked up lazily and kept after the first non-null lookup.
     */
    private var historyT: TextView? = null
    private var historyLay: View? = null
    override fun initRecyclerView() {
        // padding is 5dp in pixels. The 4-column grids get twice that as item spacing and the
        // 3-column grid gets it once. Every lookup is null-safe, so a layout without one of these
        // lists just skips its setup.
        val padding = ScreenUtil.getPxByDp(5)
        findViewById<MyRecyclerView?>(R.id.car_buy_used_rv_4)?.let {
            it.setGridLayout(4)
            it.addItemDecoration(GridDecoration(padding * 2))
            it.isNestedScrollingEnabled = false
            it.adapter = usedAdapter4
        }
        findViewById<MyRecyclerView?>(R.id.car_buy_used_rv_3)?.let {
            it.setGridLayout(3)
            it.addItemDecoration(GridDecoration(padding * 1))
            it.isNestedScrollingEnabled = false
            it.adapter = usedAdapter3
        }
        findViewById<MyRecyclerView?>(R.id.review_video_rv)?.let {
            it.setHorizontal()
            it.isNestedScrollingEnabled = false
            it.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            it.adapter = reviewAdapter
        }

        findViewById<MyRecyclerView?>(R.id.home_recommend_new_car)?.let {
            //1:新车推荐（前8个Make）
            it.setGridLayout(4)
            it.addItemDecoration(GridDecoration(padding * 2))
            it.isNestedScrollingEnabled = false
            // The header is inflated with a null parent, so its root layout params from XML are
            // not applied. The title padding of padding * 6 puts 30dp above the text.
            val headerView = LayoutInflater.from(this).inflate(R.layout.buycar_home_car_list_header_text, null, false)
            headerView.findViewById<TextView>(R.id.header_title).let { tv ->
                tv.text = "新车推荐"
                tv.setPadding(padding, padding * 6, padding, 0)
            }
            recoNewCarAdapter.addHeaderView(headerView)
            it.adapter = recoNewCarAdapter
        }
        findViewById<MyRecyclerView?>(R.id.home_recommend_series)?.let {
            it.setVertical()
            it.isNestedScrollingEnabled = false
            it.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(1)))
            val headerView = LayoutInflater.from(this).inflate(R.layout.buycar_home_car_list_header_text, null, false)
            headerView.findViewById<ImageView>(R.id.header_x).let { img ->
                img.visibility = View.VISIBLE
                // The close icon hides the whole series list, header included. A later
                // getRecommmend result with models sets it VISIBLE again.
                img.setOnClickListener {
                    findViewById<MyRecyclerView>(R.id.home_recommend_series).visibility = View.GONE
                }
            }
            headerView.findViewById<TextView>(R.id.header_title).let { tv ->
                tv.text = "推荐车型"
                tv.setPadding(padding * 3, padding * 6, 0, 0)
            }
            recoNewCarSeriesAdapter.addHeaderView(headerView)
            it.adapter = recoNewCarSeriesAdapter
        }
    }

    override fun initOtherViews() {
        // Only the floor-price child view reacts here, opening the detail screen with the extra
        // "broadcast_to_tab_dealers" argument. A tap elsewhere on the row goes through the item
        // listener below and opens the detail without it.
        recoNewCarSeriesAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position >= 0 && position < recoNewCarSeriesList.size) {
                if (view.id == R.id.item_ncd_specs_home_floor_price) {
                    val bean = recoNewCarSeriesList[position]
                    NewCarDetailActivity.start(this,
                            bean?.id,
                            "broadcast_to_tab_dealers")
                }
            }
        }
        recoNewCarSeriesAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < recoNewCarSeriesList.size) {
                val bean = recoNewCarSeriesList[position]
                NewCarDetailActivity.start(this, bean?.id)
            }
        }
        recoNewCarAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < recoNewCarList.size) {
                val bean = recoNewCarList[position]
                // The make's id is sent as makeIds and is unwrapped with !!, so beans in
                // recoNewCarList must carry an id.
                NewCarListActivity.start(this, hashMapOf("makeIds" to bean.id!!))
            }
        }
        findViewById<TextView?>(R.id.car_home_entrance_valuation)?.setOnClickListener {
            CarValuationActivity.start(this@BuyCarHomeActivity)
        }
        findViewById<TextView?>(R.id.car_home_entrance_sale)?.setOnClickListener {
            this@BuyCarHomeActivity.startActivity(Intent(this@BuyCarHomeActivity, BuyCarReleaseLandingActivity::class.java))
        }
        findViewById<TextView?>(R.id.car_home_entrance_used)?.setOnClickListener {
            this@BuyCarHomeActivity.startActivity(Intent(this@BuyCarHomeActivity, BuyCarCarListActivity::class.java))
        }
        findViewById<TextView?>(R.id.car_home_entrance_new)?.setOnClickListener {
            NewCarListActivity.start(this@BuyCarHomeActivity, null)
        }
        findViewById<TextView>(R.id.baby_collect)?.setOnClickListener {
            // The collect screen opens only when UserConfig.isLogin returns true; otherwise this
            // handler does nothing more.
            if (UserConfig.isLogin(this@BuyCarHomeActivity, LoginActivity::class.java)) {
                MyCollectNew.start(this@BuyCarHomeActivity, CollectFragment.TAB_TAG.CAR)
            }
        }
        findViewById<TextView>(R.id.baby_subscribe)?.setOnClickListener {
            if (UserConfig.isLogin(this@BuyCarHomeActivity, LoginActivity::class.java)) {
                SubscribeActivity.start(this@BuyCarHomeActivity, SubscribeActivity.TAB_TAG.CAR)
            }
        }
        // Both used-car grids go through toNextSearch. The blank padding beans have an empty
        // param_value, so tapping one starts nothing.
        usedAdapter4.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < usedList4.size) {
                toNextSearch(usedList4[position])
            }
        }
        usedAdapter3.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < usedList3.size) {
                toNextSearch(usedList3[position])
            }
        }
        reviewAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < reviewList.size) {
                NewsDetails.start(this, reviewList[position].id)
            }
        }

        // Back opens MainActivity before finishing, instead of only finishing.
        findViewById<ImageView>(R.id.btn_back).debounceClick {
            MainActivity.start(context)
            baseFinish()
        }
    }

    override fun loadExtraData() {
        // None of the three requests uses another's result. Only getMotorsCondition shows the
        // loading indicator.
        getMotorsCondition()
        getReviewVideo()
        getRecommmend()
    }

    override fun refreshOnResume() {
        // convertSearchView's setup is guarded, so running it again on later calls only reloads
        // the history data.
        convertSearchView() // 刷新搜索历史
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_buycar
    }

    /**
     * 价格+分类数据
     */
    private fun getMotorsCondition() {
        // showLoading is matched by dismissLoading at the start of both callbacks.
        showLoading()
        CarApi2.getMotorsCondition(object : HttpNewListener<CarHomeUsedOutterBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                // On failure the whole used-car section is hidden, and the lists keep whatever
                // they held before.
                findViewById<LinearLayout?>(R.id.layout_car_buy_used)?.visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: CarHomeUsedOutterBean?) {
                dismissLoading()
                if (bean != null) {
                    // The lists are cleared only when a bean arrived; a null bean leaves the
                    // previous items in them.
                    usedList4.clear()
                    usedList3.clear()
                    bean.price?.take(4)?.forEach { item ->
                        if (item != null) {
                            item.type = 2
                            usedList4.add(item)
                        }
                    }
                    // Pads the price row to exactly four cells so body-style items start on the
                    // second row of the 4-column grid. For example, one price item gets three
                    // blank type-2 beans, and four body styles then make eight cells.
                    while (usedList4.size <= 3) {
                        usedList4.add(CarHomeUsedBean(2, "", "", "", "", "", "", "", ""))
                    }
                    bean.body_style?.take(4)?.forEach { item ->
                        if (item != null) {
                            item.type = 3
                            usedList4.add(item)
                        }
                    }
                    // At most six models fill two rows of the 3-column grid.
                    bean.models?.take(6)?.forEach { item ->
                        if (item != null) {
                            item.type = 5
                            usedList3.add(item)
                        }
                    }
                } else {
                    findViewById<LinearLayout?>(R.id.layout_car_buy_used)?.visibility = View.GONE
                }
                // Visibility follows the list contents after the update. With a non-null bean,
                // usedList4 always holds at least the four padding beans, so this hides the
                // section only when the bean was null and both lists were already empty.
                if (usedList3.isEmpty() && usedList4.isEmpty()) {
                    findViewById<LinearLayout?>(R.id.layout_car_buy_used)?.visibility = View.GONE
                } else {
                    findViewById<LinearLayout?>(R.id.layout_car_buy_used)?.visibility = View.VISIBLE
                    usedAdapter4.notifyDataSetChanged()
                    usedAdapter3.notifyDataSetChanged()
                }
            }
        })
    }

    // 搜索历史 start ------------------------------------------------------------------------------
    private fun convertSearchView() {
        // The layout is hidden on first lookup, and notifySearchData decides afterwards whether it
        // shows.
        if (historyLay == null) {
            historyLay = findViewById(R.id.main_home_item_search_layout)
            historyLay?.visibility = View.GONE
        }
        if (historyBtn == null) {
            findViewById<MyRecyclerView>(R.id.main_home_item_search_recyclerView).let {
                it.setHorizontal()
                it.setNestedScrollingEnabled(false)
                it.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
                it.adapter = historyAdapter
                // This empty view is the one notifySearchData later switches between its no-data
                // and login states.
                historyAdapter.emptyView = LayoutInflater.from(this).inflate(R.layout.item_car_search_empty, null)
            }
            findViewById<ShSwitchView>(R.id.main_home_item_search_btn_switch)?.let {
                historyBtn = it
                // Flipping the switch reloads the list in the other mode.
                it.setOnSwitchStateChangeListener { on ->
                    notifySearchData()
                }
            }
            historyAdapter.setOnItemClickListener { adapter, view, position ->
                val size = historyList.size
                // The item type is read only for a position inside the list.
                if (position < size && historyList[position].itemType == 1) {
                    val bean: MainSearchBean = historyList[position]
                    // Only history entries of type "6" open the car list; every entry that passes
                    // the position and type check logs the analytics search event.
                    if (TextUtils.equals(bean.historyType, "6")) {
                        // Each non-empty field of the saved search becomes a value/label pair
                        // under its MotorsParam key, and empty fields are left out. For example,
                        // an entry with only makeIds and years gives a two-entry map.
                        val map = HashMap<String, Pair<*, *>>()
                        if (bean.makeIds!=null&&bean.makeIds!!.isNotEmpty()) {
                            map[BuyCarCarListApi.MotorsParam.MAKE.value] = Pair(bean.makeIds, bean.makeName)
                        }
                        if (bean.seriesIds!=null&&bean.seriesIds!!.isNotEmpty()) {
                            map[BuyCarCarListApi.MotorsParam.SERIES.value] = Pair(bean.seriesIds, bean.seriesName)
                        }
                        if (bean.mileage!=null&&bean.mileage!!.isNotEmpty()) {
                            map[BuyCarCarListApi.MotorsParam.MILEAGE.value] = Pair(bean.mileage, bean.mileageName)
                        }
                        if (bean.years!=null&&bean.years!!.isNotEmpty()) {
                            map[BuyCarCarListApi.MotorsParam.YEAR.value] = Pair(bean.years, bean.yearName)
                        }
                        if (bean.price!=null&&bean.price!!.isNotEmpty()) {
                            // The price label is built by HouseSpannable.getHousePrice from typeId
                            // and price instead of being read from the bean.
                            map[BuyCarCarListApi.MotorsParam.PRICE.value] = Pair(bean.price, HouseSpannable.getHousePrice(bean.typeId, false, bean.price).toString())
                        }
                        // A HashMap resolves to the Serializable overload of putExtra, and
                        // toNextSearch uses the same "arg" key.
                        startActivity(Intent(this@BuyCarHomeActivity, BuyCarCarListActivity::class.java).putExtra("arg", map))
                    }
                    GoogleAnalyticsUtils.logSearch("commercial_history")
                }
            }
        }
        // These two calls run on every call, whether or not the setup above ran.
        historyAdapter.notifyDataSetChanged()
        notifySearchData()
    }
    private fun notifySearchData() {
        // Nothing happens until historyBtn is set. isOn picks the source: on means saved searches,
        // which are loaded only with a token (without one the list is just cleared), and off means
        // recent history. Both view-model calls receive historyList itself and getvehicleType().
        historyBtn?.let {
            if (historyT == null) {
                historyT = it.findViewById(R.id.main_home_item_search_tv_title)
            }
            if (it.isOn) {
                historyT?.text = BaseApplication.getResString(R.string.main_search_saved)
                if (TextUtils.isEmpty(UserConfig.getToken())) {
                    historyList.clear()
                } else {
                    getMainHomeViewModel().getSaveHistorySearchNew(historyList, getvehicleType())
                }
            } else {
                historyT?.text = BaseApplication.getResString(R.string.main_search_history)
                getMainHomeViewModel().getHistorySearchNew(historyList, getvehicleType())
            }
            historyAdapter.notifyDataSetChanged()
            val emptyView = historyAdapter.emptyView
            if (emptyView != null) {
                // With the switch on and no login, the empty view shows the login prompt;
                // otherwise it shows the no-data layout. INVISIBLE keeps the space of the hidden
                // layout reserved, unlike GONE.
                if (it.isOn && !UserConfig.isLogin()) {
                    emptyView.findViewById<View>(R.id.main_home_item_search_empty_layout_data).visibility = View.INVISIBLE
                    emptyView.findViewById<View>(R.id.main_home_item_search_empty_layout_login).visibility = View.VISIBLE
                } else {
                    emptyView.findViewById<View>(R.id.main_home_item_search_empty_layout_data).visibility = View.VISIBLE
                    emptyView.findViewById<View>(R.id.main_home_item_search_empty_layout_login).visibility = View.INVISIBLE
                }
                // The login button opens the login screen.
                emptyView.findViewById<View>(R.id.main_home_item_search_empty_btn_login).debounceClick {
                    UserConfig.isLogin(this@BuyCarHomeActivity, LoginActivity::class.java)
                }
            }
            if (historyLay == null) {
                historyLay = it.findViewById(R.id.main_home_item_search_layout)
            }
            if (historyLay != null) {
                // The section hides only when the list is empty in history mode. In saved mode it
                // stays visible even when empty, which keeps the empty view's login prompt on
                // screen.
                if (historyList.isEmpty() && !it.isOn) {
                    historyLay?.visibility = View.GONE
                } else {
                    historyLay?.visibility = View.VISIBLE
                }
            }
        }
    }
    private fun toNextSearch(bean: CarHomeUsedBean) {
        // Maps the bean's type to a single filter key: 2 to price, 3 to filter, 1 to series and 5
        // to model, each paired with param_value and the label (an empty string when label is
        // null). Any other type, or an empty param_value, leaves map null, so nothing is started.
        // For example, a padding bean of type 2 with an empty param_value starts nothing.
        var map: HashMap<String, Pair<String, String?>>? = null
        if (bean.type == 2 && UText.isNotEmpty(bean.param_value)) {
            map = hashMapOf(BuyCarCarListApi.MotorsParam.PRICE.value to Pair(bean.param_value!!, bean.label?:""))
        } else if (bean.type == 3 && UText.isNotEmpty(bean.param_value)) {
            map = hashMapOf(BuyCarCarListApi.MotorsParam.FILTER.value to Pair(bean.param_value!!, bean.label?:""))
        } else if (bean.type == 1 && UText.isNotEmpty(bean.param_value)) {
            map = hashMapOf(BuyCarCarListApi.MotorsParam.SERIES.value to Pair(bean.param_value!!, bean.label?:""))
        } else if (bean.type == 5 && UText.isNotEmpty(bean.param_value)) {
            map = hashMapOf(BuyCarCarListApi.MotorsParam.MODEL.value to Pair(bean.param_value!!, bean.label?:""))
        }
        if (map != null) {
            startActivity(Intent(this@BuyCarHomeActivity, BuyCarCarListActivity::class.java).putExtra("arg", map))
        }
    }
    // 搜索历史 end --------------------------------------------------------------------------------

    /**
     * 推荐车型
     */
    private fun getRecommmend() {
        // One response drives both recommendation lists, and a failure or a null bean hides both.
        CarApi2.getRecommmend(object : HttpNewListener<CarRecommendNewBean> {
            override fun HttpFail(apiException: ApiException?) {
                findViewById<MyRecyclerView>(R.id.home_recommend_new_car).visibility = View.GONE
                findViewById<MyRecyclerView>(R.id.home_recommend_series).visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: CarRecommendNewBean?) {
                if (bean == null) {
                    findViewById<MyRecyclerView>(R.id.home_recommend_new_car).visibility = View.GONE
                    findViewById<MyRecyclerView>(R.id.home_recommend_series).visibility = View.GONE
                } else {
                    recoNewCarList.clear()
                    // Up to eight makes, typed 1 and with null entries skipped, fill two rows of
                    // the 4-column grid.
                    bean.makes?.take(8)?.forEach {
                        if (it != null) {
                            it.type = 1
                            recoNewCarList.add(it)
                        }
                    }
                    if (recoNewCarList.isEmpty())
                        findViewById<MyRecyclerView>(R.id.home_recommend_new_car).visibility = View.GONE
                    else
                        findViewById<MyRecyclerView>(R.id.home_recommend_new_car).visibility = View.VISIBLE


                    recoNewCarSeriesList.clear()
                    // Up to five models are shown. If models is null this block is skipped,
                    // leaving the just-cleared series list with whatever visibility it had.
                    bean.models?.take(5)?.let {
                        if (UText.isEmpty(it)) {
                            findViewById<MyRecyclerView>(R.id.home_recommend_series).visibility = View.GONE
                        } else {
                            findViewById<MyRecyclerView>(R.id.home_recommend_series).visibility = View.VISIBLE
                            recoNewCarSeriesList.addAll(it)
                        }
                    }


                    // Both adapters are notified after both lists are rebuilt, including when
                    // either ended up empty.
                    recoNewCarAdapter.notifyDataSetChanged()
                    recoNewCarSeriesAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun getReviewVideo() {
        // The section starts hidden and becomes visible only after a non-empty result.
        findViewById<LinearLayout>(R.id.review_video_lay).visibility = View.GONE
        CarApi2.getReviewVideo(object : HttpNewListener<List<ReviewVideoBean>> {
            override fun HttpFail(apiException: ApiException?) {
                findViewById<LinearLayout?>(R.id.review_video_lay)?.visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: List<ReviewVideoBean>?) {
                // The list is replaced on every success, so an empty or missing result leaves it
                // empty and hides the section.
                reviewList.clear()
                if (UText.isNotEmpty(bean)) {
                    reviewList.addAll(bean!!)
                    findViewById<LinearLayout?>(R.id.review_video_lay)?.visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout?>(R.id.review_video_lay)?.visibility = View.GONE
                }
                reviewAdapter.notifyDataSetChanged()
            }
        })
    }
}
