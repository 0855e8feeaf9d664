/*
 * Shows agents recommended for one suburb, read from a FindAgentRequestParams passed in the launch
 * intent, in a pull-to-refresh list with an ad banner and statistics header and a showcase footer.
 * After the intent is read, an auto-refresh resets the page and fires four independent requests:
 * banner ads, suburb statistics, showcase agents and paged recommended agents. Each callback fills
 * its own part of the header, footer or shared agent list. A chained text-then-image intro
 * animation runs over the list at the same time and hides itself when finished. Whether the search
 * is for renting changes the texts, the statistics block and the animation length.
 */
package com.alrolix.activity.agent

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.adapter.AgentListAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.AgentListNewBean
import com.alrolix.baseutils.bean.AgentSuburbBean
import com.alrolix.baseutils.bean.FindAgentRequestParams
import com.alrolix.baseutils.enum_.AgentListItem
import com.alrolix.baseutils.enum_.FindAgentField
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.view.image.RollImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.utils.CallUtils
import com.alrolix.view.SearchAdPager

import okhttp3.Headers

/**
 * The header and footer views are created in viewLoaded, and other methods reach them through
 * nullable fields with safe calls, so calls made before they exist do nothing.
 */
class AgentListNew : BaseActivity() {
    private lateinit var requestParams: FindAgentRequestParams
    private var isLogin = false
    /**
     * Set when the search map contains the rent-reason key; it switches texts, hides the
     * statistics block and the showcase, shortens the intro animation, and chooses the type code
     * sent with agent emails.
     */
    private var isRent = false
    private var suburbId = ""
    private var suburbName = ""
    private var headerView: View? = null
    private var footerView: View? = null
    /**
     * Shared by the main adapter and the click listeners, so items must be added here and followed
     * by a notify call.
     */
    private val list = ArrayList<AgentListNewBean>()
    private val adapter = AgentListAdapter(list)
    private lateinit var recyclerView: MyRecyclerView
    private var recyclerView_showcase: MyRecyclerView? = null
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Zero-based page for recommended agents; 0 means refresh, and higher values come only from
     * the load-more button.
     */
    private var page: Int = 0
    private var adPager: SearchAdPager? = null

    /**
     * Step of the intro animation: 0 and 1 are the first two text and image pairs, 2 is the third
     * pair on non-rent searches, and past that the overlay closes.
     */
    private var animIndex: Int = 0
    /**
     * Lets onResume skip the first resume, which comes right after the activity is created.
     */
    private var isFirstResume: Boolean = true

