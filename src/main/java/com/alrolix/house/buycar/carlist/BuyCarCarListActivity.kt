/*
 * Shows a list of cars under a filter bar, a row of chips for the active filters, price and year
 * range popups, and a side drawer of extra filter options. All query state lives in motorParamMap.
 * Each input path (the launching intent, the make/series activity result, the range popups and the
 * drawer's show-result button) goes through splitParamValues, which updates that map and rebuilds
 * the matching chips, and then asks the view model for a fresh car list. The drawer's options come
 * from the view model's filter-more groups, which updateFilterMoreSections splits into model,
 * pre-color, color and post-color lists around the color group.
 */
package com.alrolix.house.buycar.carlist

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Intent
import android.graphics.Color
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.buycar.api.BuyCarCarListAdapter
import com.alrolix.house.buycar.api.CarListItem
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.buycarhome.FilterItemSubscribeViewAdapter
import com.alrolix.house.buycar.carcompare.BuyCarCompareCarActivity
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.filter.more.BuyCarCarListFilterMoreColorAdapter
import com.alrolix.house.buycar.carlist.filter.more.BuyCarCarListFilterMoreModelAdapter
import com.alrolix.house.buycar.carlist.filter.more.BuyCarCarListFilterMoreOtherAdapter
import com.alrolix.house.buycar.carlist.filter.more.BuyCarCarListFilterMoreSection
import com.alrolix.house.buycar.carlist.filter.more.FilterMoreGroup
import com.alrolix.house.buycar.carlist.filter.more.FilterMoreGroup.FilterMoreOption
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.BuyCarSelectMakeSeriesActivity
import com.alrolix.house.buycar.widget.ICallbackControlListener
import com.alrolix.house.buycar.widget.FilterBarView
import com.alrolix.house.buycar.widget.FilterItemSubscribeView
import com.jaeger.library.StatusBarUtil
import com.jaygoo.widget.RangeSeekBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView

import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap

import com.alrolix.house.R
import kotlinx.android.synthetic.main.buycar_avt_buy_car_list.*

class BuyCarCarListActivity : BaseAppCompatActivity<BuyCarCarListViewModel>() {

    // Holds the filter bar's adapter, cast to the callback interface in setupFilterBar.
    lateinit var callbackControlListener: ICallbackControlListener<String>
    // Built in setupFilterBar; its onItemShrink override routes each bar position to the
    // make/series screen, a range popup or the drawer.
    lateinit var filterBarAdapter: FilterBarView.FilterAdapter<Pair<String, Int>, String>
    // Created once by showChoicePopUp and reused for both the price and the year popup, which
    // share one layout.
    private lateinit var popupView: PartShadowPopupView
    // These popup views are lateinit and are only assigned inside the popup's a() override, so
    // setPricePopUp and setYearPopUp must only run through showChoicePopUp, never before the popup
    // exists.
    private lateinit var popupSeekBar: RangeSeekBar
    private lateinit var popupSelectedRangeTv: TextView
    private lateinit var popupConfirmBtn: Button
    private lateinit var popupStartTv: TextView
    private lateinit var popupEndTv: TextView

// Committed query parameters keyed by MotorsParam values, such as the price range "200000-500000"
// or the year "2015+". A LinkedHashMap keeps insertion order, and every car-list request sends
// this map.
var motorParamMap : MutableMap<String, String> = LinkedHashMap() // 筛选项参数

    /**
     * 设置改变后的参数
     */
    var filterParamMap: MutableMap<String, String> = LinkedHashMap()

    // The adapter reads this same list instance, so updates clear or add to it in place and then
    // notify the adapter rather than replacing it.
    private val carItems = mutableListOf<CarListItem>()
    private val carListAdapter = BuyCarCarListAdapter(R.layout.buycar_car_list_item, carItems)

    // Chip entries as (key, label) pairs. For bar filters the key is a MotorsParam value; for
    // drawer filters it is the option's paramKey.
    private val filterSubscribeItems = mutableListOf<Pair<String, String>>()
    private val subscribeAdapter =
            FilterItemSubscribeViewAdapter(R.layout.buycar_filter_subscribe_item_stub, filterSubscribeItems)

    // 车型
    private val modelItems = mutableListOf<FilterMoreOption>()
    // Backs model_rv. A header view is added in initView, so the adapter's position 0 is the
    // header and modelItems[i] shows at position i + 1.
    private val modelAdapter =
            BuyCarCarListFilterMoreModelAdapter(R.layout.buycar_car_list_filter_more_model_item, modelItems)
    private val selectedModelItems = mutableListOf<FilterMoreOption>()

