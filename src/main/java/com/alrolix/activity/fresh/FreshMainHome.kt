/*
 * Drives a home screen fragment whose sections are each filled or hidden by their own network
 * callback: loadData fires independent requests for three ad slots, categories, nearby dealers and
 * tags. The delivery location is resolved by notifyLocation from a saved location, the user's
 * address list, a device fix or a server default, and locationInfo writes the result into
 * FreshLocationHelper before notifyLocation runs again. Tag clicks swap a goods child fragment and
 * a recipe list inside layout_child through showGoodsFragment. An AppBarLayout listener resizes
 * and fades the toolbar using sizes measured in posted callbacks, and initView must assign adPager
 * and recyclerViewDealer before viewLoaded touches them.
 */
package com.alrolix.activity.fresh

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.alrolix.activity.feed.FeedVideoList
import com.alrolix.activity.fresh.adapter.FreshDealerAdapter
import com.alrolix.activity.fresh.adapter.FreshHomeTagAdapter
import com.alrolix.activity.fresh.adapter.FreshTwoCategoryAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel
import com.alrolix.activity.fresh.bean.FreshHomeTagBean
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.view.FreshGroupView
import com.alrolix.activity.fresh.view.FreshSpecialView
import com.alrolix.activity.fresh.view.FreshVoucherView
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.bean.LocationBean
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.listener.AlrolixLocationListener
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.guide.NewbieGuide
import com.alrolix.baseutils.view.guide.model.GuidePage
import com.alrolix.baseutils.view.guide.model.RelativeGuide
import com.alrolix.dialog.DialogFunction
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.RecyclerViewScrollbar
import com.alrolix.utils.MapUtils
import com.alrolix.view.ADImageView
import com.alrolix.view.LandingPageListView
import com.alrolix.view.LocationHelper
import com.alrolix.view.SearchAdPager
import com.alrolix.view.StatusBar

import kotlin.math.abs
import kotlin.math.roundToInt

import okhttp3.Headers

class FreshMainHome : BaseFragment() {

    /**
     * Horizontal margin the search box reaches when the app bar is fully collapsed; stays 0 until
     * the posted measurement of btn_title in initHeight runs.
     */
    private var maxLeft = 0
    /**
     * Scroll distance treated as full collapse, taken from btn_message's measured height; while it
     * is 0 the offset listener skips all work, which also avoids dividing by zero.
     */
    private var maxOffset = 0
    /**
     * Floors of 15dp (side margins) and 10dp (top margin) so the search box never touches the
     * screen edge or the status bar.
     */
    private val minLeft by lazy { ScreenUtil.getPxByDp(15) }
    private val minOffset by lazy { ScreenUtil.getPxByDp(10) }

    /**
     * Child fragments kept so tag switches can show or hide existing instances instead of adding
     * new ones; viewLoaded re-attaches them by tag after the view is recreated.
     */
    private var fragmentGoods: FreshHomeGoods? = null
    private var fragmentRecipe: FeedVideoList? = null

    private lateinit var adPager: SearchAdPager
    /**
     * helper resolves a location when none is stored yet; helperTips only compares the device fix
     * with the stored location to decide whether to show the address tips bar.
     */
    private var helper = LocationHelper()
    private var helperTips = LocationHelper()