    override fun getContentViewId(): Int {
        return R.layout.activity_agent_list_new
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    /**
     * Checks the intent extras, derives suburb and keyword texts, then starts the first refresh
     * and the intro animation; it returns through error() whenever the params, suburb id or search
     * map are missing or empty.
     */
    override fun loadData() {
        (intent.getSerializableExtra("requestParams") as? FindAgentRequestParams)?.let {
            requestParams = it
        } ?: error()
        isLogin = intent.getBooleanExtra("isLogin", isLogin)
        // If the params extra was missing or of another type, the lateinit field is still unset,
        // and this stops before any read that would throw.
        if (!::requestParams.isInitialized) return error()
        suburbId = requestParams.suburbId
        suburbName = requestParams.suburbName
        isRent = requestParams.map.containsKey(FindAgentField.RENT_REASON_OPTION.label)
        if (TextUtils.isEmpty(suburbId)) return error()
        if (requestParams.map.isEmpty()) return error()
        // Keywords come from the display labels, bedrooms first and then category; a label such as
        // 3 with House gives "3,House" for the adapter and "3 House" for the footer.
        val keywordsList: MutableList<String> = ArrayList()
        if (requestParams.labels.containsKey(FindAgentField.BEDROOM_OPTION.label)) {
            keywordsList.add(requestParams.labels[FindAgentField.BEDROOM_OPTION.label] ?: "")
        }
        if (requestParams.labels.containsKey(FindAgentField.CATEGORY_OPTION.label)) {
            keywordsList.add(requestParams.labels[FindAgentField.CATEGORY_OPTION.label] ?: "")
        }
        headerView?.findViewById<View>(R.id.layout_statistics)?.isVisible = !isRent

        // The toolbar uses the full suburb name, while every later text uses only the part before
        // the first comma; "Ponsonby, Auckland" becomes "Ponsonby".
        setToolTitle(suburbName)
        suburbName = requestParams.suburbName
            .split(",")[0]
        adapter.updateSuburbName(suburbName, TextUtils.join(",", keywordsList), isRent)
        footerView?.findViewById<TextView>(R.id.tv_showcase_desc)?.text = String.format("%s %s", suburbName, TextUtils.join(" ", keywordsList))

        findViewById<TextView>(R.id.tv_anim_1).text = String.format(if (isRent) "%s过去12个月租房信息" else "%s最近成交的房屋信息", suburbName)
        findViewById<TextView>(R.id.tv_anim_2).text = if (isRent) "物业管理数据比较" else String.format("%s过去12个月上市的房屋信息", suburbName)
        // The refresh listener set in viewLoaded runs all four loads, so nothing is requested
        // before this point.
        refreshLayout.autoRefresh()

        initAnim()
    }

    /**
     * Attaches the adapter, inflates the header and footer into it, and sets the click handlers,
     * the refresh listener and the title button.
     */
    override fun viewLoaded() {
        recyclerView.run {
            setVertical()
            adapter = this@AgentListNew.adapter
        }
        adapter.apply {
            headerView = LayoutInflater.from(context)
                .inflate(R.layout.header_agent_list, null, false)
                .also {
                    // initHeader runs before the header is added, so adPager is ready before any
                    // banner response arrives.
                    initHeader(it)
                }
            addHeaderView(headerView)

            footerView = LayoutInflater.from(context)
                .inflate(R.layout.foot_agent_list, null, false)
                .also {
                    initFooter(it)
                }
            addFooterView(footerView)

            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                AgentDetails.start(context, list[position].id ?: "")
            }
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                val bean = list[position]
                when (view.id) {
                    // Each item offers a call button using the agent's phone number and an email
                    // button; the email call passes the agent id twice and "5" for rent or "1" for
                    // buying.
                    R.id.item_btn_call -> CallUtils.call(context, bean.phoneNumber)
                    R.id.item_btn_email -> {
                        AgentEmail.start(context, bean.id, bean.id, if (isRent) "5" else "1", null)
                    }

                }
            }
        }

        // Every refresh returns to page 0; the four requests are not ordered, and only the
        // recommended-agents callback stops the refresh spinner.
        refreshLayout.setOnRefreshListener {
            page = 0
            loadTopAds()
            loadSuburbStat()
            loadShowcaseAgents()
            loadSuburbRecommendAgents()
        }