    // 颜色之前的分组
    private val topSections = mutableListOf<BuyCarCarListFilterMoreSection<FilterMoreOption>>()
    // Backs top_rv with section entries: each group contributes one header section and then one
    // section per option, so one index matches topSections with no offset.
    private val topAdapter =
            BuyCarCarListFilterMoreOtherAdapter(
                R.layout.buycar_car_list_filter_more_other_item,
                R.layout.buycar_car_list_filter_more_filter_header,
                topSections
            )
    private val selectedTopItems = mutableListOf<FilterMoreOption>()

    // 颜色
    private val colorItems = mutableListOf<FilterMoreOption>()
    // Backs color_rv, which also gets a header view, so its items are offset by one like
    // modelAdapter.
    private val colorAdapter =
            BuyCarCarListFilterMoreColorAdapter(R.layout.buycar_car_list_filter_more_color_item, colorItems)
    private val selectedColorItems = mutableListOf<FilterMoreOption>()

    // 颜色之后的分组
    private val bottomSections = mutableListOf<BuyCarCarListFilterMoreSection<FilterMoreOption>>()
    // Same shape as topAdapter, for the groups that follow the color group.
    private val bottomAdapter =
            BuyCarCarListFilterMoreOtherAdapter(
                R.layout.buycar_car_list_filter_more_other_item,
                R.layout.buycar_car_list_filter_more_filter_header,
                bottomSections
            )
    private val selectedBottomItems = mutableListOf<FilterMoreOption>()

    // Runs before the layout is inflated, so the status bar is already white when the content
    // first draws.
    override fun initBeforeSetContentView() {
        StatusBarUtil.setColor(this, Color.WHITE)
    }

    // Wires the toolbar, filter bar, chip row, car list and the four drawer grids. The adapters
    // are created as fields, so they exist before any RecyclerView is attached here.
    override fun initView() {
        val toolbar = this.toolbar as Toolbar
        toolbar.title = ""
        toolbar.setNavigationIcon(R.mipmap.icon_back_gray)
        setSupportActionBar(toolbar)

        // The compare-price button sits inside the toolbar layout, so it is looked up on the
        // toolbar view.
        toolbar.findViewById<TextView>(R.id.compare_price_tv).setOnClickListener {
            startActivity(Intent(this, BuyCarCompareCarActivity::class.java))
        }

        setupFilterBar()

        setupFilterItemSubscribeBar()

        findViewById<RecyclerView>(R.id.car_list_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarListActivity)

            // Every row opens the same detail screen; the clicked position is not passed on.
            carListAdapter.setOnItemClickListener { _, _, _ ->
                startActivity(Intent(this@BuyCarCarListActivity, BuyCarCarDetailActivity::class.java))
            }
            adapter = carListAdapter
        }

        findViewById<RecyclerView>(R.id.model_rv).apply {
            layoutManager = GridLayoutManager(this@BuyCarCarListActivity, 3)
            // Column count 3 applies to the header too, unless the adapter spans headers across
            // all columns.
            modelAdapter.addHeaderView(
                LayoutInflater.from(this@BuyCarCarListActivity)
                    .inflate(R.layout.buycar_car_list_filter_more_filter_header, model_rv, false).apply {
                        findViewById<TextView>(R.id.header_tv).text = "车型"
                    })
            adapter = modelAdapter
        }

        findViewById<RecyclerView>(R.id.top_rv).apply {
            layoutManager = GridLayoutManager(this@BuyCarCarListActivity, 2)
            adapter = topAdapter
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.HORIZONTAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
        }

        findViewById<RecyclerView>(R.id.color_rv).apply {
            layoutManager = GridLayoutManager(this@BuyCarCarListActivity, 4)
            colorAdapter.addHeaderView(
                LayoutInflater.from(this@BuyCarCarListActivity)
                    .inflate(R.layout.buycar_car_list_filter_more_filter_header, model_rv, false).apply {
                        findViewById<TextView>(R.id.header_tv).text = "颜色"
                    })
            adapter = colorAdapter
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.HORIZONTAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
        }

