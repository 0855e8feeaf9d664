/*
 * Wraps the estimate details and a price-trend chart under a tab bar. The view stays hidden until
 * setData, which forwards everything to the details view and, for a specific property, requests
 * trend data. The chart tab is added only after non-empty trend data arrives, and the tab listener
 * then swaps which child is visible by position. onDestroy forwards to both children so the
 * details view can unregister from EventBus.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.alrolix.baseutils.api.PropertyApi
import com.alrolix.baseutils.bean.HouseInfoEstimatesBean
import com.alrolix.baseutils.bean.PropertyAvmTrendBean
import com.alrolix.baseutils.bean.PropertyDetailsBean
import com.alrolix.baseutils.bean.PropertyTrackBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import okhttp3.Headers

class HouseEstimateView : BaseCustomView {

    constructor(context: Context) : super(context) {
        // Hidden until setData makes it visible, so nothing shows before data arrives.
        isVisible = false
        LayoutInflater.from(context)
            .inflate(R.layout.view_house_estimate, this, true)

        findViewById<TabLayout>(R.id.estimate_tab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Position 0 shows the details and position 1 shows the chart. Tapping a tab
                    // switches which of the two children is laid out.
                    findViewById<HouseEstimateInfoView>(R.id.estimateInfoView).visibility = if (tab?.position == 0) VISIBLE else GONE
                    findViewById<HouseEstimateChartView>(R.id.estimateChartView).visibility = if (tab?.position == 1) VISIBLE else GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
    }

    /**
     * Same setup as the single-argument constructor. This is the form used when the view is
     * declared in XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        isVisible = false
        LayoutInflater.from(context)
            .inflate(R.layout.view_house_estimate, this, true)


        findViewById<TabLayout>(R.id.estimate_tab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    findViewById<HouseEstimateInfoView>(R.id.estimateInfoView).visibility = if (tab?.position == 0) VISIBLE else GONE
                    findViewById<HouseEstimateChartView>(R.id.estimateChartView).visibility = if (tab?.position == 1) VISIBLE else GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
    }

    /**
     * Same setup again, for callers that also pass a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        isVisible = false
        LayoutInflater.from(context)
            .inflate(R.layout.view_house_estimate, this, true)


        findViewById<TabLayout>(R.id.estimate_tab)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    findViewById<HouseEstimateInfoView>(R.id.estimateInfoView).visibility = if (tab?.position == 0) VISIBLE else GONE
                    findViewById<HouseEstimateChartView>(R.id.estimateChartView).visibility = if (tab?.position == 1) VISIBLE else GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }
            })
    }

    /**
     * Requests the trend series for one property. Only a non-empty result fills the chart and adds
     * the chart tab, so with a failure or an empty list the tab bar keeps only its single tab.
     */
    private fun getPropertyAvmTrend(propertyId: String) {
        PropertyApi.avmTrending(
            propertyId,
            object : HttpNewListener<Array<PropertyAvmTrendBean>> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: Array<PropertyAvmTrendBean>?
                ) {
                    // Skips view work if the response arrives after onDestroy.
                    if (isDestroy) return
                    if (!beans.isNullOrEmpty()) {
                        val estimateChartView =
                            findViewById<HouseEstimateChartView>(R.id.estimateChartView)
                        // Passes the raw response string together with the parsed list, so the
                        // chart gets both forms of the same response.
                        estimateChartView.setData(data, beans.toMutableList())
                        // Guards against adding a second chart tab when setData runs again for a
                        // later response. With one tab present the count is 1 and a tab is added.
                        // On a repeat call the count is already 2 and nothing is added.
                        if (findViewById<TabLayout>(R.id.estimate_tab).tabCount < 2) {
                            findViewById<TabLayout>(R.id.estimate_tab)
                                .addTab(
                                    findViewById<TabLayout>(R.id.estimate_tab)
                                        .newTab()
                                        .setText("过去5年估价走势")
                                )
                        }
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                }
            })
    }


    private fun selectTab(position: Int) {
        findViewById<TabLayout>(R.id.estimate_tab)
            .getTabAt(position)
            ?.run {
                findViewById<TabLayout>(R.id.estimate_tab).selectTab(this)
            }
    }

    override fun onDestroy() {
        // Each child has its own teardown. The details view's teardown unregisters it from
        // EventBus.
        findViewById<HouseEstimateInfoView>(R.id.estimateInfoView).onDestroy()
        findViewById<HouseEstimateChartView>(R.id.estimateChartView).onDestroy()
        super.onDestroy()
    }

    fun setData(
        lat: String?,
        lng: String?,
        propertyId: String?,
        suburbId: String?,
        street: String?,
        trackBean: PropertyTrackBean?,
        bean: HouseInfoEstimatesBean?,
        propertyBean: PropertyDetailsBean?
    ) {
        // Shows the container on the first data call. The details view always receives the data,
        // even when the estimate bean is null.
        isVisible = true
        findViewById<HouseEstimateInfoView>(R.id.estimateInfoView)
            .setData(lat, lng, propertyId, suburbId, street, trackBean, bean, propertyBean)

        // Trend data is fetched only for a specific property. The elvis only satisfies the
        // non-null parameter, because the empty check already rules out null.
        if (!TextUtils.isEmpty(propertyId)) {
            getPropertyAvmTrend(propertyId ?: "")
        }
    }
}