        // Switching suburb opens the search screen and closes this list instead of keeping it on
        // the back stack.
        findViewById<FrameLayout>(R.id.btn_title).debounceClick {
            AgentSearchSuburb.start(context)
            baseFinish()
        }
    }

    /**
     * Shows the banner only when the ad request returns at least one ad; an empty result and a
     * failure both hide it.
     */
    private fun loadTopAds() {
        HouseApi
            .getInstance()
            .adDetails("18", object : HttpNewListener<List<ADBean>> {
                override fun HttpSucceed(data: String, headers: Headers, beans: List<ADBean>?) {
                    if (beans.isNullOrEmpty()) {
                        headerView?.findViewById<View>(R.id.banner)?.isVisible = false
                        return
                    }
                    headerView?.findViewById<View>(R.id.banner)?.isVisible = true
                    adPager?.apply {
                        setData(beans)
                        startImageTimerTask()
                    }
                }

                override fun HttpFail(apiException: ApiException) {
                    headerView?.findViewById<View>(R.id.banner)?.isVisible = false
                }
            })
    }

    /**
     * Fills the header statistics with the counts returned for this suburb and search map, showing
     * "0" when a count is empty; a failed request leaves the old values in place.
     */
    private fun loadSuburbStat() {
        AgentApi.getInstance()
            .suburbStat(
                suburbId,
                requestParams.map,
                object : HttpNewListener<AgentSuburbBean> {
                    override fun HttpSucceed(data: String, headers: Headers?, bean: AgentSuburbBean) {
                        // The fields are written through setText by view id, so they are only
                        // written once the header exists.
                        if (null == headerView) return
                        setText(R.id.tv_sold_num, if (TextUtils.isEmpty(bean.soldCount)) "0" else bean.soldCount)
                        setText(R.id.tv_listed_num, if (TextUtils.isEmpty(bean.recentCount)) "0" else bean.recentCount)
                        setText(R.id.tv_sold_price, bean.soldAvmLabel)
                    }

                    override fun HttpFail(apiException: ApiException?) {
                    }
                })
    }

    /**
     * Rent searches skip the request and only hide the showcase description.
     */
    private fun loadShowcaseAgents() {
        if (isRent) {
            footerView?.findViewById<View>(R.id.tv_showcase_desc)?.isVisible = false
            return
        }
        AgentApi.getInstance()
            .showcaseAgents(
                suburbId,
                requestParams.map,
                object : HttpNewListener<Array<AgentListNewBean>> {

                    override fun HttpSucceed(data: String, headers: Headers?, beans: Array<AgentListNewBean>?) {
                        if (beans.isNullOrEmpty()) {
                            recyclerView_showcase?.isVisible = false
                            footerView?.findViewById<View>(R.id.tv_showcase_desc)?.isVisible = false
                        } else {
                            recyclerView_showcase?.isVisible = true
                            footerView?.findViewById<View>(R.id.tv_showcase_desc)?.isVisible = true
                            // Each showcase agent is marked PROMOTE so AgentListAdapter can tell
                            // it from the COMMON items in the main list; a new adapter is built on
                            // every refresh.
                            val showcaseList: MutableList<AgentListNewBean> = ArrayList()
                            for (b in beans) {
                                b.item_type = AgentListItem.PROMOTE.ordinal
                                showcaseList.add(b)
                            }
                            recyclerView_showcase?.apply {
                                adapter = AgentListAdapter(showcaseList).apply {
                                    setOnItemClickListener { adapter, _, position ->
                                        val bean = (adapter as? AgentListAdapter)?.data?.get(position)
                                        bean?.let {
                                            AgentDetails.start(this@AgentListNew.context, it.id ?: "")
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        recyclerView_showcase?.isVisible = false
                        footerView?.findViewById<View>(R.id.tv_showcase_desc)?.isVisible = false
                    }
                })
    }

    /**
     * Loads one page of recommended agents for the current page number into the shared list, which
     * a page-0 load replaces and later pages extend.
     */
    private fun loadSuburbRecommendAgents() {
        AgentApi.getInstance()
            .suburbRecommendAgents(
                suburbId,
                requestParams.map,
                page,
                object : HttpNewListener<Array<AgentListNewBean>> {
                    override fun HttpSucceed(data: String, headers: Headers?, beans: Array<AgentListNewBean>?) {
                        // A page-0 load came from pull-to-refresh, so it stops the spinner; later
                        // pages came from the load-more button and close its loading dialog.
                        if (page == 0) {
                            refreshLayout.isRefreshing = false
                        } else {
                            dismissLoading()
                        }
                        // A reply without headers is dropped, with the list, the count text and
                        // the load-more button left untouched.
                        if (null == headers) return
                        if (null != beans) {
                            for (b in beans) {
                                b.item_type = AgentListItem.COMMON.ordinal
                            }
                            if (page == 0) {
                                list.clear()
                            }
                            list.addAll(beans)
                            adapter.notifyDataSetChanged()
                            headerView?.findViewById<View>(R.id.layout_with_data)?.isVisible = beans.isNotEmpty()
                            // The load-more button stays visible only while a page brings back 10
                            // or more agents; a page of 9 hides it.
                            footerView?.findViewById<View>(R.id.btn_load_more)?.isVisible = beans.size >= 10
                        }

                        // The count is the size of the whole list, so pages of 10 and then 4
                        // agents show 14, and it uses the short suburb name.
                        headerView?.findViewById<TextView>(R.id.tv_agent_num)?.apply {
                            text = if (isRent) {
                                String.format("大数据已为您优选出%s位%s资深物业经理", list.size, suburbName)
                            } else {
                                String.format("大数据已为您优选出%s位%s资深房产中介", list.size, suburbName)
                            }
                        }
                    }

                    override fun HttpFail(apiException: ApiException?) {
                        if (page == 0) {
                            refreshLayout.isRefreshing = false
                        } else {
                            // Going back one page means the next load-more tap asks for the same
                            // page again.
                            page--
                            dismissLoading()
                        }
                    }
                })
    }

    private fun initHeader(header: View) {
        adPager = header.findViewById<SearchAdPager?>(R.id.adPager)?.apply {
            // The pager is registered as a lifecycle observer of this activity, and its indicators
            // go into the header's container.
            lifecycle.addObserver(this)
            setIndicatorLayout(header.findViewById<LinearLayout?>(R.id.fl_indicator_container))
        }
    }

    private fun initFooter(footer: View) {
        recyclerView_showcase = footer.findViewById<MyRecyclerView?>(R.id.recyclerView_showcase)?.apply {
            setVertical()
        }
        // Load-more moves to the next page before the request, and the failure callback undoes
        // that step.
        footer.findViewById<View>(R.id.btn_load_more)?.debounceClick {
            page++
            showLoading()
            loadSuburbRecommendAgents()
        }
    }

    /**
     * After the first resume, a screen opened with isLogin closes when the user is no longer
     * logged in, for example after returning from a login screen without logging in.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        if (isLogin && !UserConfig.isLogin()) {
            baseFinish()
            playCloseAnimation()
        }
    }

    private fun initAnim() {
        findViewById<RollImageView>(R.id.rollImageView).start()
        startAnimText()
    }

    /**
     * Runs step animIndex: fades in its text, and when that animation ends starts the matching
     * image, whose end moves animIndex on and calls back here. Rent searches end at step 2 and
     * others at step 3.
     */
    private fun startAnimText() {
        val textView: TextView? = when (animIndex) {
            0 -> {
                findViewById(R.id.tv_anim_1)
            }

            1 -> {
                findViewById(R.id.tv_anim_2)
            }

            else -> {
                // Step 2 shows the third text only on non-rent searches; any other index at this
                // point ends the sequence.
                if (isRent || animIndex != 2) {
                    // Sequence finished: stop the roller and hide the animation overlay
                    findViewById<RollImageView>(R.id.rollImageView).stop()
                    findViewById<ConstraintLayout>(R.id.layout_anim).visibility = View.GONE
                    // Only screens opened with isLogin pass the context and LoginActivity to
                    // UserConfig.isLogin when the animation ends.
                    if (isLogin) UserConfig.isLogin(context, LoginActivity::class.java)
                    return
                } else {
                    findViewById<TextView>(R.id.tv_anim_3)
                }
            }
        }
        val textAnim = AnimationUtils.loadAnimation(context, com.nzme.uikit.R.anim.agent_search_anim_text)
        // run passes the nullable view as the receiver, so the listener uses this@run? to show it
        // when the animation starts.
        textView.run {
            textAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    this@run?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    startAnimImage()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        textView?.startAnimation(textAnim)
    }

    /**
     * Shows the image for the current step, and when that image animation ends moves to the next
     * step; an index past 2 does nothing.
     */
    private fun startAnimImage() {
        val imageView: ImageView? = when (animIndex) {
            0 -> {
                findViewById(R.id.pic_anim_1)
            }

            1 -> {
                findViewById(R.id.pic_anim_2)
            }

            2 -> {
                findViewById(R.id.pic_anim_3)
            }

            else -> return
        }
        val imageAnim = AnimationUtils.loadAnimation(context, com.nzme.uikit.R.anim.agent_search_anim_image)
        imageView.run {
            imageAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    this@run?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Moving the index before the next startAnimText call is what moves the
                    // sequence forward; without it the same step would repeat forever.
                    animIndex++
                    startAnimText()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
        }
        imageView?.startAnimation(imageAnim)
    }

    companion object {
        /**
         * Opens the list with the login flag and search params that loadData reads back under the
         * same extra keys. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
         * instance in the task. The transition animation is only played when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context, isLogin: Boolean, requestParams: FindAgentRequestParams) {
            mContext.startActivity(Intent(mContext, AgentListNew::class.java).apply {
                putExtra("isLogin", isLogin)
                putExtra("requestParams", requestParams)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            })
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }
}
