/*
 * Shows a titled two-column grid of house category options and lets the user toggle them. setData
 * stores the search bean, marks the options whose value appears in its comma-separated categoryId
 * and builds the adapter on its first call. Taps flip one option and pass the stored search bean
 * to the refresh listener. getLabels and clear work on the selection flags of the adapter's beans,
 * so they need setData first. The view starts hidden and appears only once setData gets a
 * non-empty list.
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
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridAllDecoration
import com.alrolix.view.adapter.HouseCategoryAdapter

class HouseFilterCategoryView : FrameLayout {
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
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_filter_categoty, this, true).apply {
            tv = findViewById(R.id.tv)
            btn = findViewById(R.id.btn)
            rv = findViewById(R.id.recyclerView)
        }
        btn.debounceClick(this::toggleList)
        // Adds 10 dp of grid spacing, converted to pixels once at construction.
        rv.addItemDecoration(GridAllDecoration(ScreenUtil.getPxByDp(10)))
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
        filterAdapter: HouseCategoryAdapter,
        owner: HouseFilterCategoryView,
        baseAdapter: BaseQuickAdapter<*, *>,
        clickedView: View,
        position: Int
    ) {
        val bean = filterAdapter.data[position]
        // options without any matching listings can't be toggled
        if (bean.numInt <= 0) {
            return
        }
        bean.isSelected = !bean.isSelected
        filterAdapter.notifyItemChanged(position)
        // The listener gets the stored search bean, not the list, and with no bean stored the tap
        // changes the selection without any callback.
        owner.searchBean?.let { owner.refreshListener?.invoke(it) }
    }

    fun clear() {
        (rv.adapter as? HouseCategoryAdapter)?.let {
            // Clears every option without notifying refreshListener.
            it.data.forEach { bean -> bean.isSelected = false }
            it.notifyDataSetChanged()
        }
    }

    fun getLabels(): String {
        // Joins the labels, not the values, of the selected options with commas.
        return TextUtils.join(",", mutableListOf<String>().also { list ->
            (rv.adapter as? HouseCategoryAdapter)?.data?.filter { it.isSelected }?.map { list.add(it.label) }
        })
    }

    private var searchBean: MainSearchBean? = null
    fun hideExpand() {
        btn.visibility = View.INVISIBLE
    }

    fun setData(searchBean: MainSearchBean?, list: MutableList<HouseFilterDetailsBean>) {
        tv.text = "房屋类型"
        this.searchBean = searchBean
        if (rv.adapter == null) {
            rv.setGridLayout(2)
            rv.adapter = HouseCategoryAdapter(ArrayList()).apply {
                setOnItemClickListener { baseAdapter, view, position ->
                    onItemClick(this@apply, this@HouseFilterCategoryView, baseAdapter, view, position)
                }
            }
        }

        // A null bean or categoryId leaves valueList null, and the == true check below then
        // selects nothing; categoryId "1,4" selects the options valued 1 and 4 that have a
        // positive count.
        val valueList = searchBean?.categoryId?.split(",")
        // Only sets flags to true, so flags already set on the passed beans are kept.
        list.filter { valueList?.contains(it.value) == true && it.numInt > 0}
            .map { it.isSelected = true }
        (rv.adapter as? HouseCategoryAdapter)?.setNewData(list)
        // Stays hidden, as set in init, while the list is empty.
        visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }

    private var refreshListener: ((searchBean: MainSearchBean)->Unit)? = null
    fun setRefreshListener(listener: ((searchBean: MainSearchBean)->Unit)?) {
        refreshListener = listener
    }

}
