/*
 * Base screen for a car-buying home page: a toolbar that fades in as the page scrolls, an ad
 * pager, a make-zone pager and a header-topped recommendation list whose items can be compared or
 * collected after a login check. initView binds the views, attaches the list header and adapter,
 * then calls initRecyclerView. viewLoaded wires the click and scroll listeners, then calls
 * initOtherViews. loadData creates viewModel and observes its LiveData, then calls loadExtraData.
 * onResume dereferences viewModel to refetch the list and make zones, so loadData must have run
 * before the first resume; motorParamMap carries the chosen make and series between
 * onActivityResult, the selection button and savedToDatabase.
 */
package com.alrolix.house.buycar.buycarhome.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.cache.CarCache
import com.alrolix.baseutils.db.SearchHistoryDb
import com.alrolix.baseutils.db.SearchHistoryDbUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.viewmodel.MainHomeViewModel
import com.alrolix.house.CarNetTools
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarCarListAdapter
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.buycarhome.BuyCarHomeViewModel
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeSeriesActivity
import com.alrolix.house.buycar.collect.BuyCarCollectSubscribeDialog
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.search.BuyCarSearchActivity
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.CarMakeZoneViewPager
import com.alrolix.view.SearchAdPager
import com.alrolix.view.StatusBar
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.math.abs

abstract class BuyCarHomeBasicActivity : BaseActivity() {
    /**
     * Assigned in loadData; reading it earlier, such as in an onResume that comes before loadData,
     * throws because it is lateinit.
     */
    protected lateinit var viewModel: BuyCarHomeViewModel
    private lateinit var btnClose: ImageView
    private lateinit var adPager: SearchAdPager
    private lateinit var layoutToolBar: View
    private var collectDia: BuyCarCollectSubscribeDialog? = null

    /**
     * The adapter below holds this same list instance, so observers mutate it in place and only
     * notify the adapter instead of replacing it.
     */
    private val guessList = mutableListOf<BuyCarMotorsBriefBean>()
    private val guessAdapter = BuyCarCarListAdapter(R.layout.buycar_car_list_item, guessList)
    private val tool = CarNetTools()

    /**
     * Scroll distance in px (250dp) at which the toolbar becomes fully opaque; scrollY is divided
     * by it to get the 0..1 offset.
     */
    private val heightHeader = ScreenUtil.getPxByDp(250)
    /**
     * Maps a MotorsParam key to a pair of (ids, display name), for example MAKE -> ("12",
     * "SomeMake"); entries are added or removed in onActivityResult.
     */
    private val motorParamMap = HashMap<String, Pair<String, String>>()
    private lateinit var statusBar: StatusBar

    /**
     * Turns a 0..1 offset into a white colour string whose alpha is offset*255, padded to two hex
     * digits because parseColor needs the full #AARRGGBB form. Example: 0.5 gives 127 and
     * "#7fffffff"; 0.04 gives 10, hex "a", padded to "#0affffff".
     */
    private fun getColor(offset: Float): String {
        val f = offset * 255
        return if (f < 16f) {
            String.format("#0%sffffff", Integer.toHexString(f.toInt()))
        } else {
            String.format("#%sffffff", Integer.toHexString(f.toInt()))
        }
    }

    /**
     * Offset 0 or below leaves both bars transparent and skips the title and icon update; up to
     * 0.2 shows no title and the shadowed back icon; above 0.2 shows the title and the gray icon.
     */
    private fun notifyToolBarBg(offset: Float) {
        when {
            offset <= 0 -> {
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                layoutToolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                return
            }
            offset <= 0.2f -> {
                setToolTitle("")
                btnClose.setImageResource(R.mipmap.icon_back_shadow)
            }
            else -> {
                setToolTitle("汽车")
                btnClose.setImageResource(R.mipmap.icon_back_gray)
            }
        }
        when {
            // Offsets of 1 or more take plain white here, because getColor would produce three
            // alpha hex digits above 255, which parseColor cannot read.
            offset >= 1 -> {
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
                layoutToolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
            }
            else -> {
                val color = Color.parseColor(getColor(offset))
                statusBar.setBackgroundColor(color)
                layoutToolBar.setBackgroundColor(color)
            }
        }
    }

