/*
 * Runs the suburb analysis screen: a collapsing header with an optional ad pager and a hot-suburb
 * list, a filter bar, and a list fragment underneath. The search state lives in searchBean. The
 * region picker, the search screen and the filter popup all change it, and each change ends in
 * refreshData, which reloads the fragment and updates the filter bar. The fragment reads that
 * state back through getSearchBean and getRequrstMap. The AppBarLayout offset drives the toolbar
 * fade and hides or shows the bottom layout. The header heights measured after layout set how far
 * scrollToHeader collapses the header.
 */
package com.alrolix.activity.suburb_analyze

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.location.SelectRegion
import com.alrolix.activity.suburb_analyze.adapter.SuburbHotAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.SearchSuggestionBean
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.dialog.DialogFunction
import com.alrolix.dialog.DialogShare
import com.alrolix.dialog.PopSuburbListFilter
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.SearchAdPager
import com.alrolix.view.StatusBar
import com.alrolix.view.SuburbFilterCustomView
import okhttp3.Headers
import kotlin.math.abs

/**
 *  描述：城市分析主页
 */
class SuburbMain : BaseActivity() {
    /**
     * Pixel distance over which the toolbar fades in; the header offset divided by this gives the
     * fade fraction passed to notifyToolBarBg.
     */
    private var height_header = ScreenUtil.getPxByDp(70)
    /**
     * Offset recorded at the last accepted scroll step; it only moves when the change reaches
     * 20px, so smaller moves add up until one step crosses the threshold.
     */
    private var lastVerticalOffset: Int = 0
    /**
     * Header height minus toolbar height, filled in by notifyHH after a delay; it stays 0 until
     * then, so scrollToHeader does nothing before the first measurement.
     */
    private var scrollHeader: Int = 0//总共移动距离
    /**
     * True only when top ads loaded; notifyToolBarBg does nothing while it is false.
     */
    private var isImmersion: Boolean = false

    private lateinit var layout_toolBar: View
    private lateinit var adPager: SearchAdPager
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var statusBar: StatusBar
    private lateinit var btn_close: ImageView
    private lateinit var btn_share: CheckImageView
    private lateinit var btn_function: CheckImageView
    private lateinit var view_placeholder: View

    /**
     * Restored by tag in initParams when the activity is recreated, otherwise created in showList.
     */
    private var fragment_list: SuburbListFragment? = null
    override fun getContentViewId(): Int {
        return R.layout.activity_suburb_main
    }

