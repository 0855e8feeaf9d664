package com.alrolix.house.buycar.buycarhome.valuation

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.CarNetTools
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.LoadMoreUtils
import okhttp3.Headers

class CarValuationDetailActivity : BaseActivity() {
    private lateinit var carMakeIds: String
    private lateinit var carSeriesIds: String
    private lateinit var carModelIds: String
    private lateinit var carYears: String
    private lateinit var carKilometers: String
    private lateinit var carModelName: String

    // Whether a combined market valuation is shown in the header
    private var hasVau = false

    private var page = 0
    private val list: MutableList<EstimateAboutBean> = ArrayList()
    private val adapter = CarValuationAboutAdapter(list)
    private val tools = CarNetTools()

    override fun viewLoaded() {
        findViewById<TextView>(R.id.acvud_to_buy).setOnClickListener {
            startActivity(Intent(this, BuyCarReleaseLandingActivity::class.java))
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in list.indices) {
                val id = list[position].id
                if (id != null) {
                    startActivity(Intent(this, BuyCarCarDetailActivity::class.java)
                        .putExtra("arg", id))
                }
            }
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position !in list.indices) return@setOnItemChildClickListener
            // Favourite and compare actions require a login. When the user is not logged in,
            // nothing else happens here.
            if (!UserConfig.isLogin(this, LoginActivity::class.java)) return@setOnItemChildClickListener