    /**
     * Builds a type "6" search-history record from motorParamMap and stores it only when at least
     * one of make, series, year, price or mileage is present.
     */
    private fun savedToDatabase() {
        if (motorParamMap.isEmpty()) return

        val db = SearchHistoryDb()
        db.historyType = "6"

        var hasData = false
        motorParamMap[BuyCarCarListApi.MotorsParam.MAKE.value]?.let {
            hasData = true
            db.makeIds = it.first
            db.makeName = it.second
        }
        motorParamMap[BuyCarCarListApi.MotorsParam.SERIES.value]?.let {
            hasData = true
            db.seriesIds = it.first
            db.seriesName = it.second
        }
        motorParamMap[BuyCarCarListApi.MotorsParam.YEAR.value]?.let {
            hasData = true
            db.years = it.first
            db.yearName = it.second
        }
        // Only the id part of the price pair is stored; the record has no price name field set
        // here.
        motorParamMap[BuyCarCarListApi.MotorsParam.PRICE.value]?.let {
            hasData = true
            db.price = it.first
        }
        motorParamMap[BuyCarCarListApi.MotorsParam.MILEAGE.value]?.let {
            hasData = true
            db.mileage = it.first
            db.mileageName = it.second
        }
        if (!hasData) return

        // The title comes from the make/series button text, or a fixed placeholder when that
        // button is empty.
        db.title = if (findViewById<TextView>(R.id.btn_make_series).text.isNullOrEmpty()) {
            "品牌不限，车系不限"
        } else {
            findViewById<TextView>(R.id.btn_make_series).text.toString()
        }

        SearchHistoryDbUtils.addSearchHistory(db, null)
    }

