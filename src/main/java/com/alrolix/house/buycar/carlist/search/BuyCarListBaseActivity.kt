/*
 * Runs the used-car list as a loop from a filter choice to a reload. Each filter source ends in
 * applyParam: the make and series screen, search, the price and year popups, the drawer and the
 * chips. applyParam updates both maps and rebuilds the chips, and refreshAll then resets paging
 * and reloads the cars and, once it exists, the dealer list. Replies come back through the view
 * model's LiveData: car pages fill carItems, and the drawer groups rebuild moreSections. Compare
 * and collect replies flip the flag on the row kept in clickedPosition instead of reloading the
 * page.
 */
package com.alrolix.house.buycar.carlist.search

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.jaygoo.widget.RangeSeekBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarCarListMultiItemAdapter
import com.alrolix.house.buycar.api.BuyCarCarListMultiItemAdapter.ItemType
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.buycarhome.FilterItemSubscribeViewAdapter
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarDealerList
import com.alrolix.house.buycar.carlist.BuyCarCarListApi.MotorsParam
import com.alrolix.house.buycar.carlist.BuyCarCarListViewModel
import com.alrolix.house.buycar.carlist.FilterItemSubscribeView
import com.alrolix.house.buycar.carlist.filter.more.BuyCarCarListFilterMoreOtherAdapter
import com.alrolix.house.buycar.carlist.filter.more.BuyCarCarListFilterMoreSection
import com.alrolix.house.buycar.carlist.filter.more.BuyCarFilterBean
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeSeriesActivity
import com.alrolix.house.buycar.compare.list.BuyCarMultiEntity
import com.alrolix.house.buycar.search.BuyCarSearchActivity
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/**
 * Base of the used-car list: search bar, cars / dealers tabs, the filter bar (make and series, price, year, more in the
 * drawer), the chips of the chosen filters and the paged car list. motorParamMap holds the request values, filterMap
 * the same keys with (value, text shown). Subclasses lay out the header (banner, "help me find a car").
 */
abstract class BuyCarListBaseActivity : BaseActivity() {

    /** keyboardHeight: 0 when the keyboard is hidden. */
    abstract fun setKeyVisibility(keyboardHeight: Int)

    abstract fun initLayout()

    abstract fun initListeners()

    val colorTransparent = Color.TRANSPARENT
    val colorWhite = Color.WHITE

    /**
     * Request codes for the two screens started for a result; onActivityResult handles both the
     * same way and never checks the code.
     */
    private val requestMakeSeries = 1
    private val requestSearch = 2
    /**
     * foundCarIndex caps where the found-car row goes. pageSize is both the limit sent and the
     * step by which offset grows.
     */
    private val foundCarIndex = 5
    private val pageSize = 20

    private val viewModel = BuyCarCarListViewModel()
    /**
     * Both maps keep insertion order, so chips appear in the order their keys were first set.
     * Setting a key again keeps its place, while removing it and setting it again moves it to the
     * end. Only applyParam and the reset button change these maps, and each changes both together,
     * so they always hold the same keys.
     */
    private val motorParamMap: MutableMap<String, String> = LinkedHashMap()
    private val filterMap = LinkedHashMap<String, Pair<String, String>>()

    private val carItems = mutableListOf<BuyCarMultiEntity<BuyCarMotorsBriefBean>>()
    private lateinit var carAdapter: BuyCarCarListMultiItemAdapter
    /**
     * Index of the first row of the page last asked for; 0 makes the next reply replace the list
     * instead of adding to it.
     */
    private var offset = 0
    /**
     * Row of the last compare or collect tap, read when the reply arrives; -1 until the first such
     * tap.
     */
    private var clickedPosition = -1

    /**
     * Each entry is a Pair of a filter key and one shown text; the chip click handler casts it
     * back.
     */
    private val chips = mutableListOf<Any>()
    private val chipAdapter = FilterItemSubscribeViewAdapter(R.layout.buycar_filter_subscribe_item_stub, chips)

