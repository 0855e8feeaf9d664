/*
 * Shows one dealer's page: it reads a dealer id and an optional filter map from the launching
 * intent, and closes at once when the id is empty. A header fragment and four tab fragments are
 * placed in containers, with the tab strip choosing which cached fragment is visible. Dealer
 * details come from BuyCarDealerViewModel and fill the bottom contact bar, the share dialog and
 * the button actions. `map_filter` is shared state: it sets the start tab and the toolbar title,
 * and a result from another screen or `removeFilter` can replace or shrink it. As the app bar
 * collapses, the toolbar and tab strip fade from transparent to white.
 */
package com.alrolix.house.buycar.dealer

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.agent.CarAgentEmail
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.DialogDealerSale
import com.alrolix.dialog.DialogShare
import com.alrolix.house.R
import com.alrolix.house.buycar.buycarhome.home.BuyCarHomeActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.StatusBar
import com.alrolix.viewpager.RecyclerViewTabStrip

import java.util.WeakHashMap
import kotlin.math.abs

class BuyCarDealer : BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_buy_car_dealer

    private lateinit var statusBar: StatusBar

    private lateinit var btn_close: ImageView
    private lateinit var btn_share: ImageView
    private lateinit var btn_home: ImageView

    private lateinit var viewModel: BuyCarDealerViewModel
    private var header: BuyCarDealerHeader? = null
    private var dealerId: String? = null

    private lateinit var layout_toolBar: View
    private lateinit var appBarLayout: AppBarLayout

    private lateinit var tabLayout_parent: FrameLayout
    private lateinit var tabLayout: RecyclerViewTabStrip

    /**
     * Caches tab fragments by tab title; the same strings are the fragment-manager tags, so
     * showFragment can hide every cached fragment and reuse one instead of adding a second.
     */
    private val fragments by lazy { WeakHashMap<String, Fragment>() }
    /**
     * Scroll distance is divided by this pixel height, so the toolbar becomes fully white after 28
     * dp of collapse; at 3x density (84 px), an offset of -42 gives 0.5.
     */
    private val height_header = ScreenUtil.getPxByDp(28)
    /**
     * Titles double as fragment tags and as the literals matched in showFragment and
     * onActivityResult, so renaming one means changing those literals too.
     */
    private val list = mutableListOf("首页", "宝贝", "新上市", "关于我们")
    private var bean: BuyCarDealerBean? = null
    /**
     * Keyed by filter parameter name; in each pair, `first` is the value passed on by getFilterMap
     * and `second` is the label shown in the title.
     */
    private var map_filter: HashMap<String, Pair<String, String>>? = null

    companion object {
        /**
         * A null or empty id is sent as "", which loadData rejects; the filter extra is added only
         * when non-null, and only BaseActivity callers play the open animation.
         */
        fun start(context: Context, dealerId: String?, filterMap: HashMap<String, Pair<String, String>>?) {
            context.apply {
                Intent(this, BuyCarDealer::class.java)
                    .apply {
                        putExtra("dealerId", if (dealerId.isNullOrEmpty()) "" else dealerId)
                        if (filterMap != null) {
                            putExtra("map_filter", filterMap)
                        }
                        context.startActivity(this)
                        (context as? BaseActivity)?.openActivityAnim()
                    }
            }
        }
    }

    override fun initView() {
        btn_close = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        btn_share = findViewById(R.id.toolbar_common_img_right)
        btn_home = findViewById(R.id.toolbar_common_img_right_two)
        statusBar = findViewById(R.id.statusBar)
        layout_toolBar = findViewById(com.nzme.uikit.R.id.toolbar_common_layout)

        tabLayout = findViewById(R.id.buy_car_dealer_tabLayout)
        tabLayout_parent = findViewById(R.id.buy_car_dealer_tabLayout_parent)

        appBarLayout = findViewById(R.id.buy_car_dealer_appBarLayout)
    }

    override fun loadData() {
        dealerId = intent.getStringExtra("dealerId")
        // When the extra is absent this yields null, which counts as "no filter" below.
        map_filter = intent.getSerializableExtra("map_filter") as HashMap<String, Pair<String, String>>?
        if (dealerId.isNullOrEmpty()) {
            Toast.makeText(this, R.string.tips_Error, Toast.LENGTH_SHORT).show()
            baseFinish()
            playCloseAnimation()
            return
        }

        addHeader()
        notifyToolBarBg(0f)
        // After recreation the fragment manager still holds the old fragments; caching them here
        // stops showFragment from adding duplicates under the same tag.
        list.forEach { restoredFragment(it) }
        tabLayout.apply {
            // The page index is looked up in `list` to get the tag of the fragment to show.
            setOnPageChangeListener { showFragment(list[it]) }
            setViewPager(list, 0)
        }

        // With any filter the screen opens on index 1, the "宝贝" tab backed by BuyCarDealerProduct;
        // otherwise on the first tab.
        if (map_filter.isNullOrEmpty()) {
            tabLayout.setCurrentItem(0)
        } else {
            tabLayout.setCurrentItem(1)
        }

        viewModel = ViewModelProviders.of(this)[BuyCarDealerViewModel::class.java]
        // The second callback dismisses loading and closes the screen, so a failed load never
        // leaves a half-filled page.
        viewModel.detailsData.observe(
            this,
            Observer {
                bean = it
                dismissLoading()
                setDealerData()
            }, {
                dismissLoading()
                baseFinish()
                playCloseAnimation()
            }
        )
        showLoading()
        // Non-null here because an empty id returned earlier.
        viewModel.getDealerDetails(dealerId!!)
        // The title shows the filter labels at once, before dealer details arrive.
        notifyTitle()
    }

    /**
     * Keeps only the MAKE and SERIES entries and maps each key to its pair's `first`; for example
     * {MAKE→(a,A), other→(b,B)} gives {MAKE→a}, and a null filter gives an empty map.
     */
    fun getFilterMap(): Map<String, String> = HashMap<String, String>().apply {
        map_filter?.entries
            ?.filter {
                TextUtils.equals(it.key, BuyCarCarListApi.MotorsParam.MAKE.value)
            }
            ?.associateBy({ it.key }, { it.value })
            ?.forEach { put(BuyCarCarListApi.MotorsParam.MAKE.value, it.value.first) }
        map_filter?.entries
            ?.filter {
                TextUtils.equals(it.key, BuyCarCarListApi.MotorsParam.SERIES.value)
            }
            ?.associateBy({ it.key }, { it.value })
            ?.forEach { put(BuyCarCarListApi.MotorsParam.SERIES.value, it.value.first) }
    }

    /**
     * Returns the same map object that removeFilter and onActivityResult change, not a copy.
     */
    fun getFullFilterMap(): Map<String, Pair<String, String>>? = map_filter

    /**
     * Request and result codes are ignored: any result carrying a serializable "arg" map replaces
     * the filter, switches to tab 1 and refreshes the product fragment if it is cached; the title
     * is updated only when a "宝贝" fragment is cached.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.apply {
            val filter = getSerializableExtra("arg") as? HashMap<String, Pair<String, String>>
            filter?.let {
                map_filter = it
                tabLayout.setCurrentItem(1)
                val fragment = fragments["宝贝"]
                if (fragment != null) {
                    if (fragment is BuyCarDealerProduct) {
                        fragment.autoRefresh()
                    }
                    notifyTitle()
                }
            }
        }
    }

    /**
     * Joins the labels (`second`) with "、" in map iteration order, so labels A and B give "A、B"; a
     * null or empty filter gives an empty title.
     */
    private fun notifyTitle() {
        val builder = StringBuilder()
        map_filter?.entries?.forEach {
            if (builder.isNotEmpty()) {
                builder.append("、")
            }
            builder.append(it.value.second)
        }
        setToolTitle(builder)
    }

    override fun initParams() {
        statusBar.notifyHeight()
        // Tapping the title opens the dealer search for the same id.
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_title).debounceClick {
            BuyCarDealerSearch.start(context, dealerId)
        }

        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                // The offset is negative while collapsing, hence abs; the ratio can pass 1, and
                // notifyToolBarBg treats anything from 1 upward as fully white.
                val offset = abs(verticalOffset).toFloat() / height_header
                notifyToolBarBg(offset)
            }
        })
        // Picks up a header kept by the fragment manager, so addHeader replaces it with the same
        // instance instead of creating a new one.
        header = supportFragmentManager.findFragmentByTag("dealer_header") as BuyCarDealerHeader?

        btn_home.debounceClick {
            // With CLEAR_TOP, an existing home activity in the task is brought forward and the
            // activities above it are cleared.
            startActivity(Intent(context, BuyCarHomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            baseFinish()
            playCloseAnimation()
        }
        btn_share.debounceClick { share() }

        // The call, email and agent actions do nothing until dealer details have loaded into
        // `bean`.
        findViewById<TextView>(R.id.dealerDetails_btn_call).debounceClick {
            bean?.apply {
                CallUtils.call(this@BuyCarDealer, phone)
            }
        }

        findViewById<TextView>(R.id.dealerDetails_btn_email).debounceClick {
            bean?.let {
                startActivity(
                    Intent(
                        this,
                        CarAgentEmail::class.java
                    ).putExtra("type", "dealer")
                        .putExtra("id", it.id)
                )
            }
        }

        findViewById<TextView>(R.id.dealerDetails_btn_agent).debounceClick {
            bean?.let {
                DialogDealerSale(this, it).show()
            }
        }
    }

    /**
     * Matching keys are collected into a separate list first so the map is not changed while it is
     * being iterated; every entry whose whole pair equals `value` is removed, then the title is
     * rebuilt.
     */
    fun removeFilter(value: Pair<String, String>) {
        buildList {
            map_filter?.entries
                ?.associateBy({ it.key }, { it.value })
                ?.filter { it.value == value}
                ?.forEach { add(it.key) }
        }
            .filter { !it.isNullOrEmpty() }
            .forEach { map_filter?.remove(it) }
        notifyTitle()
    }

    /**
     * Creates the header only when none was restored; commitAllowingStateLoss avoids an exception
     * if the activity state has already been saved.
     */
    private fun addHeader() {
        if (header == null) {
            header = BuyCarDealerHeader.newInstance(dealerId)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.buy_car_dealer_header, header!!, "dealer_header")
            .commitAllowingStateLoss()
    }

    // White color string whose alpha follows the scroll offset
    private fun getColor(offset: Float): String {
        // Alpha is offset×255 as hex; values under 16 give one hex digit, so a 0 is added in front
        // to keep two digits. For example 0.05 gives 12.75, then "c", then "#0cffffff"; 0.5 gives
        // 127 and "#7fffffff". Only offsets between 0 and 1 reach this, because notifyToolBarBg
        // handles the others.
        val dx = offset * 255
        return if (dx < 16)
            String.format("#0%sffffff", Integer.toHexString(dx.toInt()))
        else
            String.format("#%sffffff", Integer.toHexString(dx.toInt()))
    }

    /**
     * Two separate steps: the first picks the icons (white up to 0.2, gray above) and fully resets
     * to transparent at 0 or below, returning early; the second paints the background solid white
     * with blue tab styling at 1 or more, or semi-transparent white in between. Between 0 and 1
     * the tab text colors stay as they were last set.
     */
    private fun notifyToolBarBg(offset: Float) {
        when {
            offset <= 0f -> {
                tabLayout.apply {
                    setTextColorResource(R.color.colorWhite)
                    setTextCheckedColorResource(R.color.colorWhite)
                    setIndicatorColorResource(R.color.colorWhite)
                }
                tabLayout_parent.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorTransparent))
                btn_close.setImageResource(R.mipmap.icon_back_white)
                btn_share.setImageResource(R.mipmap.icon_share)
                btn_home.setImageResource(R.mipmap.icon_car_dealer_home)
                return
            }
            offset <= 0.2f -> {
                btn_close.setImageResource(R.mipmap.icon_back_white)
                btn_share.setImageResource(R.mipmap.icon_share)
                btn_home.setImageResource(R.mipmap.icon_car_dealer_home)
            }
            else -> {
                btn_close.setImageResource(R.mipmap.icon_back_gray)
                btn_share.setImageResource(R.mipmap.icon_share_gray)
                btn_home.setImageResource(R.mipmap.icon_car_dealer_home_gray)
            }
        }
        when {
            offset >= 1f -> {
                tabLayout.apply {
                    setTextColorResource(R.color.colorGraySuitable)
                    setTextCheckedColorResource(R.color.colorBlue)
                    setIndicatorColorResource(R.color.colorBlue)
                }
                tabLayout_parent.setBackgroundResource(R.drawable.line_bottom_white)
                statusBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
                layout_toolBar.setBackgroundColor(BaseApplication.getResColor(R.color.colorWhite))
            }
            else -> {
                val color = Color.parseColor(getColor(offset))
                statusBar.setBackgroundColor(color)
                layout_toolBar.setBackgroundColor(color)
            }
        }
    }

    private fun restoredFragment(tag: String) {
        // An empty tag cannot name a fragment, so nothing is looked up.
        if (TextUtils.isEmpty(tag)) {
            return
        }
        supportFragmentManager.findFragmentByTag(tag)?.apply {
            fragments[tag] = this
        }
    }

    /**
     * Hides every cached fragment, then shows or adds the target in the same transaction; a tag
     * outside the four titles returns before anything is committed.
     */
    private fun showFragment(tag: String) {
        supportFragmentManager.beginTransaction().apply {
            fragments.entries
                .mapNotNull { it.value }
                .forEach { hide(it) }
            var fragment: Fragment? = fragments[tag]
            if (fragment == null) {
                fragment = when (tag) {
                    "首页" -> BuyCarDealerHome.newInstance(dealerId!!)
                    "宝贝" -> BuyCarDealerProduct.newInstance(dealerId!!)
                    "新上市" -> BuyCarDealerMarket.newInstance(dealerId!!)
                    "关于我们" -> BuyCarDealerAbout.newInstance(dealerId!!)
                    else -> null
                }
                if (fragment == null) {
                    return
                }
                fragments[tag] = fragment
                add(R.id.buy_car_dealer_fragment, fragment, tag)
                    .commitAllowingStateLoss()
            } else {
                show(fragment)
                    .commitAllowingStateLoss()
            }

            // On the "关于我们" tab the bottom bar is made INVISIBLE, which keeps its space in the
            // layout, unlike GONE.
            if (TextUtils.equals(tag, "关于我们"))
                findViewById<ConstraintLayout>(R.id.dealerDetails_layout_bottom).visibility = View.INVISIBLE
            else
                findViewById<ConstraintLayout>(R.id.dealerDetails_layout_bottom).visibility = View.VISIBLE
        }

    }

    /**
     * With no sales entries, the call and email buttons are shown; otherwise only the agent button
     * shows, together with the first salesperson's name and avatar, with a default image when the
     * avatar is empty.
     */
    private fun setDealerData() {
        bean?.apply {
            if (sales.isNullOrEmpty()) {
                findViewById<TextView>(R.id.dealerDetails_btn_call).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dealerDetails_btn_email).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dealerDetails_btn_agent).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.dealerDetails_btn_call).visibility = View.GONE
                findViewById<TextView>(R.id.dealerDetails_btn_email).visibility = View.GONE
                findViewById<TextView>(R.id.dealerDetails_btn_agent).visibility = View.VISIBLE

                findViewById<TextView>(R.id.dealerDetails_tv_user)?.apply {
                    visibility = View.VISIBLE
                    text = sales!![0].fullName
                }

                findViewById<ImageView>(R.id.dealerDetails_pic_user)?.apply {
                    visibility = View.VISIBLE
                    if (sales!![0].avatar.isNullOrEmpty()) {
                        setImageResource(R.mipmap.icon_default_user_avatar)
                    } else {
                        GlideLoadUtils.getInstance()
                            .load(
                                this@BuyCarDealer,
                                ImageUrlUtils.ImageUrlFormat(sales!![0].avatar, 320),
                                this
                            )
                    }
                }
            }
        }
    }

    private var shareDialog: DialogShare? = null
    private fun share() {
        // Before details load there is nothing to share, so the button does nothing.
        val b = bean ?: return
        // The dialog is built once from the bean loaded at that time and then reused.
        if (shareDialog == null) {
            shareDialog =
                DialogShare(
                    "pages/motor/home/main?nounId=",
                    dealerId,
                    context,
                    b.label,
                    b.label,
                    b.logo,
                    b.shareLink
                )
        }
        shareDialog?.show()
    }

    /**
     * The toolbar starts transparent over a white window background; notifyToolBarBg repaints it
     * as the page scrolls.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundColor = R.color.colorTransparent
            backgroundDrawableResource = R.color.colorWhite
        }
    }
}
