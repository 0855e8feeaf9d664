/*
 * Shows one car listing. initData reads the car id from the "arg" extra and asks the view model
 * for the detail, and initDetail then fills the banner, price, loan estimate, specification lists,
 * picture groups, seller section and coupons from the returned bean. Follow, collect, compare and
 * subscribe actions go out through the view model and come back on LiveData streams that initData
 * observes. clickedAdapter and clickedItemIndex decide whether a response updates the main car or
 * a row in one of the three recommendation lists. A NestedScrollView listener fades in the tab bar
 * and toolbar, logs each section once, toggles the floating bargain and bottom bars, and keeps the
 * selected tab in step with the scroll.
 */
package com.alrolix.house.buycar.cardetail

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.reflect.TypeToken
import com.hedgehog.ratingbar.RatingBar
import com.alrolix.MyApplication
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.CarAgentEmail
import com.alrolix.activity.feed.FeedUserDetails
import com.alrolix.activity.house.CarLoanCalculator
import com.alrolix.activity.utils.LookBigImage
import com.alrolix.adapter.CarSaleListAdapter
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.CarApi
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean
import com.alrolix.baseutils.bean.CarMarketInfoBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.CarTabs
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.utils.CalculatorUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.PriceUtils
import com.alrolix.baseutils.utils.RegexUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.chat.ChatBeanUtils
import com.alrolix.chat.session.SessionHelper
import com.alrolix.dialog.CarBargainListener
import com.alrolix.dialog.DialogCarBargain
import com.alrolix.dialog.DialogCarBargainSucceed
import com.alrolix.dialog.DialogCarTicket
import com.alrolix.dialog.DialogSaleList
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.BuyCarEvent
import com.alrolix.house.buycar.api.BuyCarCarListAdapter
import com.alrolix.house.buycar.api.BuyCarMotorsBriefBean
import com.alrolix.house.buycar.api.BuyCarPriceBean
import com.alrolix.house.buycar.api.getPriceTextSpan
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.house.buycar.collect.BuyCarCollectSubscribeDialog
import com.alrolix.house.buycar.dealer.BuyCarDealer
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.extension.loadUrl
import com.alrolix.house.buycar.extension.setTagContent
import com.alrolix.house.buycar.extension.toDigitalPrice
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.CallUtils
import com.alrolix.view.CycleImageRecyclerPager
import com.alrolix.view.HouseTabBean
import com.alrolix.view.HouseTabView
import com.alrolix.view.StatusBar
import com.jaeger.library.StatusBarUtil
import com.ms.square.android.expandabletextview.ExpandableTextView

import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.HashMap

import okhttp3.Headers

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.find
import org.jetbrains.anko.textColor

import retrofit2.Response

class BuyCarCarDetailActivity : BaseAppCompatActivity<BuyCarCarDetailViewModel>() {

    /**
     * True once the toolbar has faded past half opacity. setCollectedState, setComparedState and
     * the scroll listener read it to choose dark icons instead of white ones for the collect and
     * compare buttons.
     */
    private var isWhiteTool = false
    /**
     * Index of the tab the scroll listener last selected. setSelectTab is called only when a newly
     * computed index differs from it.
     */
    private var lastSelectItem: Int = 0

    /**
     * Repayment method code passed to CalculatorUtils.loanGenerator together with payFrequency.
     */
    private var payWay: String = "1" //  还款方式
    /**
     * Estimated repayment per period. initDetail computes it first, and a result from the loan
     * calculator screen replaces it.
     */
    private var payMoney: Double = 0.0//  还款
    /**
     * Frequency code sent to loanGenerator. payFrequencyStr below holds the display text that
     * setRepayText prints.
     */
    private var payFrequency: String = "2" //  还款频率
    private var payFrequencyStr: String = "每周" // 还款频率
    /**
     * Down payment and loan term in years. Both are sent to the calculator screen and read back
     * from its result. setRepayText shows the term in months, so 5.0 years prints as 60.
     */
    private var downPayment: Double = 0.0 //  首付
    private var year: Double = 5.0 //  年分期

    /**
     * Rows for the vehicle-info list. The list is passed to carInfoAdapter at construction and
     * rebuilt in initDetail as five single-column rows followed by two two-column rows.
     */
    private val carInfoData: MutableList<BuyCarCarDetailCarInfoMultiItem<Pair<String, String>>> = mutableListOf()
    private val carInfoAdapter: BuyCarCarDetailCarInfoAdapter =
        BuyCarCarDetailCarInfoAdapter(carInfoData)


    /**
     * Feature strings copied from bean.features and shown in a two-column grid.
     */
    private val highlightData: MutableList<String> = mutableListOf()
    private val carHighlightAdapter: BuyCarCarDetailCarHighlightAdapter =
            BuyCarCarDetailCarHighlightAdapter(R.layout.buycar_car_detail_highlight_info_item, highlightData)

    /**
     * General specification rows, paired two per row by initDetail.
     */
    private val carBaseParamData: MutableList<BuyCarCarDetailCarInfoMultiItem<Pair<String, String>>> = mutableListOf()
    private val carBaseParamAdapter: BuyCarCarDetailCarInfoAdapter =
        BuyCarCarDetailCarInfoAdapter(carBaseParamData)


    /**
     * Engine specification rows, built with the same pairing as carBaseParamData.
     */
    private val motorParamData: MutableList<BuyCarCarDetailCarInfoMultiItem<Pair<String, String>>> = mutableListOf()
    private val carMotorParamAdapter: BuyCarCarDetailCarInfoAdapter =
            BuyCarCarDetailCarInfoAdapter(motorParamData)

    /**
     * People watching this car. They are requested only for personal sellers, through getWatchList
     * in initDetail.
     */
    private val watchListData: MutableList<BuyCarCarWatchListBean> = mutableListOf()
    private val watchListAdapter: BuyCarCarDetailWatchListAdapter =
        BuyCarCarDetailWatchListAdapter(watchListData)


    /**
     * Cars from the same dealer. They are requested only when the seller is not personal.
     */
    private val dealerHotRecommendData: MutableList<BuyCarMotorsBriefBean> = mutableListOf()
    private val dealerHotRecommendAdapter: BuyCarCarListAdapter =
        BuyCarCarListAdapter(R.layout.buycar_car_list_item, dealerHotRecommendData)

    /**
     * Cars of similar year and series. initDetail queries them with a window of plus or minus 2
     * years and a limit of 10.
     */
    private val moreRecommendData: MutableList<BuyCarMotorsBriefBean> = mutableListOf()
    private val moreRecommendAdapter: BuyCarCarListAdapter =
        BuyCarCarListAdapter(R.layout.buycar_car_list_item, moreRecommendData)

    /**
     * Guess-you-like cars. When this list arrives, it also triggers addTabs.
     */
    private val guessWhatYouLikeData: MutableList<BuyCarMotorsBriefBean> = mutableListOf()
    private val guessWhatYouLikeAdapter: BuyCarCarListAdapter =
        BuyCarCarListAdapter(R.layout.buycar_car_list_item, guessWhatYouLikeData)

    /**
     * The loaded car. It stays null until getMotorDetail delivers a bean with a first dealer. Many
     * handlers assert it with !!, so they assume initDetail has already run.
     */
    private var carDetailData: BuyCarCarDetailBean? = null
    // 被点击的列表项
    private var clickedItemIndex: Int = -1
    /**
     * Adapter whose row was last acted on through listItemClick. When it is null, collect and
     * compare responses apply to the main car. The +1 added to clickedItemIndex in
     * notifyItemChanged skips the header view that initView gives each adapter.
     */
    private var clickedAdapter: BuyCarCarListAdapter? = null
    /**
     * Created in initView. The collect observer calls isShow on it, so it must exist before the
     * first collect response arrives.
     */
    private lateinit var collectSubscribeDialog: BuyCarCollectSubscribeDialog

    /**
     * Scroll distance, 100dp converted to pixels, over which the tab bar fades from transparent to
     * opaque.
     */
    private val scrollHeight: Int = ScreenUtil.getPxByDp(100)

    //  可见高度
    private val offsetY = ScreenUtil.getScreenHeight() * 2 / 3
    /**
     * Names of scroll analytics events already logged. Set.add returns false for a repeat, so each
     * section is logged at most once per screen instance.
     */
    private val eventSet: MutableSet<String> = mutableSetOf()
    /**
     * Whether the current user follows the personal seller. It decides whether the follow button
     * posts or deletes the follow.
     */
    private var isFeeds = false

    /**
     * Tabs currently shown. addTabs rebuilds this list, and the tab bar's click and scroll
     * handlers index it by position.
     */
    private val tabs: ArrayList<HouseTabBean> = arrayListOf()
    private var shareDialog: DialogShare? = null
    /**
     * Price steps for the bargain dialog, from CarApi.bargainList. The bargain button appears only
     * when there are at least five steps.
     */
    private var bargainList: List<Float>? = null
    /**
     * Built on the first tap of the salesperson-list button and reused on later taps.
     */
    private var saleList: DialogSaleList? = null

    /**
     * Starts with a transparent toolbar, no title and a white back icon over the banner. The
     * scroll listener later fades in view_toolBar_bg and switches to gray icons once past half
     * opacity.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.title = ""
        toolBarConfig.isHiddenStatusBar = true
        toolBarConfig.navigateId = R.mipmap.icon_back_white
        toolBarConfig.isChangeStatusBarTextColor = false
        toolBarConfig.titleColorResId = R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundDrawable = R.color.transparent
        toolBarConfig.statusBarBackgroundColorRes = R.color.transparent
        return toolBarConfig
    }

    /**
     * Sets the status bar to white before the layout is inflated.
     */
    override fun initBeforeSetContentView() {
        StatusBarUtil.setColor(this, Color.WHITE)
    }

