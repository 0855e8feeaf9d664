/*
 * A price filter panel whose range bar steps over the indices of a list of price-bracket beans,
 * with a recycler showing the same brackets. setData stores the list, sets the bar's steps to one
 * per bean and puts the thumbs on the first and last selected beans. Dragging the bar rewrites the
 * min and max texts from bracket labels split on "-". Releasing a thumb rewrites every bean's
 * isSelected flag and hands the same list to the refresh listener. getLabels turns the thumb
 * positions into a display string, and clear resets them; before setData runs, the listeners and
 * getLabels return early because the list is still null.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.adapter.HousePriceFilterAdapter
import com.jaygoo.widget.RangeSeekBar
import kotlin.math.roundToInt

class HouseFilterPriceView : FrameLayout {

    private val btn: ImageView
    private val rv: MyRecyclerView
    private val seekBar: RangeSeekBar
    private val tv_min: TextView
    private val tv_max: TextView
    private val tips_price: TextView
    private val layout_content: View
    /**
     * Bean i lines up with bar step i; selection is written straight into these beans rather than
     * into copies.
     */
    private var list: List<HouseFilterDetailsBean>? = null
    /**
     * Called only when a thumb is released, with the mutated list.
     */
    private var refreshListener: ((List<HouseFilterDetailsBean>) -> Unit)? = null
    private var searchBean: MainSearchBean? = null

    /**
     * Inflates the layout, binds the views, wires the toggle button and the range listener, then
     * hides the toggle. The other two constructors repeat these same steps.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_house_filter_price, this, true).apply {
            btn = findViewById(R.id.btn)
            rv = findViewById(R.id.recyclerView)
            seekBar = findViewById(R.id.seekBar)
            tv_min = findViewById(R.id.tv_price_min)
            tv_max = findViewById(R.id.tv_price_max)
            tips_price = findViewById(R.id.tips_price)
            layout_content = findViewById(R.id.layout_content)
            // Shows or hides the content area and swaps the arrow icon to match.
            btn.debounceClick {
                if (layout_content.visibility == View.VISIBLE) {
                    layout_content.visibility = View.GONE
                    btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_bottom)
                } else {
                    layout_content.visibility = View.VISIBLE
                    btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_top)
                }
            }
            seekBar.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                    val currentRange = seekBar.currentRange
                    val data = list ?: return
                    try {
                        // Labels are read as "low-high": the right thumb shows the part after the
                        // last "-", the left thumb the part before the first one. For "100-200" at
                        // the right thumb that is "200". An index outside the list is caught here,
                        // so the texts simply keep their old values.
                        tv_max.text = PriceUtils.formatPrice(data[currentRange[1].roundToInt()].label.split("-").last())
                        tv_min.text = PriceUtils.formatPrice(data[currentRange[0].roundToInt()].label.split("-").first())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                // The selection is rebuilt from scratch on every release, so beans outside the new
                // range are always cleared first.
                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    val currentRange = seekBar.currentRange
                    val data = list ?: return
                    for (item in data) {
                        item.isSelected = false
                    }
                    // the full range leaves nothing selected
                    if (seekBar.min != currentRange[0] || seekBar.max != currentRange[1]) {
                        // With six beans (steps 0..5) and thumbs at 1 and 3, beans 1, 2 and 3
                        // become selected.
                        for (i in currentRange[0].roundToInt()..currentRange[1].roundToInt()) {
                            data[i].isSelected = true
                        }
                    }
                    // The listener gets the same list instance that setData stored, not a new one.
                    refreshListener?.invoke(data)
                }
            })
            // Only the button is hidden; the content area keeps the visibility the layout gives
            // it.
            hideExpand()
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_house_filter_price, this, true).apply {
            btn = findViewById(R.id.btn)
            rv = findViewById(R.id.recyclerView)
            seekBar = findViewById(R.id.seekBar)
            tv_min = findViewById(R.id.tv_price_min)
            tv_max = findViewById(R.id.tv_price_max)
            tips_price = findViewById(R.id.tips_price)
            layout_content = findViewById(R.id.layout_content)
            btn.debounceClick {
                if (layout_content.visibility == View.VISIBLE) {
                    layout_content.visibility = View.GONE
                    btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_bottom)
                } else {
                    layout_content.visibility = View.VISIBLE
                    btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_top)
                }
            }
            seekBar.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                    val currentRange = seekBar.currentRange
                    val data = list ?: return
                    try {
                        tv_max.text = PriceUtils.formatPrice(data[currentRange[1].roundToInt()].label.split("-").last())
                        tv_min.text = PriceUtils.formatPrice(data[currentRange[0].roundToInt()].label.split("-").first())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    val currentRange = seekBar.currentRange
                    val data = list ?: return
                    for (item in data) {
                        item.isSelected = false
                    }
                    // the full range leaves nothing selected
                    if (seekBar.min != currentRange[0] || seekBar.max != currentRange[1]) {
                        for (i in currentRange[0].roundToInt()..currentRange[1].roundToInt()) {
                            data[i].isSelected = true
                        }
                    }
                    refreshListener?.invoke(data)
                }
            })
            hideExpand()
        }
    }

    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_house_filter_price, this, true).apply {
            btn = findViewById(R.id.btn)
            rv = findViewById(R.id.recyclerView)
            seekBar = findViewById(R.id.seekBar)
            tv_min = findViewById(R.id.tv_price_min)
            tv_max = findViewById(R.id.tv_price_max)
            tips_price = findViewById(R.id.tips_price)
            layout_content = findViewById(R.id.layout_content)
            btn.debounceClick {
                if (layout_content.visibility == View.VISIBLE) {
                    layout_content.visibility = View.GONE
                    btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_bottom)
                } else {
                    layout_content.visibility = View.VISIBLE
                    btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_top)
                }
            }
            seekBar.setOnRangeChangedListener(object : RangeSeekBar.OnRangeChangedListener {
                override fun onRangeChanged(view: RangeSeekBar?, min: Float, max: Float, isFromUser: Boolean) {
                    val currentRange = seekBar.currentRange
                    val data = list ?: return
                    try {
                        tv_max.text = PriceUtils.formatPrice(data[currentRange[1].roundToInt()].label.split("-").last())
                        tv_min.text = PriceUtils.formatPrice(data[currentRange[0].roundToInt()].label.split("-").first())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                    val currentRange = seekBar.currentRange
                    val data = list ?: return
                    for (item in data) {
                        item.isSelected = false
                    }
                    // the full range leaves nothing selected
                    if (seekBar.min != currentRange[0] || seekBar.max != currentRange[1]) {
                        for (i in currentRange[0].roundToInt()..currentRange[1].roundToInt()) {
                            data[i].isSelected = true
                        }
                    }
                    refreshListener?.invoke(data)
                }
            })
            hideExpand()
        }
    }

    /**
     * Sets the heading text shown above the bar.
     */
    fun setLabel(label: String) {
        tips_price?.text = label
    }

    /**
     * searchBean is only stored here. The list passed in becomes the shared state that every
     * listener and getLabels read.
     */
    fun setData(searchBean: MainSearchBean?, list: List<HouseFilterDetailsBean>) {
        this.list = list
        this.searchBean = searchBean
        // An empty list hides the whole view, so the bar never gets a zero-step range.
        if (list.isEmpty()) {
            rv.setHorizontal()
            visibility = View.GONE
        } else {
            // Only the max text is set here, taken from the upper part of the last bracket's
            // label.
            tv_max.text = PriceUtils.formatPrice(list.last().label.split("-").last())
            rv.setGridLayout(list.size)
            visibility = View.VISIBLE
            // The adapter is created once and then refilled on later calls.
            if (rv.adapter == null) rv.adapter = HousePriceFilterAdapter(ArrayList())

            // Steps are whole indices, so five beans give a range of 0..4.
            seekBar.setRules(0f, (list.size - 1).toFloat(), 1f, 1)
            var min = seekBar.min
            var max = seekBar.max
            // The first and last selected beans set the thumbs; if none is selected, the thumbs
            // stay at the bar's ends. Gaps between selected beans are not kept once the thumbs are
            // set.
            list.find { it.isSelected }?.let {
                min = list.indexOf(it).toFloat()
            }
            list.findLast { it.isSelected }?.let {
                max = list.indexOf(it).toFloat()
            }

            // Finds the largest count among the beans, starting from a floor of 1. A count that
            // does not parse as an Int is treated as 0.
            var maxCount = 1L
            for (bean in list) {
                if ((bean.num.toIntOrNull() ?: 0) > maxCount) {
                    maxCount = bean.num.toLong()
                }
            }

            // Only the thumbs are moved here, and the refresh listener is not invoked.
            seekBar.setValue(min, max)
            (rv.adapter as? HousePriceFilterAdapter)?.apply {
                setCount(maxCount)
                setNewData(list)
            }
        }
    }

    /**
     * Clears selection and moves the thumbs back to the full range without telling the refresh
     * listener.
     */
    fun clear() {
        list?.forEach { it.isSelected = false }
        seekBar.setValue(seekBar.min, seekBar.max)
    }

    /**
     * Given labels "0-100", "100-200" and "200-300": thumbs at 0..1 give "200" with the 以下 suffix,
     * thumbs at 1..2 give "100" with 以上, thumbs at 1..1 give "100-200", and the full range gives
     * an empty string.
     */
    fun getLabels(): String {
        val data = this.list?.takeIf { it.isNotEmpty() } ?: return ""
        val currentRange = seekBar.currentRange
        val min = data[currentRange[0].roundToInt()].label.split("-").first()
        val maxLabel = data[currentRange[1].roundToInt()].label
        // A label without "-" is used whole as the upper bound.
        val max = maxLabel.split("-").getOrElse(1) { maxLabel }
        return when {
            currentRange[0] == seekBar.min && currentRange[1] == seekBar.max -> {
                ""
            }
            currentRange[0] == seekBar.min -> {
                // The range starts at the bottom, so only the upper bound is shown, with the 以下
                // suffix.
                String.format("%s以下", PriceUtils.toShowSinglePrice(max))
            }
            currentRange[1] == seekBar.max -> {
                // The range runs to the top, so only the lower bound is shown, with the 以上 suffix.
                String.format("%s以上", PriceUtils.toShowSinglePrice(min))
            }
            else -> {
                String.format("%s-%s", PriceUtils.toShowSinglePrice(min), PriceUtils.toShowSinglePrice(max))
            }
        }
    }

    /**
     * Makes the button invisible but keeps its layout space.
     */
    fun hideExpand() {
        btn.visibility = View.INVISIBLE
    }

    /**
     * Passing null stops thumb releases from being reported.
     */
    fun setRefreshListener(refreshListener: ((data: List<HouseFilterDetailsBean>) -> Unit)?) {
        this.refreshListener = refreshListener
    }

}