    /**
     * The system status bar is hidden, so the StatusBar view in the layout takes the scroll
     * colour; the toolbar starts transparent to match offset 0.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundColor = R.color.colorTransparent
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_shadow
        }
    }

    override fun viewLoaded() {
        statusBar.notifyHeight()
        statusBar.isFocusable = true
        statusBar.isFocusableInTouchMode = true
        // Opens search with isCallBack set to false.
        findViewById<TextView>(R.id.btn_make_series).debounceClick {
            startActivity(Intent(this, BuyCarSearchActivity::class.java)
                    .putExtra("isCallBack", false))
        }
        // Sends the current make, series and model ids to the selector; any key not in
        // motorParamMap is sent as an empty string.
        findViewById<TextView>(R.id.btn_select_make_series).debounceClick {
            val arg = HashMap<String, String>().apply {
                put(BuyCarCarListApi.MotorsParam.MAKE.value,
                        motorParamMap[BuyCarCarListApi.MotorsParam.MAKE.value]?.first ?: "")
                put(BuyCarCarListApi.MotorsParam.SERIES.value,
                        motorParamMap[BuyCarCarListApi.MotorsParam.SERIES.value]?.first ?: "")
                put(BuyCarCarListApi.MotorsParam.MODEL.value,
                        motorParamMap[BuyCarCarListApi.MotorsParam.MODEL.value]?.first ?: "")
            }

            startActivity(Intent(this, BuyCarSelectMakeSeriesActivity::class.java)
                    .putExtra("isSearchDirectly", true)
                    .putExtra("arg", arg))
        }

        // abs keeps the offset non-negative even if scrollY is reported as negative.
        findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            notifyToolBarBg(abs(scrollY).toFloat() / heightHeader)
        }
        // The position is bounds-checked against guessList before it is used as a data index.
        guessAdapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position < guessList.size) {
                startActivity(Intent(this, BuyCarCarDetailActivity::class.java)
                        .putExtra("arg", guessList[position].id.toString()))
            }
        }
        // Every child click first requires login; guessList[position] is read without the bounds
        // check used for item clicks.
        guessAdapter.setOnItemChildClickListener { _, view, position ->
            if (UserConfig.isLogin(this, LoginActivity::class.java)) {
                val bean = guessList[position]
                when (view.id) {
                    R.id.btn_compare -> {
                        // Captured before the request so success can flip the prior state even
                        // though the bean may be read again later.
                        val compared = bean.isCompared
                        tool.doCompared(compared, bean.id.toString(), object :
                                CarNetTools.OnStateChangedListener {
                            override fun before() {
                                showLoading()
                            }

                            override fun failed() {
                                dismissLoading()
                            }

                            override fun success() {
                                dismissLoading()
                                if (compared) {
                                    ToastUtil.show("取消比较成功")
                                    bean.isCompared = false
                                } else {
                                    ToastUtil.show("添加比较成功")
                                    bean.isCompared = true
                                }
                                // Adds 1 because the header view sits at adapter position 0 while
                                // position indexes guessList.
                                guessAdapter.notifyItemChanged(position + 1)
                            }
                        })
                    }
                    R.id.collect_tv -> {
                        // The pre-request favourite state decides which toast to show and what the
                        // bean's flag flips to on success.
                        val isCollect = bean.isFavorite
                        tool.doCollect(
                                this,
                                isCollect,
                                bean.id.toString(),
                                UText.isNull(bean.price),
                                object : CarNetTools.OnStateChangedListener {
                                    override fun before() {
                                        showLoading()
                                    }

                                    override fun failed() {
                                        dismissLoading()
                                    }

                                    override fun success() {
                                        dismissLoading()
                                        if (isCollect) {
                                            ToastUtil.show("取消收藏成功")
                                            bean.isFavorite = false
                                        } else {
                                            ToastUtil.show("收藏成功")
                                            bean.isFavorite = true
                                        }
                                        // Offset by 1 for the header, the same as in the compare
                                        // branch.
                                        guessAdapter.notifyItemChanged(position + 1)
                                    }
                                })
                    }
                    else -> {
                        startActivity(Intent(this, BuyCarCarDetailActivity::class.java)
                                .putExtra("arg", bean.id.toString()))
                    }
                }
            }
        }

        // Subclass hook, run after every base listener is in place.
        initOtherViews()
    }

    override fun initView() {
        statusBar = findViewById(R.id.statusBar)
        btnClose = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        layoutToolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout)
        // The pager is registered as a lifecycle observer of this activity and drives the
        // indicator layout given here.
        adPager = findViewById<SearchAdPager>(R.id.search_header_ad_pager).apply {
            setIndicatorLayout(this@BuyCarHomeBasicActivity.findViewById(R.id.search_header_ad_indicator))
            lifecycle.addObserver(this)
        }
        findViewById<MyRecyclerView>(R.id.hot_recommend_rv).setVertical()
        // Inflated against the list's parent only for layout params (attachToRoot false); the
        // adapter adds it as its header.
        val header = LayoutInflater.from(this)
                .inflate(R.layout.buycar_home_car_list_header,
                        findViewById<MyRecyclerView>(R.id.hot_recommend_rv).parent as ViewGroup, false).apply {
                    findViewById<TextView>(R.id.title).text = "猜你喜欢"
                }
        guessAdapter.addHeaderView(header)
        findViewById<MyRecyclerView>(R.id.hot_recommend_rv).adapter = guessAdapter
        // Runs after the adapter is set, so subclasses can further configure the same
        // RecyclerView.
        initRecyclerView()
    }

    @SuppressLint("CheckResult", "LogNotTimber")
    override fun loadData() {
        viewModel = ViewModelProviders.of(this).get(BuyCarHomeViewModel::class.java)
        // The three callbacks handle data, error and completion; both null and empty data hide the
        // pager.
        viewModel.getAds("1023").observe(this, Observer { adss ->
            if (adss == null || adss.isEmpty()) {
                adPager.visibility = View.GONE
            } else {
                adPager.visibility = View.VISIBLE
                adPager.setData(adss)
            }
        }, Observer {
            adPager.visibility = View.GONE
        }, Action {
            // the inner action is only created, never run
            Action {
                adPager.visibility = View.GONE
            }
        })

        // The JSON of the zones, or null when there is no data, is cached before the visibility is
        // decided.
        viewModel.makeZoneData.observe(this,{ makeZoneBaseBeans ->
            CarCache.savedHomeMakeZone(makeZoneBaseBeans?.let {
                BaseApplication.getGson().toJson(it)
            })
            if (makeZoneBaseBeans == null || makeZoneBaseBeans.isEmpty()) {
                findViewById<View>(R.id.layout_car_make_zone).visibility = View.GONE
            } else {
                findViewById<View>(R.id.layout_car_make_zone).visibility = View.VISIBLE
                val layout = findViewById<LinearLayout>(R.id.carMakeZoneViewPagerIndicator)
                val carMakeZoneViewPager = findViewById<CarMakeZoneViewPager>(R.id.carMakeZoneViewPager)
                carMakeZoneViewPager?.apply {
                    setIndicatorLayout(layout)
                    setData(makeZoneBaseBeans)
                }
            }
        })

        // A null result clears the list, and the list is then hidden because guessList is empty.
        viewModel.getGuessList.observe(this, Observer {
            guessList.clear()
            it?.let { guessList.addAll(it) }
            if (UText.isEmpty(guessList)) {
                findViewById<MyRecyclerView>(R.id.hot_recommend_rv).visibility = View.GONE
            } else {
                findViewById<MyRecyclerView>(R.id.hot_recommend_rv).visibility = View.VISIBLE
            }
            guessAdapter.notifyDataSetChanged()
        })

        loadExtraData()
    }

    /**
     * Any result that carries an "arg" HashMap is parsed, whatever the requestCode; make and
     * series pairs with an empty id are removed from motorParamMap.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let { intent ->
            intent.getSerializableExtra("arg")?.let { obj ->
                (obj as? HashMap<*, *>)?.let { map ->
                    val sb = StringBuilder()
                    BuyCarCarListApi.MotorsParam.MAKE.value.let { makeKey ->
                        val make = map[makeKey] as Pair<*, *>?
                        if (make != null && !UText.isEmpty(make.first as String)) {
                            motorParamMap[makeKey] = make as Pair<String, String>
                            sb.append(make.second as String)
                        } else motorParamMap.remove(makeKey)
                    }
                    // Several series come as one comma-separated name. Example: make "M" and
                    // series "S1,S2,S3" count 2 commas, so the button reads "M S1" followed by
                    // "+2" and the series suffix.
                    BuyCarCarListApi.MotorsParam.SERIES.value.let { seriesKey ->
                        val series = map[seriesKey] as Pair<*, *>?
                        if (series != null && !TextUtils.isEmpty(series.first as String)) {
                            motorParamMap[seriesKey] = series as Pair<String, String>
                            if (sb.isNotEmpty()) sb.append(" ")
                            val extraCount = series.second.count {
                                it == ','
                            }

                            if (extraCount == 0) {
                                sb.append(series.second)
                            } else {
                                sb.append(series.second.split(",")[0])
                                sb.append("+")
                                sb.append(extraCount)
                                sb.append("种车系")
                            }
                        } else motorParamMap.remove(seriesKey)
                    }
                    // Overwrites the button text; when neither make nor series is kept, this
                    // clears the text to empty.
                    findViewById<TextView>(R.id.btn_make_series).text = sb.toString()
                }
            }
        }
    }

    @SuppressLint("CheckResult", "LogNotTimber")
    override fun onResume() {
        super.onResume()
        // Both are fetched again on every resume, and the observers set in loadData refresh the
        // views.
        viewModel.getWhatYouLike()
        viewModel.getMakeZone()
        refreshOnResume()
    }

    /**
     * Called at the end of loadData, after viewModel exists and the base observers are registered.
     */
    protected abstract fun loadExtraData()

    /**
     * Called on every resume after the base refetch requests.
     */
    protected abstract fun refreshOnResume()

    /**
     * Called at the end of initView, once guessAdapter and its header are attached.
     */
    protected abstract fun initRecyclerView()

    /**
     * Called at the end of viewLoaded.
     */
    protected abstract fun initOtherViews()

    /**
     * Scoped to this activity, so repeated calls within the same activity return the same
     * instance.
     */
    protected fun getMainHomeViewModel(): MainHomeViewModel {
        val mainHomeViewModel: MainHomeViewModel
        mainHomeViewModel = ViewModelProviders.of(this).get(MainHomeViewModel::class.java)
        return mainHomeViewModel
    }

    protected fun getvehicleType(): String {
        return "car"
    }
}
