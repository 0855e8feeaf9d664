/*
 * Lets the user pick a car make and then one of its series (and a model, where a series has
 * children), and returns the choice either as an activity result or by opening
 * BuyCarCarListActivity. Makes arrive from CarApi2 into a hot list and an all-makes list. The full
 * list is sorted and grouped by first letter into header and item entries, with a side letter
 * indicator that scrolls to each group. Tapping a make in history, hot or the full list stores it
 * in selectedMakeBean and selectedMakeIndex, records it in the in-memory history, shows the series
 * panel and loads that make's series. The confirm, series and model handlers then read that shared
 * state, and results are HashMaps from MotorsParam keys to (ids, labels) pairs.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.db.SearchHistoryDb
import com.alrolix.baseutils.db.SearchHistoryDbUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.house.buycar.ForbidScrollGridLayoutManager
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.BuyCarCarListApi.MotorsParam
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.house.buycar.extension.toPx
import com.alrolix.house.buycar.widget.SideIndicator
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.jaeger.library.StatusBarUtil

import io.reactivex.Observable

import java.util.Collections
import java.util.HashMap

import okhttp3.Headers

/**
 * Screen state lives in the fields below and is shared by the click handlers in initEvent.
 * getSeries, the confirm button and the model list only work after a make tap has set
 * selectedMakeBean.
 */
class BuyCarSelectMakeSeriesActivity : BaseAppCompatActivity<BuyCarSelectMakeSeriesViewModel>() {

    private var isSearchDirectly: Boolean = false //选好车系直接搜索
    private var isSingle: Boolean = false //单选
    private var isCallBack: Boolean = false

    /**
     * Position of the chosen make, or -1 for no make. processMakesDataAllMakeData sets it as a
     * makeData position, while a history or hot tap sets it as a position in that list. The
     * confirm button treats -1 as "no brand limit".
     */
    private var selectedMakeIndex: Int = -1
    /**
     * Holds the index that the reset button cleared, so a later series tap can bring it back.
     */
    private var beforeSelectedMakeIndex = -1
    private var selectedMakeId: Int = -1
    /**
     * Series ids passed in through the "arg" extra. getSeries pre-marks them as selected when a
     * series list loads.
     */
    private var selectedSeriesIds: List<Int> = listOf()
    private var selectedModelIds: String = ""
    /**
     * Largest number of entries addToHistory keeps once the history is full.
     */
    private val historyLimit: Int = 5
    /**
     * True only while a finger is down on the scroll view. The scroll listener uses it to tell
     * user drags from programmatic smoothScrollTo calls.
     */
    private var isManualScroll: Boolean = false
    private var selectedMakeBean: BuyCarMakeBean? = null
    /**
     * While false, every full refresh of makeAdapter scrolls to the preselected make and clicks it
     * again.
     */
    private var filterFirst = false


    /**
     * 历史记录
     */
    private var historySelectedMakeData = mutableListOf<BuyCarMakeBean>()
    /**
     * Each list below is handed to its adapter at construction. After that it is only cleared and
     * refilled in place, followed by a notify call on the matching adapter.
     */
    private val historySelectedMakeAdapter =
        BuyCarSelectMakeTopAdapter(R.layout.buycar_select_make_top_item, historySelectedMakeData)

    /**
     * 热门品牌
     */
    private val hotMakeData = mutableListOf<BuyCarMakeBean>()
    private val hotMakeAdapter =
        BuyCarSelectMakeTopAdapter(R.layout.buycar_select_make_hot_item, hotMakeData)

    /**
     * 所有品牌
     */
    private var originMakeData = mutableListOf<BuyCarMakeBean>()
    /**
     * Holds one header entry per first letter, followed by item entries that carry the make bean
     * in t. The make click handler and the position-to-height sum in scrollToMakePosition depend
     * on this layout.
     */
    private val makeData = mutableListOf<SectionEntity<BuyCarMakeBean>>()
    private var makeAdapter =
        BuyCarSelectMakeAdapter(R.layout.buycar_select_make_item, R.layout.buycar_select_make_head, makeData)
    /**
     * Holds one letter per header in makeData, in the same order, so an index from the side
     * indicator maps to a header.
     */
    private var makeAlphaData = mutableListOf<String>()
    private lateinit var makeAlphaAdapter: BaseQuickAdapter<String, BaseViewHolder>

