/*
 * A panel that holds AVM trend data and fills its chart and list only the first time it is made
 * visible. setData just stores the JSON string and the list; nothing is drawn until
 * setVisibility(VISIBLE) runs. setData therefore has to be called before the view is first shown,
 * because once the adapter is set, later data is never bound.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.alrolix.adapter.PropertyAvmTrendAdapter
import com.alrolix.baseutils.bean.PropertyAvmTrendBean
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

class HouseEstimateChartView : BaseCustomView {

    /**
     * Empty defaults mean that showing the view before setData binds an empty chart and an empty
     * list.
     */
    private var avmTrendJson = ""
    private var avmTrendList: List<PropertyAvmTrendBean> = ArrayList()

    constructor(context: Context) : super(context) {
        // This calls the setVisibility override with GONE, so its binding branch is skipped before
        // the layout is inflated.
        this.visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_estimate_chart, this, true)
        findViewById<MyRecyclerView>(R.id.recyclerView_property_avm_trend).setVertical()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_estimate_chart, this, true)
        findViewById<MyRecyclerView>(R.id.recyclerView_property_avm_trend).setVertical()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        this.visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_estimate_chart, this, true)
        findViewById<MyRecyclerView>(R.id.recyclerView_property_avm_trend).setVertical()
    }

    fun setData(json: String, list: List<PropertyAvmTrendBean>) {
        this.avmTrendJson = json
        this.avmTrendList = list
    }

    /**
     * A null adapter marks the first showing. After binding, later VISIBLE calls or new setData
     * calls do not refresh the chart or the list.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            val recyclerView = findViewById<MyRecyclerView>(R.id.recyclerView_property_avm_trend)
            if (recyclerView.adapter == null) {
                findViewById<PropertyAvmTrendView>(R.id.propertyAvmTrendView).setData(
                    avmTrendJson
                )
                recyclerView.adapter = PropertyAvmTrendAdapter(avmTrendList)
            }
        }
    }

}