    /**
     * Uses the lateinit views assigned in initView, so initView must run first.
     */
    override fun initParams() {
        statusBar.notifyHeight()
        lifecycle.addObserver(adPager)
        adPager.setIndicatorLayout(findViewById(R.id.ll_adPager_indicator))
        fragment_list =
            supportFragmentManager.findFragmentByTag("fragment_list") as? SuburbListFragment
        // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
        // abs(verticalOffset) / height_header is the fade fraction.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val change = (verticalOffset - lastVerticalOffset)
                notifyToolBarBg(kotlin.math.abs(verticalOffset) / height_header.toFloat())
                // Example: last 0, offset -25 gives change -25, so the bottom layout is shown and
                // last becomes -25; a later offset of -10 gives +15, which is ignored.
                if (abs(change) >= 20) {
                    if (change > 0) {
                        setVisibility(R.id.houseList_layout_bottom, View.GONE)
                    }
                    if (change < 0) {
                        setVisibility(R.id.houseList_layout_bottom, View.VISIBLE)
                    }
                    lastVerticalOffset = verticalOffset
                }
            }
        })
        btn_close.debounceClick {
            baseFinish()
            playCloseAnimation()
        }
        btn_share.debounceClick {
            // Nothing happens until the fragment has a shareBean.
            fragment_list?.shareBean?.let {
                DialogShare(
                    getContext(),
                    it.shareTeaser,
                    it.shareTeaser,
                    it.shareCover,
                    it.shareLink,
                    null
                ).show()
            }

        }
        btn_function.debounceClick {
            DialogFunction(getContext()).show()
        }
        // Marks this selection as a new search, so onActivityResult replaces the whole searchBean
        // instead of only its list.
        findViewById<View>(R.id.btn_selectSuburbs).debounceClick {
            isNewSelectSuburb = true
            SelectRegion.start(getContext(), "-99997")
        }

        findViewById<View>(R.id.houseList_tv_title).debounceClick {
            SuburbProfileSearch.start(getContext(), MainSearchBean())
        }
        // Collapses the header first, then waits 80ms before opening the filter so the popup
        // anchors below the filter bar in its new position.
        filterCustomView.setListener { isMore: Boolean, houseListFilterBean: HouseListFilterBean? ->
            scrollToHeader()
            filterCustomView.postDelayed({
                filterCustomViewExpand(isMore, houseListFilterBean)
            }, 80)
        }
    }

    /**
     * Does nothing for the "more" path or a null bean. The label "位置" opens the region picker and
     * keeps sort and price. Any other label except "更多" opens the filter popup.
     */
    private fun filterCustomViewExpand(
        isMore: Boolean,
        houseListFilterBean: HouseListFilterBean?
    ) {
        if (!isMore && houseListFilterBean != null) {
            if (TextUtils.equals(houseListFilterBean.label, "位置")) {
                popHouseListRentFilter?.let {
                    if (it.isShowing) {
                        it.baseDismiss()
                    }
                }
                filterCustomView.clearAllCheck()
                isNewSelectSuburb = false
                SelectRegion.start(getContext(), "-99997")
            } else {
                //不自动清除勾选
                isClearCustomViewCheck = false
                //更多
                if (TextUtils.equals(houseListFilterBean.label, "更多")) {
                    return
                }
                showFilter(houseListFilterBean)
                isClearCustomViewCheck = true
            }
        }
    }

    override fun initView() {
        statusBar = findViewById(R.id.statusBar)
        btn_share = findViewById(R.id.btn_share)
        btn_function = findViewById(R.id.btn_function)
        appBarLayout = findViewById(R.id.appBarLayout)
        view_placeholder = findViewById(R.id.view_placeholder)
        adPager = findViewById(R.id.ad_pager)
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout)
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        filterCustomView = findViewById(R.id.houseList_filter_custom)
    }

    /**
     * Order matters only for notifyUntilCollapsed, which measures the header after the other views
     * are set up.
     */
    override fun loadData() {
        showList()
        loadTopAds()
        loadHotSuburb()
        notifyUntilCollapsed()
    }

    /**
     * Immersive mode shows the toolbar background layer and hides the placeholder that otherwise
     * keeps content below the toolbar; either way the header height is measured again.
     */
    fun notifyImmersion(isImmersion: Boolean) {
        this.isImmersion = isImmersion
        if (isImmersion) {
            setVisibility(R.id.layout_toolBar_bg, View.VISIBLE)
            setVisibility(R.id.view_placeholder, View.GONE)
            layout_toolBar.setBackgroundColor(
                BaseApplication.getResColor(
                    com.nzme.uikit.R.color.colorWhite
                )
            )
        } else {
            // isImmersion is already false here, so notifyToolBarBg returns at once.
            notifyToolBarBg(0.01f)
            setVisibility(R.id.layout_toolBar_bg, View.GONE)
            setVisibility(R.id.view_placeholder, View.VISIBLE)
        }
        notifyHH()
    }

    /**
     * An empty or failed ad response switches to the non-immersive layout; ads start their timer
     * and turn immersion on.
     */
    private fun loadTopAds() {
        HouseApi.getInstance().adDetails("1042", object : HttpNewListener<List<ADBean>> {
            override fun HttpSucceed(data: String, headers: Headers, bean: List<ADBean>?) {
                if (bean.isNullOrEmpty()) {
                    notifyImmersion(false)
                    return
                }
                adPager.setData(bean)
                adPager.startImageTimerTask()
                notifyImmersion(true)
            }

            override fun HttpFail(apiException: ApiException) {
                notifyImmersion(false)
            }
        })
    }

    private fun loadHotSuburb() {
        // The layout is set before the request so the adapter assigned later has a layout manager.
        findViewById<MyRecyclerView>(R.id.recyclerView_hot).setVertical()
        HouseApi.getInstance().searchSuggestions(object :
            HttpNewListener<SearchSuggestionBean> {
            override fun HttpSucceed(data: String, headers: Headers, bean: SearchSuggestionBean) {
                // When suburbs is null or empty, the hint and list are hidden and notifyHH is not
                // called.
                if (bean.suburbs.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tips_hot).visibility = View.GONE
                    findViewById<MyRecyclerView>(R.id.recyclerView_hot).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tips_hot).visibility = View.VISIBLE
                    findViewById<MyRecyclerView>(R.id.recyclerView_hot).visibility = View.VISIBLE
                    findViewById<MyRecyclerView>(R.id.recyclerView_hot).adapter =
                        SuburbHotAdapter(bean.suburbs.orEmpty().filterNotNull()).apply {
                            setOnItemClickListener { _, _, position ->
                                val suburbId = this.data[position].suburbId
                                // A missing suburbId is passed on as an empty string.
                                SuburbDetails.start(getContext(), suburbId ?: "")
                            }
                        }
                    notifyHH()
                }
            }

            override fun HttpFail(apiException: ApiException) {
                findViewById<TextView>(R.id.tips_hot).visibility = View.GONE
                findViewById<MyRecyclerView>(R.id.recyclerView_hot).visibility = View.GONE
            }

        })
    }

    /**
     * Waits 500ms so the header has been measured after content changes. Example: header 900px and
     * toolbar 150px give scrollHeader 750.
     */
    private fun notifyHH() {
        val header = findViewById<View>(R.id.houseList_scroll_header)
        val toolbar = findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout)
        header.postDelayed({
            scrollHeader = header.measuredHeight - toolbar.measuredHeight
        }, 500)
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        }
    }

    /**
     * Builds an #AARRGGBB white with alpha offset*255. Example: 0.05 gives 12, hex "c", padded to
     * "#0cFFFFFF"; 0.5 gives 127, "#7fFFFFFF". Without the pad, a single hex digit would make the
     * string too short to be read as ARGB.
     */
    private fun getColor(offset: Float): String {
        return if ((offset * 255) < 16) {
            String.format("#0%sFFFFFF", Integer.toHexString((offset * 255).toInt()))//透明度
        } else {
            String.format("#%sFFFFFF", Integer.toHexString((offset * 255).toInt()))//透明
        }
    }

    /**
     * At or below 0.2 the icons are white and checked for the transparent header; above it they
     * switch to gray. At 1 or more the background is the solid white resource color.
     */
    fun notifyToolBarBg(offset: Float) {
        if (isImmersion.not()) {
            return
        }
        // Negative input is clamped to 0, which yields the fully transparent "#00FFFFFF".
        val offsetResult = if (offset > 0) offset else 0f
        if (offsetResult <= 0.2f) {
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_white)
        } else {
            btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
        }
        btn_share.isChecked = offsetResult <= 0.2f
        btn_function.isChecked = offsetResult <= 0.2f
        if (offsetResult >= 1) {
            layout_toolBar.setBackgroundColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
        } else {
            val color = getColor(offsetResult)
            layout_toolBar.setBackgroundColor(Color.parseColor(color))
        }
    }

    //region parames
    private var searchBean: MainSearchBean = MainSearchBean()
    /**
     * When true, dismissing the filter popup clears the check marks on the filter bar.
     */
    private var isClearCustomViewCheck = true
    private var popHouseListRentFilter: PopSuburbListFilter? = null
    private lateinit var filterCustomView: SuburbFilterCustomView
    private var isNewSelectSuburb = false//是否新搜索区域内容
    /**
     * The popup is built once and reused; its change listener and dismiss listener stay bound for
     * the activity's life.
     */
    private fun showFilter(houseListFilterBean: HouseListFilterBean) {
        if (popHouseListRentFilter == null) {
            popHouseListRentFilter = PopSuburbListFilter(getContext()).apply {
                setListener {
                    refreshData()
                }
                setOnDismissListener {
                    if (isClearCustomViewCheck) {
                        filterCustomView.clearAllCheck()
                    }
                }
            }
        }
        popHouseListRentFilter?.let {
            // If the popup is already open, it stays open, and the new label's data is loaded into
            // it.
            if (it.isShowing) {
                isClearCustomViewCheck = true
            } else {
                //弹框
                it.showAsDropDown(filterCustomView)
            }
            // Runs in both branches, so the popup always shows the current searchBean for the
            // given label.
            it.setData(searchBean, houseListFilterBean.label)

        }
    }

    //endregion


    private fun showList() {
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved.
        supportFragmentManager.beginTransaction().apply {
            if (this@SuburbMain.fragment_list == null) {
                this@SuburbMain.fragment_list = SuburbListFragment.newInstance()
                this.add(
                    R.id.house_list_fragment,
                    this@SuburbMain.fragment_list!!,
                    "fragment_list"
                )
                    .commitAllowingStateLoss()
            } else {
                this.show(this@SuburbMain.fragment_list!!).commitAllowingStateLoss()
                this@SuburbMain.fragment_list!!.refreshData()
            }
        }
    }

    /**
     * Resets the height to wrap content and the minimum to 0 so the next layout pass measures the
     * natural height.
     */
    private fun notifyUntilCollapsed() {
        val toolbar = findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout)
        val untilCollapsed = findViewById<View>(R.id.houseList_until_collapsed) ?: return
        untilCollapsed.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        untilCollapsed.minimumHeight = 0
        // Runs after layout. Example: content 600px and toolbar 150px give a minimum height of 750
        // and a fixed height of 600, so collapsing leaves a toolbar-sized strip; the placeholder
        // takes the same 150px.
        untilCollapsed.post {
            val untilCollapsedHeight = untilCollapsed.measuredHeight
            val toolbarHeight = toolbar.measuredHeight
            untilCollapsed.minimumHeight = untilCollapsedHeight + toolbarHeight
            untilCollapsed.layoutParams.height = untilCollapsedHeight
            view_placeholder.minimumHeight = toolbarHeight
        }
    }


    companion object {
        /**
         * A null context starts nothing; the open animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.apply {
                val intent = Intent(mContext, SuburbMain::class.java)
                // CLEAR_TOP brings back an existing instance in the task and finishes the
                // activities above it instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Builds the list query from searchBean. Each id key is added only when SuburbUtils returns a
     * non-empty value for that type. An empty bean gives an empty map.
     */
    fun getRequrstMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        if (TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.list, "suburb")).not()) {
            val searchIds = SuburbUtils.getSearchIds(searchBean.list, "suburb")
            map["suburbId"] = searchIds
        }
        if (TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.list, "district")).not()) {
            val searchIds = SuburbUtils.getSearchIds(searchBean.list, "district")
            map["districtId"] = searchIds
        }
        if (TextUtils.isEmpty(SuburbUtils.getSearchIds(searchBean.list, "region")).not()) {
            val searchIds = SuburbUtils.getSearchIds(searchBean.list, "region")
            map["regionId"] = searchIds
        }
        // "2-asc" and "2-desc" split into sort=2 plus order; any other non-empty sort value is
        // sent as sort with no order.
        if (TextUtils.equals(searchBean.sort, "2-asc")) {
            map["sort"] = "2"
            map["order"] = "asc"
        } else if (TextUtils.equals(searchBean.sort, "2-desc")) {
            map["sort"] = "2"
            map["order"] = "desc"
        } else if (searchBean.sort.isNullOrEmpty().not()) {
            val sort = searchBean.sort
            map["sort"] = sort ?: ""
        }
        // A non-empty price is sent under the key soldAvm.
        if (searchBean.price.isNullOrEmpty().not()) {
            val price = searchBean.price
            map["soldAvm"] = price ?: ""
        }
        return map
    }

    fun getSearchBean(): MainSearchBean? {
        return this.searchBean
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result codes 14 and 4 are handled; any other result is ignored.
        when (resultCode) {
            14 -> {
                // The cast is unchecked, so the list elements are not verified as SearchAreaDb.
                val it = data?.getSerializableExtra("list") as? MutableList<SearchAreaDb>
                it?.let {
                    // For a new selection, sort and price are reset as well as the area list; from
                    // the filter bar, only the area list is replaced.
                    if (isNewSelectSuburb) {
                        this.searchBean = MainSearchBean()
                    }
                    this.searchBean.list.clear()
                    this.searchBean.list.addAll(it)
                    refreshData()
                }
                // If both extras are present, this block runs after the list block, so the single
                // bean wins and refreshData runs twice.
                val bean = data?.getSerializableExtra("bean") as? SearchAreaDb
                bean?.let {
                    if (isNewSelectSuburb) {
                        this.searchBean = MainSearchBean()
                    }
                    this.searchBean.list.clear()
                    this.searchBean.list.add(it)
                    refreshData()
                }
            }
            4 -> {
                // Replaces the whole search state, areas, sort and price, with the bean from the
                // search screen.
                val searchBean =
                    data?.getSerializableExtra("searchBean") as? MainSearchBean
                searchBean?.let {
                    this.searchBean = it
                    refreshData()
                }
            }
        }
    }

    /**
     * Called after every searchBean change; the header is measured again because the filter bar
     * content may change its height.
     */
    private fun refreshData() {
        fragment_list?.refreshData()
        filterCustomView.updateSelect(searchBean)
        notifyUntilCollapsed()
    }

    /**
     * Sets the AppBar offset directly, with no animation, so the header collapses by scrollHeader
     * pixels and the filter bar sits right under the toolbar.
     */
    private fun scrollToHeader() {
        val params = appBarLayout.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior
        if (behavior is AppBarLayout.Behavior) {
            behavior.setTopAndBottomOffset(-scrollHeader)
        }
    }

}