    private val moreSections = mutableListOf<BuyCarCarListFilterMoreSection<BuyCarFilterBean.Children>>()
    private val moreAdapter = BuyCarCarListFilterMoreOtherAdapter(moreSections)

    /**
     * One popup is kept and shared by price and year; each opening rebinds its views.
     */
    private var popupView: PartShadowPopupView? = null
    private var dealerList: BuyCarCarDealerList? = null

    /**
     * addFoundCarItem inserts its row only when both are true; subclasses set them through the
     * setters.
     */
    private var displayDone = false
    private var edit = false
    private var keyboardHeight = 0

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        isHiddenStatusBar = true
        isChangeStatusBarTextColor = true
    }

    override fun initView() {
        carAdapter = BuyCarCarListMultiItemAdapter(this, carItems)
        initCarList()
        initFilterBar()
        initDrawer()
        // The search screen is started for a result; a RESULT_OK reply carrying an arg map is
        // applied like any other filter result.
        findViewById<View>(R.id.ibccl_search_tv).setOnClickListener {
            startActivityForResult(Intent(this, BuyCarSearchActivity::class.java).putExtra("isCallBack", true), requestSearch)
        }
        findViewById<TextView>(R.id.ibccl_tab_car).setOnClickListener { showDealers(false) }
        findViewById<TextView>(R.id.ibccl_tab_dealer).setOnClickListener { showDealers(true) }
        val root = window.decorView
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            root.getWindowVisibleDisplayFrame(r)
            // The gap below the visible frame counts as keyboard only when it is more than a fifth
            // of the root height. With a 2000 px root, a gap of 800 px gives 800 and a gap of 100
            // px gives 0. setKeyVisibility runs only when this value changes.
            val height = (root.height - r.bottom).let { if (it > root.height / 5) it else 0 }
            if (height != keyboardHeight) {
                keyboardHeight = height
                setKeyVisibility(height)
            }
        }
        initLayout()
    }

    override fun viewLoaded() {
        initListeners()
        // Params passed in the intent are applied before observing and before the first refresh,
        // so the first page is already filtered.
        @Suppress("UNCHECKED_CAST")
        (intent.getSerializableExtra("arg") as? Map<String, Pair<String?, String?>>)?.let { applyParams(it) }
        observeData()
        refreshCars()
    }

    fun showLoadingDialog() = showLoading()

    fun setDisplayDone(done: Boolean) {
        displayDone = done
    }

    fun setEdit(edit: Boolean) {
        this.edit = edit
    }

    /** The "help me find a car" row goes after the first rows of the list once its flags are known and it is allowed. */
    fun addFoundCarItem() {
        // Any existing row is removed first, so repeated calls leave at most one found-car row.
        val index = carItems.indexOfFirst { it.itemType == ItemType.FOUND_CAR.ordinal }
        if (index >= 0) {
            carItems.removeAt(index)
            carAdapter.notifyItemRemoved(index)
        }
        if (!displayDone || !edit || carItems.isEmpty()) return
        // With 20 rows the new row goes at index 5; with 3 rows it goes last, at index 3.
        val position = minOf(foundCarIndex, carItems.size)
        carItems.add(position, BuyCarMultiEntity(ItemType.FOUND_CAR.ordinal))
        carAdapter.notifyItemInserted(position)
    }

    /**
     * Both return copies, so callers can't change the activity's maps; the filter copy is a
     * HashMap and loses the key order.
     */
    fun getFilterMap(): HashMap<String, Pair<String, String>> = HashMap(filterMap)

    fun getRequestMap(): Map<String, String> = LinkedHashMap(motorParamMap)

    private fun initCarList() {
        val recyclerView = findViewById<MyRecyclerView>(R.id.car_list_rv)
        recyclerView.setVertical()
        carAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.include_no_data, null))
        // The empty view stays hidden until the first reply, so it does not show while the first
        // page is loading.
        carAdapter.isUseEmpty(false)
        carAdapter.setPreLoadNumber(pageSize)
        recyclerView.adapter = carAdapter
        carAdapter.setOnLoadMoreListener({
            // offset moves forward before the request; the error handler steps it back, so the
            // same page is asked for again.
            offset += pageSize
            viewModel.getMotors(pagedMap())
        }, recyclerView)
        findViewById<MySwipeRefreshLayout>(R.id.car_list_srl).setOnRefreshListener {
            offset = 0
            viewModel.getMotors(pagedMap())
        }
        carAdapter.setOnItemClickListener { _, _, position ->
            val item = carItems.getOrNull(position) ?: return@setOnItemClickListener
            // Only normal and stickied rows open the detail screen; ad rows and the found-car row
            // ignore taps.
            if (item.itemType == ItemType.NORMAL.ordinal || item.itemType == ItemType.STICKIED.ordinal)
                startActivity(Intent(this, BuyCarCarDetailActivity::class.java).putExtra("arg", item.t.id))
        }
        carAdapter.setOnItemChildClickListener { _, view, position ->
            val car = carItems.getOrNull(position)?.t ?: return@setOnItemChildClickListener
            val id = car.id ?: return@setOnItemChildClickListener
            // When isLogin returns false, no request is sent and clickedPosition keeps its old
            // value.
            if (!UserConfig.isLogin(this, LoginActivity::class.java)) return@setOnItemChildClickListener
            clickedPosition = position
            // The current flag picks the request: a compared car is removed from comparison and
            // any other car is added, and favorites work the same way.
            when (view.id) {
                R.id.buyCarCarList_compare_tv ->
                    if (car.isCompared) viewModel.deleteComparedMotor(id) else viewModel.compareMotor(id)
                R.id.collect_tv ->
                    if (car.isFavorite) viewModel.deleteCollectedMotor(id) else viewModel.collectMotor(id)
            }
        }
        findViewById<FilterItemSubscribeView>(R.id.filterbar_item_subscribe_view).apply {
            stateChangeListener = FilterItemStateListener(this)
            // Tapping a chip removes its whole key, so a series chip "A +2" drops all three
            // series.
            chipAdapter.setOnItemClickListener { _, _, position ->
                @Suppress("UNCHECKED_CAST")
                (chips.getOrNull(position) as? Pair<String, String>)?.let { removeParam(it.first) }
            }
            setAdapter(chipAdapter)
            resetTv.setOnClickListener {
                // Clears every filter, including make, price, year and the drawer filter, then
                // reloads cars and dealers.
                motorParamMap.clear()
                filterMap.clear()
                updateChips()
                refreshAll()
            }
            recyclerView.addOnScrollListener(FilterItemScrollListener(this))
        }
    }

    private fun initFilterBar() {
        findViewById<View>(R.id.ibccl_filter_make).setOnClickListener {
            // A copy of the current request map is passed as arg; the reply comes back through
            // onActivityResult and applyParams.
            startActivityForResult(Intent(this, BuyCarSelectMakeSeriesActivity::class.java)
                .putExtra("isSingle", true).putExtra("arg", HashMap(motorParamMap)), requestMakeSeries)
        }
        findViewById<View>(R.id.ibccl_filter_price).setOnClickListener { showRangePopup { setPricePopup(it) } }
        findViewById<View>(R.id.ibccl_filter_year).setOnClickListener { showRangePopup { setYearPopup(it) } }
        findViewById<View>(R.id.ibccl_filter_more).setOnClickListener {
            // Opening the drawer also asks for the filter groups that match the current params.
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(Gravity.END)
            requestFilterMore()
        }
    }

    private fun initDrawer() {
        findViewById<MyRecyclerView>(R.id.filter_more_rv).apply {
            layoutManager = GridLayoutManager(this@BuyCarListBaseActivity, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Headers take all three columns, so each group starts on its own row, with
                    // its choices three to a row.
                    override fun getSpanSize(position: Int): Int = if (moreSections.getOrNull(position)?.isHeader == true) 3 else 1
                }
            }
            adapter = moreAdapter
        }
        moreAdapter.setOnItemClickListener { _, _, position ->
            val section = moreSections.getOrNull(position) ?: return@setOnItemClickListener
            if (section.isHeader) return@setOnItemClickListener
            // A tap flips the choice and asks for the groups again with the new selection; the car
            // list changes only when the show-result button is pressed.
            section.t.selected = !section.t.selected
            moreAdapter.notifyItemChanged(position)
            requestFilterMore()
        }
        findViewById<View>(R.id.filter_reset_tv).setOnClickListener {
            moreSections.forEach { if (!it.isHeader) it.t.selected = false }
            moreAdapter.notifyDataSetChanged()
            requestFilterMore()
        }
        findViewById<View>(R.id.filter_show_result_tv).setOnClickListener {
            // With nothing selected, moreFilter gives an empty value, which removes the filter
            // key.
            applyParam(MotorsParam.FILTER.value, moreFilter())
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(Gravity.END)
            refreshAll()
        }
    }

    /**
     * The drawer's choices as the "filter" value, each group as alias_code,code and groups joined by '_'
     * (e.g. "mbs_a,b_mbc_c"), with the labels joined by commas as its text.
     */
    private fun moreFilter(): Pair<String, String> {
        val groups = LinkedHashMap<String, MutableList<BuyCarFilterBean.Children>>()
        // Groups keep the order in which their alias first appears among the selected choices;
        // with nothing selected both strings are empty.
        moreSections.filter { !it.isHeader && it.t.selected }.forEach { groups.getOrPut(it.t.alias) { mutableListOf() }.add(it.t) }
        return Pair(groups.entries.joinToString("_") { "${it.key}_" + it.value.joinToString(",") { c -> c.value } },
            groups.values.flatten().joinToString(",") { it.label })
    }

    private fun requestFilterMore() {
        val map = LinkedHashMap(motorParamMap)
        // Before the groups have loaded, the saved filter value is sent as it is. Once they have
        // loaded, the drawer's current selection replaces it, and an empty selection removes it.
        if (moreSections.isNotEmpty()) {
            val filter = moreFilter().first
            if (filter.isEmpty()) map.remove(MotorsParam.FILTER.value) else map[MotorsParam.FILTER.value] = filter
        }
        viewModel.getFilter(map)
    }

    private fun observeData() {
        viewModel.getMotorData().observe(this, { response ->
            findViewById<MySwipeRefreshLayout>(R.id.car_list_srl).isRefreshing = false
            // A reply for the first page replaces the list; later pages are added to the end.
            if (offset == 0) carItems.clear()
            val beans = response?.body() ?: emptyList()
            beans.forEach {
                val type = if (it.isAd) ItemType.AD else if (it.is_stickied) ItemType.STICKIED else ItemType.NORMAL
                carItems.add(BuyCarMultiEntity(type.ordinal, it))
            }
            val total = response?.headers()?.get("x-total-count")?.toIntOrNull()
            // Paging ends on a short page or once the total header is reached. With a total of 45
            // at offset 20, 45 <= 40 is false, so more can load; at offset 40, 45 <= 60 ends
            // paging. Without the header, only the page size decides.
            if (beans.size < pageSize || (total != null && total <= offset + pageSize)) carAdapter.loadMoreEnd()
            else carAdapter.loadMoreComplete()
            carAdapter.isUseEmpty(true)
            carAdapter.notifyDataSetChanged()
            // The found-car row is placed only after a first page, so later pages don't move it.
            if (offset == 0) addFoundCarItem()
        }, {
            findViewById<MySwipeRefreshLayout>(R.id.car_list_srl).isRefreshing = false
            // Undoes the step taken by load more: 40 goes back to 20, and 0 stays 0.
            if (offset > 0) offset -= pageSize
            carAdapter.loadMoreFail()
            Toast.makeText(this, it.message ?: "", Toast.LENGTH_SHORT).show()
        }, {
            // The third handler clears the list if it was the first page and ends paging without
            // adding rows.
            findViewById<MySwipeRefreshLayout>(R.id.car_list_srl).isRefreshing = false
            if (offset == 0) carItems.clear()
            carAdapter.loadMoreEnd()
            carAdapter.isUseEmpty(true)
            carAdapter.notifyDataSetChanged()
        })
        // A reply without a body leaves the drawer as it was; otherwise each group becomes a
        // header row followed by one row per child.
        viewModel.getFilterData().observe(this, { response ->
            val groups = response?.body() ?: return@observe
            moreSections.clear()
            groups.forEach { group ->
                moreSections.add(BuyCarCarListFilterMoreSection(true, group.label))
                group.children.forEach { moreSections.add(BuyCarCarListFilterMoreSection(it)) }
            }
            moreAdapter.notifyDataSetChanged()
        })
        viewModel.getCompareResponse().observe(this, { toggleCompared() })
        viewModel.getDeleteComparedResponse().observe(this, { toggleCompared() })
        viewModel.getCollectResponse().observe(this, { toggleFavorite() })
        viewModel.getDeleteCollectedResponse().observe(this, { toggleFavorite() })
        viewModel.viewStateLiveData.observe(this) {
            // Any other state leaves the dialog as it is.
            if (it == WorkStateEnum.SHOW_LOADING_DIALOG) showLoading() else if (it == WorkStateEnum.IDLE) dismissLoading()
        }
    }

    private fun toggleCompared() {
        // Setting IDLE here also dismisses the loading dialog through the view-state observer.
        viewModel.viewStateLiveData.value = WorkStateEnum.IDLE
        // The flag is flipped in place rather than reloaded; getOrNull skips the change if the
        // list no longer reaches the remembered row.
        carItems.getOrNull(clickedPosition)?.t?.let { car -> car.isCompared = !car.isCompared }
        carAdapter.notifyItemChanged(clickedPosition)
    }

    private fun toggleFavorite() {
        carItems.getOrNull(clickedPosition)?.t?.let { car -> car.isFavorite = !car.isFavorite }
        carAdapter.notifyItemChanged(clickedPosition)
    }

    /**
     * offset and limit go only into this copy, so they never reach the chips or getRequestMap.
     */
    private fun pagedMap(): Map<String, String> = LinkedHashMap(motorParamMap).apply {
        this[MotorsParam.OFFSET.value] = offset.toString()
        this[MotorsParam.LIMIT.value] = pageSize.toString()
    }

    private fun refreshCars() {
        // Resetting offset makes the next car reply replace the list.
        offset = 0
        findViewById<MySwipeRefreshLayout>(R.id.car_list_srl).autoRefresh()
    }

    private fun refreshAll() {
        refreshCars()
        // The dealer list reloads only after the dealer tab has created it.
        dealerList?.loadDealerList()
    }

    private fun showDealers(show: Boolean) {
        findViewById<TextView>(R.id.ibccl_tab_car).isSelected = !show
        findViewById<TextView>(R.id.ibccl_tab_dealer).isSelected = show
        findViewById<View>(R.id.car_list_srl).visibility = if (show) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ibccl_dealer_container).visibility = if (show) View.VISIBLE else View.GONE
        // The dealer fragment is created once, on the first switch to the dealer tab, and kept
        // afterwards.
        if (show && dealerList == null) {
            dealerList = BuyCarCarDealerList.newInstance().also {
                supportFragmentManager.beginTransaction().replace(R.id.ibccl_dealer_container, it).commitAllowingStateLoss()
            }
        }
    }

    /** A result with a make drops the series and model of the make before; those it carries itself are applied after. */
    private fun applyParams(map: Map<String, Pair<String?, String?>>) {
        // A reply with make and series first clears series and model, then sets the make and the
        // new series. A reply with only series leaves make and model alone. Null halves become
        // empty strings, so a key with a null value is removed.
        if (MotorsParam.MAKE.value in map) listOf(MotorsParam.SERIES, MotorsParam.MODEL).forEach { applyParam(it.value, Pair("", "")) }
        map.forEach { applyParam(it.key, Pair(it.value.first ?: "", it.value.second ?: "")) }
    }

    /** An empty value removes the parameter; the chips are rebuilt from filterMap. */
    private fun applyParam(key: String, value: Pair<String, String>) {
        // Only the value half decides: an empty value removes the key even when a text is given.
        if (value.first.isEmpty()) {
            motorParamMap.remove(key)
            filterMap.remove(key)
        } else {
            motorParamMap[key] = value.first
            filterMap[key] = value
        }
        updateChips()
    }

    private fun removeParam(key: String) {
        applyParam(key, Pair("", ""))
        refreshAll()
    }

    /** One chip per shown text; several series show as "first +n". */
    private fun updateChips() {
        chips.clear()
        // Texts are split on commas and empty parts dropped. Series "A,B,C" gives a single chip "A
        // +2", a single series gives one chip, and any other key with "X,Y" gives two chips.
        filterMap.forEach { (key, value) ->
            val texts = value.second.split(",").filter { it.isNotEmpty() }
            if (key == MotorsParam.SERIES.value && texts.size > 1) chips.add(key to "${texts[0]} +${texts.size - 1}")
            else texts.forEach { chips.add(key to it) }
        }
        // The chip bar is hidden while no filter is set.
        findViewById<FilterItemSubscribeView>(R.id.filterbar_item_subscribe_view).visibility =
            if (chips.isEmpty()) View.GONE else View.VISIBLE
        chipAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK reply with an arg map is applied and triggers a reload, whichever screen sent it.
        if (resultCode != Activity.RESULT_OK) return
        @Suppress("UNCHECKED_CAST")
        (data?.getSerializableExtra("arg") as? Map<String, Pair<String?, String?>>)?.let {
            applyParams(it)
            refreshAll()
        }
    }

    /** setUp binds the shared seek bar, texts and confirm button of the popup to price or year. */
    private fun showRangePopup(setUp: (View) -> Unit) {
        // After the first time, the popup's views exist, so setUp rebinds them directly before
        // showing.
        popupView?.let {
            setUp(it)
            it.show()
            return
        }
        val popup = object : PartShadowPopupView(this) {
            override fun getImplLayoutId(): Int = R.layout.buycar_list_range_popup

            override fun onCreate() {
                // The first setUp runs here, once the popup's layout is in place.
                setUp(this)
            }
        }
        popupView = XPopup.Builder(this).atView(findViewById(R.id.ibccl_filter_bar)).asCustom(popup) as PartShadowPopupView
        popup.show()
    }

    /** Prices in 万 (10,000) steps of 5 up to 100; the top end means "and more", sent as "min+". */
    private fun setPricePopup(popup: View) {
        // 21 stops from 0 to 100 in steps of 5; stop i stands for i × 50000 in the request, and
        // the last stop has its own label instead of an amount.
        val values = (0..100 step 5).map { if (it == 100) "不限" else "${it}万" }.toMutableList()
        val textView = popup.findViewById<TextView>(R.id.selected_range_tv)
        val seekBar = popup.findViewById<RangeSeekBar>(R.id.range_seek_bar)
        popup.findViewById<TextView>(R.id.start_tv).text = values.first()
        popup.findViewById<TextView>(R.id.end_tv).text = values.last()
        var left = 0
        var right = values.size - 1
        // A saved "50000-200000" puts the thumbs at 1 and 4. "100000+" sets only the left thumb,
        // at 2, and leaves the right one at the top.
        motorParamMap[MotorsParam.PRICE.value]?.let { saved ->
            val parts = saved.removeSuffix("+").split("-")
            left = (parts[0].toIntOrNull() ?: 0) / 50000
            if (parts.size > 1) right = (parts[1].toIntOrNull() ?: 1000000) / 50000
        }
        seekBar.setRules(0f, (values.size - 1).toFloat(), 1f, values.size - 1)
        seekBar.setValue(left.toFloat(), right.toFloat())
        textView.text = "${values[left]} 至 ${values[right]}"
        seekBar.setOnRangeChangedListener(PriceRangeChangedListener(textView, values))
        popup.findViewById<Button>(R.id.confirm_btn).setOnClickListener {
            val min = seekBar.currentRange[0].roundToInt()
            val max = seekBar.currentRange[1].roundToInt()
            // Thumbs at 2 and 20 send "100000+", thumbs at 2 and 6 send "100000-300000", and
            // thumbs at 0 and 20 remove the price filter.
            val value = if (max == values.size - 1) Pair("${min * 50000}+", "${min * 5}万以上")
            else Pair("${min * 50000}-${max * 50000}", "${min * 5}万-${max * 5}万")
            applyParam(MotorsParam.PRICE.value, if (min == 0 && max == values.size - 1) Pair("", "") else value)
            refreshAll()
            popupView?.dismiss()
        }
    }

    /** The last ten years; the top end means "and later", sent as "from+". */
    private fun setYearPopup(popup: View) {
        val max = Calendar.getInstance().get(Calendar.YEAR)
        // The bar spans eleven years, one step each, from ten years before the current year up to
        // the current year.
        val min = max - 10
        // Held in IntRef so the same mutable values are shared with YearRangeChangedListener and
        // read by the confirm button.
        val minYear = Ref.IntRef().apply { element = min }
        val maxYear = Ref.IntRef().apply { element = max }
        // A saved "from+" sets only the start, while "from-to" sets both ends; a part that doesn't
        // parse falls back to that end of the bar.
        motorParamMap[MotorsParam.YEAR.value]?.let { saved ->
            val parts = saved.removeSuffix("+").split("-")
            minYear.element = parts[0].toIntOrNull() ?: min
            if (parts.size > 1) maxYear.element = parts[1].toIntOrNull() ?: max
        }
        val textView = popup.findViewById<TextView>(R.id.selected_range_tv)
        val seekBar = popup.findViewById<RangeSeekBar>(R.id.range_seek_bar)
        popup.findViewById<TextView>(R.id.start_tv).text = "${min}年"
        popup.findViewById<TextView>(R.id.end_tv).text = "${max}年"
        seekBar.setRules(min.toFloat(), max.toFloat(), 1f, max - min)
        seekBar.setValue(minYear.element.toFloat(), maxYear.element.toFloat())
        textView.text = "${minYear.element}年 到 ${maxYear.element}年"
        seekBar.setOnRangeChangedListener(YearRangeChangedListener(minYear, maxYear, textView, max.toFloat()))
        popup.findViewById<Button>(R.id.confirm_btn).setOnClickListener {
            // An end at the current year sends "from+", the full span removes the year filter, and
            // anything else sends "from-to".
            val value = if (maxYear.element == max) Pair("${minYear.element}+", "${minYear.element}年以后")
            else Pair("${minYear.element}-${maxYear.element}", "${minYear.element}年-${maxYear.element}年")
            applyParam(MotorsParam.YEAR.value, if (minYear.element == min && maxYear.element == max) Pair("", "") else value)
            refreshAll()
            popupView?.dismiss()
        }
    }

    override fun onDestroy() {
        // The adapter's player is destroyed before the activity itself.
        carAdapter.destroyPlayer()
        super.onDestroy()
    }

    /** Empty callbacks, so a listener overrides only onRangeChanged. */
    open class SimpleOnRangeChangedListener : RangeSeekBar.OnRangeChangedListener {
        override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
        }

        override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
        }

        override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
        }
    }
}
