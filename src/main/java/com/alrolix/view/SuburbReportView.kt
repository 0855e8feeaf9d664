/*
 * Shows a suburb price report: a trend list, a web chart of the yearly medians, and sale and rent
 * price texts. The view is inflated and hidden at construction, and setData fills every part and
 * makes it visible. setData also stores the report for the button, which opens a house list search
 * scoped to that suburb. onDestroy passes destruction on to the nested chart view.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.activity.house.adapter.SuburbReportAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.PropertyAvmTrendBean
import com.alrolix.baseutils.bean.SuburbReportBean
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView

class SuburbReportView : BaseCustomView {
    /**
     * The report last given to setData, read by the button click. It is null until then, so
     * earlier clicks do nothing.
     */
    private var bean: SuburbReportBean? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        visibility = GONE
        // attachToRoot is true, so the inflated children become children of this view and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.include_suburb_report, this, true)
        findViewById<MyRecyclerView>(R.id.recyclerView_suburb_report).setVertical()
        // A click builds the same search as the suburbInfo bridge in SuburbDetailsReportView,
        // taking its values from the stored report.
        findViewById<LinearLayout>(R.id.suburb_report_btn).debounceClick {
            bean?.also {
                val mainSearchBean = MainSearchBean()
                mainSearchBean.typeId = "-99"
                mainSearchBean.isAddNewDb = false
                mainSearchBean.title = it.suburb
                mainSearchBean.bedrooms = it.bedrooms
                if (!TextUtils.isEmpty(it.filterTt)) {
                    mainSearchBean.filter = String.format("tt_%s", it.filterTt)
                }
                val searchAreaDb = SearchAreaDb()
                searchAreaDb.label = it.suburb
                searchAreaDb.areaId = it.suburbId
                searchAreaDb.level = "suburb"
                mainSearchBean.list.add(searchAreaDb)
                HouseListActivity.start(context, mainSearchBean)
            }
        }
    }

    /**
     * The chart's web view is destroyed before super.onDestroy runs.
     */
    override fun onDestroy() {
        findViewById<SuburbReportChartView>(R.id.suburbReportChartView).onDestroy()
        super.onDestroy()
    }

    fun setData(bean: SuburbReportBean, category: String?) {
        visibility = VISIBLE
        this.bean = bean
        // The adapter gets a copy of the trending list, or an empty list when trending is null.
        findViewById<RecyclerView>(R.id.recyclerView_suburb_report).adapter = SuburbReportAdapter(
            bean.trending?.toMutableList() ?: mutableListOf()
        )
        val json = mutableListOf<PropertyAvmTrendBean>()
        // Rows without a median are dropped. Each remaining row becomes a point with flag true,
        // label "estimate" and its median; map is used only for the add side effect.
        bean.trending?.filter { it.median != null }?.map {
            json.add(
                PropertyAvmTrendBean(
                    it.year,
                    true,
                    "estimate",
                    it.median!!
                )
            )
        }
        // Reverses the order the rows appear in trending. Example: 2023, 2022 with a null median,
        // then 2021 gives points 2023, 2021, which are sent as 2021, 2023.
        json.reverse()
        findViewById<SuburbReportChartView>(R.id.suburbReportChartView).setData(
            BaseApplication.getGson()
                .toJson(json)
        )
        // Null or empty parts become "". There is a space between suburb and bedroomsTitle but
        // none before category, so suburb "A" with category "B" and no bedrooms title gives "数据分析-
        // A B".
        findViewById<TextView>(R.id.suburb_report_tv_title).text = "数据分析- ${
            if (TextUtils.isEmpty(bean.suburb)) {
                ""
            } else {
                bean.suburb
            }
        } ${
            if (TextUtils.isEmpty(bean.bedroomsTitle)) {
                ""
            } else {
                bean.bedroomsTitle
            }
        }${
            if (TextUtils.isEmpty(category)) {
                ""
            } else {
                category
            }
        }"
        findViewById<TextView>(R.id.tv_soldCount).text = bean.saleCount
        findViewById<TextView>(R.id.tv_soldContent).text = "房产类型\n${bean.title}房产"
        // An empty median shows "-"; otherwise PriceUtils formats it.
        findViewById<TextView>(R.id.tv_salePrice).text =
            if (TextUtils.isEmpty(bean.saleMedian)) {
                "-"
            } else {
                PriceUtils.toShowSinglePrice(bean.saleMedian)
            }
        val saleLow = bean.saleLow
        val saleHigh = bean.saleHigh
        // Both bounds must be non-empty; if either is missing, the whole text is "-" rather than
        // showing a single bound.
        findViewById<TextView>(R.id.tv_saleContent).text =
            if (TextUtils.isEmpty(saleLow) || TextUtils.isEmpty(saleHigh)) {
                "-"
            } else {
                "最低${PriceUtils.toShowSinglePrice(saleLow)} \n最高${PriceUtils.toShowSinglePrice(saleHigh)}"
            }
        findViewById<TextView>(R.id.tv_rentPrice).text =
            if (TextUtils.isEmpty(bean.rentMedian)) {
                "-"
            } else {
                PriceUtils.toShowSinglePrice(bean.rentMedian)
            }
        val rentLow = bean.rentLow
        val rentHigh = bean.rentHigh
        // Uses the same rule as the sale range: the range is shown only when both rent bounds are
        // present.
        findViewById<TextView>(R.id.tv_rentContent).text =
            if (TextUtils.isEmpty(rentLow) || TextUtils.isEmpty(rentHigh)) {
                "-"
            } else {
                "最低${PriceUtils.toShowSinglePrice(rentLow)} \n最高${PriceUtils.toShowSinglePrice(rentHigh)}"
            }
        findViewById<TextView>(R.id.suburb_report_tv_content).text =
            "${bean.suburb} ${bean.title} 房产价格走势图"
    }
}