    /**
     * Routes a category tap: id "-1" opens the full category screen, a redirectTo of "list" or
     * empty opens the dealer list, and anything else is treated as a dealer id for the details
     * screen.
     */
    private fun categoryClick(bean: FreshCategoryBean) {
        (activity ?: return).also { activity ->
            GoogleAnalyticsUtils.logAnalyticsTrack(
                "shopping",
                "select_category",
                bean.name
            )
            if (TextUtils.equals(bean.id, "-1")) {
                FreshCategory.start(activity)
            } else if (TextUtils.equals(
                    "list",
                    bean.redirectTo
                ) || TextUtils.isEmpty(bean.redirectTo)
            ) {
                // With neither parentId nor id the category can only be searched by name, so its
                // name becomes both keyword and title.
                if (TextUtils.isEmpty(bean.parentId) && TextUtils.isEmpty(bean.id)) {
                    FreshDealerList.start(
                        activity,
                        FreshDealerSearchModel(
                            keyword = bean.name,
                            title = bean.name
                        )
                    )
                } else {
                    // An empty parentId marks a top-level category, filtered by categoryId;
                    // otherwise the bean is a child and is filtered by subCategoryId.
                    if (TextUtils.isEmpty(bean.parentId)) {
                        FreshDealerList.start(
                            activity,
                            FreshDealerSearchModel(
                                categoryId = bean.id,
                                title = bean.name
                            )
                        )
                    } else {
                        FreshDealerList.start(
                            activity,
                            FreshDealerSearchModel(
                                subCategoryId = bean.id,
                                title = bean.name
                            )
                        )
                    }
                }
            } else {
                // redirectTo is not empty here, so it is passed as the dealer id together with the
                // category id for the SUB_CATEGORY task.
                FreshDealerDetails.start(
                    activity, bean.redirectTo ?: "",
                    taskType = FreshDealerTask.SUB_CATEGORY,
                    categoryId = bean.id
                )
            }
        }
    }

