/*
 * Builds a full-screen popup for filtering car listings, with a price range bar, a build-year
 * range bar and a three-column grid of mileage options. Construction inflates the layout and wires
 * listeners; the caller then passes the current parameter map to setData, which either hides both
 * range sections or seeds them from the map, and fills the grid from cache and then from the
 * network. The confirm button turns the bar positions and the selected grid items into value/label
 * pairs and hands them to CarHomeFilterCallBack. The list field is shared by the adapter, the
 * mileage loader, item toggling, reset and the confirm path.
 */
package com.alrolix.house.buycar.buycarhome

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.reflect.TypeToken
import com.alrolix.adapter.FiltersBuyTypeAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.CarApi
import com.alrolix.baseutils.bean.PropertyTypeBean
import com.alrolix.baseutils.cache.AlrolixCache
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BasePopupWindow
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.jaygoo.widget.RangeSeekBar
import okhttp3.Headers
import java.util.Calendar

class DialogCarHomeFilter(private var context: Context?) : BasePopupWindow(context) {
    /**
     * Price labels from PriceUtils; each price bar position is an index into this list.
     */
    private var strsPrice: List<String>? = null
    private lateinit var view: View
    /**
     * Last valid index of strsPrice; position 0 and this value stand for the two open ends in the
     * price summary text.
     */
    private var priceMax: Int = 0
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var seekBarPrice: RangeSeekBar
    private lateinit var seekBarYears: RangeSeekBar
    private lateinit var scrollView: ConstraintLayout
    private val list = ArrayList<PropertyTypeBean>()
    /**
     * The adapter holds the same list instance, so changing list and calling notifyDataSetChanged
     * refreshes the grid.
     */
    private val adapter = FiltersBuyTypeAdapter(R.layout.item_filters_buy_type, list)
    private var callBack: CarHomeFilterCallBack? = null

    /**
     * Current filter values from the caller, keyed by MotorsParam values; setPrice, setYear and
     * setMileage read it to preselect, and it stays null until setData(map) runs.
     */
    private var motorParamMap: HashMap<String, String>? = null

    /**
     * initView must run first, because viewLoaded uses the lateinit views it assigns.
     */
    init {
        initView()
        viewLoaded()
    }

    //点击保存
    private fun callBack() {
        // Each result is a (value, label) pair, or null when that filter is not narrowed.
        val price = getPrice()
        val years = getYears()
        val kinds = StringBuilder()
        val kindsLabel = StringBuilder()
        var carKindsMap: Pair<String, String>? = null
        // Selected ids are joined with commas and labels with "、"; for example, selected items
        // with ids 1 and 3 and labels A and B give ("1,3", "A、B"). With none selected, carKindsMap
        // stays null.
        list.filter { it ->
            it.isSelect
        }.forEach { bean ->
            if (kinds.isNotEmpty()) {
                kinds.append(",")
                kindsLabel.append("、")
            }
            kinds.append(bean.id)
            kindsLabel.append(bean.label)
        }
        if (kinds.isNotEmpty()) {
            carKindsMap = Pair(kinds.toString(), kindsLabel.toString())
        }
        // Without a callback the popup is only dismissed. The price and year labels are taken from
        // the summary TextViews that the range listeners keep up to date.
        callBack?.let {
            var priceMap: Pair<String, String>? = null
            var yearsMap: Pair<String, String>? = null
            if (!TextUtils.isEmpty(price)) {
                priceMap = Pair(price!!, getViewText(R.id.selected_price_range_tv)!!)
            }
            if (!TextUtils.isEmpty(years)) {
                yearsMap = Pair(years!!, getViewText(R.id.selected_years_range_tv)!!)
            }
            it.onCallBack(priceMap, yearsMap, carKindsMap)
        }
        baseDismiss()
    }

    /**
     * Returns null when the bar is hidden or lacks two thumbs. Otherwise it rounds each thumb's
     * float position to an index into strsPrice and lets PriceUtils.toPrice format the pair.
     */
    private fun getPrice(): String? {
        if (seekBarPrice.currentRange.size < 2) {
            return null
        }
        if (seekBarPrice.visibility != View.VISIBLE) {
            return null
        }
        val priceStartIndex = Math.round(seekBarPrice.currentRange[0])
        val priceEndIndex = Math.round(seekBarPrice.currentRange[1])
        val priceStart = strsPrice?.get(priceStartIndex)
        val priceEnd = strsPrice?.get(priceEndIndex)
        return PriceUtils.toPrice(priceStart, priceEnd)
    }