        findViewById<RecyclerView>(R.id.bottom_rv).apply {
            layoutManager = GridLayoutManager(this@BuyCarCarListActivity, 2)
            adapter = bottomAdapter
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.HORIZONTAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
        }
    }

    // Sets up the drawer close handling, the shared click listener for the four drawer grids, and
    // the show-result and reset buttons.
    override fun initEvent() {
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                // Closing the drawer by gesture puts the filter bar item back into its collapsed
                // look so the filter bar does not stay shown as expanded.
                filterBarAdapter.onItemShrink()
            }
        })

        findViewById<TextView>(R.id.sort_tv).setOnClickListener {
        }

        // b accumulates the FILTER request value and c accumulates paramKey,label pairs for the
        // chips. Both are captured by the grid listener and the show-result button, so the button
        // always sees what the last grid click built.
        val b = StringBuilder()
        val c = StringBuilder()
        // Selection is kept on the child views (isSelected), not in the data. Each click flips one
        // view and then rebuilds b and c from scratch by scanning the attached children of all
        // four grids in order: model, top, color, bottom.
        val listener = BaseQuickAdapter.OnItemClickListener { _, view, _ ->
            view.isSelected = !view.isSelected
            var t = ""
            b.setLength(0)// 清空
            c.setLength(0)// 清空

            // Child 0 of model_rv is the header, so child j maps to modelItems[j - 1]. Example: if
            // the models with codes 3 and 5 are selected and their paramKey equals the MBS value,
            // b becomes "<MBS>_3,5".
            for (j in 0..model_rv.childCount-1) {
                if (model_rv.getChildAt(j).isSelected) {
                    if (t != BuyCarCarListApi.FilterParam.MBS.value) {
                        t = modelItems[j - 1].paramKey()
                        b.append(BuyCarCarListApi.FilterParam.MBS.value).append('_')
                    }
                    if (!b.endsWith('_')) b.append(',')
                    b.append(modelItems[j - 1].code())
                    c.append(modelItems[j - 1].paramKey()).append(',')
                        .append(modelItems[j - 1].label()).append(',')
                    selectedModelItems.add(modelItems[j - 1])
                }
            }
            // A new key segment starts whenever the item's paramKey differs from t. '_' separates
            // segments and ',' separates codes within one. Example: continuing from "<MBS>_3,5", a
            // top item with key k and code 7 gives "<MBS>_3,5_k_7"; a second k item with code 8
            // gives "<MBS>_3,5_k_7,8".
            for (j in 0..top_rv.childCount - 1) {
                if (top_rv.getChildAt(j).isSelected) {
                    if (topSections[j].t != null && t != topSections[j].t!!.paramKey()) {
                        t = topSections[j].t!!.paramKey()
                        if (b.isNotEmpty()) b.append('_')
                        b.append(t).append('_')
                    }
                    if (!b.endsWith('_')) b.append(',')
                    b.append(topSections[j].t!!.code())
                    c.append(topSections[j].t!!.paramKey()).append(',')
                        .append(topSections[j].t!!.label()).append(',')
                    selectedTopItems.add(topSections[j].t!!)
                }
            }

            // color_rv also has a header at child 0, hence the j - 1 offset. Its segment is
            // written under the MBC value.
            for (j in 0..color_rv.childCount - 1) {
                if (color_rv.getChildAt(j).isSelected) {
                    if (t != BuyCarCarListApi.FilterParam.MBC.value) {
                        t = colorItems[j - 1].paramKey()
                        if (b.isNotEmpty()) b.append('_')
                        b.append(BuyCarCarListApi.FilterParam.MBC.value).append('_')
                    }

                    if (!b.endsWith('_')) b.append(',')
                    b.append(colorItems[j - 1].code())
                    c.append(colorItems[j - 1].paramKey()).append(',')
                        .append(colorItems[j - 1].label()).append(',')
                    selectedColorItems.add(colorItems[j - 1])
                }
            }


            for (j in 0..bottom_rv.childCount - 1) {
                if (bottom_rv.getChildAt(j).isSelected) {
                    if (bottomSections[j].t != null && t != bottomSections[j].t!!.paramKey()) {
                        t = bottomSections[j].t!!.paramKey()
                        if (b.isNotEmpty()) b.append('_')
                        b.append(t).append('_')
                    }
                    if (!b.endsWith('_')) b.append(',')
                    b.append(bottomSections[j].t!!.code())
                    c.append(bottomSections[j].t!!.paramKey()).append(',')
                        .append(bottomSections[j].t!!.label()).append(',')
                    selectedBottomItems.add(bottomSections[j].t!!)
                }
            }
            // 添加到请求列表
            filterParamMap = LinkedHashMap(motorParamMap)
            filterParamMap[BuyCarCarListApi.MotorsParam.FILTER.value] = b.toString()

            viewModel.requestFilterMore(filterParamMap)
        }
        modelAdapter.setOnItemClickListener(listener)
        topAdapter.setOnItemClickListener(listener)
        colorAdapter.setOnItemClickListener(listener)
        bottomAdapter.setOnItemClickListener(listener)

        // Commits the draft. c's trailing comma is removed so that splitParamValues can read it as
        // alternating paramKey and label entries; for example "<MBS>,SUV,k,Red" yields the chips
        // (<MBS>, SUV) and (k, Red).
        findViewById<TextView>(R.id.show_result_tv).setOnClickListener {
            // 赋值到筛选参数
            splitParamValues(BuyCarCarListApi.MotorsParam.FILTER.value,
                Pair(b.toString(), c.removeSuffix(",").toString()))

            filter_drawer.also { drawer_layout.closeDrawer(it) }
            // 请求车辆列表
            viewModel.requestCarList(motorParamMap)
        }

        // performClick on a child runs the click handling that these adapters attach to their item
        // views, so each call goes through the shared listener, deselects one child and rebuilds b
        // and c. Once all are cleared, b is empty.
        findViewById<TextView>(R.id.reset_tv).setOnClickListener {
            for (j in 0..model_rv.childCount - 1) {
                if (model_rv.getChildAt(j).isSelected) model_rv.getChildAt(j).performClick()
            }
            for (j in 0..top_rv.childCount - 1) {
                if (top_rv.getChildAt(j).isSelected) top_rv.getChildAt(j).performClick()
            }
            for (j in 0..color_rv.childCount - 1) {
                if (color_rv.getChildAt(j).isSelected) color_rv.getChildAt(j).performClick()
            }
            for (j in 0..bottom_rv.childCount - 1) {
                if (bottom_rv.getChildAt(j).isSelected) bottom_rv.getChildAt(j).performClick()
            }
            nested_scroll_view.smoothScrollTo(0, 0)
            // filterParamMap holds whatever the last grid click stored, so this request uses that
            // map as it stands after the deselect clicks.
            viewModel.requestFilterMore(filterParamMap)
        }
    }

    // Creates the view model, applies any filters passed in by the caller, and subscribes to the
    // car list and the filter-more groups.
    override fun initData() {
        viewModel = BuyCarCarListViewModel()

        // The "arg" extra is expected to map each param key to a (request value, display label)
        // pair. It is applied before the first list request so that the first request already
        // includes it.
        intent?.getSerializableExtra("arg")?.let {
            (it as MutableMap<String, Pair<String, String>>).forEach {
                splitParamValues(it.key, it.value)
            }
        }

        // Each result replaces the whole list; a null result leaves it empty.
        viewModel.requestCarList(motorParamMap).observe(this, Observer {
            carItems.clear()
            it?.let { carItems.addAll(it) }
            carListAdapter.notifyDataSetChanged()
        })

        // A null or empty group list keeps the previous sections, but all four adapters are still
        // notified.
        viewModel.filterMoreList().observe(this, Observer {
            it?.takeIf { it.isNotEmpty() }?.let {
                updateFilterMoreSections(it)
            }

            modelAdapter.notifyDataSetChanged()
            topAdapter.notifyDataSetChanged()
            colorAdapter.notifyDataSetChanged()
            bottomAdapter.notifyDataSetChanged()
        })
    }

    // Prepares the shared popup for a year range covering the last ten years. Called through
    // showChoicePopUp after the popup views are bound.
    @SuppressLint("SetTextI18n")
    fun setYearPopUp() {
        val current = Calendar.getInstance().get(Calendar.YEAR)
        val min = (current - 10)  // 时间范围十年
        val max = current

        // The saved value uses two formats: "2015+" means from 2015 up to the current year, and
        // "2012-2018" is a closed range. With nothing saved, the full range from current - 10 to
        // current is shown.
        val savedValue = motorParamMap[BuyCarCarListApi.MotorsParam.YEAR.value]
        var selectedMin = min
        var selectedMax = max
        if (!savedValue.isNullOrEmpty()) when {
            savedValue.endsWith("+") -> {
                selectedMin = Integer.parseInt(savedValue.removeSuffix("+"))
            }
            else -> {
                savedValue.split("-").let {
                    selectedMin = Integer.parseInt(it[0])
                    selectedMax = Integer.parseInt(it[1])
                }
            }
        }

        popupSelectedRangeTv.text = "${selectedMin}年 到 ${selectedMax}年"
        popupStartTv.text = "${min}年"
        popupEndTv.text = "${max}年"

        // Step 1 makes the thumbs land on whole years, so the toInt() in the listener does not
        // drop a fraction.
        popupSeekBar.setRange(min.toFloat(), max.toFloat())
        popupSeekBar.setRules(min.toFloat(), max.toFloat(), 1f, 1)
        popupSeekBar.setValue(selectedMin.toFloat(), selectedMax.toFloat())
        // 自定义拖动监听
        popupSeekBar.setOnRangeChangedListener(object : NoOpRangeChangedListener() {
            override fun onRangeChanged(bar: RangeSeekBar?, minValue: Float, maxValue: Float, isFromUser: Boolean) {
                if (!isFromUser) return
                selectedMin = minValue.toInt()
                selectedMax = maxValue.toInt()
                // A right thumb at the current year is shown as open-ended.
                popupSelectedRangeTv.text = if (selectedMax == max) "${selectedMin}年以后"
                else "${selectedMin}年 到 ${selectedMax}年"
            }
        })
        // Example: with the current year as max, thumbs at 2015 and max store "2015+"; thumbs at
        // 2012 and 2018 store "2012-2018" with the label "2012年-2018年".
        popupConfirmBtn.setOnClickListener {
            var selected: String // 入参格式
            var text: String // 显示文字

            if (selectedMax == max) {
                selected = "${selectedMin}+"
                text = "${selectedMin}年以后"
            } else selected = "${selectedMin}-${selectedMax}"
                .also {
                    text = "${selectedMin}年-${selectedMax}年"
                }
            // 建立参数列表，除了重复和选择清空的，其他保持原值即可
            splitParamValues(BuyCarCarListApi.MotorsParam.YEAR.value, Pair(selected, text))

            viewModel.requestCarList(motorParamMap)

            popupView.dismiss()
        }
    }

    // Price version of the popup. The bar works in units of 10000 from 0 to 100, while the stored
    // parameter is in single units.
    @SuppressLint("SetTextI18n")
    fun setPricePopUp() {
        val value = motorParamMap[BuyCarCarListApi.MotorsParam.PRICE.value]
        var selectedMin = 0
        var selectedMax = 100

        // Example: the saved "200000-500000" gives thumbs at 20 and 50, and the saved "300000+"
        // gives 30 to 100. Integer division drops any remainder below 10000.
        if (!value.isNullOrEmpty()) when {
            value.endsWith("+") -> {
                selectedMin = Integer.parseInt(value.removeSuffix("+")) / 10000
            }
            else -> {
                value.split("-").let {
                    selectedMin = Integer.parseInt(it[0]) / 10000
                    selectedMax = Integer.parseInt(it[1]) / 10000
                }
            }
        }

        popupSelectedRangeTv.text = if (selectedMax == 100) "${selectedMin}万以上"
        else "${selectedMin}万 到 ${selectedMax}万"
        popupStartTv.text = "${0}万"
        popupEndTv.text = "${100}万"

        popupSeekBar.setRange(0f, 100f)
        popupSeekBar.setRules(0f, 100f, 1f, 1)
        popupSeekBar.setValue(selectedMin.toFloat(), selectedMax.toFloat())
        // 自定义拖动监听
        popupSeekBar.setOnRangeChangedListener(object : NoOpRangeChangedListener() {
            override fun onRangeChanged(bar: RangeSeekBar?, minValue: Float, maxValue: Float, isFromUser: Boolean) {
                if (!isFromUser) return
                selectedMin = minValue.toInt()
                selectedMax = maxValue.toInt()
                popupSelectedRangeTv.text = if (selectedMax == 100) "${selectedMin}万以上"
                else "${selectedMin}万 到 ${selectedMax}万"
            }
        })
        // The conversion runs back the other way: thumbs at 20 and 50 store "200000-500000", and a
        // right thumb at 100 stores "<min*10000>+" as an open upper bound.
        popupConfirmBtn.setOnClickListener {
            var selected: String // 入参格式
            var text: String // 显示文字

            if (selectedMax == 100) {
                selected = "${selectedMin * 10000}+"
                text = "${selectedMin}万以上"
            } else selected = "${selectedMin * 10000}-${selectedMax * 10000}"
                .also {
                    text = "${selectedMin}万-${selectedMax}万"
                }
            // 建立参数列表，除了重复和选择清空的，其他保持原值即可
            splitParamValues(BuyCarCarListApi.MotorsParam.PRICE.value, Pair(selected, text))

            viewModel.requestCarList(motorParamMap)

            popupView.dismiss()
        }
    }

    // Runs func to configure the shared popup and then shows it. On first use the popup is built
    // and func is deferred into its a() override, because the views func touches are only looked
    // up there. Later calls run func straight away, since those views are already bound.
    fun showChoicePopUp(func: () -> Unit) {
        if (this::popupView.isInitialized) {
            func()
            popupView.show()
        } else {
            // XPopup.Builder.a is passed filter_bar; the popup's layout is the year popup layout
            // for both price and year.
            popupView = (
                XPopup.Builder(this)
                    .a(filter_bar)
                    .asCustom(object :
                        PartShadowPopupView(this) {
                        override fun a() {
                            popupSeekBar = findViewById(R.id.range_seek_bar)
                            popupSelectedRangeTv = findViewById(R.id.selected_range_tv)
                            popupConfirmBtn = findViewById(R.id.confirm_btn)
                            popupStartTv  = findViewById(R.id.start_tv)
                            popupEndTv = findViewById(R.id.end_tv)
                            func()
                        }

                        // Returns the filter bar item to its collapsed look when the popup reaches
                        // this callback.
                        override fun b() {
                            // 恢复到关闭状态的样子
                            filterBarAdapter.onItemShrink()
                        }

                        override fun getImplLayoutId(): Int {
                            return R.layout.buycar_filterbar_year_popup
                        }
                    })
                    ) as PartShadowPopupView
            popupView.show()
        }
    }

    // The bar has four fixed positions (0 brand, 1 price, 2 year, 3 drawer filter), and
    // onItemShrink below dispatches on these indices, so reordering this list changes which action
    // each tap triggers.
    private fun setupFilterBar() {
        val filterItems = listOf(
                "品牌" to R.mipmap.icon_filter_custom_indicator_bottom_no,
                "价格" to R.mipmap.icon_filter_custom_indicator_bottom_no,
                "年份" to R.mipmap.icon_filter_custom_indicator_bottom_no,
                "筛选" to R.mipmap.icon_filter_more_no)
        filterBarAdapter =
            object : FilterBarView.FilterAdapter<Pair<String, Int>, String>(R.layout.buycar_filterbar_item, filterItems) {
                override fun convert(helper: BaseViewHolder, item: Pair<String, Int>) {
                    super.convert(helper, item)
                    helper.setText(R.id.item_name_tv, item.first)
                    helper.setImageResource(R.id.item_icon, item.second)
                }

                // Receives the position of the tapped item. Position 0 skips the superclass
                // handling, so the brand item never runs the adapter's own shrink logic before
                // leaving for another screen.
                override fun onItemShrink(preItemPosition: Int?) {
                    // 品牌项不调用父类处理
                    if (preItemPosition != 0) super.onItemShrink(preItemPosition)

                    Toast.makeText(
                        this@BuyCarCarListActivity,
                        "onItemExpand:$preItemPosition",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    when (preItemPosition) {
                        // Request code 1. onActivityResult does not check it and reads the "arg"
                        // extra from any returned intent.
                        0 -> BuyCarSelectMakeSeriesActivity::class.java.let {
                            startActivityForResult(
                                Intent(this@BuyCarCarListActivity, it), 1
                            )
                        }
                        1 -> showChoicePopUp { setPricePopUp() }
                        2 -> showChoicePopUp { setYearPopUp() }
                        // Toggles the drawer, hides the color grid until a fresh option list
                        // includes a color group, and requests options using only the committed
                        // params.
                        3 -> drawer_layout.let { drawer ->
                            if (drawer.isDrawerOpen(filter_drawer)) drawer.closeDrawer(filter_drawer)
                            else drawer.openDrawer(filter_drawer)

                            findViewById<RecyclerView>(R.id.color_rv).visibility = View.GONE
                            viewModel.requestFilterMore(motorParamMap)
                        }
                    }
                }

                override fun selectItem(oldPosition: Int?, newPosition: Int?) {
                    super.selectItem(oldPosition, newPosition)
                    Toast.makeText(this@BuyCarCarListActivity, "onItemReplace: oldPosition$oldPosition newPosition$newPosition",
                            Toast.LENGTH_SHORT).show()
                }
            }

        filter_bar.setItemAdapter(filterBarAdapter)

        // The filter bar is expected to expose its adapter as a callback listener; the cast throws
        // if it does not.
        callbackControlListener = filter_bar.adapter as ICallbackControlListener<String>
    }

    // Binds the chip row: its state handler switches the expand/reset controls, tapping a chip
    // removes only that chip from the list, and dragging the car list can collapse the row.
    private fun setupFilterItemSubscribeBar() {
        findViewById<FilterItemSubscribeView>(R.id.filterbar_item_subscribe_view).apply {
            setStateChangeListener(SubscribeStateHandler(this))
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.HORIZONTAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
            addItemDecoration(
                DividerItemDecoration(this@BuyCarCarListActivity, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(resources.getDrawable(R.drawable.buycar_divider_15dp_transparent))
                })
            subscribeAdapter.setOnItemClickListener { adapter, _, position ->
                adapter.data.removeAt(position)
                adapter.notifyItemRemoved(position)
            }
            setAdapter(subscribeAdapter)

            car_list_rv.addOnScrollListener(ScrollExpandListener(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.getSerializableExtra("arg")?.let {
            (it as HashMap<String, Pair<String, String>>).forEach {
                splitParamValues(it.key, it.value)
            }
            viewModel.requestCarList(motorParamMap)
        }
    }

    // Applies one (request value, label) pair. A value equal to the stored one returns early and
    // leaves the chips untouched. An empty value removes the key. Otherwise the value is stored,
    // and the chips for that key are rebuilt from the label.
    private fun splitParamValues(key: String, value: Pair<String, String>) {
        if (value.first == motorParamMap[key]) {
            return
        } else {
            // 建立参数列表
            if (value.first == "") motorParamMap.remove(key)
            else motorParamMap[key] = value.first
        }
        // 分割参数添加到筛选列表
        // 品牌和车系是单选,车系的提示1个车系+1
        updateMotorParam(key, value.second).run {
            // FILTER labels arrive as alternating paramKey,label entries, so the chips are keyed
            // by each option's paramKey rather than by FILTER. Before adding, every chip whose key
            // is not a non-FILTER MotorsParam value is taken to come from an earlier drawer filter
            // and removed.
            if (BuyCarCarListApi.MotorsParam.FILTER.value == key) {
                // 如果是筛选，先做移除
                val each = filterSubscribeItems.listIterator()
                while(each.hasNext()) {
                    val value = each.next()
                    val among = BuyCarCarListApi.MotorsParam.values()
                        .filter { it.value != BuyCarCarListApi.MotorsParam.FILTER.value }
                        .map { it.value }
                    if (!among.contains(value.first)) {
                        // The position is looked up before each.remove(), while the entry is still
                        // in the list, so notifyItemRemoved gets the index it held.
                        val removedPos = filterSubscribeItems.indexOf(value)
                        each.remove()
                        subscribeAdapter.notifyItemRemoved(removedPos)
                    }
                }
                
                // A lone trailing element has no pair and is skipped; c's trailing comma is
                // removed before this call so the labels pair up.
                for (i in 0 until this.size - 1 step 2) {
                    filterSubscribeItems.add(this[i] to this[i + 1])
                    subscribeAdapter.notifyItemInserted(filterSubscribeItems.size - 1)
                }
            } else {
                // 移除列表中该参数的选项，然后重新添加
                val it = filterSubscribeItems.listIterator()
                while (it.hasNext()) {
                    val each = it.next()
                    if (each.first == key) {
                        val removedPos = filterSubscribeItems.indexOf(each)
                        it.remove()
                        subscribeAdapter.notifyItemRemoved(removedPos)
                    }
                }
                this.forEach {
                    filterSubscribeItems.add(key to it)
                    subscribeAdapter.notifyItemInserted(filterSubscribeItems.size - 1)
                }
            }
        }
    }

    // Splits a comma-separated label into chip texts. For SERIES only, the list collapses to the
    // first name plus a count of the others. Example: "A,B,C" has two commas and gives ["A +2"],
    // while "A" gives ["A"].
    private fun updateMotorParam(key: String, value: String): List<String> =
            if (key == BuyCarCarListApi.MotorsParam.SERIES.value) {
                var units = 0
                value.forEach { if (it == ',') units++ }
                listOf(if (units == 0) value else "${value.split(",")[0]} +$units")
            } else value.split(",")

    // Expects at least one group; group 0 always supplies the model options. The color group is
    // the last one whose paramKey equals the MBC value. Groups between model and color go to top,
    // the color options go to the color grid, and later groups go to bottom. Example: with six
    // groups and color at index 3, top gets groups 1–2 and bottom gets 4–5.
    private fun updateFilterMoreSections(it: List<FilterMoreGroup>) {

        modelItems.clear()
        topSections.clear()
        colorItems.clear()
        bottomSections.clear()

        // 添加车型
        if (it[0].options().isNotEmpty()) modelItems.addAll(it[0].options())
        var colorOptionGroupIndex = -1 // 颜色选项在第几组
        it.forEachIndexed { index, n -> if (BuyCarCarListApi.FilterParam.MBC.value == n.paramKey()) colorOptionGroupIndex = index }

        if (colorOptionGroupIndex != -1) {
            findViewById<RecyclerView>(R.id.color_rv).visibility = View.VISIBLE
            // 添加车型与颜色之间的分组
            val topSublist = it.takeLast(it.size - 1).take(colorOptionGroupIndex - 1)
            topSublist.forEach {
                // Each group is flattened into one header section carrying its title, followed by
                // one section per option, which is how topAdapter tells headers from items.
                topSections.add(BuyCarCarListFilterMoreSection(true, it.title()))
                it.options().forEach  {
                    topSections.add(BuyCarCarListFilterMoreSection(it))
                }
            }
            // 添加颜色
            val colorSublist = it[colorOptionGroupIndex]
            findViewById<RecyclerView>(R.id.color_rv).visibility = View.VISIBLE
            colorSublist.options().forEach {
                colorItems.add(it)
            }
            // 添加颜色之后的分组
            val bottomSublist = it.subList(colorOptionGroupIndex + 1, it.size)
            bottomSublist.forEach {
                bottomSections.add(BuyCarCarListFilterMoreSection(true, it.title()))
                it.options().forEach {
                    bottomSections.add(BuyCarCarListFilterMoreSection(it))
                }
            }
            return
        }

        // With no color group, every group after the model group goes to the top grid and the
        // bottom grid stays empty.
        findViewById<RecyclerView>(R.id.color_rv).visibility = View.GONE
        // 添加车型之后的分组
        val topSublist = it.takeLast(it.size - 1)
        topSublist.forEach {
            topSections.add(BuyCarCarListFilterMoreSection(true, it.title()))
            it.options().forEach {
                topSections.add(BuyCarCarListFilterMoreSection(it))
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_buy_car_list
    }

    // Maps the chip row's layout states to its controls: hidden when empty, no expand or reset on
    // a single line, expand shown when collapsed, and reset shown when expanded.
    private class SubscribeStateHandler(
            val view: FilterItemSubscribeView
    ) : FilterItemSubscribeView.StateChangeListenerAdapter() {
        override fun onEmpty() {
            view.visibility = View.GONE
        }

        override fun onSingleLine() {
            view.expandTv.visibility = View.GONE
            view.resetTv.visibility = View.GONE
        }

        override fun onCollapsed() {
            view.expandTv.visibility = View.VISIBLE
            view.resetTv.visibility = View.GONE
        }

        override fun onExpanded() {
            view.expandTv.visibility = View.GONE
            view.resetTv.visibility = View.VISIBLE
        }
    }

    // When the user starts dragging the car list while the chip row reports CAN_SHRINK, this
    // simulates a tap on expandTv.
    private class ScrollExpandListener(
        private val view: FilterItemSubscribeView
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                if (view.state == FilterItemSubscribeView.STATE.CAN_SHRINK) {
                    view.expandTv.performClick()
                }
            }
        }
    }

    // Gives empty bodies for all three RangeSeekBar callbacks, so the popups override only
    // onRangeChanged.
    open class NoOpRangeChangedListener: RangeSeekBar.OnRangeChangedListener {

        override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
        }

        override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
        }

        override fun onRangeChanged(bar: RangeSeekBar?, minValue: Float, maxValue: Float, isFromUser: Boolean) {
        }

    }
}
