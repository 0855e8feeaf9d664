/*
 * Runs a car list screen whose collapsing header stacks a search bar, an optional ad banner, an
 * optional entry area that opens BuyCarFoundActivityStp1, and a tab row. Two requests started in
 * initListeners set realBanner and realFound, while keyboard events set keyForced for a short
 * window. showBanner and showFound combine these flags, and checkPadding, which calls checkShow
 * first, turns them into visibility and top padding. Every state change goes through checkPadding
 * so that visibility and padding stay in step. Scrolling the app bar recolors the search bar and
 * its icons only while the banner is shown.
 */
package com.alrolix.house.buycar.carlist.search

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.dialog.DialogFunction
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.help_for_car_found.BuyCarFoundActivityStp1
import com.alrolix.house.buycar.carlist.help_for_car_found.IsDisplayBean
import com.alrolix.house.buycar.compare.list.BuyCarCompareCarActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import com.alrolix.view.SearchAdPager
import com.alrolix.view.StatusBar
import okhttp3.Headers

class BuyCarCarListActivity : BuyCarListBaseActivity() {

    /**
     * Backing list handed to the banner pager; it is emptied and refilled on every checkBanner
     * call.
     */
    private val topImages: MutableList<ADBean> = ArrayList()
    private var keyForced:Boolean=false
    private var realBanner:Boolean=false
    private var realFound:Boolean=false
    // While the keyboard forces the layout, it shows "found, no banner"; otherwise the real results.
    private val showBanner:Boolean get() = !keyForced&&realBanner
    private val showFound:Boolean get() = keyForced||realFound
    /**
     * A single shared Runnable instance, so setKeyVisibility can cancel a pending restore before
     * it posts a new one.
     */
    private val restoreKeyState = Runnable {
        keyForced=false
        checkPadding()
    }

    /**
     * Builds an #AARRGGBB string with white RGB and alpha scaled from 0..1 to 0..255; 0.5 gives
     * 127, hex 7f, so #7fFFFFFF, while 0.05 gives 12, hex c, which is padded to #0cFFFFFF because
     * toHexString drops leading zeros.
     */
    private fun calculateColor(alpha: Float): String {
        val JS = alpha * 255

        val hex =

        if (JS < 16)
            String.format("#0%sFFFFFF", Integer.toHexString(JS.toInt()))
        else
            String.format("#%sFFFFFF", Integer.toHexString(JS.toInt()))
        return hex
    }

    /**
     * Null or empty input hides the banner and empties topImages; the pager gets data and starts
     * its timer only when there are ads.
     */
    private fun checkBanner(beans:MutableList<ADBean>?){
        val show=UText.isNotEmpty(beans)
        realBanner=show
        topImages.clear()
        if(show) {
            topImages.addAll(beans!!)
            findViewById<SearchAdPager>(R.id.ibccl_banner)?.let {
                it.setData(topImages)
                it.startImageTimerTask()
            }
        }
        checkPadding()
    }

    private fun checkDisplay(show:Boolean){
        realFound=show
        addFoundCarItem()
        checkPadding()
    }

    /**
     * There are three cases: the found area without a banner pads the found area down by the
     * search bar height, neither shown pads the tab row instead, and a visible banner needs no
     * padding. The head's minimum height is then set to cover the search bar plus the tab row. All
     * of this reads measuredHeight, which stays 0 until the first layout pass, hence the delayed
     * call in initListeners.
     */
    private fun checkPadding(){
        checkShow()
        if(!showBanner&&showFound) {
            findViewById<ConstraintLayout>(R.id.ibccl_found_lay).setPadding(0, findViewById<LinearLayout>(R.id.ibccl_search_bar).measuredHeight, 0, 0)
            findViewById<LinearLayout>(R.id.ibccl_head_tab_lay).setPadding(0, 0, 0, 0)
        }else if(!showBanner&&!showFound){
            findViewById<ConstraintLayout>(R.id.ibccl_found_lay).setPadding(0, 0, 0, 0)
            findViewById<LinearLayout>(R.id.ibccl_head_tab_lay).setPadding(0, findViewById<LinearLayout>(R.id.ibccl_search_bar).measuredHeight, 0, 0)
        }else{
            findViewById<ConstraintLayout>(R.id.ibccl_found_lay).setPadding(0, 0, 0, 0)
            findViewById<LinearLayout>(R.id.ibccl_head_tab_lay).setPadding(0, 0, 0, 0)
        }
        findViewById<LinearLayout>(R.id.ibccl_head_lay).minimumHeight= findViewById<LinearLayout>(R.id.ibccl_search_bar).measuredHeight+
                findViewById<LinearLayout>(R.id.ibccl_head_tab_lay).measuredHeight
    }

