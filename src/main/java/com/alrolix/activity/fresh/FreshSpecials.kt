/*
 * Runs a limited-time specials screen: an ad carousel, a horizontal row of event sessions and a
 * vertical goods list whose header shows a status tip and countdown for the chosen session.
 * loadData reads the event id from the launch intent and starts a refresh. The refresh listener
 * set in initParams loads the ads and the event card. The card's session grid picks one session,
 * and change() swaps the goods list and restarts the shared countdown timer. The last card is kept
 * in bean for sharing. initParams uses the lateinit views that initView assigns, so initView must
 * run first.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.adapter.FreshSpecialTimeAdapter
import com.alrolix.activity.fresh.adapter.FreshSpecialsAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshSpecialAdBean
import com.alrolix.activity.fresh.bean.FreshSpecialBean
import com.alrolix.activity.fresh.utils.FreshSpecialType
import com.alrolix.activity.utils.FreshSwitchHelper
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.AnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.SearchAdPager
import okhttp3.Headers

class FreshSpecials : BaseActivity() {
    private lateinit var adPager: SearchAdPager
    private lateinit var btn_right: ImageView
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Nullable because these live in the list header, which is inflated only in initParams.
     */
    private var tv_tips: TextView? = null
    private var tv_countdown: TextView? = null
    /**
     * Both adapters start empty and are filled only from refresh and session-change results.
     */
    private val adapter_time = FreshSpecialTimeAdapter(ArrayList())
    private val adapter_goods = FreshSpecialsAdapter(ArrayList())
    /**
     * Stays empty until loadData reads the intent; an empty value stops loading and shows the
     * error state.
     */
    private var adEventId: String = ""
    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_specials
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title="限时特价"                                             //设置标题
        config.titleColorResId=com.nzme.uikit.R.color.colorGrayMore_1a                                //设置标题颜色
        config.isChangeStatusBarTextColor = true                                          //判断是否变换状态栏的颜色
        config.backgroundDrawableResource=com.nzme.uikit.R.color.colorWhite               //设置背景色
        config.navigateId=com.nzme.uikit.R.mipmap.icon_back_gray                 //设置导航栏图标
        config.toolBarBackgroundColor=com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }


    override fun initParams() {
        lifecycle.addObserver(adPager)
        adPager.setIndicatorLayout(findViewById(R.id.ad_indicator))
        btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray)
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), false))
        // The header is inflated with no parent so that the goods adapter owns its layout
        // parameters.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.header_fresh_specials, null, false)
        tv_tips = view.findViewById(R.id.fresh_spec_tips)
        tv_countdown = view.findViewById(R.id.tv_countdown)
        adapter_goods.addHeaderView(view)
        adapter_goods.setEmptyView(EmptyView.inflater(context))
        // Keeps the header visible when the list is empty. The empty view is switched off until
        // the first card response enables it, so it does not appear before any data has loaded.
        adapter_goods.setHeaderAndEmpty(true)
        adapter_goods.isUseEmpty(false)
        // Opens the dealer detail page for the tapped listing and logs the click; the store id may
        // be null when storeInfo is missing.
        adapter_goods.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as FreshGoodsBean
            FreshDealerDetails.start(context, bean.dealerId, bean.id, null)
            AnalyticsUtils.logShoppingListingClick(
                bean.id,
                bean.storeInfo?.id
            )
        }
        // Child clicks are routed by the tapped TextView's current label, so the labels set for
        // item buttons must match these strings exactly. Non-text views are ignored.
        adapter_goods.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as FreshGoodsBean
            if (view is TextView) {
                when (view.text.toString()) {
                    "马上抢", "正价购买" -> {
                        FreshDealerDetails.start(context, bean.dealerId, bean.id, null, true)
                    }
                    "提醒我" -> {
                        // Users who are not logged in get no request; the handler returns here.
                        if (!UserConfig.isLogin(context, LoginActivity::class.java))
                            return@setOnItemChildClickListener

                        showLoading()
                        val b = bean.specialBean?:return@setOnItemChildClickListener
                        // A missing special id is sent as an empty string.
                        FreshApi.specialsNotification(b.id?: "",
                            object : HttpNewListener<Any>{
                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading()
                                }

                                override fun HttpSucceed(data: String?,
                                                         headers: Headers?,
                                                         o: Any?) {
                                    dismissLoading()
                                    b.notification=true
                                    // Adapter data indexes exclude the header, so the row index is
                                    // shifted. For example, data position 2 with one header
                                    // refreshes row 3.
                                    adapter_goods.notifyItemChanged(position + adapter_goods.headerLayoutCount)
                                }

                            })
                    }
                    "取消提醒" -> {
                        if (!UserConfig.isLogin(context, LoginActivity::class.java))
                            return@setOnItemChildClickListener

                        showLoading()
                        val b = bean.specialBean?:return@setOnItemChildClickListener
                        FreshApi.specialsNotificationCancel(b.id?: "",
                            object : HttpNewListener<Any>{
                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading()
                                }

                                override fun HttpSucceed(data: String?,
                                                         headers: Headers?,
                                                         o: Any?) {
                                    dismissLoading()
                                    b.notification=false
                                    // Same header offset as the reminder case, redrawing the row
                                    // with notification cleared.
                                    adapter_goods.notifyItemChanged(
                                        position + adapter_goods.headerLayoutCount
                                    )
                                }

                            })

                    }
                }
            }
        }
        recyclerView.adapter = adapter_goods
        findViewById<MyRecyclerView>(R.id.recyclerView_times).setHorizontal()
        // Tapping the selected session does nothing. Otherwise every session is deselected and the
        // whole row is redrawn, because the old selection could be at any position; change() then
        // loads the tapped session.
        adapter_time.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as FreshSpecialBean
            if (bean.isSelect) return@setOnItemClickListener

            adapter_time.data.forEach {
                it.isSelect = false
            }
            bean.isSelect = true
            adapter_time.notifyDataSetChanged()
            change(bean)
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_times).adapter = adapter_time
        btn_right.debounceClick {
            share()
        }

        // The ad request and the card request run independently. Only the card callbacks stop the
        // refresh spinner.
        refreshLayout.setOnRefreshListener {
            loadTopAds(adEventId)
            FreshApi.specialsCard(adEventId,
                object : HttpNewListener<FreshSpecialAdBean>{
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing=false
                    }

                    override fun HttpSucceed(data: String?,
                                             headers: Headers?,
                                             bean: FreshSpecialAdBean?) {
                        refreshLayout.isRefreshing=false
                        // Stored for share(); a failed refresh leaves the previous card in place.
                        this@FreshSpecials.bean = bean
                        if (!TextUtils.isEmpty(bean?.title))
                            setToolTitle(bean?.title)

                        // Picks one session by priority: in progress, then upcoming, then over.
                        // checkStatus inside the later find lambdas makes them return null once a
                        // session is picked. For grid [OVER, ING, PREPARE], only ING is selected
                        // and change() runs once.
                        bean?.specialEventGrid?.let { grid->
                            var checkStatus = false
                            var bb = grid.find { t->
                                TextUtils.equals(t.type, FreshSpecialType.ING)
                            }
                            if(bb!= null){
                                checkStatus=true
                                bb.isSelect=true
                                change(bb)
                            }
                            bb = grid.find { t->
                                TextUtils.equals(t.type, FreshSpecialType.PREPARE) && !checkStatus
                            }
                            if(bb!= null){
                                checkStatus=true
                                bb.isSelect=true
                                change(bb)
                            }
                            bb = grid.find { t->
                                TextUtils.equals(t.type, FreshSpecialType.OVER) && !checkStatus
                            }
                            if(bb!= null){
                                bb.isSelect=true
                                change(bb)
                            }
                            // The grid is handed to the adapter after selection, so the chosen
                            // session renders as selected.
                            adapter_time.setNewData(grid as MutableList<FreshSpecialBean>)
                        }

                        // From here on, an empty goods list shows the empty view.
                        adapter_goods.isUseEmpty(true)
                    }

                })
        }
    }

    override fun initView() {
        adPager = findViewById(R.id.ad_pager)
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // A missing extra keeps the current value.
        adEventId = intent.getStringExtra("adEventId")?: adEventId
        if (TextUtils.isEmpty(adEventId)) {
            error()
            return
        }
        // Only the refresh listener issues the load requests in this class, so the first load
        // depends on this refresh.
        refreshLayout.autoRefresh()
    }

    /**
     * Null until the first successful card response; share() does nothing while it is null.
     */
    private var bean:FreshSpecialAdBean? = null

    /**
     * The previous timer is cancelled first so that two timers never write to tv_countdown. OVER
     * and unrecognised types clear the countdown text; in-progress and upcoming sessions start a
     * new countdown from the session's value.
     */
    private fun change(bean: FreshSpecialBean) {
        countDownTimer?.cancel()
        adapter_goods.setNewData(bean.listings)
        if(TextUtils.equals(bean.type,FreshSpecialType.OVER)){
            tv_tips?.text="本场已经结束"
            tv_countdown?.text=""
        }else if(TextUtils.equals(bean.type,FreshSpecialType.ING)){
            tv_tips?.text="距本场结束剩余："
            countDown(bean.countDown)
        }else if(TextUtils.equals(bean.type,FreshSpecialType.PREPARE)){
            tv_tips?.text="距本场开始剩余："
            countDown(bean.countDown)
        }else{
            tv_tips?.text=""
            tv_countdown?.text=""
        }
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * time is in seconds and converted to milliseconds with a tick every second. Zero or negative
     * values start no timer. For example, 90 gives a 90000 ms timer, and onTick passes the
     * remaining whole seconds to DateUtils.playerTime.
     */
    private fun countDown(time: Long) {

        if (time > 0) {
            countDownTimer = object : CountDownTimer(time * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    tv_countdown?.text = DateUtils.playerTime(millisUntilFinished / 1000,true)
                }

                override fun onFinish() {
                    // Only redraws the goods rows; it neither reloads data nor changes the session
                    // or tip text.
                    adapter_goods.notifyDataSetChanged()
                }

            }
            countDownTimer?.start()
        }
    }

    /**
     * Stops the timer so that its callbacks no longer touch this screen's views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * The event id is added as specialEventId only when non-null. A successful non-empty result
     * shows the ad card and starts its auto-scroll; an empty result or a failure hides the card.
     */
    private fun loadTopAds(eventID:String?) {
        val params = LinkedHashMap<String, String>()
        eventID?.let {
            params["specialEventId"] = it
        }
        HouseApi.getInstance()
            .adDetails("1052", true, params,
                object : HttpNewListener<List<ADBean>> {
                    override fun HttpSucceed(data: String?,
                                             headers: Headers?,
                                             beans: List<ADBean>?) {
                        if (beans.isNullOrEmpty()) {
                            findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                            return
                        }

                        findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
                        adPager.setData(beans)
                        adPager.startImageTimerTask()
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                    }

                })
    }

    /**
     * Built once from the card present at the first tap and reused on later taps.
     */
    private var shareDialog: DialogShare? = null
    private fun share() {
        // Sharing needs a loaded card; before the first successful refresh, the tap is ignored.
        val bean = bean?:return
        if(shareDialog == null){
            shareDialog = DialogShare(
                context,
                bean.title,
                bean.shareContent,
                bean.shareIcon,
                bean.shareLink,
                null,
                "pages/todaySpecial/index?eventId=$adEventId"
            )
        }
        shareDialog?.show()
    }


    companion object{
        /**
         * When FreshSwitchHelper.isEnableDelite() is true, control goes to FreshSwitchHelper.start
         * and this screen is not opened. Otherwise, FLAG_ACTIVITY_CLEAR_TOP clears any activities
         * above an existing instance of this screen in the task. The transition animation runs
         * only when the caller is a BaseActivity.
         */
        fun start(mContext:Context, adEventId:String){
            if(FreshSwitchHelper.isEnableDelite()) {
                FreshSwitchHelper.start(mContext)
                return
            }
            mContext.startActivity(
                Intent(mContext, FreshSpecials::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra("adEventId", adEventId)
                    }
            )
            (mContext as?BaseActivity)?.openActivityAnim()
        }
    }
}
