/*
 * Shows a paged list of new cars filtered by make and series, body style and price, with a tab bar
 * whose three tabs reflect each filter. All filters live in one ordered map, parameters. loadData
 * seeds it from the launching intent, onActivityResult updates it from other screens, and the two
 * lazily built pop-ups update it when their done or reset button is pressed. Each change then
 * calls autoRefresh on the swipe layout, whose refresh listener is doRefresh, and doRefresh
 * reloads page 0 with the map; the adapter's load-more listener calls doRefreshMore for later
 * pages. Each tab's look comes from one of three state fields, which must be set before
 * updateTabState is called.
 */
package com.alrolix.house.buycar.carnew

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarNewApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.base.TabStateEnum
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carnew.data.NewCarSearchAdapter
import com.alrolix.house.buycar.carnew.data.NewCarSearchBean
import com.alrolix.house.buycar.carnew.data.NewCarTypeAdapter
import com.alrolix.house.buycar.carnew.data.NewCarTypeBean
import com.alrolix.house.buycar.search.BuyCarSearchActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.view.StatusBar
import com.jaygoo.widget.RangeSeekBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.PartShadowPopupView
import okhttp3.Headers
import kotlin.math.roundToInt

class NewCarListActivity : BaseActivity() {
    /**
     * Zero-based index of the last page requested; doRefresh resets it to 0 and doRefreshMore
     * advances it before each request.
     */
    private var page: Int = 0
    /**
     * Slider of the price pop-up, assigned in its onCreate and moved again before each later
     * opening to match the saved price filter.
     */
    private var popupSeekBar: RangeSeekBar? = null
    /**
     * Text view showing the chosen price range, assigned in the price pop-up's onCreate and
     * rewritten while dragging and before each opening.
     */
    var tRange: TextView? = null
    private var popPrice: PartShadowPopupView? = null
    private var popType: PartShadowPopupView? = null
    /**
     * Body style id picked in the type pop-up; it is seeded from the saved filter when the style
     * list loads and only written into parameters when done is pressed.
     */
    private var selectTypeId: String? = null
    /**
     * Display state of the series, type and price tabs: NORMAL when the filter is absent, MARKED
     * when it is set, SELECTED while that tab's pop-up is open.
     */
    private var seriesState = TabStateEnum.NORMAL
    private var typeState = TabStateEnum.NORMAL
    private var priceState = TabStateEnum.NORMAL
    /**
     * Query filter sent with every list request. The keys used here are makeIds, seriesIds, price
     * and bodyStyleIds; a cleared filter is removed rather than set to an empty value, so the
     * presence of a key alone means the filter is active, which is what the tab states test.
     */
    private val parameters: MutableMap<String, String> = LinkedHashMap()
    /**
     * Backing list of newcarAdapter; a refresh replaces its contents and load-more appends to it,
     * so positions in click callbacks index straight into it.
     */
    private val newcarList: MutableList<NewCarSearchBean> = ArrayList()
    private val newcarAdapter = NewCarSearchAdapter(newcarList)
    /**
     * Price labels for the slider; slider positions are indices into this list, with index 0 the
     * lowest and the last index treated as having no upper bound.
     */
    private val listPrice = PriceUtils.getCarPriceRange()
    /**
     * Body styles shown in the type pop-up, cleared and refilled on every opening.
     */
    private val typrList = ArrayList<NewCarTypeBean>()
    private val typeAdapter = NewCarTypeAdapter(typrList)
    override fun getContentViewId(): Int {
        return R.layout.new_car_list_activity
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            isHiddenStatusBar = true
        }
    }

    /**
     * Wires the screen's controls. The search screen is opened for result with request code 2,
     * which onActivityResult handles. Taps on the parameter, real-image and review views of a row
     * open their own screens, and a tap elsewhere on the row opens the detail screen. Both
     * listeners check the position against the list first, so a position outside the current list
     * opens nothing.
     */
    override fun viewLoaded() {
        findViewById<ImageView>(R.id.new_car_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.new_car_series).setOnClickListener {
            // Passes the current make and series ids, either of which may be null.
            NewCarSeriesActivity.startBack(
                this, parameters["makeIds"],
                parameters["seriesIds"], false
            )
        }
        findViewById<TextView>(R.id.new_car_type).setOnClickListener {
            showTypePopUp()
        }
        findViewById<TextView>(R.id.new_car_price).setOnClickListener {
            showPricePopUp()
        }
        findViewById<TextView>(R.id.new_car_search).setOnClickListener {
            startActivityForResult(Intent(this, BuyCarSearchActivity::class.java)
                .putExtra("isCallBack", true).putExtra("isFromNewCar", true), 2)
        }
        findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).setOnRefreshListener { doRefresh() }
        newcarAdapter.setOnLoadMoreListener({ doRefreshMore() }, findViewById<MyRecyclerView>(R.id.new_car_rv))
        newcarAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            if (position in newcarList.indices) {
                val bean = newcarList[position]
                when (view.id) {
                    R.id.item_new_car_parameter -> NewCarParameterActivity.start(this@NewCarListActivity, bean.id)
                    R.id.item_new_car_realimg -> NewCarAlbumActivity.start(this@NewCarListActivity, bean.id, bean.title)
                    R.id.item_new_car_review -> NewCarDetailActivity.start(this@NewCarListActivity, newcarList[position].id,"broadcast_to_tab_review")
                }
            }
        }
        newcarAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (position in newcarList.indices) {
                NewCarDetailActivity.start(this, newcarList[position].id)
            }
        }
    }

    /**
     * The empty view is attached but disabled here; it is only enabled after a request has
     * finished, so it does not show while the first load is running.
     */
    override fun initView() {
        findViewById<StatusBar>(R.id.new_car_statusBar_1).notifyHeight()
        newcarAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null))
        newcarAdapter.isUseEmpty(false)
        findViewById<MyRecyclerView>(R.id.new_car_rv).apply {
            layoutManager = LinearLayoutManager(this@NewCarListActivity)
            adapter = newcarAdapter
        }
    }

    /**
     * Reads the filters passed to start. Only seriesIds and makeIds are copied and other keys in
     * the extra are ignored; an empty value removes its key. The series tab is marked if either id
     * remains. A missing or wrongly typed extra leaves parameters unchanged, but the list still
     * loads.
     */
    override fun loadData() {
        // Two-step cast: the extra is first checked as some HashMap, then cast unchecked to String
        // keys and values, so the element types are not verified here.
        val map = (intent?.getSerializableExtra("parameters") as? HashMap<*, *>)?.let {
            @Suppress("UNCHECKED_CAST")
            return@let it as? HashMap<String, String>
        }
        map?.let { params ->
            if (UText.isEmpty(params["seriesIds"]) && UText.isEmpty(params["makeIds"])) {
                parameters.remove("seriesIds")
                parameters.remove("makeIds")
            } else {
                if (UText.isEmpty(params["seriesIds"])) {
                    parameters.remove("seriesIds")
                } else {
                    parameters["seriesIds"] = params["seriesIds"]!!
                }
                if (UText.isEmpty(params["makeIds"])) {
                    parameters.remove("makeIds")
                } else {
                    parameters["makeIds"] = params["makeIds"]!!
                }
            }

            seriesState = if (parameters.containsKey("makeIds")
                || parameters.containsKey("seriesIds")
            ) {
                TabStateEnum.MARKED
            } else {
                TabStateEnum.NORMAL
            }
        }
        // postDelayed defers updateHeight by 200 ms so the search bar has a measured height when
        // it is read; autoRefresh starts the first load through the refresh listener doRefresh.
        findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).apply {
            postDelayed({ updateHeight() }, 200)
            autoRefresh()
        }
        updateTabState()
    }

    /**
     * Applies filters returned by other screens and reloads. Both branches set or clear makeIds
     * and seriesIds by the same rule as loadData, recompute the series tab state and refresh;
     * price and body style filters are kept. Whether anything changes depends only on whether data
     * carries a usable map.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request 1 carries a map of plain strings under arg_car_map.
            1 -> {
                val map = (data?.getSerializableExtra("arg_car_map") as? HashMap<*, *>)?.let {
                    @Suppress("UNCHECKED_CAST")
                    return@let it as? HashMap<String, String>
                }
                map?.let { datas ->
                    if (UText.isEmpty(datas["seriesIds"]) &&
                        UText.isEmpty(datas["makeIds"])
                    ) {
                        parameters.remove("seriesIds")
                        parameters.remove("makeIds")
                    } else {
                        if (UText.isEmpty(datas["seriesIds"])) {
                            parameters.remove("seriesIds")
                        } else {
                            parameters["seriesIds"] = datas["seriesIds"]!!
                        }
                        if (UText.isEmpty(datas["makeIds"])) {
                            parameters.remove("makeIds")
                        } else {
                            parameters["makeIds"] = datas["makeIds"]!!
                        }
                    }

                    seriesState = if (parameters.containsKey("makeIds")
                        || parameters.containsKey("seriesIds")
                    ) {
                        TabStateEnum.MARKED
                    } else {
                        TabStateEnum.NORMAL
                    }
                    updateTabState()

                    findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).autoRefresh()
                }
            }
            // Request 2 is the search screen opened in viewLoaded. Its map is keyed by the
            // MotorsParam values and each entry is a Pair whose first element is the id string; a
            // missing or empty entry clears that filter. Example: a MAKE entry of Pair("12", x)
            // and no SERIES entry sets makeIds to 12 and removes seriesIds.
            2 -> {
                   val map = (data?.getSerializableExtra("arg") as? HashMap<*, *>)?.let {
                       @Suppress("UNCHECKED_CAST")
                       return@let it as? HashMap<Any?, *>
                   }
                   map?.let { datas ->
                       val make = (datas[BuyCarCarListApi.MotorsParam.MAKE.value] as Pair<*, *>?)?.first as String?
                       if (UText.isEmpty(make)) {
                           parameters.remove("makeIds")
                       } else {
                           parameters["makeIds"] = make!!
                       }
                       val series = (datas[BuyCarCarListApi.MotorsParam.SERIES.value] as Pair<*, *>?)?.first as String?
                       if (UText.isEmpty(series)) {
                           parameters.remove("seriesIds")
                       } else {
                           parameters["seriesIds"] = series!!
                       }
                       seriesState = if (parameters.containsKey("makeIds")
                           || parameters.containsKey("seriesIds")
                       ) {
                           TabStateEnum.MARKED
                       } else {
                           TabStateEnum.NORMAL
                       }
                       updateTabState()

                       findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).autoRefresh()
                }
            }
        }
    }

    /**
     * Reloads from page 0 with the current filters. The empty view is hidden while the request
     * runs; on success it is enabled only if the result has no rows. Because page is reset here,
     * the next load-more asks for page 1.
     */
    private fun doRefresh() {
        page = 0
        newcarAdapter.isUseEmpty(false)
        CarNewApi.getNewCarSearch(page, parameters, object : HttpNewListener<List<NewCarSearchBean>?> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<NewCarSearchBean>?) {
                findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).isRefreshing = false
                newcarAdapter.isUseEmpty(UText.isEmpty(beans))
                // On success the list is replaced, not appended. An empty or null result leaves
                // the list empty and shows the empty view.
                newcarList.clear()
                if (UText.isNotEmpty(beans)) {
                    newcarList.addAll(beans!!)
                    // Load-more state is updated only when rows arrived; an empty first page skips
                    // the helper.
                    LoadMoreUtils.FinishLoading(beans.size, newcarAdapter)
                }
                newcarAdapter.notifyDataSetChanged()
            }

            // On failure the list is emptied and the empty view shown, so rows loaded under
            // earlier filters do not stay on screen.
            override fun HttpFail(apiException: ApiException?) {
                findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).isRefreshing = false
                newcarList.clear()
                newcarAdapter.notifyDataSetChanged()
                newcarAdapter.isUseEmpty(true)
            }
        })
    }

    /**
     * Fetches the page after the current one and appends it. The page is incremented before the
     * request so the call uses the new number, and on failure it is stepped back so the next try
     * asks for the same page: after a refresh page is 0, load-more asks for 1, and if that fails
     * page returns to 0 and the retry asks for 1 again.
     */
    private fun doRefreshMore() {
        CarNewApi.getNewCarSearch(
            ++page,
            parameters,
            object : HttpNewListener<List<NewCarSearchBean>?> {
                override fun HttpSucceed(data: String, headers: Headers?, beans: List<NewCarSearchBean>?) {
                    // An empty page adds nothing and ends paging.
                    if (UText.isNotEmpty(beans)) {
                        newcarList.addAll(beans!!)
                        LoadMoreUtils.FinishLoading(beans.size, newcarAdapter)
                        newcarAdapter.notifyDataSetChanged()
                    } else {
                        newcarAdapter.loadMoreEnd()
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    --page
                    newcarAdapter.loadMoreFail()
                }
            })
    }

    /**
     * Opens the price pop-up, building it on first use and reusing it afterwards. The slider
     * covers listPrice indices 0 to size-1; done turns the chosen pair of labels into a value with
     * PriceUtils.toPrice and stores it under price, or removes price if the result is empty.
     * Before each show the slider and label are moved to match the saved filter, so a drag
     * dismissed without done is discarded at the next opening.
     */
    private fun showPricePopUp() {
        if (null == popPrice) {
            popPrice = XPopup.Builder(this)
                .atView(findViewById<TextView>(R.id.new_car_price))
                .asCustom(object : PartShadowPopupView(this@NewCarListActivity) {
                    override fun onCreate() {
                        findViewById<TextView>(R.id.title).text = "价格区间"
                        findViewById<TextView>(R.id.start_tv).text = "$0"
                        findViewById<TextView>(R.id.end_tv).text = listPrice[listPrice.size - 2]
                        tRange = findViewById(R.id.selected_range_tv)
                        tRange!!.text = "不限"
                        popupSeekBar = findViewById<RangeSeekBar>(R.id.range_seek_bar)
                            .apply {
                                // Positions are whole indices into listPrice; the slider starts
                                // spanning the full range, which stands for no price filter.
                                setRange(0f, (listPrice.size - 1).toFloat())
                                setValue(0f, (listPrice.size - 1).toFloat())
                            }
                        // Reset drops the price filter and reloads; onDismiss then returns the tab
                        // to NORMAL because price is gone.
                        findViewById<View>(R.id.reset).setOnClickListener {
                            parameters.remove("price")
                            popPrice!!.dismiss()
                            this@NewCarListActivity.findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).autoRefresh()
                        }
                        findViewById<View>(R.id.done).setOnClickListener {
                            // Slider values are floats, so they are rounded to the nearest index
                            // before indexing listPrice.
                            val start = popupSeekBar!!.getCurrentRange()[0].roundToInt()
                            val end = popupSeekBar!!.getCurrentRange()[1].roundToInt()
                            val numbers = PriceUtils.toPrice(listPrice[start], listPrice[end])
                            if (UText.isNotEmpty(numbers)) {
                                parameters["price"] = numbers
                            } else {
                                parameters.remove("price")
                            }

                            popPrice!!.dismiss()
                            this@NewCarListActivity.findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).autoRefresh()
                        }
                        // Only the label changes while dragging; parameters change only on done.
                        // Only moves made by the user are handled, so setValue calls from code
                        // leave the label as the caller set it.
                        popupSeekBar!!.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
                            override fun onRangeChanged(
                                view: RangeSeekBar?,
                                leftValue: Float,
                                rightValue: Float,
                                isFromUser: Boolean
                            ) {
                                if (isFromUser && view != null) {
                                    val start = view.getCurrentRange()[0].roundToInt()
                                    val end = view.getCurrentRange()[1].roundToInt()
                                    // Label rules, with listPrice of 6 entries: indices 0 and 5
                                    // give the full-range text; 0 and 3 give the upper-limit text
                                    // with listPrice[3]; 2 and 5 give listPrice[2] with the
                                    // open-ended suffix; 1 and 3 give listPrice[1] to
                                    // listPrice[3].
                                    tRange?.text = when {
                                        start == 0 && end == listPrice.size - 1 -> "不限"
                                        start == 0 -> "最高" + listPrice[end]
                                        end == listPrice.size - 1 -> listPrice[start] + "以上"
                                        else -> "${listPrice[start]} 至 ${listPrice[end]}"
                                    }
                                }
                            }

                            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                            }

                            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                            }
                        })
                    }

                    override fun getImplLayoutId(): Int {
                        return R.layout.buycar_filterbar_year_popup
                    }

                    // Runs on every close, whether through done, reset or a tap outside, and sets
                    // the tab from whether a price filter exists afterwards.
                    override fun onDismiss() {
                        priceState = if (parameters.containsKey("price"))
                            TabStateEnum.MARKED else TabStateEnum.NORMAL
                        updateTabState()
                    }

                    override fun onShow() {
                        priceState = TabStateEnum.SELECTED
                        updateTabState()
                    }
                }) as PartShadowPopupView
        }
        // Restore the slider position from the saved price filter
        parameters["price"]?.takeIf { UText.isNotEmpty(it) }?.let { range ->
            val start: Int
            val end: Int
            // A value containing "+" has only a lower bound: the upper index is the last one, and
            // the lower index is that of the label matching the value without "+", or 0 when none
            // matches. Only indices below the last are searched.
            if (range.contains("+")) {
                start = PriceUtils.toShowSinglePrice(
                    range.replace("+", "")
                )
                    .let { value ->
                        (0 until listPrice.size - 1).firstOrNull {
                            TextUtils.equals(value, listPrice[it])
                        } ?: 0
                    }
                end = listPrice.size - 1
            } else {
                // Otherwise the value is split on "-" into lower and upper parts, each converted
                // to a label and matched against listPrice. An unmatched part keeps its default, 0
                // for the lower and the last index for the upper. Example: labels matching indices
                // 1 and 3 set the slider to 1 and 3; the loop never reaches the last index, so it
                // is only reached by the default.
                val s = range.split(Regex("-")).dropLastWhile { it.isEmpty() }.toTypedArray()
                val fs = PriceUtils.toShowSinglePrice(s[0])
                val fe = PriceUtils.toShowSinglePrice(s[1])
                var st = 0
                var et = listPrice.size - 1
                for (i in 0 until listPrice.size - 1) {
                    if (TextUtils.equals(fs, listPrice[i])) {
                        st = i
                    }
                    if (TextUtils.equals(fe, listPrice[i])) {
                        et = i
                    }
                }
                start = st
                end = et
            }
            popupSeekBar?.setValue(start.toFloat(), end.toFloat())
            // The label is rebuilt from the matched indices through toPrice and toShowPrice rather
            // than shown from the stored string.
            tRange?.text = PriceUtils.toShowPrice(PriceUtils.toPrice(listPrice[start], listPrice[end]))
        } ?: run {
            popupSeekBar?.setValue(0f, (listPrice.size - 1).toFloat())
            tRange?.text = "不限"
        }
        popPrice?.show()
    }

    /**
     * Opens the body style pop-up, built once and reused. The style list is requested again on
     * every opening; the request is issued before show is called, and the list is filled whenever
     * its callback runs. Tapping an item selects it alone, and the choice reaches parameters only
     * through done, while reset removes the filter. The tab follows the same rule as price:
     * SELECTED on show, MARKED or NORMAL on close.
     */
    private fun showTypePopUp() {
        if (popType == null) {
            popType = XPopup.Builder(this)
                .atView(findViewById<TextView>(R.id.new_car_type))
                .asCustom(object : PartShadowPopupView(this@NewCarListActivity) {
                    override fun onCreate() {
                        // Grid of three columns, spaced by twice a 5 dp value converted to pixels.
                        val feigeSize = ScreenUtil.getPxByDp(5)
                        findViewById<MyRecyclerView>(R.id.type_list).run {
                            setGridLayout(3)
                            addItemDecoration(GridDecoration(feigeSize + feigeSize))
                            setNestedScrollingEnabled(false)
                            typeAdapter.setEmptyView(LayoutInflater.from(this@NewCarListActivity).inflate(R.layout.include_no_data, null))
                            typeAdapter.isUseEmpty(false)
                            adapter = typeAdapter
                            // Single choice: the tapped item is marked selected, every other item
                            // is cleared, and its id is kept in selectTypeId. Example: tapping
                            // position 2 in a list of 5 leaves only item 2 selected.
                            typeAdapter.setOnItemClickListener { _, _, position ->
                                if (position in 0 until typrList.size) {
                                    typrList.forEachIndexed { index, item ->
                                        if (position == index) {
                                            selectTypeId = item.id
                                            item.select = true
                                        } else {
                                            item.select = false
                                        }
                                    }
                                    typeAdapter.notifyDataSetChanged()
                                }
                            }
                        }
                        findViewById<View>(R.id.reset).setOnClickListener {
                            parameters.remove("bodyStyleIds")
                            popType!!.dismiss()
                            this@NewCarListActivity.findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).autoRefresh()
                        }
                        findViewById<View>(R.id.done).setOnClickListener {
                            // An empty selection removes the filter, so done with nothing picked
                            // has the same effect on parameters as reset.
                            if (UText.isNotEmpty(selectTypeId)) {
                                parameters["bodyStyleIds"] = selectTypeId!!
                            } else {
                                parameters.remove("bodyStyleIds")
                            }
                            popType!!.dismiss()
                            this@NewCarListActivity.findViewById<MySwipeRefreshLayout>(R.id.new_car_swipeLayout).autoRefresh()
                        }
                    }

                    override fun getImplLayoutId(): Int {
                        return R.layout.new_car_filterbar_popup
                    }

                    override fun onDismiss() {
                        typeState = if (parameters.containsKey("bodyStyleIds"))
                            TabStateEnum.MARKED else TabStateEnum.NORMAL
                        updateTabState()
                    }

                    override fun onShow() {
                        typeState = TabStateEnum.SELECTED
                        updateTabState()
                    }
                }) as PartShadowPopupView
        }
        // The empty view is hidden until the response arrives and enabled afterwards; if the list
        // has items they are shown in its place.
        typeAdapter.isUseEmpty(false)
        CarNewApi.getNewCarBodyStyle(object : HttpNewListener<ArrayList<NewCarTypeBean>?> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: ArrayList<NewCarTypeBean>?) {
                typrList.clear()
                if (UText.isNotEmpty(beans)) {
                    // The saved filter becomes the current selection, so reopening the pop-up
                    // shows the applied style as selected.
                    selectTypeId = parameters["bodyStyleIds"]
                    typrList.addAll(beans!!)
                    typrList.forEach { it.select = UText.isNull(it.id) == selectTypeId }
                }
                typeAdapter.isUseEmpty(true)
                typeAdapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {
                typrList.clear()
                typeAdapter.isUseEmpty(true)
                typeAdapter.notifyDataSetChanged()
            }
        })
        popType?.show()
    }


    /**
     * Pads the tab row down by the search bar's measured height and makes the header at least that
     * tall. It is called with a delay from loadData because a view's measured height is 0 until it
     * has been measured.
     */
    private fun updateHeight() {
        val h = findViewById<RelativeLayout>(R.id.new_car_search_bar).measuredHeight
        findViewById<LinearLayout>(R.id.new_car_tab_lay).setPadding(0, h, 0, 0)
        findViewById<LinearLayout>(R.id.new_car_head_lay).minimumHeight = h
    }

    /**
     * Redraws all three tabs from their state fields; call it after changing any of them.
     */
    private fun updateTabState() {
        updateTabState(findViewById(R.id.new_car_series), seriesState)
        updateTabState(findViewById(R.id.new_car_type), typeState)
        updateTabState(findViewById(R.id.new_car_price), priceState)
    }

    /**
     * MARKED and SELECTED share the accent text colour and differ only in the arrow icon on the
     * right; NORMAL uses black text.
     */
    private fun updateTabState(tabView: TextView, state: TabStateEnum) {
        when (state) {
            TabStateEnum.MARKED -> {
                tabView.setTextColor(0xFF20A4F8.toInt())
                tabView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.icon_filter_custom_indicator_bottom_yes),
                    null
                )
            }
            TabStateEnum.NORMAL -> {
                tabView.setTextColor(Color.BLACK)
                tabView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.icon_filter_custom_indicator_bottom_no),
                    null
                )
            }
            TabStateEnum.SELECTED -> {
                tabView.setTextColor(0xFF20A4F8.toInt())
                tabView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getDrawable(R.mipmap.icon_filter_custom_indicator_top),
                    null
                )
            }
        }
    }

    companion object {
        /**
         * Opens this screen with optional filters in the parameters extra, which loadData reads.
         * CLEAR_TOP closes screens above an instance already in the task. A null context shows the
         * error toast and opens nothing, and the transition animation runs only when the context
         * is a BaseActivity.
         */
        @JvmStatic
        fun start(context: Context?, map: HashMap<String, String>?) {
            context?.let {
                val intent = Intent(it, NewCarListActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("parameters", map)
                it.startActivity(intent)
                ((it as? BaseActivity)?.apply { openActivityAnim() })
            } ?: run {
                ToastUtil.show(R.string.tips_Error)
            }
        }
    }
}