    /**
     * Visibility is written only when isShown disagrees with the wanted state; isShown is also
     * false while an ancestor view is hidden.
     */
    private fun checkShow(){
        if(showBanner&& !findViewById<ConstraintLayout>(R.id.ibccl_banner_lay).isShown) {
            findViewById<ConstraintLayout>(R.id.ibccl_banner_lay).visibility= View.VISIBLE
        }else if(!showBanner&& findViewById<ConstraintLayout>(R.id.ibccl_banner_lay).isShown) {
            findViewById<ConstraintLayout>(R.id.ibccl_banner_lay).visibility= View.GONE
        }
        if(showFound&& !findViewById<ConstraintLayout>(R.id.ibccl_found_lay).isShown) {
            findViewById<ConstraintLayout>(R.id.ibccl_found_lay)?.visibility= View.VISIBLE
        }else if(!showFound&& findViewById<ConstraintLayout>(R.id.ibccl_found_lay).isShown) {
            findViewById<ConstraintLayout>(R.id.ibccl_found_lay)?.visibility= View.GONE
        }
    }

    /**
     * Both outcomes mark the display check done and close the loading dialog opened in
     * initListeners; a failure turns editing off and hides the found area.
     */
    private fun getIsDisplay(){
        CarApi2.getIsDisplay(object : HttpNewListener<IsDisplayBean> {
            override fun HttpFail(apiException: ApiException?) {
                setDisplayDone(true)
                setEdit(false)
                checkDisplay(false)
                dismissLoading()
            }
            override fun HttpSucceed(data: String, headers: Headers?, bean: IsDisplayBean?) {
                setDisplayDone(true)
                setEdit(UText.isEmpty(bean?.is_edit))
                checkDisplay(UText.isEmpty(bean?.is_display))
                dismissLoading()
            }
        })
    }

    /**
     * alpha is the app bar offset divided by 100: an offset of -5 gives 0.05, under 0.1, so the
     * bar is transparent with white icons. An offset of -50 gives 0.5, a half-white bar from
     * calculateColor that still has white icons. Past -100 the bar is opaque white with dark
     * icons. Without the banner the bar always uses the opaque look.
     */
    private fun notifyToolBarBg(alpha: Float) {
        if(showBanner) {
            if (alpha < 0.1) {
                findViewById<LinearLayout>(R.id.ibccl_search_bar).setBackgroundColor(colorTransparent)
                findViewById<ImageView>(R.id.compare_price_back).setImageResource(R.mipmap.icon_back_white)
                findViewById<ImageView>(R.id.compare_home_back).setImageResource(R.drawable.ic_car_home_white)
                findViewById<ImageView>(R.id.compare_price_tv).setImageResource(R.drawable.buycar_ic_price_compare_white)
            } else if (alpha > 1) {
                findViewById<LinearLayout>(R.id.ibccl_search_bar).setBackgroundColor(colorWhite)
                findViewById<ImageView>(R.id.compare_price_back).setImageResource(R.mipmap.icon_back_gray)
                findViewById<ImageView>(R.id.compare_home_back).setImageResource(R.drawable.ic_car_home)
                findViewById<ImageView>(R.id.compare_price_tv).setImageResource(R.drawable.buycar_ic_price_compare)
            } else {
                findViewById<LinearLayout>(R.id.ibccl_search_bar).setBackgroundColor(Color.parseColor(calculateColor(alpha)))
                findViewById<ImageView>(R.id.compare_price_back).setImageResource(R.mipmap.icon_back_white)
                findViewById<ImageView>(R.id.compare_home_back).setImageResource(R.drawable.ic_car_home_white)
                findViewById<ImageView>(R.id.compare_price_tv).setImageResource(R.drawable.buycar_ic_price_compare_white)
            }
        }else{
            findViewById<LinearLayout>(R.id.ibccl_search_bar).setBackgroundColor(colorWhite)
            findViewById<ImageView>(R.id.compare_price_back).setImageResource(R.mipmap.icon_back_gray)
            findViewById<ImageView>(R.id.compare_home_back).setImageResource(R.drawable.ic_car_home)
            findViewById<ImageView>(R.id.compare_price_tv).setImageResource(R.drawable.buycar_ic_price_compare)
        }
    }