    /**
     * Returns null when the bar is hidden or when both thumbs sit at the ends. When only the right
     * thumb is at the maximum it returns "start+". Otherwise it returns "start-end". For example,
     * thumbs at min+3 and max give "(min+3)+", and thumbs at min+2 and max-1 give
     * "(min+2)-(max-1)".
     */
    private fun getYears(): String? {
        if (seekBarYears.currentRange.size < 2) {
            return null
        }
        if (seekBarYears.visibility != View.VISIBLE) {
            return null
        }
        //1.选中全部范围
        //2.右端在最大值
        //3.其余情况
        return when {
            seekBarYears.min == seekBarYears.currentRange[0] && seekBarYears.max == seekBarYears.currentRange[1] -> {
                null
            }
            seekBarYears.max == seekBarYears.currentRange[1] -> {
                seekBarYears.currentRange[0].toInt().toString() + '+'
            }
            else -> {
                val s = seekBarYears.currentRange[0].toInt().toString() + '-'
                s + seekBarYears.currentRange[1].toInt().toString()
            }
        }
    }

    //初始化布局
    @SuppressLint("InflateParams")
    private fun initView() {
        // The layout is inflated without a parent, because a popup's content view has none.
        val mLayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
                ?: return
        view = mLayoutInflater.inflate(R.layout.dialog_car_home_filter, null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable plus outside-touchable lets the window take input and close on outside
        // touches; PopupWindow needs the background drawable set below for outside touches to
        // dismiss it.
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(BaseApplication.getResDrawable(R.color.colorTransparent))
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        recyclerView = view.findViewById(R.id.recyclerView)
        seekBarPrice = view.findViewById(R.id.price_range_seek_bar)
        seekBarYears = view.findViewById(R.id.years_range_seek_bar)
        scrollView = view.findViewById(R.id.houseList_filter_custom_scrollView)
        // The mileage options show as a three-column grid with 10dp transparent spacing.
        recyclerView.setVertical()
        recyclerView.setGridLayout(3)
        recyclerView.addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorTransparent),
                ScreenUtil.getPxByDp(10))
        recyclerView.adapter = adapter
    }

    //重置
    private fun reset() {
        // Only visible bars are reset, matching getPrice and getYears, which ignore hidden bars.
        if (seekBarPrice.visibility == View.VISIBLE) {
            val progressStartPrice = seekBarPrice.min
            seekBarPrice.setValue(progressStartPrice, seekBarPrice.max)
        }

        if (seekBarYears.visibility == View.VISIBLE) {
            val progressStartBuildYear = seekBarYears.min
            seekBarYears.setValue(progressStartBuildYear, seekBarYears.max)
        }

        // Clearing the selection here does not notify the callback; the caller only sees changes
        // when confirm is pressed.
        for (it in list) {
            it.isSelect = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Parses data as a JSON object of id to label and rebuilds list from it. The list is cleared
     * first, so the cached load and the network load replace each other rather than append. Ids
     * listed comma-separated under the MILEAGE parameter start selected; for example, "2,5"
     * preselects the entries with keys 2 and 5. If parsing yields null, the grid ends up empty.
     */
    private fun setMileage(data: String) {
        val map: Map<String, String>? =
                AlroLixHttpUtils.getBean(data, object : TypeToken<Map<String, String>>() {}.type)
        list.clear()
        var selected: List<String>? = null
        motorParamMap?.get(BuyCarCarListApi.MotorsParam.MILEAGE.value)?.let {
            selected = it.split(",")
        }
        map?.let {
            for (entry in it.entries) {
                val bean = PropertyTypeBean()
                bean.label = entry.value
                bean.id = entry.key
                if (null != selected && selected!!.contains(entry.key)) {
                    bean.isSelect = true
                }
                list.add(bean)
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The bar has positions 0..priceMax with step 1 and starts covering the full range. The end
     * label shows the second-to-last price label, or the fixed fallback text when there are fewer
     * than two labels.
     */
    private fun setPrice() {
        strsPrice = PriceUtils.getCarPriceRange().toList()
        priceMax = strsPrice!!.size - 1
        seekBarPrice.setRange(0f, priceMax.toFloat())
        seekBarPrice.setRules(0f, priceMax.toFloat(), 1f, 1)
        seekBarPrice.setValue(0f, priceMax.toFloat())
        if (priceMax - 1 < 0 || priceMax - 1 >= strsPrice!!.size) {
            setText(R.id.end_price_tv, "不限")
        } else {
            setText(R.id.end_price_tv, strsPrice!![priceMax - 1])
        }
        // "X+" moves only the start thumb to the label matching X's display form. "A-B" moves both
        // thumbs to their matching labels. For example, with labels L0..L5, if A shows as L1 and B
        // shows as L3, the thumbs go to 1 and 3. Both loops stop before priceMax, so a value
        // matching only the last label, or matching nothing, keeps the default ends.
        val priceValue = motorParamMap?.get(BuyCarCarListApi.MotorsParam.PRICE.value)

        if (!TextUtils.isEmpty(priceValue)) {
            var startPriceIndex = 0
            var endPriceIndex = priceMax

            if (priceValue!!.contains("+")) {
                val price = priceValue.replace("+", "")
                val priceSingleShow = PriceUtils.toShowSinglePrice(price)
                for (i in 0 until priceMax) {
                    if (TextUtils.equals(priceSingleShow, strsPrice!![i])) {
                        startPriceIndex = i
                        break
                    }
                }
            } else {
                val priceValues = priceValue.split("-".toRegex()).dropLastWhile { it.isEmpty() }

                val priceSingleStartShow = PriceUtils.toShowSinglePrice(priceValues[0])
                val priceSingleEndShow = PriceUtils.toShowSinglePrice(priceValues[1])

                for (i in 0 until priceMax) {
                    val priceShow = strsPrice!![i]
                    if (TextUtils.equals(priceSingleStartShow, priceShow)) {
                        startPriceIndex = i
                    }
                    if (TextUtils.equals(priceSingleEndShow, priceShow)) {
                        endPriceIndex = i
                    }
                }
            }

            seekBarPrice.setValue(startPriceIndex.toFloat(), endPriceIndex.toFloat())
        }
    }

    /**
     * The year bar spans the current year minus 10 up to the current year, which is 11 whole-year
     * positions.
     */
    private fun setYear() {
        val calendar: Calendar = Calendar.getInstance()
        val yearMax = calendar[Calendar.YEAR].toFloat()
        val yearMin = yearMax - 10

        var startYear: Int = yearMin.toInt()
        var endYear: Int = yearMax.toInt()

        val yearValue = motorParamMap?.get(BuyCarCarListApi.MotorsParam.YEAR.value)

        // "S+" selects S through the current year, and "S-E" selects S through E. With no stored
        // value, the full span is selected.
        if (!yearValue.isNullOrEmpty()) {
            if (yearValue.endsWith("+")) {
                startYear = yearValue.removeSuffix("+").toInt()
                endYear = yearMax.toInt()
            } else {
                val years = yearValue.split("-")
                startYear = years[0].toInt()
                endYear = years[1].toInt()
            }
        }

        // The summary text is written directly from the parsed years, apart from the range
        // listener's formatting.
        setText(R.id.selected_years_range_tv, "${startYear}年 到 ${endYear}年")
        setText(R.id.start_years_tv, "${yearMin.toInt()}年")
        setText(R.id.end_years_tv, "${yearMax.toInt()}年")
        seekBarYears.setRange(yearMin, yearMax)
        seekBarYears.setRules(yearMin, yearMax, 1f, 1)
        seekBarYears.setValue(startYear.toFloat(), endYear.toFloat())
    }

    private fun viewLoaded() {
        // Builds the price summary from the rounded thumb indices. Both ends open gives the "any"
        // string in gray. Start at 0 gives the "min" string plus the end label. End at priceMax
        // gives the start label plus the "max" string. Anything else gives "start to end". For
        // example, with priceMax 5 and thumbs at 2 and 5, the text is strsPrice[2] followed by the
        // max string, shown in blue.
        seekBarPrice.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, min: Float, max: Float, isFromUser: Boolean) {
                val priceText = StringBuilder()
                val priceStartIndex = Math.round(view.currentRange[0])
                val priceEndIndex = Math.round(view.currentRange[1])
                if (priceStartIndex == 0 && priceEndIndex == priceMax) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_any))
                    setTextColorRes(R.id.selected_price_range_tv, R.color.colorGraySuitable)
                } else if (priceStartIndex == 0) {
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_min))
                    priceText.append(strsPrice!![priceEndIndex])
                    setTextColorRes(R.id.selected_price_range_tv, R.color.colorBlue)
                } else if (priceEndIndex == priceMax) {
                    priceText.append(strsPrice!![priceStartIndex])
                    priceText.append(BaseApplication.getResString(R.string.filters_priceRange_max))
                    setTextColorRes(R.id.selected_price_range_tv, R.color.colorBlue)
                } else {
                    priceText.append(strsPrice!![priceStartIndex]).append(" ").append(BaseApplication.getResString(R.string.filters_priceRange_to)).append(" ").append(strsPrice!![priceEndIndex])
                    setTextColorRes(R.id.selected_price_range_tv, R.color.colorBlue)
                }
                setText(R.id.selected_price_range_tv, priceText)
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }
        })

        // Follows the same three cases as the price listener, but uses year values truncated with
        // toInt instead of rounded indices, so the summary matches what getYears returns.
        seekBarYears.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
            override fun onRangeChanged(view: RangeSeekBar, min: Float, max: Float, isFromUser: Boolean) {
                val buildYearStartIndex = view.currentRange[0].toInt()
                val buildYearEndIndex = view.currentRange[1].toInt()
                when {
                    buildYearEndIndex == view.max.toInt() && buildYearStartIndex == view.min.toInt() -> {
                        setText(R.id.selected_years_range_tv, "不限")
                        setTextColorRes(R.id.selected_years_range_tv, R.color.colorGraySuitable)
                    }
                    buildYearEndIndex == view.max.toInt() -> {
                        setText(R.id.selected_years_range_tv, "${buildYearStartIndex}年以后")
                        setTextColorRes(R.id.selected_years_range_tv, R.color.colorBlue)
                    }
                    else -> {
                        setText(R.id.selected_years_range_tv, "${buildYearStartIndex}年 到 ${buildYearEndIndex}年")
                        setTextColorRes(R.id.selected_years_range_tv, R.color.colorBlue)
                    }
                }
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
            }
        }
        )

        // 里程选择
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            // Selection is a multi-select toggle. The guard skips positions past the end of list,
            // and the adapter passed in is this popup's grid adapter.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (position >= list.size) {
                    return
                }
                list[position].isSelect = !list[position].isSelect
                adapter?.notifyDataSetChanged()
            }
        })

        // 拦截内容区域的点击
        scrollView.setOnClickListener { }

        // Confirm and reset use debounceClick, so rapid repeat taps are filtered; close uses a
        // plain listener.
        view.findViewById<View>(R.id.filter_btn_ok).debounceClick { callBack() }
        view.findViewById<View>(R.id.filter_btn_reset).debounceClick { reset() }
        view.findViewById<View>(R.id.houseList_filter_btn_close).setOnClickListener { baseDismiss() }
    }

    /**
     * The callback's onDismiss runs before the window closes, both for confirm and for the close
     * button.
     */
    fun baseDismiss() {
        callBack?.onDismiss()
        dismiss()
    }

    fun setCallBack(callBack: CarHomeFilterCallBack) {
        this.callBack = callBack
    }

    /**
     * When the map has neither a PRICE nor a YEAR key, both range sections are hidden, so getPrice
     * and getYears return null and reset skips them. If either key is present, both bars are set
     * up.
     */
    fun setData(motorParamMap: HashMap<String, String>) {
        this.motorParamMap = motorParamMap

        if (!motorParamMap.containsKey(BuyCarCarListApi.MotorsParam.PRICE.value) &&
                !motorParamMap.containsKey(BuyCarCarListApi.MotorsParam.YEAR.value)
        ) {

            view.findViewById<View>(R.id.tv_price_title).visibility = View.GONE
            view.findViewById<View>(R.id.selected_price_range_tv).visibility = View.GONE
            view.findViewById<View>(R.id.start_price_tv).visibility = View.GONE
            view.findViewById<View>(R.id.end_price_tv).visibility = View.GONE
            view.findViewById<View>(R.id.price_range_seek_bar).visibility = View.GONE

            view.findViewById<View>(R.id.tv_years_title).visibility = View.GONE
            view.findViewById<View>(R.id.selected_years_range_tv).visibility = View.GONE
            view.findViewById<View>(R.id.start_years_tv).visibility = View.GONE
            view.findViewById<View>(R.id.end_years_tv).visibility = View.GONE
            view.findViewById<View>(R.id.years_range_seek_bar).visibility = View.GONE

        } else {
            setData()
        }

        // Cached mileage options are shown at once. The network result replaces them only when it
        // differs from the cache, and it is saved to the cache first. A failed request keeps
        // whatever the cache provided.
        val mileageCache = AlrolixCache.carMileageGet()
        if (mileageCache != null) {
            setMileage(mileageCache)
        }

        CarApi.mileageList(0, object : HttpListener {
            override fun <T : Any?> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                if (TextUtils.equals(AlrolixCache.carMileageGet(), data)) {
                    return
                }
                AlrolixCache.carMileageSaved(data)
                data?.let { setMileage(it) }
            }

            override fun HttpFail(flag: Int) {
            }

        })
    }

    /**
     * This only has an effect when the content view's layout params are FrameLayout params;
     * otherwise the gravity is left unchanged.
     */
    fun setGravityBottom() {
        if (scrollView.layoutParams == null) {
            return
        }
        if (scrollView.layoutParams is FrameLayout.LayoutParams) {
            (scrollView.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.BOTTOM
        }
    }

    /**
     * Sets up the price bar first and then the year bar from motorParamMap. If it is called before
     * setData(map), both bars fall back to their full default ranges.
     */
    fun setData() {
        setPrice()
        setYear()
    }
}