            val item = list[position]
            when (view.id) {
                R.id.collect_tv -> {
                    // An empty is_favorite means the item is not yet a favourite, so the tap adds
                    // it. On success the flag is set to the opposite of that action.
                    val addCollect = UText.isEmpty(item.is_favorite)
                    tools.doCollect(this, addCollect, item.id, item.price ?: "", object :
                        CarNetTools.OnStateChangedListener {
                        override fun success() {
                            dismissLoading()
                            // The item is changed in place and the whole list is refreshed.
                            // Position was checked against the list bounds when the tap happened.
                            list[position] = list[position].apply {
                                is_favorite = !addCollect
                            }
                            this@CarValuationDetailActivity.adapter.notifyDataSetChanged()
                        }

                        override fun failed() {
                            dismissLoading()
                        }

                        override fun before() {
                            showLoading()
                        }
                    })
                }
                R.id.compare_tv -> {
                    // The same toggle rule as for favourites, applied to is_compared.
                    val addCompare = UText.isEmpty(item.is_compared)
                    tools.doCompared(addCompare, item.id, object :
                        CarNetTools.OnStateChangedListener {
                        override fun success() {
                            dismissLoading()
                            list[position] = list[position].apply {
                                is_compared = !addCompare
                            }
                            this@CarValuationDetailActivity.adapter.notifyDataSetChanged()
                        }

                        override fun failed() {
                            dismissLoading()
                        }

                        override fun before() {
                            showLoading()
                        }
                    })
                }
            }
        }

        adapter.setOnLoadMoreListener({ getListDataMore() },
            findViewById<MyRecyclerView>(R.id.acvud_rv))

        // A missing extra becomes an empty string, so the lateinit fields are always set before
        // loadData uses them.
        intent?.apply {
            carMakeIds = getStringExtra("carMakeIds").orEmpty()
            carSeriesIds = getStringExtra("carSeriesIds").orEmpty()
            carModelIds = getStringExtra("carModelIds").orEmpty()
            carYears = getStringExtra("carYears").orEmpty()
            carKilometers = getStringExtra("carKilometers").orEmpty()
            carModelName = getStringExtra("carModelName").orEmpty()
        }
    }

    override fun initView() {
        adapter.run {
            setEnableLoadMore(true)
            emptyView = LayoutInflater.from(this@CarValuationDetailActivity)
                .inflate(R.layout.include_no_data, null)
        }

        findViewById<MyRecyclerView>(R.id.acvud_rv).run {
            setVertical()
            addVerticalItemDecoration()
            setAdapter(this@CarValuationDetailActivity.adapter)
        }
    }

    override fun loadData() {
        // The empty view is suppressed while the estimate and list are loading.
        adapter.isUseEmpty(false)
        showLoading()
        CarApi2.getEstimate(carModelIds, carYears, carKilometers, object :
            HttpNewListener<EstimateBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: EstimateBean?) {
                initHeadView(bean)
            }

            override fun HttpFail(exception: ApiException?) {
                initHeadView(null)
            }
        })
    }

    /**
     * Reloads from page 0. The empty view stays off until a response arrives so it does not flash
     * during the request.
     */
    private fun getListData() {
        adapter.isUseEmpty(false)
        page = 0
        CarApi2.getEstimateSame(page, carModelIds, carMakeIds, carSeriesIds,
            carYears, carKilometers, object : HttpNewListener<List<EstimateAboutBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, beans: List<EstimateAboutBean>?) {
                    adapter.isUseEmpty(true)
                    dismissLoading()
                    list.clear()
                    if (UText.isNotEmpty(beans)) {
                        list.addAll(beans!!)
                        findViewById<LinearLayout>(R.id.acvud_empty)?.visibility = View.GONE
                    } else {
                        // With no similar cars, the empty panel is hidden only when the header
                        // already shows a combined valuation.
                        if (hasVau) findViewById<LinearLayout>(R.id.acvud_empty)?.visibility = View.GONE
                        else findViewById<LinearLayout>(R.id.acvud_empty)?.visibility = View.VISIBLE
                    }
                    // Passes the number of received items so the adapter can tell whether more
                    // pages remain; null counts as 0.
                    LoadMoreUtils.FinishLoading(beans?.size ?: 0, adapter)
                    adapter.notifyDataSetChanged()
                }

                override fun HttpFail(exception: ApiException?) {
                    adapter.isUseEmpty(true)
                    dismissLoading()
                    if (hasVau) findViewById<LinearLayout>(R.id.acvud_empty)?.visibility = View.GONE
                    else findViewById<LinearLayout>(R.id.acvud_empty)?.visibility = View.VISIBLE
                }
            })
    }

    private fun getListDataMore() {
        // The page is advanced before the request and rolled back on failure, so a retry asks for
        // the same page again.
        page++
        CarApi2.getEstimateSame(page, carModelIds, carMakeIds, carSeriesIds,
            carYears, carKilometers, object : HttpNewListener<List<EstimateAboutBean>> {
                override fun HttpSucceed(data: String, headers: Headers?, beans: List<EstimateAboutBean>?) {
                    if (UText.isNotEmpty(beans)) list.addAll(beans!!)
                    LoadMoreUtils.FinishLoading(beans?.size ?: 0, adapter)
                    adapter.notifyDataSetChanged()
                }

                override fun HttpFail(exception: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }
            })
    }

    override fun getContentViewId(): Int = R.layout.activity_car_valuation_detail

    /**
     * Builds the header from the estimate and then always starts the first list page, so the list
     * loads whether the estimate request succeeded or failed. A value of -1 marks a bound that is
     * missing or unusable.
     */
    private fun initHeadView(bean: EstimateBean?) {
        var privateSaleMin = -1
        var privateSaleMax = -1
        var dealerMin = -1
        var dealerMax = -1
        var min = -1
        var max = -1
        bean?.let {
            it.privateSale?.run {
                // A range needs two entries; with fewer, both bounds stay at -1. Values such as
                // "12500.7" are parsed as floats and truncated to 12500.
                if (size > 1) {
                    privateSaleMin = this[0].toFloat().toInt()
                    privateSaleMax = this[1].toFloat().toInt()
                }
            }
            it.dealer?.run {
                if (size > 1) {
                    dealerMin = this[0].toFloat().toInt()
                    dealerMax = this[1].toFloat().toInt()
                }
            }
            // The combined minimum is the lower of the two sources, or whichever one exists. For
            // private 9000 and dealer 11000 it is 9000; with no dealer range it is 9000 alone.
            if (privateSaleMin > -1 && dealerMin > -1) {
                min = privateSaleMin.coerceAtMost(dealerMin)
            } else if (privateSaleMin < 0) {
                min = dealerMin
            } else if (dealerMin < 0) {
                min = privateSaleMin
            }
            // The combined maximum is the larger of the two, so a missing source (-1) never wins
            // over a real one.
            max = privateSaleMax.coerceAtLeast(dealerMax)
        }
        findViewById<TextView>(R.id.acdu_p)?.text =
            if (privateSaleMin in 0 until privateSaleMax)
                "$$privateSaleMin~$privateSaleMax"
            else null
        findViewById<TextView>(R.id.acdu_d)?.text =
            if (dealerMin in 0 until dealerMax)
                "$$dealerMin~$dealerMax"
            else null
        // hasVau is set before getListData runs, because the list callbacks read it to decide
        // whether the empty panel should appear.
        if (min in 0 until max) {
            hasVau = true
            findViewById<View>(R.id.acdu_empty)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.acdu_all_valuation)?.text = "$$min~$max"
            findViewById<TextView>(R.id.acdu_all_title)?.text = "${carModelName}市场估价"
        } else {
            hasVau = false
            findViewById<View>(R.id.acdu_empty)?.visibility = View.VISIBLE
        }
        getListData()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back_gray
            title = "汽车估价"
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, makeId: String?, seriesId: String?,
                  modelId: String?, year: String?, kilometers: String?,
                  carModelName: String?) {
            context?.run {
                // CLEAR_TOP brings back an existing instance of this screen and clears the
                // activities above it, instead of stacking a second copy.
                startActivity(Intent(this, CarValuationDetailActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("carMakeIds", makeId)
                    .putExtra("carSeriesIds", seriesId)
                    .putExtra("carModelIds", modelId)
                    .putExtra("carYears", year)
                    .putExtra("carKilometers", kilometers)
                    .putExtra("carModelName", carModelName)
                )
                // The open animation is applied only when the caller is a BaseActivity.
                if (this is BaseActivity) openActivityAnim()
            }
        }
    }
}