    /**
     * Reads the loan calculator's result. Any returned Intent is used, whatever the request or
     * result code. Missing doubles keep their current values, and a missing frequency falls back
     * to 每周. A null Intent leaves everything unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        data.apply {
            payFrequencyStr = getStringExtra("payFrequency") ?: "每周"
            payMoney = getDoubleExtra("payMoney", payMoney)
            downPayment = getDoubleExtra("downPayment", downPayment)
            year = getDoubleExtra("year", year)

            // Redraws both repayment lines from the values just read.
            setRepayText(payFrequencyStr, payMoney, downPayment, year)
        }
    }

    /**
     * Connects the view model's LiveData streams to the screen, then starts the detail request and
     * the bargain-step request. Without a non-empty arg there is nothing to load, so the screen
     * shows an error toast, closes, and returns from initData.
     */
    override fun initData() {
        val arg =
            intent.getStringExtra("arg")?.takeIf { it.isNotEmpty() } ?: run {
                ToastUtil.show(R.string.tips_Error)
                finish()
                return
            }

        viewModel = BuyCarCarDetailViewModel()
        GoogleAnalyticsUtils.logMotorEvent(BuyCarEvent.VIEW_MOTOR.event, arg)
        // Shows the loading state. initDetail resets it to IDLE as its first step, whether or not
        // the bean turns out to be usable.
        viewModel.viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
        viewModel.getMotorDetail(arg).observe(this, Observer<BuyCarCarDetailBean> {
            initDetail(arg, it)
        })

        // The header label is made visible only inside the loop, so it stays hidden when the list
        // is empty. Each copied row is announced with notifyItemInserted.
        viewModel.watchListData.observe(this, Observer<List<BuyCarCarWatchListBean>> {
            watchListData.clear()
            it?.let {
                watchListData.addAll(it)
            }
            watchListData.forEachIndexed { index, _ ->
                findViewById<TextView>(R.id.collector_list_header).visibility = View.VISIBLE
                watchListAdapter.notifyItemInserted(index)
            }
        })

        // Each recommendation observer clears its backing list, refills it and then notifies the
        // adapter. A null value leaves the list empty.
        viewModel.dealerHotRecommendData.observe(this, Observer<List<BuyCarMotorsBriefBean>> {
            dealerHotRecommendData.clear()
            it?.let {
                dealerHotRecommendData.addAll(it)
            }
            dealerHotRecommendAdapter.notifyDataSetChanged()

        })

        viewModel.moreRecommendData.observe(this, Observer<List<BuyCarMotorsBriefBean>> {
            moreRecommendData.clear()
            it?.let {
                moreRecommendData.addAll(it)
            }
            moreRecommendAdapter.notifyDataSetChanged()

        })


        // When this list arrives, addTabs runs so the tab bar can include sections that have
        // become visible by now.
        viewModel.getWhatYouLikeData().observe(this, Observer<List<BuyCarMotorsBriefBean>> {
            guessWhatYouLikeData.clear()
            it?.let {
                guessWhatYouLikeData.addAll(it)
            }
            guessWhatYouLikeAdapter.notifyDataSetChanged()
            addTabs()
        })

        // Follow and unfollow results flip isFeeds and the button label, so the next tap does the
        // opposite.
        viewModel.postFeedsData.observe(this, Observer<Response<*>> {
            isFeeds = true
            Toast.makeText(this, "关注成功", Toast.LENGTH_SHORT).show()
            findViewById<TextView>(R.id.feeds_tv).text = "取消关注"
        })
        viewModel.deleteFeedsData.observe(this, Observer<Response<*>> {
            isFeeds = false
            Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show()
            findViewById<TextView>(R.id.feeds_tv).text = "关注"

        })

        // Handles a plain collect and also the response that arrives while the subscribe dialog is
        // open, which is treated as the subscription result. The target is the main car when
        // clickedAdapter is null, and otherwise the row at clickedItemIndex.
        viewModel.collectResponse.observe(this, Observer<Response<*>> {
            if (clickedAdapter == null) {
                // The !! assumes the detail has loaded. Collecting the main car goes through
                // addOrDeleteCollectMotor, which only sends a request when carDetailData is set.
                carDetailData!!.isFavorite = true
                setCollectedState(true)
            } else {
                (clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean).isFavorite = true
                // Adapter positions are one higher than data indexes because of the header view.
                clickedAdapter!!.notifyItemChanged(clickedItemIndex + 1)
            }
            // After a first collect, the user is offered a price-drop subscription. A numeric
            // price of zero or less skips the offer. The callback subscribes the collected car at
            // the price picked in the dialog.
            if (collectSubscribeDialog.isShow().not()){
                Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show()
                GoogleAnalyticsUtils.logFavourite("motor", carDetailData!!.id.toString())
                val price =
                    if (clickedAdapter != null)
                        (clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean).price
                    else
                        carDetailData!!.price
                // toInt drops any fraction before the dialog receives the price.
                val digitalPrice = price.toDigitalPrice().toInt()
                if (digitalPrice <= 0) return@Observer
                collectSubscribeDialog.show(digitalPrice, {
                    GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.NOTIFY_PRICE_DROP.event, "motor")
                    // The id is chosen again when the user confirms, from clickedAdapter as it is
                    // at that moment.
                    viewModel.subscribeMotor(if (clickedAdapter != null)
                        (clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean).id.toString()
                    else
                        carDetailData!!.id.toString(), collectSubscribeDialog.getSelectedPrice().toString())
                })
            }else{
                // Reached only while the dialog is showing, which here means the subscribe request
                // succeeded.
                Toast.makeText(this, "订阅成功", Toast.LENGTH_SHORT).show()
                collectSubscribeDialog.dismiss()
            }
        })

        // Mirrors the collect handler. It clears isFavorite on the main car or the clicked row,
        // then redraws the icon or that row.
        viewModel.deleteCollectedResponse.observe(this, Observer<Response<*>> {
            Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show()
            if (clickedAdapter == null) {
                carDetailData!!.isFavorite = false
                setCollectedState(false)
            } else {
                (clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean).isFavorite = false
                clickedAdapter!!.notifyItemChanged(clickedItemIndex + 1)
            }
        })

