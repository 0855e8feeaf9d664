/*
 * Shows one special event: a rotating ad banner on top, then a list of event items that can be
 * split into category tabs and opened into detail screens. Views bound in initView must exist
 * before initParams and loadData touch them, because they are lateinit fields. loadData reads the
 * event and ad ids from the intent, then starts the refresh layout's refresh. That refresh
 * listener, set in initParams, reloads both the banner and the event content. Each successful load
 * stores the response in bean, which the tab strip, the adapter contents, the layout mode and the
 * share dialog all read.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.alrolix.activity.event.adapter.SpecialEventAdapter
import com.alrolix.activity.fresh.bean.SpecialEventBean
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.media.LiveDetails
import com.alrolix.activity.news.NewsDetails
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.SpecialEventType
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridAllDecoration
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.SearchAdPager
import com.alrolix.viewpager.RecyclerViewTabStrip

import okhttp3.Headers

class SpecialEventList : BaseActivity() {

    private lateinit var adPager: SearchAdPager
    private lateinit var btn_right: ImageView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Built on the first share tap from the bean present at that moment, then reused for later
     * taps.
     */
    private var shareDialog: DialogShare? = null
    /**
     * Latest event response; stays null until a load succeeds, and while null the share button and
     * tab changes do nothing.
     */
    private var bean: SpecialEventBean? = null
    private val adapter = SpecialEventAdapter(arrayListOf())

    /**
     * Must be non-empty, or loadData calls error() and no request is made.
     */
    private var adEventId: String = ""
    private var adId: String = ""
    /**
     * Id of the category whose items the adapter shows; an empty value is passed straight to
     * getList.
     */
    private var categoryId: String = ""
    /**
     * Fetches banner ads with the fixed argument "1052", adding specialEventId only when it is
     * non-null. A null or empty result, or a failed request, hides the layout_ad card. Otherwise
     * the pager gets the list and its image timer starts.
     */
    private fun loadTopAds(specialEventId: String?) {
        val map = mutableMapOf<String, String>()
        if (specialEventId != null) {
            map["specialEventId"] = specialEventId
        }
        HouseApi.getInstance().adDetails("1052", true, map, object :
            HttpNewListener<List<ADBean>> {
            override fun HttpSucceed(data: String, headers: Headers, bean: List<ADBean>?) {
                if (bean.isNullOrEmpty()) {
                    findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                } else {
                    findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
                    adPager.setData(bean)
                    adPager.startImageTimerTask()
                }
            }

            override fun HttpFail(apiException: ApiException) {
                findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_specials_event_list
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        }
    }

    override fun initView() {
        adPager = findViewById(R.id.ad_pager)
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // Each extra replaces the field only when present, so a missing adId leaves it as "".
        adId = intent.getStringExtra("adId") ?: adId
        adEventId = intent.getStringExtra("adEventId") ?: adEventId
        // Returns before the refresh, so no content request is made for an empty event id.
        if (TextUtils.isEmpty(adEventId)) {
            error()
            return
        }
        refreshLayout.autoRefresh()
    }

    override fun initParams() {
        // Registers the pager as a lifecycle observer so it receives this activity's lifecycle
        // events.
        lifecycle.addObserver(adPager)
        adPager.setIndicatorLayout(findViewById(R.id.ad_indicator))
        recyclerView.adapter = adapter.apply {
            // Casts the clicked entry to a grid item and opens the detail screen for its type. If
            // the matching sub-object (house, news, used, car, event) is null, the click does
            // nothing.
            setOnItemClickListener { _, _, position ->
                (data[position] as SpecialEventBean.SpecialEventGrid?)?.let {
                    when (it.type) {
                        SpecialEventType.HOUSE -> {
                            it.house?.let { house -> HouseDetails.start(this@SpecialEventList.context, house.id) }
                        }
                        SpecialEventType.NEWS -> {
                            it.news?.let { news -> NewsDetails.start(this@SpecialEventList.context, news.id) }
                        }
                        SpecialEventType.USED -> {
                            it.used?.let { used -> MallDetailActivity.start(this@SpecialEventList.context, used.id) }
                        }
                        // Car details are opened with an explicit Intent that carries the id under
                        // the "arg" extra.
                        SpecialEventType.CAR -> {
                            it.car?.let { house ->
                                startActivity(
                                    Intent(this@SpecialEventList.context, BuyCarCarDetailActivity::class.java)
                                        .putExtra("arg", house.id)
                                )
                            }
                        }
                        SpecialEventType.EVENT -> {
                            it.event?.let { house -> LiveDetails.start(this@SpecialEventList.context, house.eventId) }
                        }
                    }
                }
            }
        }
        btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_share_gray)
        btn_right.debounceClick {
            share()
        }
        // Runs only once a bean has loaded and the position lies inside its category list. It then
        // switches categoryId and replaces the adapter data with that category's items.
        findViewById<RecyclerViewTabStrip>(R.id.tabLayout).setOnPageChangeListener { position ->
            bean?.let { b ->
                val categories = b.categories
                if (position >= 0 && categories != null && position < categories.size) {
                    categoryId = b.categories?.getOrNull(position)?.id.orEmpty()
                    adapter.setNewData(b.getList(categoryId))
                }
            }
        }
        // Each refresh requests the ads and the event content independently, so either one can
        // fail without affecting the other.
        refreshLayout.setOnRefreshListener {
            loadTopAds(adEventId)
            FreshApi.specialsCard(adEventId, object : HttpNewListener<SpecialEventBean> {
                // A failed content load stops the spinner and closes the screen.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    closeActivity()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: SpecialEventBean?,
                ) {
                    refreshLayout.isRefreshing = false
                    // Cleared so the loop below selects the first category's id. For example,
                    // categories A (id "7") and B give categoryId "7", tabs ["A", "B"] and
                    // selection index 0.
                    categoryId = ""
                    this@SpecialEventList.bean = bean
                    bean?.let {
                        if (TextUtils.isEmpty(it.title).not()) {
                            setToolTitle(it.title)
                        }
                        // A typeset of "2" gives a two-column grid, while any other value, null
                        // included, gives a vertical list. Old decorations are removed first so
                        // repeated refreshes do not stack 10dp spacings.
                        if (TextUtils.equals(it.template?.typeset, "2")) {
                            recyclerView.setGridLayout(2)
                            recyclerView.removeAllItemDecoration()
                            recyclerView.addItemDecoration(
                                GridAllDecoration(
                                    ScreenUtil.getPxByDp(
                                        10
                                    )
                                )
                            )
                        } else {
                            recyclerView.setVertical()
                            recyclerView.removeAllItemDecoration()
                            recyclerView.addItemDecoration(
                                VerticalDecoration(
                                    ScreenUtil.getPxByDp(
                                        10
                                    ), true
                                )
                            )
                        }
                        val mutableListOf = mutableListOf<String>()
                        it.categories?.forEach { category ->
                            if (TextUtils.isEmpty(categoryId)) {
                                categoryId = category.id.orEmpty()
                            }
                            mutableListOf.add(category.name.orEmpty())
                        }
                        findViewById<RecyclerViewTabStrip>(R.id.tabLayout).setViewPager(
                            mutableListOf,
                            0
                        )
                        // The tab strip is hidden when the event has no categories, and then the
                        // list is fetched with categoryId "".
                        findViewById<RecyclerViewTabStrip>(R.id.tabLayout).visibility =
                            if (mutableListOf.isNullOrEmpty()) View.GONE else View.VISIBLE
                        adapter.setNewData(it.getList(categoryId))
                    }
                    // Called even when the response bean is null, so the tab height always follows
                    // the strip's current visibility.
                    notifyMinimumHeight()
                }
            }, adId)
        }
    }

    /**
     * Gives the tab strip a height of 50dp when it is visible and 0 otherwise. Visibility is read
     * right away, but the height is applied in a posted task. That task does nothing if the
     * activity is finishing or destroyed by the time it runs.
     */
    private fun notifyMinimumHeight() {
        var minimumHeight = 0
        if (findViewById<RecyclerViewTabStrip>(R.id.tabLayout).visibility == View.VISIBLE) {
            minimumHeight = ScreenUtil.getPxByDp(50)
        }
        findViewById<RecyclerViewTabStrip>(R.id.tabLayout).post {
            if (isFinishing || isDestroyed) {
                return@post
            }
            findViewById<RecyclerViewTabStrip>(R.id.tabLayout).minimumHeight = minimumHeight
            findViewById<RecyclerViewTabStrip>(R.id.tabLayout).layoutParams.height =
                minimumHeight
        }
    }

    /**
     * Does nothing until content has loaded, because the dialog's title, text, icon and link all
     * come from bean.
     */
    private fun share() {
        if (bean == null) {
            return
        }
        if (shareDialog == null)
            shareDialog = DialogShare(null,
                context,
                bean?.title,
                bean?.shareContent,
                bean?.shareIcon,
                bean?.shareLink)

        shareDialog?.show()
    }

    companion object {
        /**
         * Adds the adId extra only when it is non-null, so loadData keeps its "" default. The
         * opening animation plays only when the caller is a BaseActivity.
         */
        fun start(mContext: Context, adEventId: String, adId: String? = null) {
            val intent = Intent(mContext, SpecialEventList::class.java).apply {
                adId?.let { putExtra("adId", it) }
                putExtra("adEventId", adEventId)
            }
            mContext.startActivity(intent)
            if (mContext is BaseActivity)
                mContext.openActivityAnim()
        }
    }
}