    /**
     * 所有车系
     */
    private val seriesData = mutableListOf<BuyCarSeriesBean>()
    private var seriesAdapter = BuyCarSelectSeriesAdapter(R.layout.buycar_select_series_item, seriesData)

    /**
     * 车型
     */
    private val modelData = mutableListOf<BuyCarSeriesBean>()
    private var modelAdapter = BuyCarSelectModelAdapter(R.layout.buycar_select_series_item, modelData)
    /**
     * Index in seriesData whose children are shown in the model overlay. The model click handler
     * reads it to fill the SERIES pair.
     */
    private var modelPosition = -1


    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_select_make_series
    }

    /**
     * 添加当前选择的品牌到历史记录中
     */
    @SuppressLint("CheckResult")
    private fun addToHistory(bean: BuyCarMakeBean) {
        // The history is kept newest first. A make already present only gets a new timestamp and
        // moves to the front. A new make is put at the front, and once the list holds historyLimit
        // entries the oldest one is dropped. Example: with 5 entries and a new make, the result is
        // the new make plus the first 4 of the sorted list.
        var isExists = false
        val currentTimeMillis = System.currentTimeMillis()
        bean.timeStamp = currentTimeMillis
        bean.type = BuyCarMakeBean.SaveType.HISTORY.value
        // Observable.fromIterable with no scheduler runs on the calling thread, so map has set
        // isExists before subscribe reads it.
        Observable.fromIterable(historySelectedMakeData)
            .map {
                if (it.id == bean.id) {
                    isExists = true
                    it.timeStamp = currentTimeMillis
                }
                it
            }
            .sorted { o1, o2 -> (o2.timeStamp - o1.timeStamp).toInt() }
            .toList()
            .subscribe { it ->
                if (isExists) {
                    // In this branch the matching entry already holds the new timestamp, so the
                    // passed bean is not inserted.
                    historySelectedMakeData.clear()
                    historySelectedMakeData.addAll(it)
                    historySelectedMakeAdapter.notifyDataSetChanged()
                    return@subscribe
                }

                if (historySelectedMakeData.size < historyLimit) {
                    historySelectedMakeData.clear()
                    historySelectedMakeData.add(bean)
                    historySelectedMakeData.addAll(it)
                } else { //达到限制(5)个
                    historySelectedMakeData.clear()
                    historySelectedMakeData.add(bean)
                    // Drops the last element, which is the oldest after sorting, so the size stays
                    // at historyLimit.
                    historySelectedMakeData.addAll(it.take(it.size - 1))
                }
                historySelectedMakeAdapter.notifyDataSetChanged()
            }
    }

    private fun getHotMakes() {
        // Every returned make is tagged HOT before processing, so the HOT filter in
        // processMakesDataHotMakeData keeps all of them. A failure leaves the hot list as it was.
        CarApi2.getHotMakes(object : HttpNewListener<List<BuyCarMakeBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: List<BuyCarMakeBean>?) {
                bean?.forEach {
                    it.type = BuyCarMakeBean.SaveType.HOT.value
                }
                processMakesData(bean, BuyCarMakeBean.SaveType.HOT)
                hotMakeAdapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {

            }

        })
    }

    private fun getMakes() {
        // Makes are tagged ALL first so the ALL filter keeps them. The later notifyDataSetChanged
        // fires the makeAdapter observer set up in initData, which may scroll to and click the
        // preselected make.
        CarApi2.getMakes(object : HttpNewListener<List<BuyCarMakeBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: List<BuyCarMakeBean>?) {
                bean?.forEach {
                    it.type = BuyCarMakeBean.SaveType.ALL.value
                }
                processMakesData(bean, BuyCarMakeBean.SaveType.ALL)
                makeAdapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {

            }

        })
    }

    private fun getSeries() {
        showLoadingDialog()
        // Requires selectedMakeBean to be set; every make click handler assigns it before calling
        // here. The second argument is "1" when isSingle is true.
        val makeId  = selectedMakeBean!!.id.toString()
        CarApi2.getSeries(makeId, if (isSingle) {"1"}else{"0"}, object : HttpNewListener<List<BuyCarSeriesBean>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: List<BuyCarSeriesBean>?) {
                dismissLoading()
                seriesData.clear()
                if (bean != null) {
                    seriesData.addAll(bean)
                }
                // Rebuilds the selection flags with one false per series, then sets true for each
                // id found in selectedSeriesIds. For example, ids [12] against series ids [10, 12,
                // 15] give [false, true, false].
                seriesAdapter.selectedStateList = MutableList(seriesData.size){
                    false
                }
                selectedSeriesIds.forEach { s ->
                    seriesData.forEachIndexed { index, buyCarSeriesBean ->
                        if (buyCarSeriesBean.id == s){
                            seriesAdapter.selectedStateList[index] = true
                        }
                    }
                }
                seriesAdapter.notifyDataSetChanged()
                // all() on an empty list is true, so an empty series result marks select-all as
                // selected.
                findViewById<View>(R.id.select_all_tv).isSelected = seriesAdapter.selectedStateList.all{it}

                val makeBean = selectedMakeBean

                if (makeBean != null && bean != null){
                    for (buyCarSeriesBean in bean) {
                        // The make id is stamped on each series bean after the adapter has already
                        // been notified.
                        buyCarSeriesBean.makeId = makeBean.id
                    }
                }
            }

        })
    }

    private fun processMakesData(list: List<BuyCarMakeBean>?, type: BuyCarMakeBean.SaveType?) {
        // A null type runs the history, hot and all-makes passes over the same list. Each pass
        // keeps only the entries whose type matches its own.
        if (list == null) return
        val currentTimeMillis = System.currentTimeMillis()
        if (type == null) {
            processMakesDataHisMakeData(list)
            processMakesDataHotMakeData(currentTimeMillis, list)
            processMakesDataAllMakeData(currentTimeMillis, list)
            return
        }

        when (type) {
            BuyCarMakeBean.SaveType.HISTORY -> {
                processMakesDataHisMakeData(list)
            }
            BuyCarMakeBean.SaveType.HOT -> {
                processMakesDataHotMakeData(currentTimeMillis, list)
            }
            BuyCarMakeBean.SaveType.ALL -> {
                processMakesDataAllMakeData(currentTimeMillis, list)
            }
        }
    }

    private fun processMakesDataAllMakeData(
        currentTimeMillis: Long,
        list: List<BuyCarMakeBean>
    ) {
        // All three lists are rebuilt from scratch, so a second response replaces the first rather
        // than adding to it.
        makeData.clear()
        makeAlphaData.clear()
        originMakeData.clear()
        originMakeData.addAll(list)
        val disposable = Observable.fromIterable(list)
            .filter { it.type == BuyCarMakeBean.SaveType.ALL.value }
            .sorted { o1, o2 -> o1.orderLetter!![0] - o2.orderLetter!![0] }
            .groupBy { it.orderLetter!!.substring(0, 1) } //按照首字母分组
            .subscribe({
                makeAlphaData.add(it!!.key!!)
                // The group is subscribed to inside the outer onNext on the same thread. Each
                // header is therefore followed directly by that letter's makes, for example A,
                // Audi, B, BMW, Buick.
                makeData.add(object : SectionEntity<BuyCarMakeBean>(true, it.key) {})
                it.subscribe({
                    it.timeStamp = currentTimeMillis
                    it.type = BuyCarMakeBean.SaveType.ALL.value
                    makeData.add(object : SectionEntity<BuyCarMakeBean>(it) {})
                })
            }, { e ->
                e.printStackTrace()
            })
        registerReleaseOnDestroy(disposable)
        // Header entries have a null t and never match. The result is -1 when the preselected make
        // id is not in the list.
        selectedMakeIndex = makeData.indexOfFirst { it.t?.id == selectedMakeId }
        makeAlphaAdapter.notifyDataSetChanged()
    }

    private fun processMakesDataHisMakeData(list: List<BuyCarMakeBean>) {
        historySelectedMakeData.clear()
        val disposable =
            Observable.fromIterable(list)
                .filter { it.type == BuyCarMakeBean.SaveType.HISTORY.value }
                .subscribe {
                    historySelectedMakeData.add(it)
                }
        registerReleaseOnDestroy(disposable)
    }

    private fun processMakesDataHotMakeData(
        currentTimeMillis: Long,
        list: List<BuyCarMakeBean>
    ) {
        // Each hot make gets the shared batch timestamp and is appended in response order.
        hotMakeData.clear()
        val disposable = Observable.fromIterable(list)
            .filter { it.type == BuyCarMakeBean.SaveType.HOT.value }
            .subscribe {
                it.type = BuyCarMakeBean.SaveType.HOT.value
                it.timeStamp
                it.timeStamp = currentTimeMillis
                hotMakeData.add(it)
            }
        registerReleaseOnDestroy(disposable);
    }

    /**
     * 保存筛选条件到数据库
     */
    private fun savedToDatabase(motorParamMap: HashMap<String, Pair<String, String>>) {
        // The history title is the make label, then the series label. When several series are
        // joined by commas, the title shows the first one plus a count. Example: make "X" with
        // series "A,B,C" gives comma = 2 and the title "X A+2种车系". The method returns without
        // saving when the map is empty or has none of the five keys it reads.
        if (motorParamMap.isEmpty()) return
        var hasCondition = false

        val sb = StringBuilder()
        val db = SearchHistoryDb()
        db.historyType = "6"

        motorParamMap[MotorsParam.MAKE.value]?.let {
            hasCondition = true
            db.makeIds = it.first
            db.makeName = it.second
            sb.append(it.second)
        }
        motorParamMap[MotorsParam.SERIES.value]?.let {
            hasCondition = true
            db.seriesIds = it.first
            db.seriesName = it.second
            if (sb.isNotEmpty()) sb.append(" ")
            val comma = it.second.count { it == ',' }
            if ( comma == 0) {
                sb.append(it.second)
            } else {
                it.second.split(",")[0].let {
                    sb.append(it)
                    sb.append("+")
                    sb.append(comma)
                    sb.append("种车系")
                }
            }
        }



        motorParamMap[MotorsParam.YEAR.value]?.let {
            hasCondition = true
            db.years = it.first
            db.yearName = it.second
        }
        motorParamMap[MotorsParam.PRICE.value]?.let {
            hasCondition = true
            db.price = it.first
        }
        motorParamMap[MotorsParam.MILEAGE.value]?.let {
            hasCondition = true
            db.mileage = it.first
            db.mileageName = it.second
        }

        if (!hasCondition)return
        db.title = sb.toString()
        SearchHistoryDbUtils.addSearchHistory(db,null)
    }

    /**
     * Works out the target offset by summing the height of every entry before position: 36 dp per
     * header, and 56 dp plus a 0.4 dp divider per make, each converted by toPx. Example: for
     * [header, make, make] before position 3, the offset is 36 + 2 × (56 + divider) in converted
     * units, plus make_rv's top.
     */
    private fun scrollToMakePosition(position: Int) {
        val locationTemp = intArrayOf(0,0)
        var tempHeight = 0
        makeData.take(position).forEach {
            if (it.isHeader){
                tempHeight += 36.toPx()
            }else{
                tempHeight += 56.toPx() + 0.4f.toPx().toInt()
            }
        }
        locationTemp[1] += tempHeight
        locationTemp[1] += findViewById<RecyclerView>(R.id.make_rv).top
        findViewById<NestedScrollView>(R.id.nested_scroll_view).apply {
            // Stops any fling in progress so it does not fight the smooth scroll.
            fling(0)
            smoothScrollTo(locationTemp[0], locationTemp[1])
        }
    }

    private fun showModelLay(position: Int) {
        val arr = seriesData[position].children
        modelPosition = position
        // A series with children opens the model overlay and waits for a model tap. A series
        // without children returns make and series at once.
        if (UText.isNotEmpty(arr)) {
            findViewById<LinearLayout>(R.id.bcas_m_lay).visibility = View.VISIBLE
            modelData.clear()
            modelData.addAll(arr!!)
            modelAdapter.notifyDataSetChanged()
        } else {
            findViewById<LinearLayout>(R.id.bcas_m_lay).visibility = View.GONE
            val params = hashMapOf<String,Pair<String,String>>()
            selectedMakeBean?.run {
                params[BuyCarCarListApi.MotorsParam.MAKE.value] = Pair(id.toString(),label)
            }
            params[BuyCarCarListApi.MotorsParam.SERIES.value] = Pair(seriesData[position].id.toString(),seriesData[position].label)

            // isCallBack comes from the "isSingle" extra. When it is true, the caller gets the
            // params as a result; otherwise the car list screen is opened with them. The screen
            // closes either way.
            if (isCallBack) {
                setResult(Activity.RESULT_OK, Intent().putExtra("arg", params))
            } else {
                startActivity(
                    Intent(this, BuyCarCarListActivity::class.java)
                        .putExtra("arg", params)
                )
            }
            finish()
        }
    }

    @SuppressLint("LogNotTimber", "CheckResult")
    override fun initData() {
        // The "arg" map holds string values. The MAKE value must be numeric for toInt. SERIES is
        // split on commas with empty parts dropped, so "12,,34," becomes [12, 34].
        val param = intent.getSerializableExtra("arg") as? HashMap<*, *>?
        param?.let {
            (it[MotorsParam.MAKE.value] as String?)?.let { s ->
                if (s.isNotEmpty())selectedMakeId = s.toInt()
            }

            (it[MotorsParam.MODEL.value] as String?)?.let { s ->
                if (s.isNotEmpty()){
                    selectedModelIds = s
                }
            }

            (it[MotorsParam.SERIES.value] as String?)?.run {
                selectedSeriesIds = split(",").filter { it.isNotEmpty() }.map {
                    it.toInt()
                }
            }
        }

        isSearchDirectly = intent.getBooleanExtra("isSearchDirectly", isSearchDirectly)
        isCallBack = intent.getBooleanExtra("isSingle", false)
        // isSingle is set to true here whatever the extras say, so the single-choice layout and
        // the model flow below apply.
        isSingle = true


        // Runs on every full refresh of makeAdapter. The click is posted so it runs after the list
        // has laid out its children.
        makeAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                if (selectedMakeIndex >= 0 && !filterFirst){
                    scrollToMakePosition(selectedMakeIndex)
                    findViewById<ViewGroup>(R.id.make_rv).post{
                        findViewById<RecyclerView>(R.id.make_rv).getChildAt(selectedMakeIndex)?.performClick()
                    }
                }
            }
        })

        if (selectedSeriesIds.isNotEmpty()){
            getSeriesDataFromDB()
            makeAdapter.notifyDataSetChanged()
        }

        // Scrolls the series list to each selected index in turn, so the last selected series ends
        // the motion.
        seriesAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                seriesAdapter.selectedStateList.forEachIndexed { index, selected ->
                    if (selected){
                        findViewById<RecyclerView>(R.id.series_rv).smoothScrollToPosition(index)
                    }

                }
            }
        })

        getHotMakes()
        getMakes()

        // Hides the history, hot and select-all controls, and switches the series adapter to
        // single selection.
        if (isSingle){
            findViewById<View>(R.id.divider).visibility = View.GONE
            findViewById<View>(R.id.view1).visibility = View.GONE
            findViewById<RecyclerView>(R.id.hot_rv).visibility = View.GONE
            findViewById<TextView>(R.id.hot_title).visibility = View.GONE
            findViewById<RecyclerView>(R.id.history_rv).visibility = View.GONE
            findViewById<View>(R.id.select_all_tv).visibility = View.GONE
            findViewById<TextView>(R.id.unlimit_brand_tv).visibility = View.GONE
            seriesAdapter.isSingle(isSingle)

        }

    }

    @SuppressLint("LogNotTimber")
    private fun getSeriesDataFromDB() {

    }


    override fun initEvent() {
        // Returns false so the scroll view still handles the touch. The flag only records whether
        // a finger is down.
        findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnTouchListener { v, event ->
            isManualScroll = !(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)
            false
        }
        historySelectedMakeAdapter.setOnItemClickListener { _, view, position ->
            selectedMakeBean = historySelectedMakeData[position]

            // addToHistory rewrites timeStamp and type on the bean it receives; here it gets the
            // result of copy(null), not the list entry itself.
            val bean = historySelectedMakeData[position].copy(null)

            if (bean == null) return@setOnItemClickListener
            addToHistory(bean)
            val seriesLayout = findViewById<LinearLayout>(R.id.series_layout)
            // The bottom confirm and reset buttons are shown only in multi-select mode.
            if (seriesLayout.visibility != View.VISIBLE) {
                seriesLayout.visibility = View.VISIBLE

                if (!isSingle){
                    findViewById<LinearLayout>(R.id.bottom_button_layout).visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(R.id.select_all_tv).isSelected = false
            // This is a position in the history list, not in makeData.
            selectedMakeIndex = position

            findViewById<TextView>(R.id.brand_tv).let{
                // The tapped item view must be a TextView. Its text and left drawable are mirrored
                // into the brand header.
                val drawable = (view as TextView).compoundDrawables[0]
                it.text = view.text
                it.setCompoundDrawables(drawable,null,null,null)
            }
            // The old series are cleared before the request so the previous make's series are not
            // shown while loading.
            seriesData.clear()
            seriesAdapter.notifyDataSetChanged()
            getSeriesDataFromDB()
            showLoadingDialog()
            getSeries()
        }
        hotMakeAdapter.setOnItemClickListener { _, view, position ->
            selectedMakeBean = hotMakeData[position]

            val bean = hotMakeData[position].copy(null)
            if (bean == null) return@setOnItemClickListener
            addToHistory(bean)
            val seriesLayout = findViewById<LinearLayout>(R.id.series_layout)
            if (seriesLayout.visibility != View.VISIBLE) {
                seriesLayout.visibility = View.VISIBLE
                if (!isSingle){
                    findViewById<LinearLayout>(R.id.bottom_button_layout).visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(R.id.select_all_tv).isSelected = false
            // This is a position in the hot list, not in makeData.
            selectedMakeIndex = position

            findViewById<TextView>(R.id.brand_tv).let{
                val drawable = (view as TextView).compoundDrawables[0]
                it.text = view.text
                it.setCompoundDrawables(drawable,null,null,null)
            }
            seriesData.clear()
            seriesAdapter.notifyDataSetChanged()
            getSeriesDataFromDB()
            showLoadingDialog()
            getSeries()
        }
        makeAdapter.setOnItemClickListener { _, view, position ->
            if (makeData[position].isHeader) return@setOnItemClickListener
            selectedMakeBean = makeData[position].t
            val bean = makeData[position].t
            if (bean == null) return@setOnItemClickListener
            addToHistory(bean.copy(null))
            val seriesLayout = findViewById<LinearLayout>(R.id.series_layout)
            if (seriesLayout.visibility != View.VISIBLE) {
                seriesLayout.visibility = View.VISIBLE
                if (!isSingle){
                    findViewById<LinearLayout>(R.id.bottom_button_layout).visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(R.id.select_all_tv).isSelected = false
            selectedMakeIndex = position

            findViewById<TextView>(R.id.brand_tv).let{
                val drawable = (view as TextView).compoundDrawables[0]
                it.text = view.text
                it.setCompoundDrawables(drawable,null,null,null)
            }
            seriesData.clear()
            seriesAdapter.notifyDataSetChanged()
            getSeriesDataFromDB()
            showLoadingDialog()
            getSeries()
        }
        seriesAdapter.setOnItemClickListener { _, view, position ->
            if (isSingle){
                showModelLay(position)
                return@setOnItemClickListener
            }
            // Restores the make that reset cleared, so confirming after reset plus a series tap
            // still sends that make.
            if (selectedMakeIndex == -1) {
                selectedMakeIndex = beforeSelectedMakeIndex
            }

            val selectedStateList = seriesAdapter.selectedStateList
            selectedStateList[position] = !seriesAdapter.selectedStateList[position]
            view.isSelected = !view.isSelected
            val selectAll = findViewById<View>(R.id.select_all_tv)
            // Select-all shows as selected only when every series is flagged.
            selectAll.isSelected = seriesAdapter.selectedStateList.all{it}
        }
        findViewById<TextView>(R.id.select_all_tv).setOnClickListener { v ->
            v.isSelected = !v.isSelected

            // Sets both the flags and the currently attached row views, then rebinds through
            // notifyDataSetChanged.
            for (index in 0 until seriesAdapter.selectedStateList.size) {
                seriesAdapter.selectedStateList[index] = v.isSelected
                findViewById<RecyclerView>(R.id.series_rv).getChildAt(index)?.isSelected = v.isSelected
            }
            seriesAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.unlimit_brand_tv).setOnClickListener {
            // Reset sets selectedMakeIndex to -1, so the following confirm returns blank MAKE and
            // SERIES pairs.
            findViewById<Button>(R.id.reset_btn).performClick()
            findViewById<Button>(R.id.confirm_btn).performClick()
        }
        findViewById<SideIndicator>(R.id.alpha_indicator).setOnIndicatorChangeListener(object : SideIndicator.OnIndicatorChangeListener {
            override fun onIndexChange(index: Int) {
                val indexOfFirst = makeAlphaData[index]
                // Finds the header row for the tapped letter and scrolls to it. A letter with no
                // header is ignored.
                var indexOfTarg = makeData.indexOfFirst { it.header == indexOfFirst }
                if (indexOfTarg >= 0){
                    scrollToMakePosition(indexOfTarg)
                }

            }

        })
        findViewById<Button>(R.id.reset_btn).setOnClickListener {
            // Keeps the cleared index so the series click handler can restore it.
            beforeSelectedMakeIndex = selectedMakeIndex
            selectedMakeIndex = -1
            Collections.fill(seriesAdapter.selectedStateList,false)
            seriesAdapter.notifyDataSetChanged()
        }
        findViewById<Button>(R.id.confirm_btn).setOnClickListener {
            val motorParamMap = hashMapOf<String,Pair<String,String>>()

            // With no make chosen, blank MAKE and SERIES pairs are returned as a result even when
            // isSearchDirectly is set.
            if (selectedMakeIndex == -1) {
                motorParamMap[BuyCarCarListApi.MotorsParam.MAKE.value] = Pair("","")
                motorParamMap[BuyCarCarListApi.MotorsParam.SERIES.value] = Pair("","")
                setResult(Activity.RESULT_OK, Intent().putExtra("arg", motorParamMap))
                finish()
                return@setOnClickListener
            }
            selectedMakeBean?.run {
                motorParamMap[BuyCarCarListApi.MotorsParam.MAKE.value] = Pair(id.toString(), label)
            }

            val sbMakeId = StringBuilder()
            val sbMakeName = StringBuilder()
            // Joins the ids and labels of the selected series with commas, then removes the
            // trailing comma. Selected ids 3 and 7 give "3,7". With nothing selected the SERIES
            // key is left out.
            seriesAdapter.selectedStateList.forEachIndexed { index, selected ->
                if (selected){
                    sbMakeId.append(seriesData[index].id).append(",")
                    sbMakeName.append(seriesData[index].label).append(",")
                }
            }


            if (sbMakeId.isNotEmpty()){
                sbMakeId.deleteCharAt(sbMakeId.length - 1)
                sbMakeName.deleteCharAt(sbMakeName.length - 1)
                motorParamMap[BuyCarCarListApi.MotorsParam.SERIES.value] = Pair(sbMakeId.toString(),sbMakeName.toString())
            }

            //统计
            if (isSearchDirectly){
                GoogleAnalyticsUtils.logSearch("motor")
                startActivity(
                    Intent(this, BuyCarCarListActivity::class.java)
                        .putExtra("arg", motorParamMap)
                )
            } else {
                setResult(Activity.RESULT_OK, Intent().putExtra("arg", motorParamMap))
            }
            finish()
        }
        // Only user drags (isManualScroll) collapse the series panel and its buttons. The
        // smoothScrollTo in scrollToMakePosition leaves them open.
        findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            val count = (v as ViewGroup).childCount
            val lastChild = v.getChildAt(count - 1)
            if (lastChild != null){
                if (scrollY != oldScrollY) { // 有滚动
                    if (isManualScroll) {  //手动滚动
                        val seriesLayout = findViewById<LinearLayout>(R.id.series_layout)
                        if (seriesLayout.visibility == View.VISIBLE) {
                            seriesLayout.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.bottom_button_layout).visibility = View.GONE
                        }
                    }
                }
            }

        })

        findViewById<TextView>(R.id.bcas_m_back).setOnClickListener {
            findViewById<LinearLayout>(R.id.bcas_m_lay).visibility = View.GONE
        }
        // The model overlay starts hidden; showModelLay shows it when a series has models.
        findViewById<LinearLayout>(R.id.bcas_m_lay).visibility = View.GONE

        modelAdapter.setOnItemClickListener { adapter, view, position ->
            if (position<0 || position>=modelData.size)return@setOnItemClickListener
            val params = hashMapOf<String,Pair<String,String>>()

            selectedMakeBean?.run {
                params[BuyCarCarListApi.MotorsParam.MAKE.value] = Pair(id.toString(),label)
            }
            params[BuyCarCarListApi.MotorsParam.SERIES.value] = Pair(seriesData[modelPosition].id.toString(),seriesData[modelPosition].label)
            params[BuyCarCarListApi.MotorsParam.MODEL.value] = Pair(modelData[position].id.toString(),modelData[position].label)
            if (isCallBack) {
                setResult(Activity.RESULT_OK, Intent().putExtra("arg", params))
            } else {
                startActivity(
                    Intent(this, BuyCarCarListActivity::class.java)
                        .putExtra("arg", params)
                )
            }
            finish()
        }

    }

    @SuppressLint("CheckResult")
    override fun initView() {
        StatusBarUtil.setColor(this, Color.WHITE)
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = ""
            setNavigationIcon(R.mipmap.icon_back_gray)
            setSupportActionBar(this)
            setNavigationOnClickListener { finish() }
            findViewById<TextView>(R.id.header_tv).text = "选择品牌车系"
        }




        // History items are laid out in a six-column grid with a "历史记录" header view.
        findViewById<RecyclerView>(R.id.history_rv).layoutManager =
            ForbidScrollGridLayoutManager(this, 6)
        val headerView = LayoutInflater.from(this)
            .inflate(R.layout.buycar_select_make_top_head, findViewById(R.id.history_rv), false)
            .apply {
                findViewById<TextView>(R.id.top_head_tv).text = "历史记录"
            }
        historySelectedMakeAdapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.history_rv).adapter = historySelectedMakeAdapter


        findViewById<RecyclerView>(R.id.hot_rv).layoutManager =
            LinearLayoutManager(this).apply { orientation = LinearLayoutManager.HORIZONTAL }
        findViewById<RecyclerView>(R.id.hot_rv).adapter = hotMakeAdapter



        findViewById<RecyclerView>(R.id.make_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.make_rv).adapter = makeAdapter
        findViewById<RecyclerView>(R.id.make_rv).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            }
        )
        findViewById<SideIndicator>(R.id.alpha_indicator).layoutManager = LinearLayoutManager(this)
        // makeAlphaAdapter is lateinit and assigned only here, and processMakesDataAllMakeData
        // notifies it. This assignment must therefore happen before a makes response is processed.
        makeAlphaAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.buycar_select_make_indicator_item, makeAlphaData) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                helper.setText(R.id.alpha_tv, item!!)
            }
        }
        findViewById<SideIndicator>(R.id.alpha_indicator).adapter = makeAlphaAdapter



        (findViewById<View>(R.id.select_all_tv) as? TextView)?.let {
            it.text = "全部车系"
        }

        findViewById<RecyclerView>(R.id.series_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.series_rv).adapter = seriesAdapter
        findViewById<RecyclerView>(R.id.series_rv).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            }
        )

        // The model overlay list uses the same vertical layout and divider as the make and series
        // lists.
        findViewById<RecyclerView>(R.id.bcas_m_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.bcas_m_rv).adapter = modelAdapter
        findViewById<RecyclerView>(R.id.bcas_m_rv).addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            }
        )



    }
}