        // Add and remove results for comparison set isCompared by the same target rule as collect.
        // They then redraw the compare controls or the row at clickedItemIndex + 1.
        viewModel.addCompareResponse.observe(this, Observer<Response<*>> {
            Toast.makeText(this, "添加比较成功", Toast.LENGTH_SHORT).show()
            GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.ADD_COMPARE.event, "motor")
            if (clickedAdapter == null) {
                carDetailData!!.isCompared = true
                setComparedState(true)
            } else {
                (clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean).isCompared = true
                clickedAdapter!!.notifyItemChanged(clickedItemIndex + 1)
            }
        })

        viewModel.deleteComparedResponse.observe(this, Observer<Response<*>> {
            Toast.makeText(this, "取消比较成功", Toast.LENGTH_SHORT).show()
            if (clickedAdapter == null) {
                carDetailData!!.isCompared = false
                setComparedState(false)
            } else {
                (clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean).isCompared = false
                clickedAdapter!!.notifyItemChanged(clickedItemIndex + 1)
            }
        })

        // Requests the bargain price steps. If the parsed result is not a List, bargainList stays
        // null. Failures are ignored, so in either case the button never appears.
        CarApi.bargainList(arg, object : HttpListener {
            override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                val bean: Any? = AlroLixHttpUtils.getBean(data, object : TypeToken<List<Float>>() {}.type)
                bargainList = bean as? List<Float>
                bargainList?.let {
                    // With five or more steps the bargain button becomes visible. The scroll
                    // listener shows the floating copy only while this button is visible.
                    if (it.size >= 5) findViewById<TextView>(R.id.btn_bargain).visibility = View.VISIBLE
                }
            }

            override fun HttpFail(flag: Int) {

            }
        })
    }

    /**
     * Fills the whole page from one detail bean. The steps run in this order: state reset, dealer
     * check, market-info request, loan estimate, banner and tags, price and info lists,
     * specification tables, ratings, picture groups, similar-car query, seller section, coupons,
     * bargain state, tabs and share dialog. id is the arg string from initData, reused as the
     * email extra for salespeople.
     */
    private fun initDetail(
        id: String,
        bean: BuyCarCarDetailBean?
    ) {
        // Resets the view state first, so the loading state set in initData is cleared even when
        // the bean is rejected below.
        viewModel.viewStateLiveData.value = WorkStateEnum.IDLE
        carInfoData.clear()
        highlightData.clear()
        carBaseParamData.clear()
        if (bean == null) return
        // A bean without a usable first dealer closes the screen, because the seller section and
        // many handlers index dealer[0].
        if (bean.dealer.isNullOrEmpty() || bean.dealer[0] == null) {
            finish()
            ToastUtil.show(R.string.tips_Error)
            return
        }
        carDetailData = bean
        // Must come after the assignment above, because getMarketInfo reads carDetailData for the
        // id, price and model.
        getMarketInfo()

        try {
            // Estimates the instalment at 12.95% from the digits of the price, so "$25,990"
            // becomes "25990". If the calculation throws, the stack trace is printed and the
            // repayment text is not set here.
            payMoney =
                CalculatorUtils.loanGenerator(
                    "12.95",
                    payFrequency,
                    payWay,
                    year,
                    bean.price.filter { it.isDigit() }
                ).toDouble()
            setRepayText(payFrequencyStr, payMoney, downPayment, year)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<CycleImageRecyclerPager>(R.id.banner).apply {
            setBannerList(bean.images, true)
            // The indicator shows 1/N when there are images and 0/0 when there are none. After
            // that it follows the page position, counted from 1.
            this@BuyCarCarDetailActivity.findViewById<TextView>(R.id.banner_indicator_tv).text = "${if (bean.images.isNotEmpty()) 1 else 0}/${bean.images.size}"
            setListener { position ->
                this@BuyCarCarDetailActivity.findViewById<TextView>(R.id.banner_indicator_tv).text = "${position + 1}/${bean.images.size}"
            }
            // Asks the parent views not to intercept this touch, so the scroll view does not take
            // over horizontal swipes. Returning false lets the banner still handle the event.
            setOnTouchListener { _, _ ->
                this@BuyCarCarDetailActivity.findViewById<CycleImageRecyclerPager>(R.id.banner)
                    .requestDisallowInterceptTouchEvent(true)
                false
            }

        }

        // Tags fill up to four slots in order. Indexes 0 to 2 take the first three slots, and
        // every index of 3 or more maps to the fourth slot, so the last tag written there is the
        // one shown.
        bean.tags?.let { list ->
            for ((index, tag) in list.withIndex()) {
                val i = index + 1
                val textView = findViewById<TextView>(
                        when (i) {
                            1 -> R.id.sale_tag_tv1
                            2 -> R.id.sale_tag_tv2
                            3 -> R.id.sale_tag_tv3
                            else -> R.id.sale_tag_tv4
                        }
                )
                textView.setTagContent(tag)
                textView.visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.title_tv).text = bean.title
        // getPriceTextSpan builds the price text from the old price, the price, the isOrc flag and
        // the price-drop flag.
        findViewById<TextView>(R.id.price_tv).apply {
            text = BuyCarPriceBean(
                bean.oldPrice,
                bean.price,
                bean.isOrc,
                bean.isDownPrice
            ).getPriceTextSpan()
        }

        // Keeps digits only, so "$25,990" gives "25990". This string is what the calculator screen
        // receives.
        val price =
            StringBuilder().apply {
                bean.price.filter { it.isDigit() }.forEach {
                    append(it)
                }
            }.toString()

        // The click is logged before the check below, so a P.O.A listing records the event but
        // never opens the calculator. The result comes back through onActivityResult with request
        // code 1.
        findViewById<TextView>(R.id.recalculate_tv).setOnClickListener {
            GoogleAnalyticsUtils.logMotorEvent(BuyCarEvent.VIEW_LOAN_CALC.event, carDetailData!!.id.toString())
            if (bean.price == "P.O.A") {
                return@setOnClickListener
            }
            startActivityForResult(
                Intent(this, CarLoanCalculator::class.java)
                    .putExtra("price", price)
                    .putExtra("downPayment", downPayment)
                    .putExtra("year", year)
                    .putExtra("payFrequency", payFrequencyStr), 1
            )
        }

        // Both states are drawn now, before the scroll listener first runs, using the current
        // isWhiteTool.
        setComparedState(bean.isCompared)
        setCollectedState(bean.isFavorite)

        // Labels sit on the left and values on the right. A null engineSize falls back to "-".
        val singleColumnLine = BuyCarCarDetailCarInfoMultiItem.ItemType.SINGLE_COLUMN_LINE
        carInfoData.add(
            BuyCarCarDetailCarInfoMultiItem(
                singleColumnLine,
                Pair("公里数", bean.mileage)
            )
        )
        carInfoData.add(
            BuyCarCarDetailCarInfoMultiItem(
                singleColumnLine,
                Pair("排量", bean.engineSize ?: "-")
            )
        )
        carInfoData.add(
            BuyCarCarDetailCarInfoMultiItem(
                singleColumnLine,
                Pair("车型",bean.bodyStyle)
            )
        )
        carInfoData.add(
            BuyCarCarDetailCarInfoMultiItem(
                singleColumnLine,
                Pair("颜色", bean.color)
            )
        )
        carInfoData.add(
            BuyCarCarDetailCarInfoMultiItem(
                singleColumnLine,
                Pair("变速箱",bean.transmission)
            )
        )
        // Two-column rows carry a complete "label：value" string in each half.
        val twocolumnsLine = BuyCarCarDetailCarInfoMultiItem.ItemType.TWO_COLUMNS_LINE
        carInfoData.add(
            BuyCarCarDetailCarInfoMultiItem(
                twocolumnsLine,
                Pair("座位：${bean.seats}", "驱动：${bean.wd}")
            )
        )
        carInfoData.add(
            BuyCarCarDetailCarInfoMultiItem(
                twocolumnsLine,
                Pair("燃料类型：${bean.fuelType}", "进口记录：${bean.history}")
            )
        )

        // A single notify for the whole batch, after all rows are in place.
        carInfoAdapter.notifyDataSetChanged()

        bean.features?.let { highlightData.addAll(it) }
        carHighlightAdapter.notifyDataSetChanged()

        // The description is HTML. A null or empty description becomes an empty string rather than
        // a parsed span.
        findViewById<ExpandableTextView>(R.id.expandable_view).text = if (bean.description.isNullOrEmpty()) {
            ""
        } else {
            Html.fromHtml(bean.description)
        }


        // Pairs map entries two per row, in the map's iteration order, which its keys and values
        // share. With keys a, b and c, the first row is "a：va" beside "b：vb", followed by a
        // single-column row (c, vc).
        bean.specifications?.general?.let {
            val keySet: MutableList<String> = it.keys.toMutableList()
            val valueSet: MutableList<String> = it.values.toMutableList()

            (0 until keySet.size step 2).forEach { index ->
                if (keySet.size > index + 1) {
                    carBaseParamData.add(
                        BuyCarCarDetailCarInfoMultiItem(
                            BuyCarCarDetailCarInfoMultiItem.ItemType.TWO_COLUMNS_LINE,
                            Pair(
                                "${keySet[index]}：${valueSet[index]}",
                                "${keySet[index + 1]}：${valueSet[index + 1]}"
                            )
                        )
                    )

                } else {
                    carBaseParamData.add(
                        BuyCarCarDetailCarInfoMultiItem(
                            BuyCarCarDetailCarInfoMultiItem.ItemType.SINGLE_COLUMN_LINE,
                            Pair(keySet[index], valueSet[index])
                        )
                    )
                }
            }

            carBaseParamAdapter.notifyDataSetChanged()
        }

        // Engine specifications use the same pairing, written into motorParamData.
        bean.specifications?.engine?.let {
            val keySet: MutableList<String> = it.keys.toMutableList()
            val valueSet: MutableList<String> = it.values.toMutableList()

            (0 until keySet.size step 2).forEach { index ->
                if (keySet.size > index + 1) {
                    motorParamData.add(
                            BuyCarCarDetailCarInfoMultiItem(
                                    BuyCarCarDetailCarInfoMultiItem.ItemType.TWO_COLUMNS_LINE,
                                    Pair(
                                            "${keySet[index]}：${valueSet[index]}",
                                            "${keySet[index + 1]}：${valueSet[index + 1]}"
                                    )
                            )
                    )

                } else {
                    motorParamData.add(
                            BuyCarCarDetailCarInfoMultiItem(
                                    BuyCarCarDetailCarInfoMultiItem.ItemType.SINGLE_COLUMN_LINE,
                                    Pair(keySet[index], valueSet[index])
                            )
                    )
                }
            }

            carMotorParamAdapter.notifyDataSetChanged()
        }




        // The rating block appears when any of the four fields is present. A missing star count is
        // shown as 0.
        if (bean.fuelStar != null || bean.fuelNote != null || bean.safetyStar != null || bean.safetyNote != null) {
            findViewById<ConstraintLayout>(R.id.rating_layout).visibility =
                View.VISIBLE
            findViewById<RatingBar>(R.id.fuel_ratingbar).setStar(bean.fuelStar?.toFloat() ?: 0F)
            findViewById<TextView>(R.id.fuel_rating_describe_tv).text = bean.fuelNote
            findViewById<RatingBar>(R.id.safety_ratingbar).setStar(bean.safetyStar?.toFloat() ?: 0F)
            findViewById<TextView>(R.id.safety_rating_describe_tv).text = bean.safetyNote

        }

        // Each picture group shows its first image and a "共N张" count. Tapping the image forwards
        // to the count label, which opens the full-screen viewer at index 0. Null or empty groups
        // stay hidden.
        bean.imageGroup?.outPics?.let {
            if (!it.isNullOrEmpty()) {
                findViewById<TextView>(R.id.car_facade_pic_num_tv).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.car_facade_iv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.car_facade_tv).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.car_facade_iv).loadUrl(it[0])
                findViewById<TextView>(R.id.car_facade_pic_num_tv).text =
                        "共${bean.imageGroup!!.outPics.size}张"
                findViewById<TextView>(R.id.car_facade_pic_num_tv).setOnClickListener {
                    LookBigImage.start(
                        this@BuyCarCarDetailActivity,
                        bean.imageGroup!!.outPics, 0
                    )
                }
                findViewById<ImageView>(R.id.car_facade_iv).setOnClickListener {
                    findViewById<TextView>(R.id.car_facade_pic_num_tv)
                        .performClick()
                }
            }
        }

        // Interior pictures, handled the same way as the exterior group.
        bean.imageGroup?.inPics?.let {
            if (!it.isNullOrEmpty()) {
                findViewById<TextView>(R.id.car_interior_pic_num_tv).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.car_interior_iv).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.car_interior_tv).visibility =
                    View.VISIBLE
                findViewById<ImageView>(R.id.car_interior_iv).loadUrl(it[0])
                findViewById<TextView>(R.id.car_interior_pic_num_tv).text =
                    "共${bean.imageGroup!!.inPics.size}张"
                findViewById<TextView>(R.id.car_interior_pic_num_tv).setOnClickListener {
                    LookBigImage.start(
                        this@BuyCarCarDetailActivity,
                        bean.imageGroup!!.inPics, 0
                    )
                }
                findViewById<ImageView>(R.id.car_interior_iv).setOnClickListener {
                    findViewById<TextView>(R.id.car_interior_pic_num_tv)
                        .performClick()
                }
            }
        }

        // Other detail pictures, handled the same way as the exterior group.
        bean.imageGroup?.otherPics?.let {
            if (!it.isNullOrEmpty()) {
                findViewById<TextView>(R.id.car_other_detail_pic_num_tv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.car_other_detail_iv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.car_other_detail_tv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.car_other_detail_iv).loadUrl(it[0])
                findViewById<TextView>(R.id.car_other_detail_pic_num_tv).text =
                    "共${bean.imageGroup!!.otherPics.size}张"
                findViewById<TextView>(R.id.car_other_detail_pic_num_tv).setOnClickListener {
                    LookBigImage.start(this@BuyCarCarDetailActivity, bean.imageGroup!!.otherPics, 0)
                }
                findViewById<ImageView>(R.id.car_other_detail_iv).setOnClickListener {
                    findViewById<TextView>(R.id.car_other_detail_pic_num_tv).performClick()
                }
            }
        }

        // The year sets a window of plus or minus 2 years for similar cars. An unparsable or
        // negative year falls back to two years before the current one. For example, 2018 gives
        // "2016-2020".
        var carYear = -1
        try {
            carYear = bean.year.toInt()
        } catch (ignore: Exception) {
        }
        if (carYear < 0) {
            carYear = Calendar.getInstance().get(Calendar.YEAR) - 2
        }

        val param = mutableMapOf<String, String>()
        param[BuyCarCarListApi.MotorsParam.YEAR.value] =
            "${carYear - 2}-${carYear + 2}"
        // Without a series, the series filter is sent as an empty string.
        param[BuyCarCarListApi.MotorsParam.SERIES.value] =
            bean.series?.id ?: ""
        param[BuyCarCarListApi.MotorsParam.LIMIT.value] =
            "10"
        // The similar-car result arrives on moreRecommendData.
        viewModel.getMoreRecommendData(param)

        // Calls the first dealer's phone number and logs the call.
        findViewById<FrameLayout>(R.id.call_with_dealer_tv).setOnClickListener {
            if(bean.dealer.isNullOrEmpty()) return@setOnClickListener
            CallUtils.call(this@BuyCarCarDetailActivity, bean.dealer[0].phone)
            GoogleAnalyticsUtils.logPhone("motor", carDetailData!!.id.toString())
        }
        findViewById<FrameLayout>(R.id.mail_to_dealer_tv).setOnClickListener {
            sendMail(bean)
            GoogleAnalyticsUtils.logEmail("motor", carDetailData!!.id.toString())
        }

        // Bottom-bar buttons reuse the section handlers: call forwards a click to the dealer call
        // button, and mail calls sendMail directly.
        findViewById<TextView>(R.id.dealer_bottom_call).setOnClickListener {
            findViewById<FrameLayout>(R.id.call_with_dealer_tv).performClick()
        }

        findViewById<TextView>(R.id.dealer_bottom_mail).setOnClickListener {
            sendMail(bean)
        }

        // The SMS, salesperson-list and store buttons each return early when there is no dealer.
        findViewById<TextView>(R.id.btn_sms).debounceClick {
            if (bean.dealer.isNullOrEmpty()) return@debounceClick
            CallUtils.smsGlobal(this, bean.dealer[0].phone)
        }

        findViewById<TextView>(R.id.btn_agent).debounceClick {
            if (bean.dealer.isNullOrEmpty()) return@debounceClick
            // The sales dialog is built once with the first dealer and reused on later taps.
            if (saleList == null) saleList = DialogSaleList(this, bean.id.toString(), bean.dealer[0], carDetailData)
            saleList!!.show()
        }

        findViewById<TextView>(R.id.btn_store).debounceClick {
            if (bean.dealer.isNullOrEmpty()) return@debounceClick
            BuyCarDealer.start(this, bean.dealer[0].id.toString(), null)
        }

        // Dealers and personal sellers get different sections. Dealers show dealer info,
        // same-dealer recommendations and salespeople. Personal sellers show owner info, follow,
        // chat and the watch list.
        if (!bean.isPersonal) {
            findViewById<ImageView>(R.id.seller_identify_ic_iv)
                .setImageResource(R.drawable.buycar_ic_dealer)
            findViewById<ConstraintLayout>(R.id.dealer_info_view).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.bottom_personal_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dealer_name_tv).text = bean.dealer[0].label
            findViewById<TextView>(R.id.dealer_address_tv).text = bean.dealer[0].address
            findViewById<TextView>(R.id.dealer_website_tv).text = bean.dealer[0].website

            findViewById<ImageView>(R.id.dealer_iv).loadUrl(bean.dealer[0].logo)
            // bgColor gets a "#" prefix and is parsed. A value that Color.parseColor rejects is
            // printed, and the background stays unchanged.
            try {
                findViewById<ImageView>(R.id.dealer_iv).setBackgroundColor(Color.parseColor("#${bean.dealer[0].bgColor}"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Same-dealer recommendations are requested only on this dealer branch.
            viewModel.getDealerHotRecommendData(bean.dealer[0].id.toString())

            // Without salespeople, the bottom bar offers mail, call and store buttons. Otherwise
            // it shows the first salesperson, and the full list appears below.
            if (bean.dealer[0].sales.isNullOrEmpty()) {
                findViewById<TextView>(R.id.dealer_bottom_mail).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dealer_bottom_call).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_store).visibility = View.VISIBLE
                findViewById<MyRecyclerView>(R.id.recyclerView_sale).visibility = View.GONE
            } else {
                findViewById<CircleImageView>(R.id.logo_iv).loadUrl(bean.dealer[0].sales[0].avatar)
                findViewById<TextView>(R.id.tv_user).text = bean.dealer[0].sales[0].fullName
                findViewById<CircleImageView>(R.id.logo_iv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user).visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_agent).visibility = View.VISIBLE
                findViewById<MyRecyclerView>(R.id.recyclerView_sale).apply {
                    visibility = View.VISIBLE
                    setVertical()
                    adapter = CarSaleListAdapter(bean.dealer[0].sales)
                    // Handles taps on a salesperson row's child buttons. Nothing happens before
                    // the detail has loaded, or when the row is not a BuyCarDealerSalesBean.
                    addOnItemTouchListener(object : OnItemChildClickListener() {
                        override fun onSimpleItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                            if (adapter == null || carDetailData == null) return
                            val data = adapter.getItem(position)
                                ?: return
                            if (data is BuyCarDealerSalesBean) {
                                val context = this@BuyCarCarDetailActivity.context
                                when (view.id) {
                                    R.id.house_agent_item_btn_user -> FeedUserDetails.start(context, data.userId, data.id)
                                    // Copies the WeChat id to the clipboard and shows a dialog
                                    // telling the user to add it in WeChat.
                                    R.id.house_agent_item_btn_wechat -> {
                                        val cm = MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        cm.text = data.wechat
                                        AlertDialog.Builder(context).setTitle("微信号已复制")
                                            .setMessage(String.format("微信号“%s”已复制，请打开微信，选择“添加朋友”添加到联系人", data.wechat))
                                            .setPositiveButton("知道了", null).show()
                                        GoogleAnalyticsUtils.logWechat("motor", carDetailData!!.id.toString())
                                    }
                                    // Prefills an English enquiry SMS with the car title and share
                                    // link.
                                    R.id.house_agent_item_btn_sms -> {
                                        CallUtils.smsGlobal(
                                            context,
                                            data.phone,
                                            String.format("I am interested in this car, %s, Please send me more info. - %s.",carDetailData!!.title,carDetailData!!.shareLink))
                                        GoogleAnalyticsUtils.logText("motor", carDetailData!!.id.toString())
                                    }
                                    R.id.house_agent_item_btn_call -> {
                                        CallUtils.call(context, data.phone)
                                        GoogleAnalyticsUtils.logPhone("motor", carDetailData!!.id.toString())
                                    }
                                    R.id.house_agent_item_btn_chat -> {
                                        if (!UserConfig.isLogin(context, LoginActivity::class.java)) return
                                        if (TextUtils.isEmpty(data.neteaseId)) return
                                        GoogleAnalyticsUtils.logChat("motor", carDetailData!!.id.toString())
                                    }
                                    // Opens the email form for this salesperson with type
                                    // motor_sales and the arg id from initData.
                                    R.id.house_agent_item_btn_email -> {
                                        context.startActivity(
                                            Intent(context, CarAgentEmail::class.java)
                                                .putExtra("type", "motor_sales")
                                                .putExtra("id", id)
                                                .putExtra("agentId", data.id)
                                        )
                                        GoogleAnalyticsUtils.logEmail("motor", carDetailData!!.id.toString())
                                    }
                                }
                            }
                        }
                    })
                }
            }
        } else {
            findViewById<ImageView>(R.id.seller_identify_ic_iv)
                .setImageResource(R.drawable.buycar_ic_personal)
            findViewById<ConstraintLayout>(R.id.personal_info_view).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.bottom_personal_bar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.seller_info_header).text = "车主信息"
            findViewById<TextView>(R.id.personal_name_tv).text = bean.dealer[0].label
            findViewById<TextView>(R.id.personal_address_tv).text = bean.dealer[0].address
            // The owner's avatar is cropped to a circle.
            findViewById<ImageView>(R.id.personal_iv)
                .loadUrl(bean.dealer[0].logo, CircleCrop())
            // Chat is wired only when the owner has a chat id. bottom_chat_tv forwards its clicks
            // to chat_tv, so without an id neither button does anything.
            if (bean.dealer[0].neteaseId != null) {
                findViewById<TextView>(R.id.chat_tv).setOnClickListener {
                    GoogleAnalyticsUtils.logChat("motor", bean.id.toString())
                    SessionHelper.startP2PSession(
                        this@BuyCarCarDetailActivity,
                        bean.dealer[0].neteaseId,
                        null,
                        null,
                        null,
                        null,
                        ChatBeanUtils.carBeanToCarAttachment(carDetailData),
                        null
                    )
                }
            }
            // Any relation other than null or "fed" counts as followed. postOrDeleteFeed also
            // reads relation, to refuse following oneself.
            isFeeds = bean.dealer[0].relation != null && bean.dealer[0].relation != "fed"
            findViewById<TextView>(R.id.feeds_tv).text = if (isFeeds) "取消关注" else "关注"
            // The watch list is requested only for personal sellers.
            viewModel.getWatchList(bean.id.toString())

            findViewById<CircleImageView>(R.id.logo_iv).loadUrl(bean.dealer[0].logo, CircleCrop())
            findViewById<TextView>(R.id.tv_user).text = bean.dealer[0].label
            findViewById<CircleImageView>(R.id.logo_iv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_sms).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bottom_chat_tv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dealer_bottom_call).visibility = View.VISIBLE
            findViewById<TextView>(R.id.bottom_chat_tv).apply {
                setOnClickListener {
                    this@BuyCarCarDetailActivity.findViewById<TextView>(R.id.chat_tv).performClick()
                }
            }
        }

        // Coupons: a single ticket is shown inline with a claim button, several tickets collapse
        // into a row that opens the ticket dialog, and no tickets hide both views.
        if (!bean.dealer.isNullOrEmpty()) {
            if (!bean.dealer[0].tickets.isNullOrEmpty()) {
                if (bean.dealer[0].tickets.size == 1) {
                    findViewById<CardView>(R.id.layout_ticket).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_ticket_more).visibility = View.GONE
                    // The claim callback captures this ticket object, so marking it received also
                    // updates the bean.
                    val ticket = bean.dealer[0].tickets[0]
                    findViewById<TextView>(R.id.tv_ticket_name).text = ticket.label
                    findViewById<TextView>(R.id.tv_ticket_type).text = ticket.type_label
                    findViewById<TextView>(R.id.tv_ticket_content).text = ticket.brief
                    // The validity period is shown as two yyyy.MM.dd dates, from the ticket's
                    // start and end.
                    findViewById<TextView>(R.id.tv_ticket_period).text = String.format(
                        "有效期：%s - %s",
                        DateUtils.getRuleTime(ticket.startDate, "yyyy.MM.dd"),
                        DateUtils.getRuleTime(ticket.endDate, "yyyy.MM.dd")
                    )
                    // The claim button and the received tip are never both visible. INVISIBLE
                    // keeps their space reserved in the card.
                    findViewById<View>(R.id.btn_ticket_get).visibility = if (ticket.isReceived) View.INVISIBLE else View.VISIBLE
                    findViewById<View>(R.id.tips_ticket_received).visibility = if (ticket.isReceived) View.VISIBLE else View.INVISIBLE
                    // Claiming needs a login. On success the ticket is marked received and the two
                    // views swap. A failure only hides the loading dialog.
                    findViewById<View>(R.id.btn_ticket_get).debounceClick {
                        if (!UserConfig.isLogin(context, LoginActivity::class.java)) return@debounceClick
                        showLoadingDialog()
                        CarApi.ticketReceive(ticket.id, object : HttpListener {
                            override fun HttpFail(flag: Int) {
                                dismissLoading()
                            }

                            override fun <T> HttpSucceed(flag: Int, message: String, header: Headers, beanT: T) {
                                dismissLoading()
                                ticket.isReceived = true
                                findViewById<View>(R.id.btn_ticket_get).visibility = if (ticket.isReceived) View.INVISIBLE else View.VISIBLE
                                findViewById<View>(R.id.tips_ticket_received).visibility = if (ticket.isReceived) View.VISIBLE else View.INVISIBLE
                            }

                        })
                    }
                } else {
                    findViewById<View>(R.id.btn_ticket_more).debounceClick {
                        // The dialog reports claims by position, and each one is written back to
                        // the bean. The dialog is rebuilt from that same list on every tap, so
                        // claimed tickets show as claimed when it reopens.
                        DialogCarTicket.newInstance(bean.dealer[0].tickets).setTicketReceiveListener(object : DialogCarTicket.TicketReceiveListener {
                            override fun onTicketReceive(position: Int) {
                                bean.dealer[0].tickets[position].isReceived = true
                            }
                        }).show(supportFragmentManager, "ticket_list")
                    }
                    findViewById<CardView>(R.id.layout_ticket).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_ticket_more).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_ticket_more).text = bean.promotionLabel
                }
            } else {
                findViewById<CardView>(R.id.layout_ticket).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_ticket_more).visibility = View.GONE
            }
        } else {
            findViewById<CardView>(R.id.layout_ticket).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_ticket_more).visibility = View.GONE
        }


        // Bargain state is applied here. addTabs runs now and again later as other sections finish
        // loading.
        notifyBargainStatus(bean.is_bargain)
        addTabs()
        // The share card uses the first image, or an empty string when there is none. The id
        // falls back to the text "null".
        shareDialog = DialogShare(
                "pages/motor/home/main?carId=",
                carDetailData?.id?.toString() ?: "null",
                this,
                bean.title, "我挺喜欢这辆车的，帮我看看这辆车怎么样？",
                bean.images.firstOrNull() ?: "",
                bean.shareLink
        )
    }

    /**
     * Opens the dealer email form for this car, with the first dealer's id as agentId. It relies
     * on initDetail having rejected beans without a dealer.
     */
    private fun sendMail(bean: BuyCarCarDetailBean) {
        GoogleAnalyticsUtils.logEmail("motor", carDetailData!!.id.toString())
        startActivity(Intent(this, CarAgentEmail::class.java)
            .putExtra("type", "motor")
            .putExtra("id", bean.id.toString())
            .putExtra("agentId", bean.dealer[0].id.toString())
        )
    }

    /**
     * Opens the same email form in test-drive mode for this car and its first dealer.
     */
    private fun tryDrive(bean: BuyCarCarDetailBean) {
        GoogleAnalyticsUtils.logEngagementAction(BuyCarEvent.TEST_DRIVE.event, "motor")
        startActivity(Intent(this, CarAgentEmail::class.java)
            .putExtra("type", "test_drive")
            .putExtra("id", bean.id.toString())
            .putExtra("agentId", bean.dealer[0].id.toString())
        )
    }

    /**
     * Registers click and scroll handlers before any data arrives. Handlers that need the car read
     * carDetailData when they run, not at registration.
     */
    override fun initEvent() {
        findViewById<TextView>(R.id.add_compare_tv).setOnClickListener { addOrDeleteCompareMotor() }
        // The view-more label expands or collapses the text through ExpandableTextView's own click
        // handler. The state listener then swaps the label text and the fade mask.
        findViewById<TextView>(R.id.car_describe_view_more_tv).setOnClickListener {
            findViewById<ExpandableTextView>(R.id.expandable_view).onClick(findViewById<TextView>(R.id.expandable_text))
        }
        findViewById<ExpandableTextView>(R.id.expandable_view).setOnExpandStateChangeListener { textView, isExpanded ->
            if (isExpanded) {
                findViewById<TextView>(R.id.car_describe_view_more_tv).text = "收起全部"
                findViewById<View>(R.id.car_describe_mask_view).visibility = View.INVISIBLE
            } else {
                findViewById<TextView>(R.id.car_describe_view_more_tv).text = "查看全部"
                findViewById<View>(R.id.car_describe_mask_view).visibility = View.VISIBLE

            }
        }

        // Tapping a watcher starts a chat with them, unless their id matches the signed-in user's
        // id.
        watchListAdapter.apply {
            setOnItemClickListener { adapter, view, position ->
                if (watchListData[position].id.toString() == UserDataHelper.getUserData().id) {
                    Toast.makeText(this@BuyCarCarDetailActivity, "不能和自己聊天", Toast.LENGTH_SHORT).show()
                    return@setOnItemClickListener
                }
                SessionHelper.startP2PSession(
                    this@BuyCarCarDetailActivity,
                    watchListData[position].neteaseId
                )
            }

        }

        // Opens the dealer page only when the detail and its first dealer are both present.
        findViewById<FrameLayout>(R.id.btn_dealer).debounceClick {
            if (carDetailData != null) {
                if (!carDetailData!!.dealer.isNullOrEmpty()&&carDetailData!!.dealer[0] != null) {
                    BuyCarDealer.start( this@BuyCarCarDetailActivity,carDetailData!!.dealer!![0].id.toString(), null)
                }
            }
        }

        findViewById<TextView>(R.id.feeds_tv).debounceClick {
            postOrDeleteFeed()
        }

        // Tab 0 scrolls to the top. Any other tab scrolls so that its section's top sits just
        // below the tab bar. A tab whose view is not found is ignored.
        findViewById<HouseTabView>(R.id.tabLayout).setOnItemClickListener {  position->
            findViewById<NestedScrollView>(R.id.nested_scroll_view).stopNestedScroll()
            if(position==0){
                findViewById<NestedScrollView>(R.id.nested_scroll_view).scrollTo(0,0)
                return@setOnItemClickListener
            }
            val mainAdsView = findViewById<View>(tabs[position].viewId) ?: return@setOnItemClickListener
            findViewById<NestedScrollView>(R.id.nested_scroll_view).scrollTo(
                0,
                mainAdsView.top - findViewById<HouseTabView>(R.id.tabLayout).height
            )

        }


        // Tapping a row opens another detail screen for that car on top of this one. Child buttons
        // go through listItemClick, which records this adapter as the target.
        dealerHotRecommendAdapter.apply {
            setOnItemClickListener { _, _, position ->
                startActivity(
                    Intent(
                        this@BuyCarCarDetailActivity,
                        BuyCarCarDetailActivity::class.java
                    )
                        .putExtra("arg", dealerHotRecommendData[position].id.toString())
                )
            }

            setOnItemChildClickListener { adapter, view, position ->
                listItemClick(this, position, view)
            }

        }

        moreRecommendAdapter.apply {
            setOnItemClickListener { _, _, position ->
                startActivity(
                    Intent(
                        this@BuyCarCarDetailActivity,
                        BuyCarCarDetailActivity::class.java
                    )
                        .putExtra("arg", moreRecommendData[position].id.toString())
                )
            }

            setOnItemChildClickListener { adapter, view, position ->
                listItemClick(this, position, view)
            }
        }

        guessWhatYouLikeAdapter.apply {
            setOnItemClickListener { _, _, position ->
                startActivity(
                    Intent(this@BuyCarCarDetailActivity, BuyCarCarDetailActivity::class.java)
                        .putExtra("arg", guessWhatYouLikeData[position].id.toString())
                )
            }

            setOnItemChildClickListener { adapter, view, position ->
                listItemClick(this, position, view)
            }
        }

        // Runs on every scroll change. Everything below depends on scrollY and on the current tops
        // of the section views.
        findViewById<NestedScrollView>(R.id.nested_scroll_view).setOnScrollChangeListener { view: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            val motorId = carDetailData?.id?.toString() ?: "null"
            // Each check needs the section to be inside the visible zone (see isVisible) and its
            // event name to be new to eventSet. An event therefore fires once, however often the
            // user scrolls past the section.
            fun event(event: BuyCarEvent, motorId: String) {
                if (findViewById<RecyclerView>(R.id.high_light_rv).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_HIGHLIGHTS.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_HIGHLIGHTS.event,
                    motorId
                )
                if (findViewById<RecyclerView>(R.id.car_info_rv).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_SPECIFICATIONS.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_SPECIFICATIONS.event,
                    motorId
                )
                if (findViewById<View>(R.id.car_describe_mask_view).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_DESCRIPTION.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_DESCRIPTION.event,
                    motorId
                )
                if (findViewById<TextView>(R.id.car_pic_header).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_PICTURE.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_PICTURE.event,
                    motorId
                )
                if (findViewById<ConstraintLayout>(R.id.dealer_info_view).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_DEALER.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_DEALER.event,
                    motorId
                )
                if (findViewById<RecyclerView>(R.id.dealer_hot_recommend_rv).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_RECOMMEND_SAME_DEALER.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_RECOMMEND_SAME_DEALER.event,
                    motorId
                )
                if (findViewById<RecyclerView>(R.id.more_recommend_rv).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_RECOMMEND_SAME_TYPE.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_RECOMMEND_SAME_TYPE.event,
                    motorId
                )
                if (findViewById<RecyclerView>(R.id.guess_like_rv).isVisible(scrollY) && eventSet.add(BuyCarEvent.SCROLL_RECOMMEND_GUESS.event)) GoogleAnalyticsUtils.logMotorEvent(
                    BuyCarEvent.SCROLL_RECOMMEND_GUESS.event,
                    motorId
                )
            }
            event(
                    BuyCarEvent.SCROLL_HIGHLIGHTS, motorId)
            event(
                    BuyCarEvent.SCROLL_SPECIFICATIONS, motorId)
            event(
                    BuyCarEvent.SCROLL_DESCRIPTION, motorId)
            event(
                    BuyCarEvent.SCROLL_PICTURE, motorId)
            event(
                    BuyCarEvent.SCROLL_DEALER, motorId)
            event(
                    BuyCarEvent.SCROLL_RECOMMEND_SAME_DEALER, motorId)
            event(
                    BuyCarEvent.SCROLL_RECOMMEND_SAME_TYPE, motorId)
            event(
                    BuyCarEvent.SCROLL_RECOMMEND_GUESS, motorId)

            // The bottom contact bar hides once the dealer section enters the visible zone. It
            // comes back when the section leaves that zone, or when the section is not shown at
            // all, as for personal sellers.
            if (findViewById<ConstraintLayout>(R.id.dealer_info_view).visibility == View.VISIBLE && scrollY + offsetY > findViewById<ConstraintLayout>(R.id.dealer_info_view).top) {
                findViewById<ConstraintLayout>(R.id.bottom_personal_bar).visibility = View.GONE
            } else {
                findViewById<ConstraintLayout>(R.id.bottom_personal_bar).visibility =
                    View.VISIBLE
            }

            // The floating bargain button shows from offsetY down to the same-dealer list's top
            // minus offsetY, and only while the main bargain button is visible.
            if (scrollY >= offsetY && scrollY < findViewById<RecyclerView>(R.id.dealer_hot_recommend_rv).top - offsetY && findViewById<TextView>(R.id.btn_bargain).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.btn_bargain_suspend).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.btn_bargain_suspend).visibility = View.INVISIBLE
            }



            // Fades in over scrollHeight. With 100dp at 300px, scrollY 150 gives alpha 0.5. That
            // is not above 0.5, so the toolbar keeps its light style until just past that point.
            if (scrollY >= scrollHeight) {
                findViewById<HouseTabView>(R.id.tabLayout).alpha = 1F
            } else if (scrollY <= 0) {
                findViewById<HouseTabView>(R.id.tabLayout).alpha = 0F
            } else {
                findViewById<HouseTabView>(R.id.tabLayout).alpha = scrollY / scrollHeight.toFloat()
            }
            val alpha = findViewById<HouseTabView>(R.id.tabLayout).alpha
            // Crossing 0.5 switches the title, the share and back icons, the status bar text and
            // isWhiteTool together. The collect and compare icons are redrawn right after, so they
            // follow the new style.
            setToolTitle(if (alpha > 0.5F) "汽车详情" else null)

            findViewById<View>(R.id.view_toolBar_bg).alpha = alpha
            findViewById<ImageView>(R.id.btn_share).setImageResource(
                if (alpha > 0.5F)
                    R.mipmap.icon_share_small
                else
                    R.mipmap.icon_share_white_small
            )
            findViewById<ImageView>(R.id.toolbar_common_btn_left).setImageResource(
                if (alpha > 0.5F)
                    R.mipmap.icon_back_gray
                else
                    R.mipmap.icon_back_white
            )
            changeStatusBarTextColor(alpha > 0.5F)
            isWhiteTool = alpha > 0.5F
            carDetailData?.let { bean ->
                setCollectedState(bean.isFavorite)
                findViewById<ImageView>(R.id.btn_compare).setImageResource(
                    if (bean.isCompared)
                        R.drawable.buycar_ic_price_compared
                    else
                        if (isWhiteTool) R.drawable.buycar_ic_price_compare else R.drawable.buycar_ic_price_compare_white
                )
            }

            // Selects the first tab whose section top is at or below the scroll position. If no
            // section qualifies, the index stays 0. Example: with tops 0, 800 and 1600 and scrollY
            // 900, index 2 is selected.
            var currentPosition = 0
            for(tab in tabs){
                // Sections that are not found in the layout are skipped.
                val view = findViewById<View>(tab.viewId)
                if(view!=null&&view.top>=scrollY){
                    currentPosition = tabs.indexOf(tab)
                    break
                }
            }
            try {
                tabs.apply {
                    // With no tabs, the listener returns here, before any tab is selected.
                    if(size<=0) return@setOnScrollChangeListener
                    val view = findViewById<View>(get(size-1).viewId)
                    // Once the last section's top has scrolled past, the last tab wins, even
                    // though no top is at or below scrollY any more.
                    if(view!=null&& scrollY >= view.top){
                        currentPosition = tabs.size-1
                    }
                }
                // Only an actual change in index reaches setSelectTab.
                if (lastSelectItem != currentPosition) {
                    lastSelectItem = currentPosition
                    findViewById<HouseTabView>(R.id.tabLayout).setSelectTab(lastSelectItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A car already bargained on only gets a toast. Otherwise the dialog opens with the price
        // steps, and a completed bargain marks the car, dims both buttons and shows the success
        // dialog. The click is logged in every case.
        findViewById<TextView>(R.id.btn_bargain).debounceClick {
            carDetailData?.apply {
                if(is_bargain){
                    ToastUtil.show("已砍价 等待卖家回复")
                    return@debounceClick
                }
                DialogCarBargain.newInstance(id.toString(), bargainList)
                    .setOnCarBargainListener(object : CarBargainListener {
                        override fun carBargain() {
                            carDetailData?.is_bargain = true
                            notifyBargainStatus(carDetailData?.is_bargain ?: true)
                            DialogCarBargainSucceed(this@BuyCarCarDetailActivity).show()
                        }
                    })
                    .show(supportFragmentManager, DialogCarBargain.TAG)
            }
            GoogleAnalyticsUtils.logEngagementAction("bargain", carDetailData?.id?.toString() ?: "null")
        }

        // The floating button forwards its click to the main bargain button.
        findViewById<TextView>(R.id.btn_bargain_suspend).debounceClick {
            findViewById<TextView>(R.id.btn_bargain).performClick()
        }

        // Without a loaded car, the click returns before logging or showing the share dialog.
        findViewById<ImageView>(R.id.btn_share).debounceClick {
            GoogleAnalyticsUtils.logShare("motor", carDetailData?.id?.toString() ?: return@debounceClick)
            shareDialog?.show()
        }

        findViewById<ImageView>(R.id.btn_collect).debounceClick {
            // Clearing clickedAdapter makes the toggle, and its response, apply to the main car
            // instead of the last clicked row.
            clickedAdapter = null
            addOrDeleteCollectMotor()
        }

        findViewById<ImageView>(R.id.btn_compare).debounceClick { addOrDeleteCompareMotor() }

        initTabs()
    }

    private fun initTabs() {

    }


    /**
     * True when the view is VISIBLE and its top lies within offsetY below the scroll position.
     * With offsetY 1200, scrollY 300 and top 1400, 300 + 1200 = 1500 is greater than 1400, so the
     * view counts. A null view never counts.
     */
    private fun View?.isVisible(scrollY: Int): Boolean {
        return this?.visibility == View.VISIBLE && scrollY + offsetY > this.top
    }


    /**
     * Records the list and row before the login check, so the observers later update that row.
     * Collect and compare toggle the row's car, and any other child view opens that car's detail.
     */
    private fun listItemClick(
        adapter: BuyCarCarListAdapter,
        position: Int,
        view: View
    ) {
        clickedItemIndex = position
        clickedAdapter = adapter
        if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
            return
        }
        when (view.id) {
            R.id.collect_tv -> {
                addOrDeleteCollectMotor()

            }

            R.id.compare_tv -> {
                addOrDeleteCompareMotor()

            }
            else -> {
                startActivity(
                    Intent(this, BuyCarCarDetailActivity::class.java)
                        .putExtra(
                            "arg",
                            (adapter.data[position] as BuyCarMotorsBriefBean).id.toString()
                        )
                )
            }
        }
    }


    /**
     * Follows or unfollows the first dealer's user, depending on isFeeds. Following a listing
     * marked "self" is refused. The result arrives on postFeedsData or deleteFeedsData.
     */
    private fun postOrDeleteFeed(): Boolean {
        if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
            return true
        }
        carDetailData?.apply {
            // dealer[0] exists whenever carDetailData is set, because initDetail rejects beans
            // without a dealer.
            if(dealer[0].relation=="self"){
                Toast.makeText(this@BuyCarCarDetailActivity, "不能关注自己", Toast.LENGTH_SHORT).show()
            }else{
                viewModel.viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
                if (!isFeeds) viewModel.postFeeds(dealer[0].userId) else viewModel.deleteFeeds(dealer[0].userId)
            }

        }
        return true

    }

    /**
     * Adds the car to comparison or removes it, based on its current isCompared. clickedAdapter
     * picks the main car or the clicked row. The log below always uses the main car's id.
     */
    private fun addOrDeleteCompareMotor(): Boolean {
        if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
            return true
        }
        if (clickedAdapter == null) {
            if (carDetailData != null) {
                if (!carDetailData!!.isCompared) {
                    viewModel.addCompareMotor(carDetailData!!.id.toString())
                } else {
                    viewModel.deleteComparedMotor(carDetailData!!.id.toString())
                }
            }
        } else {
            val bean = clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean
            if (!bean.isCompared) {
                viewModel.addCompareMotor(bean.id.toString())
            } else {
                viewModel.deleteComparedMotor(bean.id.toString())
            }
        }
        GoogleAnalyticsUtils.logEngagementAction("add_compare", carDetailData?.id.toString())
        return true
    }

    /**
     * Collects or uncollects the main car or the clicked row, based on its current isFavorite. The
     * responses arrive on collectResponse or deleteCollectedResponse.
     */
    private fun addOrDeleteCollectMotor(): Boolean {
        if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
            return true
        }
        if (clickedAdapter == null) {
            if (carDetailData != null) {
                if (!carDetailData!!.isFavorite) {
                    viewModel.collectMotor(carDetailData!!.id.toString())
                } else {
                    viewModel.deleteCollectedMotor(carDetailData!!.id.toString())
                }
            }

        } else {
            val bean = clickedAdapter!!.data[clickedItemIndex] as BuyCarMotorsBriefBean
            if (!bean.isFavorite) {
                viewModel.collectMotor(bean.id.toString())
            } else {
                viewModel.deleteCollectedMotor(bean.id.toString())
            }
        }
        return true
    }

    /**
     * Restyles both compare controls. The text button switches its text, colors, background and
     * left icon. The toolbar icon shows the compared drawable, or the dark or white outline chosen
     * by isWhiteTool.
     */
    private fun setComparedState(isCompared: Boolean) {
        if (isCompared) {
            find<TextView>(R.id.add_compare_tv).apply {
                text = "已加入对比"
                textColor = Color.WHITE
                backgroundResource = R.drawable.buycar_blue_solid_corner_bg
                setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.drawable.buycar_ic_right),
                    null,
                    null,
                    null
                )
            }
            findViewById<ImageView>(R.id.btn_compare)
                .setImageResource(R.drawable.buycar_ic_price_compared)
        } else {
            find<TextView>(R.id.add_compare_tv).apply {
                text = "加入对比"
                textColor = 0xff20a4f8.toInt()
                backgroundResource = R.drawable.buycar_car_detail_compare_bg
                setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.drawable.buycar_ic_blue_plus),
                    null,
                    null,
                    null
                )

            }

            findViewById<ImageView>(R.id.btn_compare)
                .setImageResource(
                    if (isWhiteTool) R.drawable.buycar_ic_price_compare
                    else R.drawable.buycar_ic_price_compare_white
                )
        }
    }

    /**
     * Shows the filled icon when favorited, and otherwise the dark or white outline chosen by
     * isWhiteTool.
     */
    private fun setCollectedState(isFavorite: Boolean) {
        findViewById<ImageView>(R.id.btn_collect).setImageResource(
            if (isFavorite)
                R.mipmap.icon_house_details_collect_yes
            else
                if (isWhiteTool) R.mipmap.icon_house_details_collect_no
                else R.mipmap.icon_house_details_collect_no_white
        )
    }

    /**
     * Gives each list its layout manager and header view, adding the headers before the adapters
     * are attached. The watch list scrolls horizontally and has no header.
     */
    override fun initView() {
        window?.run {
            setBackgroundDrawableResource(R.color.colorWhite)
        }
        // Must exist before collectResponse can fire, because its observer calls isShow.
        collectSubscribeDialog = BuyCarCollectSubscribeDialog(this)
        findViewById<RecyclerView>(R.id.car_info_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarDetailActivity)
            carInfoAdapter.apply {
                addHeaderView(LayoutInflater.from(this@BuyCarCarDetailActivity).inflate(R.layout.buycar_car_detail_car_info_header, null, false).apply {
                    findViewById<TextView>(R.id.header_tv).text = "车辆信息"
                })
            }
            adapter = carInfoAdapter
        }

        findViewById<RecyclerView>(R.id.car_highlight_rv).apply {
            layoutManager = GridLayoutManager(this@BuyCarCarDetailActivity, 2)
            carHighlightAdapter.apply {
                addHeaderView(LayoutInflater.from(this@BuyCarCarDetailActivity).inflate(R.layout.buycar_car_detail_car_info_header, findViewById(R.id.car_highlight_rv), false).apply {
                    findViewById<TextView>(R.id.header_tv).apply {
                        text = "亮点配置"
                        // The highlight header drops its left padding so it lines up with the
                        // grid.
                        setPadding(0, paddingTop, paddingRight, paddingBottom)
                    }
                })
            }
            adapter = carHighlightAdapter
        }

        findViewById<RecyclerView>(R.id.car_base_param_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarDetailActivity)
            carBaseParamAdapter.apply {
                addHeaderView(LayoutInflater.from(this@BuyCarCarDetailActivity).inflate(R.layout.buycar_car_detail_car_info_header, findViewById(R.id.car_base_param_rv), false).apply {
                    findViewById<TextView>(R.id.header_tv).text = "基本参数"
                })
            }
            adapter = carBaseParamAdapter
        }

        findViewById<RecyclerView>(R.id.motor_param_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarDetailActivity)
            carMotorParamAdapter.apply {
                addHeaderView(LayoutInflater.from(this@BuyCarCarDetailActivity).inflate(R.layout.buycar_car_detail_car_info_header, null, false).apply {
                    findViewById<TextView>(R.id.header_tv).text = "发动机参数"
                })
            }
            adapter = carMotorParamAdapter
        }


        findViewById<RecyclerView>(R.id.collector_list_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarDetailActivity, RecyclerView.HORIZONTAL, false)
            adapter = watchListAdapter
        }

        findViewById<RecyclerView>(R.id.dealer_hot_recommend_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarDetailActivity)
            dealerHotRecommendAdapter.apply {
                addHeaderView(LayoutInflater.from(this@BuyCarCarDetailActivity).inflate(R.layout.buycar_car_detail_car_info_header, null, false).apply {
                    findViewById<TextView>(R.id.header_tv).text = "本车行热荐车型"
                })
            }
            adapter = dealerHotRecommendAdapter
        }

        findViewById<RecyclerView>(R.id.more_recommend_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarDetailActivity)
            moreRecommendAdapter.apply {
                addHeaderView(LayoutInflater.from(this@BuyCarCarDetailActivity).inflate(R.layout.buycar_car_detail_car_info_header, null, false).apply {
                    findViewById<TextView>(R.id.header_tv).text = "更多推荐"
                })
            }
            adapter = moreRecommendAdapter
        }

        findViewById<RecyclerView>(R.id.guess_like_rv).apply {
            layoutManager = LinearLayoutManager(this@BuyCarCarDetailActivity)
            guessWhatYouLikeAdapter.apply {
                addHeaderView(LayoutInflater.from(this@BuyCarCarDetailActivity).inflate(R.layout.buycar_home_car_list_header, null, false).apply {
                    findViewById<TextView>(R.id.header_tv).text = "猜你喜欢"
                })
            }
            adapter = guessWhatYouLikeAdapter

        }

        // Lets the status bar spacer measure its height, since the toolbar config hides the system
        // bar.
        findViewById<StatusBar>(R.id.statusBar).notifyHeight()
    }

    /**
     * Fetches market data for the loaded car and fills the market section: an estimate range and,
     * when present, a price histogram whose bars can be tapped and searched. addTabs runs at the
     * end so the market tab appears once the section is visible. Failures are ignored and leave
     * the section hidden.
     */
    private fun getMarketInfo() {
        CarApi.carMarketInfo(carDetailData?.id.toString(), object : HttpListener {
            override fun <T> HttpSucceed(flag: Int, data: String?, headers: Headers?, b: T) {
                val bean: Any? = AlroLixHttpUtils.getBean(data, object : TypeToken<CarMarketInfoBean>() {}.type)
                val result: CarMarketInfoBean? = bean as? CarMarketInfoBean
                // The estimate block appears only when estimates are present.
                if (result?.estimates != null) {
                    findViewById<View>(R.id.car_market_analyze).let { view ->
                        view.visibility = View.VISIBLE
                        view.findViewById<View>(R.id.market_tv_price).visibility = View.VISIBLE
                        // The label reads model, year and mileage. A missing model name is left
                        // blank.
                        view.findViewById<TextView>(R.id.market_tv_label).text = StringBuilder().run {
                            append(carDetailData?.model?.name ?: "")
                            append(", 年份")
                            append(carDetailData?.year)
                            append("年, 里程数")
                            append(carDetailData?.mileage)
                        }.toString()

                        // Estimate range with thousands separators, for example "$12,000~$18,000".
                        view.findViewById<TextView>(R.id.market_tv_price).text = "$${PriceUtils.addComma(result.estimates!!.min.toString())}~$${PriceUtils.addComma(result.estimates!!.max.toString())}"
                    }

                }
                // The histogram block works independently of the estimates. Bar taps and the
                // search button are wired inside it.
                if (result?.histogram != null) {
                    findViewById<View>(R.id.car_market_analyze).let { view ->
                        val mTvMarkerInfo=view.findViewById<TextView>(R.id.tv_markerInfo)
                        val mMarketTvSelect=view.findViewById<TextView>(R.id.market_tv_select)
                        val mRecyclerMarkerInfo=view.findViewById<MyRecyclerView>(R.id.recyclerView_markerInfo)

                        view.visibility = View.VISIBLE
                        mMarketTvSelect.visibility=View.VISIBLE
                        view.findViewById<View>(R.id.btn_markerInfo).visibility=View.VISIBLE
                        view.findViewById<View>(R.id.layout_markerInfo).visibility=View.VISIBLE

                        mRecyclerMarkerInfo.setHorizontal()

                        // 是否已选中车价所在的区间
                        var previousItemIndex=0

                        // Price used to preselect a bar: the listing's digits, or else the
                        // estimate's est, or 0 when both are missing.
                        val getLongLinkPrice = carDetailData!!.price.let {
                            it.filter {
                                Character.isDigit(it)
                            }.toLongOrNull() ?: (result.estimates?.est ?: 0L)
                        }

                        // maxCount is the largest bucket count, or 0 for an empty histogram. It is
                        // passed to the adapter along with the buckets.
                        result.histogram?.let {
                            val maxCount = it.maxByOrNull { item ->
                                item.count
                            }?.count ?: 0L

                            // Only the first bucket whose range contains the price is checked.
                            // previousItemIndex becomes 1 after that, so later matches are
                            // skipped.
                            it.forEach { bean ->
                                if (bean.min <= getLongLinkPrice && bean.max >= getLongLinkPrice && previousItemIndex == 0) {
                                    if (!bean.isCheck) bean.isCheck = true
                                    previousItemIndex = 1
                                }
                            }

                            val adapter=CarMarkerInfoAdapter(it,maxCount)
                            // Tapping a bar makes it the only checked one and writes its range and
                            // count into the labels. The refresh is skipped while the list is
                            // computing its layout.
                            adapter.setOnItemClickListener { adapter, view, position ->
                                val data = adapter as? CarMarkerInfoAdapter
                                if (data != null) {
                                    data.data.forEach {
                                        it.isCheck = false
                                    }
                                    data.data[position].isCheck = true
                                    val priceStr="$"+PriceUtils.addComma(data.data[position].min.toString())+
                                            "~$"+PriceUtils.addComma(data.data[position].max.toString())

                                    mTvMarkerInfo.text=priceStr
                                    mMarketTvSelect.text="价格在$priceStr"+"的 ${carDetailData?.model?.name ?: ""} 共有${data.data[position].count}辆"

                                    if(!mRecyclerMarkerInfo.isComputingLayout){
                                        data.notifyDataSetChanged()
                                    }
                                }
                                // Positions the floating label above the tapped bar, posted so
                                // that sizes are known. Left margin is the bar's x minus half the
                                // label width plus half of 35dp. Top margin is 150dp minus the bar
                                // and label heights minus 5dp. At density 3 with x 300, a 200×60
                                // label and a bar 200 high: left 300−100+52 = 252, top
                                // 450−200−60−15 = 175.
                                view.findViewById<View>(R.id.item_column).let { col->
                                        col.post(){
                                        val isArr=IntArray(2)
                                        col.getLocationInWindow(isArr)
                                            val layoutParams=mTvMarkerInfo.layoutParams
                                            if(layoutParams is FrameLayout.LayoutParams){
                                                layoutParams.leftMargin=isArr[0]-mTvMarkerInfo.width/2+ScreenUtil.getPxByDp(35)/2
                                                layoutParams.topMargin=ScreenUtil.getPxByDp(150)-col.height-mTvMarkerInfo.height-ScreenUtil.getPxByDp(5)
                                                mTvMarkerInfo.layoutParams=layoutParams
                                            }
                                    }
                                }
                            }
                            // Opens the car list searching the checked bucket's price range,
                            // widened to the app's price options, together with the most specific
                            // of model, series or make.
                            view.findViewById<View>(R.id.btn_markerInfo).setOnClickListener {
                                adapter.data.filter{
                                    it.isCheck
                                }.firstOrNull()?.let { checked ->
                                    val map = HashMap<String, Any>()
                                    var minPrice=checked.min
                                    val targetMinPrice=checked.min
                                    var maxPrice=checked.max
                                    // Price options from PriceUtils, without 不限 and without any
                                    // option whose single value is not numeric.
                                    val tempPrices = PriceUtils.getCarPriceRange().filter {
                                        (!TextUtils.equals(it,"不限")&&RegexUtil.isNumeric(PriceUtils.toSinglePrice(it)))
                                    }
                                    // Every option at or below the bucket minimum overwrites
                                    // minPrice, so the last such option in list order wins.
                                    // maxPrice takes the first option at or above the bucket
                                    // maximum. With options 10000, 15000 and 20000 and a bucket of
                                    // 12000 to 18000, the range becomes 10000-20000.
                                    tempPrices.forEach {
                                        if(PriceUtils.toSinglePrice(it).toLong()<=targetMinPrice){
                                            minPrice=PriceUtils.toSinglePrice(it).toLong()
                                        }
                                    }
                                    var has=false
                                    tempPrices.forEach {
                                        if(PriceUtils.toSinglePrice(it).toLong()>=maxPrice&&!has){
                                            maxPrice=PriceUtils.toSinglePrice(it).toLong()
                                            has=true
                                        }
                                    }
                                    // A minimum under 10000 becomes 0. A maximum above 200000
                                    // makes the range open-ended as "min+".
                                    if(minPrice<10000) minPrice=0

                                    var priceRange = "$minPrice-$maxPrice"
                                    if (maxPrice > 200000) priceRange = "$minPrice+"
                                    map.put(BuyCarCarListApi.MotorsParam.PRICE.value, Pair(priceRange, PriceUtils.toShowPrice(priceRange)))

                                    // 车型、车系、品牌只取最具体的一个
                                    val model = carDetailData?.model
                                    val series = carDetailData?.series
                                    val make = carDetailData?.make
                                    // Model wins over series, and series over make. Only one of
                                    // them goes into the search.
                                    if (model != null) {
                                        map.put(BuyCarCarListApi.MotorsParam.MODEL.value, Pair(model.id, model.name))
                                    } else if (series != null) {
                                        map.put(BuyCarCarListApi.MotorsParam.SERIES.value, Pair(series.id ?: "", series.name))
                                    } else if (make != null) {
                                        map.put(BuyCarCarListApi.MotorsParam.MAKE.value, Pair(make.id, make.name))
                                    }
                                    startActivity(
                                            Intent(view.context,BuyCarCarListActivity::class.java)
                                                    .putExtra("arg",map)
                                    )
                                }
                            }

                            mRecyclerMarkerInfo.adapter=adapter

                            mRecyclerMarkerInfo.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    mTvMarkerInfo.text=mTvMarkerInfo.text
                                }
                            })
                        }
                    }
                }
                addTabs()
            }

            override fun HttpFail(flag: Int) {
            }
        })
    }

    /**
     * Keeps the main and floating bargain buttons identical. After bargaining they show a dimmed
     * 已砍价 without an arrow; otherwise they show 砍价 at full opacity with a right arrow.
     */
    private fun notifyBargainStatus(bargain: Boolean) {
        if(bargain){
            findViewById<TextView>(R.id.btn_bargain).apply {
                alpha = 0.6F
                text = "已砍价"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            findViewById<TextView>(R.id.btn_bargain_suspend).apply {
                alpha = 0.6F
                text = "已砍价"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }else{
            findViewById<TextView>(R.id.btn_bargain).apply {
                alpha = 1F
                text = "砍价"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_indicator_right_white, 0)
            }
            findViewById<TextView>(R.id.btn_bargain_suspend).apply {
                alpha = 1F
                text = "砍价"
                setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_indicator_right_white, 0)
            }
        }
    }

    /**
     * Example: 每周, 123.45, 5000.0 and 5.0 give "每周还款$123.45起" and "5000首付分期60个月，12.95%利息". The
     * down payment is truncated to an int, and the term is the years times 12.
     */
    private fun setRepayText(
        payFrequencyStr: String,
        payMoney: Double,
        downPayment: Double,
        year: Double
    ) {
        findViewById<TextView>(R.id.repayment_tv).text = "$payFrequencyStr" + "还款" + "$" + "${payMoney}" + "起"
        findViewById<TextView>(R.id.repayment_note_tv).text =
            "${downPayment.toInt().toString()}首付分期${(year * 12).toInt().toString()}个月，12.95%利息"
    }

    /**
     * Rebuilds the tab list from scratch on each call, adding a tab only for a section that is
     * currently shown. The info and parameter lists must also have an adapter with items. The
     * recommendation tab points at the same-dealer list when it has items, and otherwise at the
     * similar-cars list.
     */
    private fun addTabs() {
        tabs.apply {
            clear()
            //  车辆信息
            if (findViewById<RecyclerView>(R.id.car_info_rv)?.visibility == View.VISIBLE&&findViewById<RecyclerView>(R.id.car_info_rv)?.adapter!=null&&(findViewById<RecyclerView>(R.id.car_info_rv)?.adapter?.itemCount?:0)>0) {
                add(
                        HouseTabBean(
                                findViewById<RecyclerView>(R.id.car_info_rv).id,
                                CarTabs.BASIC.ordinal,
                                CarTabs.BASIC.label,
                                CarTabs.BASIC.statisticsName
                        )
                )
            }
            //  基本参数
            if (findViewById<RecyclerView>(R.id.car_base_param_rv)?.visibility == View.VISIBLE&&findViewById<RecyclerView>(R.id.car_base_param_rv)?.adapter!=null&&(findViewById<RecyclerView>(R.id.car_base_param_rv)?.adapter?.itemCount?:0)>0) {
                add(
                        HouseTabBean(
                                findViewById<RecyclerView>(R.id.car_base_param_rv).id,
                                CarTabs.BASE_PARAM.ordinal,
                                CarTabs.BASE_PARAM.label,
                                CarTabs.BASE_PARAM.statisticsName
                        )
                )
            }
            //  市场分析
            findViewById<View>(R.id.car_market_analyze)?.let {
                // The market tab appears only after getMarketInfo has made its section visible.
                if (it.visibility == View.VISIBLE)
                    add(
                            HouseTabBean(
                                    it.id,
                                    CarTabs.MARKET_ANALYZE.ordinal,
                                    CarTabs.MARKET_ANALYZE.label,
                                    CarTabs.MARKET_ANALYZE.statisticsName
                            )
                    )
            }
            //  评分
            findViewById<View>(R.id.rating_layout)?.let {
                if (it.visibility == View.VISIBLE)
                    add(
                        HouseTabBean(
                            it.id,
                            CarTabs.RATING.ordinal,
                            CarTabs.RATING.label,
                            CarTabs.RATING.statisticsName
                        )
                    )
            }
            //  图片
            if (findViewById<TextView>(R.id.car_pic_header)?.visibility == View.VISIBLE) {
                add(
                        HouseTabBean(
                                findViewById<TextView>(R.id.car_pic_header).id,
                                CarTabs.IMAGES.ordinal,
                                CarTabs.IMAGES.label,
                                CarTabs.IMAGES.statisticsName
                        )
                )
            }
            //  推荐
            if(findViewById<RecyclerView>(R.id.dealer_hot_recommend_rv)?.visibility == View.VISIBLE&&findViewById<RecyclerView>(R.id.dealer_hot_recommend_rv)?.adapter!=null&&(findViewById<RecyclerView>(R.id.dealer_hot_recommend_rv)?.adapter?.itemCount?:0)>0) {
                add(
                    HouseTabBean(
                        findViewById<RecyclerView>(R.id.dealer_hot_recommend_rv).id,
                        CarTabs.RECOMMEND.ordinal,
                        CarTabs.RECOMMEND.label,
                        CarTabs.RECOMMEND.statisticsName
                    )
                )
            }else if (findViewById<RecyclerView>(R.id.more_recommend_rv)?.visibility == View.VISIBLE&&findViewById<RecyclerView>(R.id.more_recommend_rv)?.adapter!=null&&(findViewById<RecyclerView>(R.id.more_recommend_rv)?.adapter?.itemCount?:0)>0) {
                add(
                    HouseTabBean(
                        findViewById<RecyclerView>(R.id.more_recommend_rv).id,
                        CarTabs.RECOMMEND.ordinal,
                        CarTabs.RECOMMEND.label,
                        CarTabs.RECOMMEND.statisticsName
                    )
                )
            }
        }
        // Tab order comes from HouseTabBean's own ordering, not from the order in which tabs were
        // added above.
        Collections.sort(tabs)
        findViewById<HouseTabView>(R.id.tabLayout).setTabs(tabs)
    }

    /**
     * Layout inflated for this screen.
     */
    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_car_detail
    }

}
