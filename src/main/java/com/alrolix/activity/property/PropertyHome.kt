/*
 * Runs the property home screen: a top ad carousel, lists of nearby and nearby-sold houses, and a
 * tracked-properties section whose content depends on login state. A transparent toolbar fades to
 * white as the page scrolls. initView binds the views, initParams wires the lifecycle observers,
 * the scroll listener and the clicks, and loadData only requests the ad. onResume re-evaluates the
 * asset section on every resume, but loads the two nearby lists only once, guarded by
 * isLoadedNear. refreshAssetStatus and notifyAsset share the visibility of the asset layouts: the
 * first sets placeholders right away and the second overwrites them when the response arrives.
 */
package com.alrolix.activity.property

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.me.AssetList
import com.alrolix.adapter.HouseListAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.aac.AlrolixObserver
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.PropertyApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ObservableScrollView
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.viewmodel.SearchViewModel
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.AssetPager
import com.alrolix.view.SearchAdPager
import com.alrolix.view.StatusBar

import okhttp3.Headers

import kotlin.math.abs

/**
 * Handles its own button clicks through the View.OnClickListener implementation registered in
 * initParams.
 */
class PropertyHome : BaseActivity(), View.OnClickListener {
    private lateinit var adPager: SearchAdPager
    private lateinit var assetPager: AssetPager
    private lateinit var btn_close: ImageView
    private lateinit var statusBar: StatusBar
    private lateinit var layout_toolBar: View
    /**
     * Scroll distance, 250dp in pixels, over which the toolbar goes from transparent to solid
     * white; a scroll of half this height gives a scale of 0.5.
     */
    private val height_header = ScreenUtil.getPxByDp(250)
    override fun getContentViewId(): Int {
        return R.layout.activity_property_home
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
            backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
            navigateId = com.nzme.uikit.R.mipmap.icon_back_shadow
        }
    }

    override fun initView() {
        adPager = findViewById(R.id.search_header_ad_pager)
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        statusBar = findViewById(R.id.statusBar)
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout)
        assetPager = findViewById(R.id.assetPager)
    }

    /**
     * Set after the first nearby requests in onResume so that returning to the screen does not
     * fetch the lists again; it lives only as long as this activity instance.
     */
    private var isLoadedNear = false
    /**
     * Only the ad is loaded here; the nearby lists wait for onResume and the assets are refreshed
     * there on every resume.
     */
    override fun loadData() {
        getTopAd()
    }

    /**
     * Uses the lateinit views, so initView must already have run; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    override fun initParams() {
        statusBar.notifyHeight()
        // Both pagers are registered as lifecycle observers so they can respond to this activity's
        // lifecycle events.
        lifecycle.addObserver(adPager)
        lifecycle.addObserver(assetPager)
        findViewById<MyRecyclerView>(R.id.recyclerView_nearby).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_nearby_sold).setVertical()
        assetPager.setIndicatorLayout(findViewById(R.id.assetPagerIndicator))
        // The scroll offset divided by height_header becomes the fade scale, and abs keeps it
        // non-negative. For example, with a 750px header and y = 150, the scale is 0.2, the last
        // value that still has no title.
        findViewById<ObservableScrollView>(R.id.scrollView)
            .setScrollViewListener { v, x, y, oldx, oldy ->
                notifyToolBarBg(abs(y).toFloat() / height_header)
            }
        findViewById<View>(R.id.btn_nearby).setOnClickListener(this)
        findViewById<View>(R.id.btn_nearby_sold).setOnClickListener(this)
        findViewById<View>(R.id.btn_searchSuburb).setOnClickListener(this)
        findViewById<View>(R.id.btn_asset_list).setOnClickListener(this)
        findViewById<View>(R.id.btn_asset_add).setOnClickListener(this)
        findViewById<View>(R.id.btn_asset_login).setOnClickListener(this)
        findViewById<View>(R.id.btn_asset_add_more).setOnClickListener(this)
    }

    /**
     * Dispatches the buttons registered in initParams; a null view or an unknown id falls through
     * and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_searchSuburb -> {
                PropertySearch.start(context)
            }
            // The nearby and nearby-sold buttons open the same screen and differ only in the
            // string argument passed.
            R.id.btn_nearby -> {
                PropertyHomeNearby.start(context, "1")
            }
            R.id.btn_nearby_sold -> {
                PropertyHomeNearby.start(context, "-99")
            }
            // Both add buttons log the same engagement event and then open the search screen with
            // the true flag.
            R.id.btn_asset_add, R.id.btn_asset_add_more -> {
                GoogleAnalyticsUtils.logEngagementAction("add_property", "")
                PropertySearch.start(context, true)
            }
            R.id.btn_asset_list -> {
                // The asset list opens only when isLogin with a login class returns true, while
                // the login button below calls it only for its side effect and ignores the result.
                if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                    AssetList.start(context)
                }
            }
            R.id.btn_asset_login -> {
                UserConfig.isLogin(context, LoginActivity::class.java)
            }
        }
    }

    /**
     * Runs the synchronous placeholder update first, then requests the real asset data only for a
     * logged-in user, so that a login completed on another screen shows up on return.
     */
    override fun onResume() {
        super.onResume()
        refreshAssetStatus()
        if (UserConfig.isLogin()) {
            notifyAsset()
        }
        if (!isLoadedNear) {
            getNearbyHouse()
            getNearbySold()
            isLoadedNear = true
        }
    }

    /**
     * Maps scale to toolbar state. At 0 or below, the title is cleared and both bars are
     * transparent, and the back icon is left unchanged. Up to 0.2 there is no title and the back
     * icon is the shadow variant. Above 0.2 the title and gray icon are shown. At 1 or above the
     * bars are solid white, and in between they use getColor.
     */
    private fun notifyToolBarBg(scale: Float) {
        if (scale <= 0.0f) {
            setToolTitle("")
            statusBar.setBackgroundColor(
                BaseApplication.getResColor(
                    com.nzme.uikit.R.color.colorTransparent
                )
            )
            layout_toolBar.setBackgroundColor(
                BaseApplication.getResColor(
                    com.nzme.uikit.R.color.colorTransparent
                )
            )
        } else {
            if (scale <= 0.2f) {
                setToolTitle("")
                btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_shadow)
            } else {
                setToolTitle("房屋估价")
                btn_close.setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
            }
            if (scale >= 1.0f) {
                statusBar.setBackgroundColor(
                    BaseApplication.getResColor(
                        com.nzme.uikit.R.color.colorWhite
                    )
                )
                layout_toolBar.setBackgroundColor(
                    BaseApplication.getResColor(
                        com.nzme.uikit.R.color.colorWhite
                    )
                )
            } else {
                val color = Color.parseColor(getColor(scale))
                statusBar.setBackgroundColor(color)
                layout_toolBar.setBackgroundColor(color)
            }
        }
    }

    // White colour string whose alpha channel follows the scroll scale
    private fun getColor(scaleY: Float): String {
        val prefix = "#%sFFFFFF"
        // Example: a scale of 0.5 gives 127.5, which becomes 127, hex "7f", so the result is
        // "#7fFFFFFF".
        val alpha = 255.times(scaleY)
        // Below 16 the hex string has one digit, so a 0 is prepended to keep the eight-digit
        // #AARRGGBB form that Color.parseColor needs. For example, 0.05 gives 12.75, then 12, hex
        // "c", so the result is "#0cFFFFFF".
        return if (alpha < 16) {
            java.lang.String.format("#0%sFFFFFF", Integer.toHexString(alpha.toInt()))
        } else {
            java.lang.String.format(
                prefix, Integer.toHexString(
                    (255.times(scaleY)).toInt()
                )
            )
        }
    }

    /**
     * On failure or an empty result, the heading, the "more" button and the list are all hidden
     * together; otherwise all three are shown with a new adapter.
     */
    private fun getNearbyHouse() {
        PropertyApi.nearbyHouse(object : HttpNewListener<List<HouseListBean>> {
            override fun HttpFail(apiException: ApiException?) {
                findViewById<TextView>(R.id.tv_nearby).visibility = View.GONE
                findViewById<TextView>(R.id.btn_nearby).visibility = View.GONE
                findViewById<MyRecyclerView>(R.id.recyclerView_nearby).visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, t: List<HouseListBean>) {
                if (t.isEmpty()) {
                    findViewById<TextView>(R.id.tv_nearby).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_nearby).visibility = View.GONE
                    findViewById<MyRecyclerView>(R.id.recyclerView_nearby).visibility = View.GONE
                } else {
                    // Each item has its recommended flag cleared before it reaches the adapter.
                    t.forEach {
                        it.setIs_recommended(false)
                    }
                    findViewById<MyRecyclerView>(R.id.recyclerView_nearby).adapter =
                        HouseListAdapter(t)
                    findViewById<TextView>(R.id.tv_nearby).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_nearby).visibility = View.VISIBLE
                    findViewById<MyRecyclerView>(R.id.recyclerView_nearby).visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * Same show and hide rules as getNearbyHouse, but the items are passed to the adapter
     * unchanged.
     */
    private fun getNearbySold() {
        PropertyApi.nearbySold(object : HttpNewListener<List<HouseListBean>> {
            override fun HttpFail(apiException: ApiException?) {
                findViewById<TextView>(R.id.tv_nearby_sold).visibility = View.GONE
                findViewById<TextView>(R.id.btn_nearby_sold).visibility = View.GONE
                findViewById<MyRecyclerView>(R.id.recyclerView_nearby_sold).visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, t: List<HouseListBean>) {
                if (t.isEmpty()) {
                    findViewById<TextView>(R.id.tv_nearby_sold).visibility = View.GONE
                    findViewById<TextView>(R.id.btn_nearby_sold).visibility = View.GONE
                    findViewById<MyRecyclerView>(R.id.recyclerView_nearby_sold).visibility = View.GONE
                } else {
                    findViewById<MyRecyclerView>(R.id.recyclerView_nearby_sold).adapter =
                        HouseListAdapter(t)
                    findViewById<TextView>(R.id.tv_nearby_sold).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btn_nearby_sold).visibility = View.VISIBLE
                    findViewById<MyRecyclerView>(R.id.recyclerView_nearby_sold).visibility =
                        View.VISIBLE
                }
            }
        })
    }

    private fun getTopAd() {
        // The view model is scoped to this activity through ViewModelProviders, and the observer
        // is bound to the activity's lifecycle.
        ViewModelProviders.of(this).get(SearchViewModel::class.java).ad("1029")
            .observe(this, object : AlrolixObserver<Array<ADBean>>() {
                override fun onFail(message: String) {
                    adPager.visibility = View.GONE
                }

                // The pager stays hidden while the request is in progress and is shown only by a
                // non-empty success.
                override fun onStart() {
                    adPager.visibility = View.GONE
                }

                override fun loadSucceed(data: String, t: Array<ADBean>?) {
                    if (t == null || t.isEmpty()) {
                        adPager.visibility = View.GONE
                        return
                    }
                    // The returned array is copied into an ArrayList before being handed to the
                    // pager.
                    val beans: ArrayList<ADBean> = arrayListOf()
                    t.forEach {
                        beans.add(it)
                    }
                    adPager.visibility = View.VISIBLE
                    adPager.setData(beans)
                }
            })
    }

    /**
     * When logged in, the login prompt is hidden and the list button shown. If neither the asset
     * layout nor the empty layout is visible yet, for example on the first resume, the empty
     * placeholder is shown until notifyAsset answers. If one is already visible it is kept, so a
     * resume does not blank out loaded assets. When logged out, both asset layouts are hidden and
     * only the login prompt remains.
     */
    private fun refreshAssetStatus() {
        if (UserConfig.isLogin()) {
            setVisibility(R.id.layout_asset_login, View.GONE)
            setVisibility(R.id.btn_asset_list, View.VISIBLE)
            if (getVisibility(R.id.layout_asset) == View.GONE
                && getVisibility(R.id.layout_asset_empty) == View.GONE) {
                setVisibility(R.id.layout_asset, View.GONE)
                setVisibility(R.id.layout_asset_empty, View.VISIBLE)
            }
        } else {
            setVisibility(R.id.layout_asset, View.GONE)
            setVisibility(R.id.layout_asset_empty, View.GONE)
            setVisibility(R.id.layout_asset_login, View.VISIBLE)
            setVisibility(R.id.btn_asset_list, View.GONE)
        }
    }

    private fun notifyAsset() {
        // The result class is passed as Array<HouseTrackListBean>, and HttpSucceed casts the
        // generic bean back to that type.
        HouseApi.getInstance().houseTrackList(0, "1",
            Array<HouseTrackListBean>::class.java, object : HttpListener {
                // A failed request shows the empty placeholder instead of keeping earlier content.
                override fun HttpFail(flag: Int) {
                    setVisibility(R.id.layout_asset, View.GONE)
                    setVisibility(R.id.layout_asset_login, View.GONE)
                    setVisibility(R.id.layout_asset_empty, View.VISIBLE)
                }

                override fun <T : Any?> HttpSucceed(flag: Int, data: String, headers: Headers, bean: T) {
                    val beans = bean as Array<HouseTrackListBean>
                    setVisibility(R.id.layout_asset_login, View.GONE)
                    if (beans.isEmpty()) {
                        setVisibility(R.id.layout_asset, View.GONE)
                        setVisibility(R.id.layout_asset_empty, View.VISIBLE)
                    } else {
                        // The pager gets the tracked houses and starts its timer, and the asset
                        // total is then read from the response headers.
                        assetPager.setData(beans.asList())
                        assetPager.startImageTimerTask()
                        // The total comes from the X-Total-Assets response header. If it is missing
                        // or setting it throws, a fixed placeholder amount is shown and the asset
                        // list is still displayed.
                        try {
                            setText(R.id.tv_asset, headers["X-Total-Assets"]?.takeIf { it.isNotEmpty() } ?: "$0,00")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            setText(R.id.tv_asset, "$0,00")
                        }
                        setVisibility(R.id.layout_asset, View.VISIBLE)
                        setVisibility(R.id.layout_asset_empty, View.GONE)
                    }
                }
            })
    }
    companion object {
        /**
         * A null context does nothing, and the opening animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            if (null != mContext) {
                val intent = Intent(mContext, PropertyHome::class.java)
                mContext.startActivity(intent)
                if (mContext is BaseActivity) {
                    mContext.openActivityAnim()
                }
            }
        }
    }
}