    /**
     * Wires the collapsing toolbar: the offset listener depends on maxLeft and maxOffset, which
     * are only known after the posted callbacks below have run on a laid-out view.
     */
    private fun initHeight() {
        findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // The listener can still fire while the fragment is detached or its view is
                    // gone, so findViewById would fail.
                    if (view == null || activity == null) return
                    if (maxOffset > 0) {
                        val offset = abs(verticalOffset)
                        // value is the collapse fraction, offset divided by maxOffset; it exceeds
                        // 1 once the bar scrolls past maxOffset.
                        val value = ArithUtil.div(offset, maxOffset)
                        val margin = findViewById<FrameLayout>(R.id.btn_search).layoutParams
                        (margin as? ConstraintLayout.LayoutParams)?.also { params ->
                            var offsetMergin =
                                (maxOffset - offset)
                            // Top margin shrinks with scrolling while side margins grow with
                            // value. Example: maxOffset 120, offset 60, maxLeft 200 gives value
                            // 0.5, top margin 60 and side margins 100; at offset 0 the side
                            // margins become 0 and are raised to minLeft.
                            var offsetMergin2 =
                                if (value > 1) {
                                    maxLeft
                                } else {
                                    (maxLeft * value).roundToInt()
                                }
                            if (offsetMergin < minOffset) {
                                offsetMergin = minOffset
                            }
                            if (offsetMergin2 < minLeft) {
                                offsetMergin2 = minLeft
                            }
                            params.topMargin = offsetMergin
                            params.leftMargin = offsetMergin2
                            params.rightMargin = offsetMergin2

                            findViewById<FrameLayout>(R.id.btn_search).layoutParams = params
                        }
                        // Clamped to 0..1 so the title fades out exactly as the bar background
                        // fades in.
                        var alpha = when {
                            value > 1 -> {
                                1f
                            }
                            value < 0 -> {
                                0f
                            }
                            else -> {
                                value.toFloat()
                            }
                        }
                        findViewById<TextView>(R.id.toolbar_common_title).alpha = 1 - alpha
                        findViewById<View>(R.id.layout_bar_bg).alpha = alpha

                        // Once the close button set the tips bar to GONE it stays gone; scrolling
                        // only toggles between visible and invisible.
                        if (findViewById<ConstraintLayout>(R.id.layout_address_tips).visibility != View.GONE) {
                            // Past half collapse the tips bar would overlap the shrunken toolbar,
                            // so it is hidden without giving up its space.
                            findViewById<ConstraintLayout>(R.id.layout_address_tips).visibility =
                                if (value > 0.5) View.INVISIBLE else View.VISIBLE
                        }
                    }
                }
            })
        // Posted so measuredHeight is known; the placeholder reserves toolbar plus status bar plus
        // 10dp so content starts below the overlaid header.
        findViewById<ConstraintLayout>(R.id.toolbar_common_layout).post {
            (activity ?: return@post).also { activity ->
                if (view == null || activity.isFinishing) return@post
                (findViewById<View>(R.id.view_placeholder).layoutParams as? ConstraintLayout.LayoutParams)
                    ?.also { params ->
                        params.height =
                            findViewById<ConstraintLayout>(R.id.toolbar_common_layout).measuredHeight
                                .plus(findViewById<StatusBar>(R.id.statusBar).statusHeight)
                                .plus(ScreenUtil.getPxByDp(10))
                    }
                findViewById<FrameLayout>(R.id.layout_tabLayout).apply {
                    // The tab strip's minimum height is toolbar plus status bar plus 55dp minus
                    // the search box height, so it stops collapsing just below the pinned search
                    // box while its normal height stays 55dp.
                    minimumHeight = this@FreshMainHome.findViewById<ConstraintLayout>(R.id.toolbar_common_layout).measuredHeight
                        .plus(this@FreshMainHome.findViewById<StatusBar>(R.id.statusBar).statusHeight)
                        .plus(ScreenUtil.getPxByDp(55))
                        .minus(
                            this@FreshMainHome.findViewById<FrameLayout>(R.id.btn_search)
                                .measuredHeight
                        )
                    layoutParams.height = ScreenUtil.getPxByDp(55)
                }
            }
        }
        findViewById<TextView>(R.id.toolbar_common_title).post {
            if (view == null || activity == null) return@post
            // btn_title's left edge becomes the widest side margin the search box may take when
            // collapsed.
            maxLeft = findViewById<FrameLayout>(R.id.btn_title).left
        }
        findViewById<ImageView>(R.id.btn_message).post {
            if (view == null || activity == null) return@post
            maxOffset = findViewById<ImageView>(R.id.btn_message).measuredHeight
        }
    }

    /**
     * Loads categories for a two-row horizontal strip; failures are ignored and the strip keeps
     * its previous data.
     */
    private fun loadCategory() {
        FreshApi.categoryFromHome(object :
            HttpNewListener<List<FreshCategoryBean>> {
            override fun HttpFail(apiException: ApiException?) {}

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshCategoryBean>?
            ) {
                if (beans != null) {
                    // Pair the first half of the list with the second half, one pair per column
                    var list = ArrayList<Pair<FreshCategoryBean, FreshCategoryBean?>>()
                    // Number of columns is half the count rounded up. Example: 5 beans give size 3
                    // and pairs (0,3), (1,4), (2,null), so an odd count leaves the last column's
                    // lower slot empty.
                    var size: Int = if (beans!!.size % 2 == 0) {
                        beans.size / 2
                    } else {
                        (beans.size + 1) / 2
                    }
                    for (s in 0 until size) {
                        list.add(
                            Pair(
                                beans!![s],
                                if ((s + size) < beans!!.size) {
                                    beans!![s + size]
                                } else {
                                    null
                                }
                            )
                        )
                    }
                    (findViewById<MyRecyclerView>(R.id.recyclerView_category).adapter as? FreshTwoCategoryAdapter)?.apply {
                        setNewData(list)
                    }
                    // Posted so the scroll range reflects the new items after layout; the check
                    // avoids touching views of a finishing or destroyed activity.
                    findViewById<MyRecyclerView>(R.id.recyclerView_category).post {
                        (activity ?: return@post).also { activity ->
                            if (view == null || activity.isFinishing || activity.isDestroyed) return@post
                            notifyScrollbar()
                        }
                    }
                    // beans is non-null here, so the scrollbar hides only for an empty list.
                    findViewById<RecyclerViewScrollbar>(R.id.scrollbar).visibility = if (beans?.isNullOrEmpty() == true) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
        })
    }

    /**
     * Ad slot requests share one pattern: the view hides on failure or when no ad comes back,
     * otherwise the first ADBean is shown.
     */
    private fun loadNewPeopleAds() {
        HouseApi.getInstance().adDetails("1055",
            object : HttpNewListener<List<ADBean>> {
                override fun HttpFail(apiException: ApiException) {
                    findViewById<ADImageView>(R.id.pic_ad_5055).visibility = View.GONE
                }

                override fun HttpSucceed(data: String, headers: Headers, beans: List<ADBean>?) {
                    var bean = beans?.firstOrNull()
                    if (bean != null) {
                        findViewById<ADImageView>(R.id.pic_ad_5055).setData(bean)
                    } else {
                        findViewById<ADImageView>(R.id.pic_ad_5055).visibility = View.GONE
                    }
                }
            })
    }

    private fun loadSocialCampaignAds() {
        HouseApi.getInstance().adDetails("1070",
            object : HttpNewListener<List<ADBean>> {
                override fun HttpFail(apiException: ApiException) {
                    findViewById<ADImageView>(R.id.pic_ad_social_campaign).visibility = View.GONE
                }

                override fun HttpSucceed(data: String, headers: Headers, beans: List<ADBean>?) {
                    var bean = beans?.firstOrNull()
                    if (bean != null) {
                        findViewById<ADImageView>(R.id.pic_ad_social_campaign).setData(bean)
                    } else {
                        findViewById<ADImageView>(R.id.pic_ad_social_campaign).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * The first tag is preselected and its child fragment shown before the adapter receives the
     * list, so a screen with tags never starts without content; with no tags nothing is shown in
     * layout_child.
     */
    private fun loadTags() {
        FreshApi.homeTags(object : HttpNewListener<List<FreshHomeTagBean>> {
            override fun HttpFail(apiException: ApiException?) {
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshHomeTagBean>?
            ) {
                if (!beans.isNullOrEmpty()) {
                    beans[0]?.apply {
                        isCheck = true
                        showGoodsFragment(id.orEmpty())
                    }
                }
                (findViewById<MyRecyclerView>(R.id.recyclerView_tags).adapter as? FreshHomeTagAdapter)?.setNewData(
                    beans
                )
            }

        })
    }

    /**
     * The top banner takes the whole list, and the card is made visible again on success because
     * an earlier response may have hidden it.
     */
    private fun loadTopAds() {
        HouseApi.getInstance().adDetails("1045",
            object : HttpNewListener<List<ADBean>> {
                override fun HttpFail(apiException: ApiException) {
                    findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                }

                override fun HttpSucceed(data: String, headers: Headers, beans: List<ADBean>?) {
                    if (beans != null) {
                        if (beans.isEmpty()) {
                            findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                        } else {
                            findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
                            adPager.setData(beans)
                            // The pager's timer is tied to the fragment lifecycle through the
                            // observer added in viewLoaded.
                            adPager.startImageTimerTask()
                        }
                    } else {
                        findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Created eagerly so nearbyDealer can fill it even before the RecyclerView is wired in
     * viewLoaded.
     */
    private val adapterDealer = FreshDealerAdapter(ArrayList())

    /**
     * Turns coordinates into a location via the server; only the first result is used, and only
     * while no location is stored, so a location the user picked in the meantime is not
     * overwritten.
     */
    private fun locationInfo(lat: String, lng: String) {
        FreshApi.locationInfo(lat, lng, object : HttpNewListener<List<FreshLocationBean>> {
            override fun HttpFail(apiException: ApiException?) {}

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshLocationBean>?
            ) {
                if (!FreshLocationHelper.isSetLocation() && !beans.isNullOrEmpty()) {
                    beans[0]?.apply {
                        FreshLocationHelper.updateLocation(this)
                        // Runs notifyLocation again so the title and tips follow the newly stored
                        // location.
                        notifyLocation()
                    }
                }
            }
        })
    }

    /**
     * Registers the "more" click and loads the first page of nearby dealers; onActivityResult
     * calls it again after the address changes.
     */
    private fun nearbyDealer() {
        debounceClick(findViewById<View>(R.id.btn_dealer_more)) {
            (activity ?: return@debounceClick).also { activity ->
                FreshDealerNearby.start(activity)
            }
        }
        FreshApi.nearbyDealer(1, object : HttpNewListener<List<FreshDealerBean>> {
            // Failure hides the whole dealer section; the view check guards callbacks arriving
            // after the view is destroyed.
            override fun HttpFail(apiException: ApiException?) {
                (activity ?: return).also { activity ->
                    if (view == null) return
                    setVisibility(R.id.layout_dealer, View.GONE)
                }
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<FreshDealerBean>?
            ) {
                if (activity == null) return
                if (view == null) return

                setVisibility(
                    R.id.layout_dealer,
                    if (!beans.isNullOrEmpty()) {
                        View.VISIBLE
                    } else View.GONE
                )
                if (!beans.isNullOrEmpty()) {
                    beans.forEach {
                        // Every item is given the HOT ordinal as its item type before the adapter
                        // sees the list.
                        it.mItemType = FreshDealerItem.HOT.ordinal
                    }
                }
                // Passes beans even when null or empty so stale dealers from a previous address
                // are replaced.
                adapterDealer.setNewData(beans)
            }
        })
    }

    /**
     * Picks the location source in order: a stored location, then the logged-in user's addresses,
     * then the device fix when permission is granted, then the server default, and finally fixed
     * fallback coordinates if that request fails.
     */
    private fun notifyLocation() {
        if (FreshLocationHelper.isSetLocation()) {
            setToolTitle(FreshLocationHelper.getLocation()?.address)
            // With a location known, helperTips checks whether the device is far from it to show
            // the address tips bar.
            helperTips.start()
        } else if (UserConfig.isLogin()) {
            FreshApi.userAddressList(object : HttpNewListener<List<FreshLocationBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // A failed or empty address list falls back to the device fix through helper.
                    helper.start()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshLocationBean>?
                ) {
                    if (beans.isNullOrEmpty()) {
                        helper.start()
                    } else {
                        // When no address is marked default the first becomes the default, so at
                        // least one address is always applied.
                        if (beans.count { it.isDefault } == 0) {
                            beans[0].isDefault = true
                        }
                        beans.filter {
                            it.isDefault
                        }.forEach {
                            // The stored location is set only if still empty, while each default
                            // address also becomes the shipping address.
                            if (!FreshLocationHelper.isSetLocation()) {
                                FreshLocationHelper.updateLocation(it)
                                notifyLocation()
                            }
                            FreshLocationHelper.updateShippingAddress(it)
                        }
                    }
                }
            })
        } else {
            if (checkLocationPermission()) {
                helper.start()
            } else {
                FreshApi.locationDefault(object : HttpNewListener<LocationBean> {
                    override fun HttpFail(apiException: ApiException?) {
                        // Fixed fallback coordinates used when the server default cannot be
                        // loaded; the same pair is used for device fixes outside the region check.
                        locationInfo("-36.8492847", "174.7583339")
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        bean: LocationBean
                    ) {
                        locationInfo(bean.lat, bean.lng)
                    }
                })
            }
        }
    }

    /**
     * Feeds the strip's current horizontal offset, visible extent and total range to the custom
     * scrollbar so the thumb matches the scroll position.
     */
    private fun notifyScrollbar() {
        findViewById<MyRecyclerView>(R.id.recyclerView_category).apply {
            this@FreshMainHome.findViewById<RecyclerViewScrollbar>(R.id.scrollbar).onScrolled(
                computeHorizontalScrollOffset(),
                computeHorizontalScrollExtent(),
                computeHorizontalScrollRange()
            )
        }
    }

    /**
     * Hides both child fragments first, then shows or creates the one for tagId: "-3" selects the
     * recipe list, any other id reuses the single goods fragment and switches it with changeTag.
     */
    private fun showGoodsFragment(tagId: String) {
        val fragmentManager: FragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val isRecipe = TextUtils.equals(tagId, "-3")

        fragmentGoods?.apply {
            transaction.hide(this)
        }
        fragmentRecipe?.apply {
            transaction.hide(this)
        }

        if (isRecipe) {
            if (fragmentRecipe != null) {
                transaction.show(fragmentRecipe!!)
            } else {
                fragmentRecipe = FeedVideoList.newInstance(FeedVideoList.Index.RECIPE)
                transaction.add(R.id.layout_child, fragmentRecipe!!, "FreshHomeRecipe")
            }
        } else {
            if (fragmentGoods != null) {
                transaction.show(fragmentGoods!!)
                fragmentGoods!!.also { fragment ->
                    fragment.changeTag(tagId)
                }
            } else {
                // Tags given here must match the findFragmentByTag lookups in viewLoaded, or a
                // recreated fragment would be added a second time.
                fragmentGoods = FreshHomeGoods.newInstance("tag", tagId)
                transaction.add(R.id.layout_child, fragmentGoods!!, "FreshHomeGoods")
            }
        }
        // Committed synchronously so fragmentGoods and fragmentRecipe match the manager right
        // away; state loss is allowed because network callbacks may call this after state is
        // saved.
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * Relies on initView having assigned adPager, which is registered as a lifecycle observer here
     * together with both location helpers and the section views.
     */
    override fun viewLoaded() {
        initHeight()
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorGray_bg)
        lifecycle.addObserver(helper)
        lifecycle.addObserver(adPager)
        lifecycle.addObserver(helperTips)

        lifecycle.addObserver(findViewById<FreshGroupView>(R.id.freshGroupView))
        lifecycle.addObserver(findViewById<FreshSpecialView>(R.id.freshSpecialView))
        lifecycle.addObserver(findViewById<FreshVoucherView>(R.id.freshVoucherView))
        lifecycle.addObserver(findViewById<LandingPageListView>(R.id.landingPageListView))

        adPager.setIndicatorLayout(findViewById(R.id.ad_indicator))

        // After recreation the child manager already holds these fragments, so they are picked up
        // again rather than added anew by showGoodsFragment.
        childFragmentManager.findFragmentByTag("FreshHomeGoods")?.let { f ->
            if (f is FreshHomeGoods) {
                fragmentGoods = f
            }
        }
        childFragmentManager.findFragmentByTag("FreshHomeRecipe")?.let { f ->
            if (f is FeedVideoList) {
                fragmentRecipe = f
            }
        }

        findViewById<MyRecyclerView>(R.id.recyclerView_tags).setHorizontal()
        findViewById<MyRecyclerView>(R.id.recyclerView_tags).also { recyclerView ->
            val adapter = FreshHomeTagAdapter(ArrayList())
            adapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as FreshHomeTagBean
                // Tapping the selected tag does nothing, avoiding a redundant fragment transaction
                // and analytics event.
                if (bean.isCheck) return@setOnItemClickListener
                adapter.data.forEach {
                    (it as FreshHomeTagBean).isCheck = false
                }
                bean.isCheck = true
                adapter.notifyDataSetChanged()
                showGoodsFragment(bean.id.orEmpty())

                GoogleAnalyticsUtils.logEvent(
                    "shopping",
                    "home_tag",
                    bean.label
                )
            }
            recyclerView.adapter = adapter
        }

        findViewById<MyRecyclerView>(R.id.recyclerView_category).setHorizontal()
        findViewById<MyRecyclerView>(R.id.recyclerView_category).also { recyclerView ->
            val adapter = FreshTwoCategoryAdapter(ArrayList())
            adapter.setOnItemChildClickListener { adapter, view, position ->
                val pair = adapter.data[position] as Pair<FreshCategoryBean, FreshCategoryBean?>
                when (view.id) {
                    R.id.item_tv_label_1,
                    R.id.item_pic_1 -> {
                        //---First category
                        categoryClick(pair.first)
                    }
                    R.id.item_tv_label_2,
                    R.id.item_pic_2 -> {
                        //---Second category
                        pair.second?.apply {
                            categoryClick(this)
                        }
                    }
                }
            }
            recyclerView.adapter = adapter
        }

        recyclerViewDealer.apply {
            setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            adapter = adapterDealer
            // Opens the tapped dealer's details, using an empty id when the bean has none.
            adapterDealer.setOnItemClickListener { adapter, view, position ->
                adapterDealer.data[position].also { bean ->
                    (activity ?: return@setOnItemClickListener).also { activity ->
                        FreshDealerDetails.start(activity, bean.id.orEmpty())
                    }
                }
            }
        }
        debounceClick(findViewById<ImageView>(R.id.btn_message)) {
            (activity ?: return@debounceClick).also { activity ->
                DialogFunction(activity).show()
            }
        }
        debounceClick(findViewById<FrameLayout>(R.id.btn_search)) {
            (activity ?: return@debounceClick).also { activity ->
                FreshSearch.start(activity)
            }
        }
        // The location icon and the tips bar both delegate to the title click, so all three open
        // the address list with the same debounce handling.
        debounceClick(findViewById<ImageView>(R.id.tips_location)) {
            findViewById<TextView>(R.id.toolbar_common_title).performClick()
        }
        debounceClick(findViewById<TextView>(R.id.toolbar_common_title)) {
            (activity ?: return@debounceClick).also { activity ->
                FreshAddressList.start(activity, this)
            }
        }
        debounceClick(findViewById<ConstraintLayout>(R.id.layout_address_tips)) {
            findViewById<TextView>(R.id.toolbar_common_title).performClick()
        }
        debounceClick(findViewById<ImageView>(R.id.btn_address_tips_close)) {
            findViewById<ConstraintLayout>(R.id.layout_address_tips).visibility = View.GONE
        }
        // Device fixes inside the region check are resolved as-is; others fall back to the fixed
        // coordinates so a location is always produced.
        helper.setLocationListener(object : AlrolixLocationListener {
            override fun fail() {
            }

            override fun succeed(lat: Double, lng: Double) {
                if (MapUtils.inNewZealand(lat, lng)) {
                    locationInfo(lat.toString(), lng.toString())
                } else {
                    locationInfo("-36.8492847", "174.7583339")
                }
            }
        })
        helperTips.setLocationListener(object : AlrolixLocationListener {
            override fun fail() {
                (activity ?: return).also { activity ->
                    if (view == null) return
                    findViewById<ConstraintLayout>(R.id.layout_address_tips).visibility = View.GONE
                }
            }

            // Compares the stored location with the device fix; a distance above 1 from
            // MapUtils.distance shows the tips bar, and nothing happens when no location is
            // stored.
            override fun succeed(lat: Double, lng: Double) {
                FreshLocationHelper.getLocation()?.also { f ->
                    val d = MapUtils.distance(f.lat, f.lng, lat.toString(), lng.toString())
                    findViewById<ConstraintLayout>(R.id.layout_address_tips).visibility =
                        if (d > 1) View.VISIBLE else View.GONE
                }
            }
        })
        // Keeps the custom scrollbar in step with manual scrolling of the category strip.
        findViewById<MyRecyclerView>(R.id.recyclerView_category)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    notifyScrollbar()
                }
            })
    }

    /**
     * Uses the application context, so the check works even when the fragment is not attached.
     */
    fun checkLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            BaseApplication.getInstance(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun initView() {
        adPager = findViewById(R.id.ad_pager)
        recyclerViewDealer = findViewById(R.id.recyclerView_dealer)
    }

    private lateinit var recyclerViewDealer: MyRecyclerView

    /**
     * Requests run independently with no ordering between them; each callback updates only its own
     * section.
     */
    override fun loadData() {
        loadTopAds()
        loadSocialCampaignAds()
        loadNewPeopleAds()
        loadCategory()
        notifyLocation()
        nearbyDealer()
        loadTags()

        findViewById<FreshGroupView>(R.id.freshGroupView).loadData()
        findViewById<FreshSpecialView>(R.id.freshSpecialView).loadData()
        findViewById<FreshVoucherView>(R.id.freshVoucherView).loadData()
        findViewById<LandingPageListView>(R.id.landingPageListView).loadData()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_main_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshMainHome"
        fun newInstance(): FreshMainHome {
            return FreshMainHome()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an ADDRESS_SEARCH result carrying a FreshLocationBean under "bean" is applied; the
        // new location updates the title, reruns notifyLocation and reloads dealers for the new
        // address.
        if (resultCode == FreshResultCode.ADDRESS_SEARCH && data != null) {
            (data.getSerializableExtra("bean") as? FreshLocationBean).also { bean ->
                if (bean == null) return
                setToolTitle(bean.address)
                FreshLocationHelper.updateLocation(bean)
                notifyLocation()
                nearbyDealer()
            }
        }
    }

    /**
     * Shows a one-page guide highlighting layout_title with layout_tips_fresh_address placed 10dp
     * below it; it is skipped when the fragment has no activity or view.
     */
    fun showAddressTips() {
        (activity ?: return).also { activity ->
            if (view == null) return
            NewbieGuide.with(activity)
                .setLabel("tips_fresh_address")
                .addGuidePage(
                    GuidePage.newInstance()
                        .addHighLight(
                            findViewById<ConstraintLayout>(R.id.layout_title),
                            RelativeGuide(
                                R.layout.layout_tips_fresh_address,
                                Gravity.BOTTOM, ScreenUtil.getPxByDp(10)
                            )
                        )
                )
                .build().show()
        }
    }

    /**
     * Triggers the same path as tapping the location icon, which ends in opening the address list.
     */
    fun toLocation() {
        findViewById<ImageView>(R.id.tips_location).performClick()
    }
}
