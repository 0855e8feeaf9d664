/*
 * Shows a titled grid of count options for bedrooms, car spaces or bathrooms and lets the user
 * toggle them. setData picks the title and the saved comma-separated selection for the given type,
 * marks the matching options and builds the adapter on its first call. Item taps then flip one
 * option and hand the whole list to the refresh listener. clear and getValues read or reset the
 * selection flags on the adapter's beans, so they only act after setData has created the adapter.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.adapter.HouseBedFilterAdapter

class HouseFilterBedView: FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private val rv: MyRecyclerView
    private val tv: TextView
    private val btn: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_house_filter_bed, this, true).apply {
            tv = findViewById(R.id.tv)
            btn = findViewById(R.id.btn)
            rv = findViewById(R.id.recyclerView)
        }
        // Tapping the arrow flips the list between shown and hidden, but hideExpand right after
        // leaves the arrow invisible while it keeps its space.
        btn.debounceClick(this::toggleList)
        hideExpand()
    }

    private fun toggleList(view: Any?) {
        if (rv.visibility == View.VISIBLE) {
            rv.visibility = View.GONE
            btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_bottom)
        } else {
            rv.visibility = View.VISIBLE
            btn.setImageResource(com.nzme.uikit.R.mipmap.icon_indicator_top)
        }
    }

    private fun onItemClick(
        filterAdapter: HouseBedFilterAdapter,
        owner: HouseFilterBedView,
        type: HouseFilterType?,
        baseAdapter: BaseQuickAdapter<*, *>,
        clickedView: View,
        position: Int
    ) {
        val bean = filterAdapter.data[position]
        // A missing or non-numeric count counts as zero, so such options cannot be tapped either.
        val numInt = bean.num.toIntOrNull() ?: 0
        // options without any matching listings can't be toggled
        if (numInt <= 0) {
            return
        }
        bean.isSelected = !bean.isSelected
        filterAdapter.notifyItemChanged(position)
        // Reports the full data list, not just the selected items, together with the type captured
        // when the adapter was built.
        owner.refreshListener?.invoke(type, filterAdapter.data)
    }

    fun clear() {
        (rv.adapter as? HouseBedFilterAdapter)?.let {
            it.data.forEach { bean -> bean.isSelected = false }
            // Deselection is silent, because refreshListener is not called here.
            it.notifyDataSetChanged()
        }
    }

    @Deprecated("聚合到filter里面去了，此方法废弃")
    fun getValues(): String {
        // Joins the values of the selected options with commas, e.g. options valued 2 and 3 give
        // "2,3".
        return TextUtils.join(",", mutableListOf<String>().also { list ->
            (rv.adapter as? HouseBedFilterAdapter)?.data?.filter { it.isSelected }?.map { list.add(it.value) }
        })
    }

    fun hideExpand() {
        btn.visibility = View.INVISIBLE
    }

    fun setData(type: HouseFilterType?, searchBean: MainSearchBean?, list: MutableList<HouseFilterDetailsBean>) {
        // An unknown or null type returns before the title, adapter or visibility is touched, and
        // a null bean or field becomes an empty selection string.
        val value = when (type) {
            HouseFilterType.BED -> {
                tv.text = "房间数"  // 卧室
                searchBean?.bedrooms
            }
            HouseFilterType.CAR -> {
                tv.text = "车库数"   // 停车位
                searchBean?.carspaces
            }
            HouseFilterType.BATH -> {
                tv.text = "浴室数"   // 浴室
                searchBean?.bathrooms
            }
            else -> return
        } ?: ""

        // The adapter and its click listener are built only once, so the type that onItemClick
        // reports stays the one from the first call.
        if (rv.adapter == null) {
            rv.setGridLayout(5)
            rv.adapter = HouseBedFilterAdapter(ArrayList()).apply {
                setOnItemClickListener { baseAdapter, view, position ->
                    onItemClick(this@apply, this@HouseFilterBedView, type, baseAdapter, view, position)
                }
            }
        }
        val valueList = value.split(",")
        // Selections are only set to true here, never reset: bedrooms "2,3" selects the options
        // valued 2 and 3 when their count is above zero, and flags already set on the passed beans
        // remain.
        list.filter { valueList.contains(it.value) && (it.num.toIntOrNull() ?: 0) > 0}
            .map { it.isSelected = true }
        (rv.adapter as? HouseBedFilterAdapter)?.setNewData(list)
         // The whole view hides when there are no options to show.
         visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private var refreshListener: ((type: HouseFilterType?, list: MutableList<HouseFilterDetailsBean>)->Unit)? = null
    fun setRefreshListener(listener: ((type: HouseFilterType?, list: MutableList<HouseFilterDetailsBean>)->Unit)?) {
        refreshListener = listener
    }

}