    override fun initListeners() {
        findViewById<SearchAdPager>(R.id.ibccl_banner).apply {
            setIndicatorLayout(this@BuyCarCarListActivity.findViewById<LinearLayout>(R.id.ibccl_indicator))
            lifecycle.addObserver(this)
        }
        findViewById<TextView>(R.id.ibccl_found).setOnClickListener {
            BuyCarFoundActivityStp1.start(this)
        }
        // State is reset to no banner and no found area before the requests start, so the layout
        // is in a defined state while they run; only getIsDisplay closes the loading dialog.
        setDisplayDone(false)
        checkBanner(null)
        checkDisplay(false)
        showLoadingDialog()
        CarApi2.getCarads(object:HttpNewListener<MutableList<ADBean>> {
            override fun HttpFail(apiException: ApiException?) {
                checkBanner(null)
            }
            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<ADBean>?) {
                topImages.clear()
                checkBanner(beans)
            }
        })
        getIsDisplay()
        // A second padding pass 200 ms later picks up measured heights that may still read 0
        // during this call.
        findViewById<AppBarLayout>(R.id.appBarLayout).postDelayed({
            checkPadding()
        },200)
    }

    override fun loadData() {
        findViewById<AppBarLayout>(R.id.appBarLayout).apply {
            // The offset is 0 when the header is fully expanded and grows negative as it
            // collapses, so Math.abs turns it into a positive alpha.
            addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i->
                notifyToolBarBg(Math.abs(i.toFloat()) / 100)
            })
        }
    }

    override fun initLayout() {
        findViewById<StatusBar>(R.id.ibccl_statusBar_1)?.apply {
            notifyHeight()
            setBackgroundColor(colorTransparent)
        }
        findViewById<ImageView>(R.id.compare_price_back)?.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.compare_home_back)?.setOnClickListener {
            DialogFunction(this).show()
        }
        findViewById<ImageView>(R.id.compare_price_tv).setOnClickListener {
            // When UserConfig.isLogin returns false, the tap ends here without opening the compare
            // screen or logging the event.
            if (!UserConfig.isLogin(this, LoginActivity::class.java)) {
                return@setOnClickListener
            }
            startActivity(Intent(this, BuyCarCompareCarActivity::class.java))
            GoogleAnalyticsUtils.logEngagementAction("compare_motors", "")
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_buy_car_list
    }

    /**
     * Any call forces the found-without-banner layout; because the pending restore is removed
     * before a new one is posted, a burst of calls keeps that layout until 200 ms after the last
     * call.
     */
    override fun setKeyVisibility(hideKey: Int) {
        keyForced=true
        checkPadding()
        findViewById<AppBarLayout>(R.id.appBarLayout).removeCallbacks(restoreKeyState)
        findViewById<AppBarLayout>(R.id.appBarLayout).postDelayed(restoreKeyState,200)
    }
}
