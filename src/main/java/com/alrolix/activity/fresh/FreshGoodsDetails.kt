/*
 * Shows one product's detail page inside a host activity, which is either FreshDealerDetails or
 * FreshGoodsDetailsAlone, and changes its behaviour to suit each host. loadData checks the goodsId
 * and dealerId arguments, then starts six independent requests: details, recommendations, coupons,
 * feeds, recipes and the ZhenXian section. Each callback shows or hides its own section and then
 * calls addTabs, so the tab strip is rebuilt from whichever sections are visible when the response
 * arrives. The loaded product (bean) and the cart snapshot (cartBean) drive the add and remove
 * button, the SKU dialogs and the group and special price blocks. Every cart change is broadcast
 * on EventBus as a SHOP_CAR_UPDATE event.
 */
package com.alrolix.activity.fresh

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.MyApplication
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.chat.ChatDetails
import com.alrolix.activity.feed.adapter.FeedVideoListAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.adapter.FreshDealerCouponHorizontalAdapter
import com.alrolix.activity.fresh.adapter.FreshEvaluateAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.anim.AnimShopButton
import com.alrolix.activity.fresh.anim.IOnAddDelListener
import com.alrolix.activity.fresh.anim.SpecialCountDownView
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshFreightTipsBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.dialog.FreshGroupCount
import com.alrolix.activity.fresh.dialog.FreshSpecification
import com.alrolix.activity.fresh.dialog.FreshSukSelect
import com.alrolix.activity.fresh.utils.FreshOtherHelper
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.utils.FreshSpecialType
import com.alrolix.activity.recipe.RecipeDetails
import com.alrolix.activity.recipe.RecipeList
import com.alrolix.activity.recipe.adapter.RecipeItemType
import com.alrolix.activity.recipe.adapter.RecipeListAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshTabs
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.utils.CallUtils
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil
import com.alrolix.utils.ShareUtils
import com.alrolix.view.HouseTabBean
import kotlinx.android.synthetic.main.fragment_fresh_goods_details.*
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import java.util.Collections

/**
 * Callbacks only ever touch views after checking that view and activity are non-null, because the
 * requests can finish after the fragment is detached.
 */
class FreshGoodsDetails : BaseFragment() {

    /**
     * These lateinit views are bound in initView, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btn_left: ImageView
    private lateinit var btn_share: ImageView
    internal lateinit var btn_add: AnimShopButton
    private lateinit var btn_shopCar: ImageView
    private lateinit var layout_zhenxian: View
    private lateinit var layout_feeds: View
    private lateinit var recyclerView_feeds: MyRecyclerView
    private lateinit var layout_recipe: View
    private lateinit var recyclerView_recipe: MyRecyclerView

    /**
     * The scroll distance over which the toolbar fades in is two thirds of the screen width; on a
     * 1080 px wide screen that is 720 px.
     */
    private val scrollHeight: Int = ScreenUtil.getScreenWidth() * 2 / 3
    /**
     * It stays empty until loadData reads the arguments, and loadData closes the page if it is
     * still empty afterwards.
     */
    private var goodsId: String = ""
    internal var dealerId: String = ""
    /**
     * This value is optional; it is passed to shopCarAdd and to the detail pages opened from
     * recommendations.
     */
    private var liveId: String? = null

    /**
     * These stay null until loadDetails succeeds, and FreshGoodsPageAdapter derives its page count
     * from which of them are non-null.
     */
    private var layout_video: FrameLayout? = null
    private var layout_images: FreshImagesView? = null
    private var videoView: FreshVideoView? = null

    /**
     * Holds the latest details response; it is null before loading finishes and also after a null
     * response.
     */
    private var bean: FreshGoodsBean? = null
    /**
     * The cart snapshot is written by notifyCartBean, setCartBean and the add and subtract
     * responses; hasSku reads it to decide whether to offer existing cart lines.
     */
    internal var cartBean: FreshShopCarBean? = null
    /**
     * The dialog is created on the first coupon click and reused afterwards.
     */
    private var coupon: com.alrolix.activity.fresh.dialog.FreshDealerCoupon? = null
    /**
     * This adapter instance feeds the horizontal coupon strip, and its data list is also handed to
     * the coupon dialog.
     */
    private val adapter_coupon = FreshDealerCouponHorizontalAdapter(mutableListOf())
    /**
     * Tab order here matches the tabLayout positions, so the scroll listener and the tab click
     * handler index into this list directly.
     */
    private val tabs = mutableListOf<HouseTabBean>()

    /**
     * Looks up the toolbar icons and section containers once, before any listener or callback
     * reads the lateinit fields.
     */
    override fun initView() {
        btn_add = findViewById(R.id.btn_shopCar_add)
        btn_left = findViewById(com.nzme.uikit.R.id.toolbar_common_btn_left)
        btn_share = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right_two)
        btn_shopCar = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        layout_feeds = findViewById(R.id.layout_feeds)
        recyclerView_feeds = findViewById(R.id.recyclerView_feeds)
        layout_zhenxian = findViewById(R.id.layout_zhenxian)
        layout_recipe = findViewById(R.id.layout_recipe)
        recyclerView_recipe = findViewById(R.id.recyclerView_recipe)
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_fresh_goods_details
    }

    /**
     * The requests are not ordered and each one finishes on its own, so the tab set grows as
     * responses come in.
     */
    override fun loadData() {
        arguments?.let {
            goodsId = it.getString("goodsId") ?: ""
            dealerId = it.getString("dealerId") ?: ""
            // When the argument is absent, the current liveId is kept.
            liveId = it.getString("liveId") ?: liveId
        }
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(dealerId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            closeFragment()
            return
        }
        // The bottom control bar is hidden when the page is embedded in FreshDealerDetails.
        layout_control.visibility = if (activity is FreshDealerDetails) View.GONE else View.VISIBLE
        loadDetails(goodsId)
        loadGoodsRecommend()
        loadGoodsCoupon()
        loadGoodsFeeds()
        loadRecipe()
        loadZhenXian()
    }

    /**
     * Fills the horizontal recipe row; on failure or an empty list the section is hidden and no
     * recipe tab appears.
     */
    private fun loadRecipe() {
        FreshApi.goodsRecipe(goodsId, 0, object : HttpNewListener<List<FeedVideoBean>> {
            override fun HttpFail(apiException: ApiException?) {
                if (view == null || activity == null) return
                layout_recipe.visibility = View.GONE
            }

            override fun HttpSucceed(
                _data: String,
                headers: Headers?,
                beans: List<FeedVideoBean>?,
            ) {
                if (view == null || activity == null) return
                if (beans.isNullOrEmpty()) {
                    layout_recipe.visibility = View.GONE
                    return
                }
                layout_recipe.visibility = View.VISIBLE
                // Every item is tagged with the GOODS item type before the list is handed to
                // RecipeListAdapter.
                beans.forEach {
                    it.recipeItemType = RecipeItemType.GOODS.ordinal
                }
                val adapter = RecipeListAdapter(beans as MutableList<FeedVideoBean>)
                adapter.onItemClickListener =
                    BaseQuickAdapter.OnItemClickListener { _, _, position ->
                        RecipeDetails.start(activity, adapter.data[position].id)
                    }
                recyclerView_recipe.adapter = adapter
                addTabs()
            }
        })
    }

    /**
     * Only the first returned item is shown: its cover goes into pic_zhenxian and its title into
     * the label.
     */
    private fun loadZhenXian() {
        FreshApi.zhenXian(goodsId, dealerId, 0,
            object : HttpNewListener<List<FeedVideoBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) return
                    layout_zhenxian.visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FeedVideoBean>?,
                ) {
                    if (view == null || activity == null) return
                    if (beans.isNullOrEmpty()) {
                        layout_zhenxian.visibility = View.GONE
                        return
                    }
                    layout_zhenxian.visibility = View.VISIBLE
                    beans.firstOrNull()?.let {
                        findViewById<ImageView>(R.id.pic_zhenxian)?.apply {
                            GlideLoadUtils.getInstance()
                                .load(this@FreshGoodsDetails, ImageUrlUtils.ImageUrlFormat(it.getCover(), 320), this)
                        }
                        setText(R.id.tv_zhenxian_label, it.getTitle())
                    }
                    addTabs()
                }
            })
    }

    /**
     * Shows at most four feed items in a two-column staggered grid, labelled with the server's
     * total count.
     */
    private fun loadGoodsFeeds() {
        FreshApi.goodsFeed(goodsId, 0,
            object : HttpNewListener<List<FeedVideoBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) return
                    layout_feeds.visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FeedVideoBean>?,
                ) {
                    if (view == null || activity == null) return
                    if (beans.isNullOrEmpty()) {
                        layout_feeds.visibility = View.GONE
                        return
                    }
                    // The total comes from a response header and stays "0" when the header is
                    // missing; for example, a header value of 12 produces a label reading 12.
                    var count = "0"
                    try {
                        headers?.let {
                            count = it["x-total-count"] ?: "0"
                            if (TextUtils.equals(count, "0")) count = it["X-Total-Count"] ?: "0"
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val comment = String.format("共%s条点评", count)
                    setText(R.id.btn_feeds, comment)
                    layout_feeds.visibility = View.VISIBLE
                    recyclerView_feeds.adapter =
                        FeedVideoListAdapter(beans.take(4).toMutableList()).apply {
                            setItemClickListener()
                        }
                    addTabs()
                }
            })
    }

    /**
     * Coupons do not produce a tab, so this callback does not call addTabs.
     */
    private fun loadGoodsCoupon() {
        FreshApi.goodsCoupon(goodsId, dealerId,
            object : HttpNewListener<List<FreshCouponBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) return
                    layout_coupon.visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshCouponBean>?,
                ) {
                    if (view == null || activity == null) return
                    // A null list leaves the previous coupon data in place, while the section
                    // itself is still hidden.
                    beans?.let { adapter_coupon.setNewData(it) }
                    layout_coupon.visibility =
                        if (beans.isNullOrEmpty()) View.GONE else View.VISIBLE

                }
            })
    }

    /**
     * Recommended goods from the same dealer go into the three-column grid at the bottom of the
     * page.
     */
    private fun loadGoodsRecommend() {
        FreshApi.dealerGoodsRecommend(dealerId, goodsId,
            object : HttpNewListener<List<FreshGoodsBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    view ?: return
                    activity ?: return
                    tv_recommend.visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshGoodsBean>?,
                ) {
                    view ?: return
                    activity ?: return
                    // Items are typed GRID_RECOMMEND before display.
                    beans?.forEach { it.mItemType = FreshGoodsItem.GRID_RECOMMEND.ordinal }
                    val adapter = recyclerView_recommend.adapter
                    // The data is applied only if setListeners has already installed the
                    // FreshGoodsAdapter; otherwise the response is dropped.
                    if (adapter is FreshGoodsAdapter) {
                        beans?.let { adapter.setNewData(it) }
                    }
                    tv_recommend.visibility =
                        if (beans.isNullOrEmpty()) View.GONE else View.VISIBLE
                    addTabs()
                }
            })
    }

    /**
     * Holds the tab index last pushed to tabLayout, so setSelectTab runs only when the computed
     * tab changes.
     */
    private var lastSelectItem = 0

    /**
     * Loads the main product and builds the header pager, tags, price, dealer row, comments, and
     * the special and group blocks from it.
     */
    private fun loadDetails(goodsId: String) {
        // These loading calls are routed to the host activity's cart loading indicator.
        showLoading()
        FreshApi.goodsDetails(goodsId, dealerId,
            object : HttpNewListener<FreshGoodsBean> {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) return
                    dismissLoading2()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: FreshGoodsBean?,
                ) {
                    if (view == null || activity == null) return
                    dismissLoading2()
                    // The bean is stored before the null check, so a null response clears the
                    // previous product.
                    this@FreshGoodsDetails.bean = bean
                    bean ?: return
                    btn_add.setMaxCount(bean.goodsAddMaxCount)
                    // Applies any cart set earlier through setCartBean now that the max count is
                    // known, so the quantity on btn_add matches the cart.
                    notifyCartBean(cartBean)
                    htmlView.loadHtmlCode(bean.description ?: "")
                    activity?.let {
                        // The images page is built only while an activity is attached, and the
                        // pager counts it only if it exists.
                        layout_images = FreshImagesView(it).apply {
                            setImages(bean.images)
                            setOnPageSelectedListener(FreshGoodsDetailsPageSelectedListener(this@FreshGoodsDetails))
                        }
                    }
                    (activity as? FreshGoodsDetailsAlone)?.setAnimPic(bean.images)
                    layout_tips.visibility =
                        if (TextUtils.isEmpty(bean.deliverTimeLine)) View.GONE else View.VISIBLE
                    tv_tips_time.text = bean.deliverTimeLine
                    if (TextUtils.isEmpty(bean.videoUrl)) {
                        btn_video.visibility = View.GONE
                        btn_images.isChecked = true
                    } else {
                        val oContext = activity
                        if (oContext != null) {
                            // The video view is created only when videoUrl is set, and it is added
                            // as a lifecycle observer of the host activity.
                            videoView = FreshVideoView(
                                oContext,
                                bean.videoUrl,
                                bean.videoSize,
                                bean.videoImage
                            )
                            oContext.lifecycle.addObserver(videoView!!)
                            videoView!!.setOnChangeScreenListener(::playerFull)
                            layout_video = FrameLayout(oContext)
                            // playerFull(false) places the video view into the new layout_video
                            // frame, which becomes pager page 0.
                            playerFull(false)
                        }
                    }
                    // The adapter is set only after both page views exist, so getCount sees the
                    // final state: 2 pages with a video, 1 without.
                    viewPager.adapter = FreshGoodsPageAdapter()
                    refreshPhotoCount(true, 0)
                    val tags = mutableListOf<String>()
                    // Tags from sTags come first, followed by tags.
                    bean.sTags?.let { tags.addAll(it) }
                    bean.tags?.let { tags.addAll(it) }
                    tagView.setData(tags)
                    tv_title.text = bean.title
                    tv_content.text = bean.subTitle
                    tv_content.visibility =
                        if (TextUtils.isEmpty(bean.subTitle)) View.GONE else View.VISIBLE
                    tv_goods_price.text = FreshPriceUtils.createPrice(
                        bean.currentPrice,
                        bean.originalPrice,
                        bean.unit
                    )
                    // The dealer row is hidden when storeInfo is null, and the call button is
                    // hidden when the phone is empty.
                    if (bean.storeInfo == null) {
                        layout_dealer.visibility = View.GONE
                    } else {
                        layout_dealer.visibility = View.VISIBLE
                        tv_dealer_name.text = bean.storeInfo!!.name
                        btn_dealer_call.visibility =
                            if (TextUtils.isEmpty(bean.storeInfo!!.phone)) View.GONE else View.VISIBLE
                    }
                    val commentCount = bean.commentCount ?: "0"
                    val stringCode = String.format("共%s条评论", commentCount)
                    setText(R.id.btn_evaluate, stringCode)
                    layout_evaluate.visibility =
                        if (bean.comments.isNullOrEmpty()) View.GONE else View.VISIBLE
                    bean.comments?.let {
                        recyclerView_evaluate.adapter =
                            FreshEvaluateAdapter(it.toMutableList())
                    }
                    // refreshGroup runs after refreshSpecial and also sets tv_goods_price, so its
                    // visibility is the one that stands after a load.
                    refreshSpecial()
                    refreshGroup()
                    addTabs()
                }
            })
    }

    /**
     * Rebuilds the tab list from scratch on every call; BASIC and DETAILS are always present and
     * the other tabs only when their section is visible.
     */
    private fun addTabs() {
        tabs.clear()
        tabs.add(
            HouseTabBean(
                viewPager.id,
                FreshTabs.BASIC.ordinal,
                FreshTabs.BASIC.label,
                FreshTabs.BASIC.statisticsName
            )
        )
        // The synthetic view may be null, so it is copied into a local and checked before use.
        val evaluate: View? = layout_evaluate
        if (evaluate != null && evaluate.visibility == View.VISIBLE) {
            val ti = FreshTabs.EVALUATE
            tabs.add(HouseTabBean(evaluate.id, ti.ordinal, ti.label, ti.statisticsName))
        }
        if (layout_recipe.visibility == View.VISIBLE) {
            val ti = FreshTabs.RECIPE
            tabs.add(HouseTabBean(layout_recipe.id, ti.ordinal, ti.label, ti.statisticsName))
        }
        if (layout_feeds.visibility == View.VISIBLE) {
            val ti = FreshTabs.FEEDS
            tabs.add(HouseTabBean(layout_feeds.id, ti.ordinal, ti.label, ti.statisticsName))
        }
        val details: View = tv_details_title
        val ti = FreshTabs.DETAILS
        tabs.add(HouseTabBean(details.id, ti.ordinal, ti.label, ti.statisticsName))
        if (layout_zhenxian.visibility == View.VISIBLE) {
            val ti = FreshTabs.ZHEN_XIAN
            tabs.add(HouseTabBean(layout_zhenxian.id, ti.ordinal, ti.label, ti.statisticsName))
        }
        val recommend: View? = tv_recommend
        if (recommend != null && recommend.visibility == View.VISIBLE) {
            val ti = FreshTabs.RECOMMEND
            tabs.add(HouseTabBean(recommend.id, ti.ordinal, ti.label, ti.statisticsName))
        }
        // The list is sorted with HouseTabBean's own ordering, so the order of the add calls above
        // does not set the final order.
        Collections.sort(tabs)
        tabLayout.setTabs(tabs, true)
    }

    /**
     * Sets up the views once, installs the scroll-driven toolbar and tab behaviour, and wires
     * every click handler.
     */
    override fun setListeners() {
        initToolBar()
        statusBar.notifyHeight()
        // htmlView and both countdown views observe the fragment lifecycle.
        lifecycle.addObserver(htmlView)
        lifecycle.addObserver(tv_group_time)
        lifecycle.addObserver(tv_special_time)
        recyclerView_evaluate.setVertical()
        recyclerView_feeds.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView_feeds.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        recyclerView_recipe.setHorizontal()
        recyclerView_recipe.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(15)))


        recyclerView_recommend.setGridLayout(3)
        recyclerView_recommend.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(7.5f)))
        recyclerView_coupon.setHorizontal()
        recyclerView_coupon.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        scrollView.setScrollViewListener { _, _, y, _, _ ->
            if (view == null || activity == null || view_toolBar_bg == null) return@setScrollViewListener
            // Example with scrollHeight 720: at y = 360 the ratio is 0.5, so the toolbar is half
            // opaque with no title and shadow icons; at y = 400 the ratio is about 0.56, so the
            // title and gray icons appear.
            val ratio = y.toFloat() / scrollHeight
            // Alpha is clamped to the range 0 to 1 at both ends, while ratio itself is used
            // unclamped for the icon and title threshold.
            view_toolBar_bg.alpha = when {
                y >= scrollHeight -> 1.0f
                y <= 0 -> 0.0f
                else -> ratio
            }
            setToolTitle(if (ratio > 0.5f) "商品详情" else null)
            btn_left.setImageResource(
                if (ratio > 0.5f) com.nzme.uikit.R.mipmap.icon_back_gray
                else com.nzme.uikit.R.mipmap.icon_back_shadow
            )
            btn_share.setImageResource(
                if (ratio > 0.5f) com.nzme.uikit.R.mipmap.icon_share_gray_60
                else com.nzme.uikit.R.mipmap.icon_share_shadow
            )
            btn_shopCar.setImageResource(
                if (ratio > 0.5f) com.nzme.uikit.R.mipmap.icon_shop_car_gray
                else com.nzme.uikit.R.mipmap.icon_shop_car_shadow
            )
            tabLayout.alpha = view_toolBar_bg.alpha
            // select the last tab whose section starts at or above the scroll position
            var select = 0
            // This picks the last tab whose view top, less the pinned top layout's height, is at
            // or above y. If none is found, select stays 0.
            for (tab in tabs) {
                val tabView = findViewById<View>(tab.viewId)
                if (tabView != null && tabView.top - layout_top.height <= y) {
                    select = tabs.indexOf(tab)
                }
            }
            try {
                // With no tabs there is nothing to select, so the listener stops before indexing
                // tabs.
                if (tabs.size <= 0) return@setScrollViewListener
                val lastView = findViewById<View>(tabs[tabs.size - 1].viewId)
                // Once y reaches the last section's top (this check does not subtract layout_top),
                // the last tab is forced even if the loop picked an earlier one.
                if (lastView != null && y >= lastView.top) {
                    select = tabs.size - 1
                }
                if (lastSelectItem != select) {
                    lastSelectItem = select
                    tabLayout.setSelectTab(lastSelectItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Page 1 checks the images button and any other page checks the video button, which
            // keeps the two toggles in step with swipes.
            override fun onPageSelected(position: Int) {
                if (view == null || activity == null) return
                refreshPhotoCount(true, position)
                if (position == 1) {
                    btn_images.isChecked = true
                } else {
                    btn_video.isChecked = true
                }
            }

        })
        // Page 0 is the video when one exists, and page 1 is the images.
        btn_video.debounceClick {
            btn_video.isChecked = true
            viewPager.currentItem = 0
        }
        btn_images.debounceClick {
            btn_images.isChecked = true
            viewPager.currentItem = 1
        }
        btn_dealer_call.debounceClick {
            bean?.storeInfo?.let {
                CallUtils.call(context, it.phone)
            }
        }
        // The alone host opens the dealer page; otherwise the back button is clicked, which closes
        // this fragment and reveals the dealer page beneath it.
        tv_dealer_name.debounceClick {
            if (activity is FreshGoodsDetailsAlone) {
                (activity as? FreshGoodsDetailsAlone)?.toDealerDetails()
            } else {
                btn_left.performClick()
            }
        }
        btn_share.debounceClick {
            // Sharing needs the loaded product, so the click does nothing before details arrive.
            val goods = bean ?: return@debounceClick
            // Glide uses the application context so the load is not tied to this fragment; the
            // callback therefore checks that the fragment and its activity are still alive.
            Glide.with(MyApplication.getInstance())
                .load(ImageUrlUtils.ImageUrlFormat(goods.cover, 320))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        if (activity == null || view == null) return
                        if (activity?.isFinishing == true || activity?.isDestroyed == true) return
                        val utils = ShareUtils(context)
                        utils.initShareUtils(
                            goods.title, goods.description, goods.cover,
                            "https://share.example",
                            ImageUtil.DrawableToBitmap(resource),
                            "pages/goods/detail/index?id=" + goodsId + "&dealerId=" + dealerId + "&shareType='goods'"
                        )
                        utils.shareToWX(2)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
        // The dealer host opens its own cart, and any other host starts FreshShopCar.
        btn_shopCar.debounceClick {
            if (activity is FreshDealerDetails) {
                (activity as FreshDealerDetails).shopCarClick()
            } else {
                FreshShopCar.start(activity)
            }
        }
        btn_left.debounceClick {
            closeFragment()
        }
        btn_evaluate.debounceClick {
            activity?.let {
                FreshGoodsEvaluateList.start(it, goodsId)
            }
        }
        findViewById<View>(R.id.btn_feeds)?.debounceClick {
            FreshGoodsFeed.start(activity, goodsId)
        }
        findViewById<View>(R.id.btn_recipeAll)?.debounceClick {
            RecipeList.start(activity, goodsId, dealerId)
        }
        // consume clicks on the root so they don't reach the views underneath
        view?.debounceClick { }
        // btn_add drives add and remove for the product shown on this page.
        btn_add.setOnAddDelListener(object : IOnAddDelListener {
            override fun onAddClick() {
                bean?.let {
                    addToShopCar(it, btn_add)
                }
            }

            override fun onDelClick() {
                // SKU goods never decrement directly; the user picks a line in the SKU dialogs
                // instead.
                if (bean != null && bean!!.hasSku) {
                    hasSku(goodsId, bean)
                    return
                }
                showLoading()
                // A successful subtract stores the returned cart and broadcasts it; the callback
                // checks only that the activity is attached.
                FreshApi.shopCarSub(goodsId, dealerId,
                    object : HttpNewListener<FreshShopCarBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading2()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
                            if (activity != null) {
                                cartBean = bean
                                bean?.let { notifyShopCarChange(it) }
                                dismissLoading2()
                            }
                        }
                    })
            }

            // Only the dealer host plays the cart animation from btn_add.
            override fun onAddSuccess(count: Int) {
                if (activity is FreshDealerDetails) {
                    (activity as FreshDealerDetails).startCartAnim(btn_add)
                }
            }

            override fun onDelSuccess(count: Int) {
            }

            override fun onAddFailed(count: Int, failType: IOnAddDelListener.FailType?) {
                // A failed add with a count of 0 shows a sold-out toast.
                if (count == 0) {
                    ToastUtil.show("该商品已售罄")
                }
            }

            override fun onDelFaild(count: Int, failType: IOnAddDelListener.FailType?) {
            }

        })
        // The recommendation adapter observes the fragment lifecycle and routes clicks by product
        // kind.
        val recommendAdapter = FreshGoodsAdapter(mutableListOf<FreshGoodsBean>()).apply {
            lifecycle.addObserver(this)
            setOnItemClickListener { _, _, position ->
                val bean = data[position]
                val goodsId = bean.id ?: ""
                // Group items always open a new alone page, and vouchers and cash items open
                // VoucherDetails; ordinary goods are swapped in place inside the dealer host, or
                // open a new alone page in other hosts.
                if (bean.isGroup) {
                    FreshGoodsDetailsAlone.start(activity, goodsId, dealerId, liveId)
                } else if (bean.isVoucher || bean.isCash) {
                    VoucherDetails.start(activity, goodsId, dealerId)
                } else {
                    if (activity is FreshDealerDetails) {
                        (activity as FreshDealerDetails).showGoodsDetails(goodsId)
                    } else {
                        FreshGoodsDetailsAlone.start(activity, goodsId, dealerId, liveId)
                    }
                }
            }
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    // The tapped add button is passed along so the cart animation can start from
                    // that view.
                    R.id.item_btn_add -> {
                        val bean = data[position]
                        addToShopCar(bean, view)
                    }
                }
            }
        }
        recyclerView_recommend.adapter = recommendAdapter
        recyclerView_coupon.adapter = adapter_coupon.apply {
            // Tapping any coupon in the strip opens the same dialog as btn_coupon.
            setOnItemClickListener { _, _, _ ->
                btn_coupon.performClick()
            }
        }
        btn_coupon.debounceClick {
            if (coupon == null) {
                coupon = com.alrolix.activity.fresh.dialog.FreshDealerCoupon(context, dealerId).apply {
                    // Dismissing the dialog redraws the coupon strip.
                    setOnDismissListener { adapter_coupon.notifyDataSetChanged() }
                }
            }
            // The dialog drops down under the header pager and receives the strip's current coupon
            // list each time it opens.
            coupon?.showAsDropDown(viewPager)
            coupon?.setData(adapter_coupon.data)
        }
        // Direct group purchase takes the same path as the main add button, including the SKU
        // handling.
        btn_group_buy_direct.debounceClick {
            btn_add.onAddClick()
        }
        btn_group_buy_join.debounceClick {
            FreshGroupCount.newInstance(bean, true)
                .show(childFragmentManager, "FreshGroupCount")
        }
        // Tab 0 scrolls to the very top; other tabs scroll so the section sits just below the
        // pinned top layout.
        tabLayout.setOnItemClickListener { position: Int ->
            scrollView.stopNestedScroll()
            if (position == 0) {
                scrollView.scrollTo(0, 0)
                return@setOnItemClickListener
            }
            val tabView = findViewById<View>(tabs[position].viewId) ?: return@setOnItemClickListener
            // Example: a section top of 1500 with a layout_top height of 200 scrolls to 1300,
            // which meets the scroll listener's top - height <= y rule, so that tab becomes
            // selected.
            scrollView.scrollTo(0, tabView.top - layout_top.height)
        }
        // When a countdown ends, its block is re-evaluated from the current bean; no new request
        // is made.
        tv_special_time.setListener(object : SpecialCountDownView.CountDownListener {
            override fun onCountDownFinish() {
                refreshSpecial()
            }
        })
        tv_group_time.setListener(object : SpecialCountDownView.CountDownListener {
            override fun onCountDownFinish() {
                refreshGroup()
            }
        })
        layout_zhenxian.debounceClick {
            FreshZhenXian.start(activity, goodsId, dealerId)
        }
        btn_dealer.debounceClick {
            tv_dealer_name.performClick()
        }
        // Chat needs the service id to have been loaded and the user to be logged in; either check
        // failing stops the click.
        btn_service.debounceClick {
            if (TextUtils.isEmpty(FreshOtherHelper.getFreshServiceId())) {
                ToastUtil.show("加载中，请稍后")
                return@debounceClick
            }
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@debounceClick
            }
            ChatDetails.start(activity, FreshOtherHelper.getFreshServiceId(), null, null, true)
        }
        // This chains to btn_group_buy_direct and then to btn_add.onAddClick.
        btn_alone_add.debounceClick {
            btn_group_buy_direct.performClick()
        }
        // Buy-now skips the cart: SKU goods go through hasSku with isBuy set, and other goods open
        // the specification dialog with no cart line.
        btn_alone_buy.debounceClick {
            if (bean != null && bean!!.hasSku) {
                hasSku(goodsId, bean, true)
                return@debounceClick
            }
            val specification = FreshSpecification.newInstance(bean, null)
            specification.setOnOkClickListener(object : FreshSpecification.OkClickListener {
                override fun onClick(skuId: String?, extra: String?, quantity: String, lineId: String?) {
                    // A quantity that is not a number becomes 1, and a missing product gives a max
                    // count of 99.
                    nowBuy(goodsId, skuId, extra, quantity.toIntOrNull() ?: 1, bean?.goodsAddMaxCount ?: 99)
                }
            })
            specification.show(childFragmentManager, "FreshSpecification")
        }
        // Once closed, the freight tip stays GONE, and getFreightTips stops fetching it from then
        // on.
        btn_freightTips.debounceClick {
            layout_freightTips.visibility = View.GONE
        }
    }

    /**
     * Opens order verification only when UserConfig.isLogin returns true for the current activity.
     */
    internal fun nowBuy(goodsId: String, sku: String?, addons: String?, quantity: Int, maxCount: Int) {
        if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return
        FreshOrderVerify.start(activity, dealerId, goodsId, sku, addons, quantity, maxCount)
    }

    /**
     * Shows the group-buy block when the product has a currentGroup; otherwise it restores the
     * normal price and add button.
     */
    private fun refreshGroup() {
        bean ?: return
        var isGroup = true
        if (bean!!.currentGroup == null) {
            isGroup = false
        } else {
            // The countdown, freight, prices and sold/total counts all come from currentGroup; the
            // original price comes from the product's purePrice.
            tv_group_time.setData(bean!!.currentGroup!!.countDown)
            tv_group_freight.text = bean!!.currentGroup!!.groupFreight
            tv_group_price.text = FreshPriceUtils.createPrice(
                bean!!.currentGroup!!.purePrice,
                null,
                null,
                "#ffffff",
                "#ffffff",
                25,
                11,
                11
            )
            tv_group_original_price.text = FreshPriceUtils.originalPriceFromGroup(bean!!.purePrice)
            tv_group_count.text =
                String.format("已团%s件 | 共%s件", bean!!.currentGroup!!.sold, bean!!.currentGroup!!.saleTotal)
            tv_tips_group.text = Html.fromHtml(bean!!.currentGroup!!.description ?: "")
            btn_group_buy_join.text = String.format("参团购买 %s", FreshPriceUtils.formatPrice(bean!!.currentGroup!!.purePrice))
            btn_group_buy_direct.text = String.format("原价购买 %s", FreshPriceUtils.formatPrice(bean!!.purePrice))
            val s = SpannableString("开团成功\n敬请期待下次团购")
            // The first four characters of the status tip are set to 16 dip, since
            // AbsoluteSizeSpan is given dip = true.
            s.setSpan(AbsoluteSizeSpan(16, true), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tips_group_status.text = s
            // Status rules: "success" shows the finished tip and the over background, "offline"
            // hides direct purchase, and only "running" shows the join button. For example,
            // "running" shows both buttons and no tip, while "success" shows direct purchase plus
            // the tip.
            tips_group_status.visibility =
                if (TextUtils.equals(bean!!.currentGroup!!.status, "success")) View.VISIBLE else View.GONE
            layout_group_status.setBackgroundResource(
                if (TextUtils.equals(bean!!.currentGroup!!.status, "success"))
                    com.nzme.uikit.R.mipmap.icon_fresh_group_bg_over
                else
                    com.nzme.uikit.R.mipmap.icon_fresh_special_bg
            )
            btn_group_buy_direct.visibility =
                if (TextUtils.equals(bean!!.currentGroup!!.status, "offline")) View.GONE else View.VISIBLE
            btn_group_buy_join.visibility =
                if (TextUtils.equals(bean!!.currentGroup!!.status, "running")) View.VISIBLE else View.GONE
        }
        // This visibility follows estimateDeliveryText and is hidden when there is no
        // currentGroup.
        tv_group_freight.visibility =
            if (bean!!.currentGroup?.estimateDeliveryText.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_goods_price.visibility =
            if (isGroup) View.GONE else View.VISIBLE
        btn_shopCar_add.visibility =
            if (isGroup) View.GONE else View.VISIBLE
        layout_group.visibility =
            if (isGroup) View.VISIBLE else View.GONE
        layout_groups_tips.visibility =
            if (isGroup) View.VISIBLE else View.GONE
        layout_group_buy.visibility =
            if (isGroup) View.VISIBLE else View.GONE

        // Single purchase is hidden for group goods and whenever the host is FreshDealerDetails.
        layout_alone_buy.visibility =
            if (isGroup || activity is FreshDealerDetails) View.GONE else View.VISIBLE
    }

    /**
     * A missing special, or one of type OVER, shows the normal price; any other type shows the
     * special block with its countdown.
     */
    private fun refreshSpecial() {
        bean ?: return
        val s = bean!!.specialBean
        if (s == null) {
            tv_goods_price.visibility = View.VISIBLE
            layout_special.visibility = View.GONE
        } else if (TextUtils.equals(s.type, FreshSpecialType.OVER)) {
            tv_goods_price.visibility = View.VISIBLE
            layout_special.visibility = View.GONE
        } else {
            // INVISIBLE rather than GONE keeps the price's space in the layout while the special
            // block covers it.
            tv_goods_price.visibility = View.INVISIBLE
            layout_special.visibility = View.VISIBLE

            // The label reads as time remaining for ING and as starting soon for every other type.
            tips_special_time.text =
                if (TextUtils.equals(s.type, FreshSpecialType.ING)) "剩余" else "即将开始"
            tv_special_time.setData(s.countDown)
            tv_special_price.text = FreshPriceUtils.createPrice(
                s.purePrice,
                null,
                null,
                "#ffffff",
                "#ffffff",
                25,
                11,
                11
            )
            tv_special_original_price.text = FreshPriceUtils.originalPriceFromSpecial(bean!!.originalPrice)
        }
    }

    /**
     * Moves the single video view between the in-page frame and the host's full-screen container;
     * it does nothing when there is no video.
     */
    fun playerFull(mIsFullScreen: Boolean) {
        videoView ?: return
        if (mIsFullScreen) {
            // A View can have only one parent, and adding it elsewhere while still attached throws
            // IllegalStateException. For that reason it is removed from layout_video before the
            // host takes it, and re-added only after the host has released it.
            layout_video?.removeView(videoView)
            if (activity is FreshDealerDetails) {
                (activity as FreshDealerDetails).playerFull(mIsFullScreen, videoView)
            }
            if (activity is FreshGoodsDetailsAlone) {
                (activity as FreshGoodsDetailsAlone).playerFull(mIsFullScreen, videoView)
            }
        } else {
            if (activity is FreshDealerDetails) {
                (activity as FreshDealerDetails).playerFull(mIsFullScreen, videoView)
            }
            if (activity is FreshGoodsDetailsAlone) {
                (activity as FreshGoodsDetailsAlone).playerFull(mIsFullScreen, videoView)
            }
            layout_video?.addView(videoView)
        }
    }

    /**
     * Stores the cart, sets btn_add to this product's quantity, updates the cart badge and
     * refreshes the freight tip.
     */
    fun notifyCartBean(cart: FreshShopCarBean?) {
        cartBean = cart
        cart?.let {
            btn_add.setCount(it.getGoodsQuantity(goodsId))
            btn_add.invalidate()
        }
        // The badge counts available and unavailable lines, and a quantity that is not a number
        // counts as 0. For example, lines "2" and "x" plus an unavailable "1" give 3. A null cart
        // gives 0, so the badge is hidden.
        var count = 0
        cart?.lines?.forEach {
            count += it.quantity?.toIntOrNull() ?: 0
        }
        cart?.unavailable?.forEach {
            count += it.quantity?.toIntOrNull() ?: 0
        }
        tv_count.text = count.toString()
        tv_count.visibility =
            if (count <= 0) View.GONE else View.VISIBLE
        getFreightTips()
    }

    /**
     * Asks the server for the freight shortfall message of this dealer.
     */
    private fun getFreightTips() {
        // Returns early once the user has closed the tip; an empty result sets INVISIBLE instead,
        // so later cart changes still refetch.
        if (layout_freightTips.visibility == View.GONE) return
        // Any pending request with the same tag is cancelled first, so only the latest response
        // updates the tip.
        cancelFreightTips()
        FreshApi.freightTips(dealerId, httpTag,
            object : HttpNewListener<MutableList<FreshFreightTipsBean>> {
                override fun HttpFail(apiException: ApiException?) {
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: MutableList<FreshFreightTipsBean>?,
                ) {
                    val bean = beans?.firstOrNull()
                    if (bean != null) {
                        tv_freightTips.text = bean.shippingDiff
                        layout_freightTips.visibility = if (TextUtils.isEmpty(bean.shippingDiff)) View.INVISIBLE else View.VISIBLE
                    } else {
                        layout_freightTips.visibility = View.INVISIBLE
                    }
                }
            })
    }

    /**
     * Tag shared by the freight tips request and its cancellation.
     */
    private var httpTag = "GoodsFreightTips"
    private fun cancelFreightTips() {
        cancelHttpRequest(httpTag)
    }

    /**
     * Loading is shown on the host activity's cart indicator; for any other host these calls do
     * nothing.
     */
    public override fun showLoading() {
        (activity as? FreshDealerDetails)?.showShopCarLoading()
        (activity as? FreshGoodsDetailsAlone)?.showShopCarLoading()
    }

    override fun dismissLoading2() {
        (activity as? FreshDealerDetails)?.dismissShopCarLoading()
        (activity as? FreshGoodsDetailsAlone)?.dismissShopCarLoading()
    }

    /**
     * Adds a product, either this page's or a recommended one, to the cart; voucher and cash items
     * go straight to order verification instead.
     */
    private fun addToShopCar(bean: FreshGoodsBean, view: View?) {
        val id = bean.id ?: ""
        if (bean.isVoucher || bean.isCash) {
            VoucherOrderVerify.start(activity, id, dealerId, bean.goodsAddMaxCount)
            return
        }
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "add_cart", null)
        if (bean.hasSku) {
            // For the product on this page the loaded bean is reused; for another SKU product its
            // details are fetched first, and hasSku receives that result even when it is null.
            if (TextUtils.equals(id, goodsId)) {
                hasSku(id, this.bean)
            } else {
                showLoading()
                FreshApi.goodsDetails(id, dealerId,
                    object : HttpNewListener<FreshGoodsBean> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading2()
                        }

                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            b: FreshGoodsBean?,
                        ) {
                            dismissLoading2()
                            hasSku(id, b)
                        }
                    })
            }
        } else {
            showLoading()
            // Non-SKU goods are added directly, carrying liveId.
            FreshApi.shopCarAdd(id, dealerId, liveId,
                object : HttpNewListener<FreshShopCarBean> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading2()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, cart: FreshShopCarBean?) {
                        // The result is applied only while an activity is attached and a source
                        // view exists.
                        if (activity != null && view != null) {
                            cartBean = cart
                            cart?.let { notifyShopCarChange(it) }
                            if (activity !is FreshDealerDetails) {
                                ToastUtil.show("加入购物车成功")
                            }
                            val isCurrent = TextUtils.equals(id, goodsId)
                            // Adding the current product inside the dealer host animates btn_add;
                            // in every other case the host animates from the tapped view.
                            if (isCurrent && activity is FreshDealerDetails) {
                                btn_add.onAddClickSuccess()
                            } else {
                                (activity as? FreshDealerDetails)?.startCartAnim(view)
                                (activity as? FreshGoodsDetailsAlone)?.startCartAnim(view)
                            }
                            dismissLoading2()
                        }
                    }
                })
        }
    }

    /**
     * Updates the local badge and button, except in the dealer host, and posts the cart to
     * EventBus as SHOP_CAR_UPDATE.
     */
    internal fun notifyShopCarChange(cart: FreshShopCarBean) {
        if (activity !is FreshDealerDetails) {
            notifyCartBean(cart)
        }
        val data = MessageEvent<Any>()
        data.code = FreshResultCode.SHOP_CAR_UPDATE
        // A cart without a store gets one carrying this dealerId, so the event always names the
        // dealer.
        if (cart.store == null) {
            cart.store = FreshDealerBean(id = dealerId)
        }
        data.data = FreshShopCarEvent(mutableListOf(cart), true, true)
        EventBus.getDefault().post(data)
    }

    /**
     * With no cart, or a quantity of 0 for this goods, the specification dialog opens empty.
     * Otherwise FreshSukSelect lets the user pick one of the existing cart lines, which then
     * pre-fills the specification dialog.
     */
    private fun hasSku(goodsId: String, bean: FreshGoodsBean?, isBuy: Boolean = false) {
        if (cartBean == null || cartBean!!.getGoodsQuantity(goodsId) == 0) {
            showFreshSpecification(goodsId, bean, null, isBuy)
        } else {
            FreshSukSelect.newInstance(bean, cartBean).run {
                setOnSukListener(object : FreshSukSelect.SukListener {
                    override fun onSuk(line: FreshShopCarBean.Line?) {
                        showFreshSpecification(goodsId, bean, line, isBuy)
                    }
                })
                show(this@FreshGoodsDetails.childFragmentManager, "FreshSukSelect")   // the page's, not the new dialog's (not attached yet)
            }
        }
    }

    /**
     * isBuy is passed to FreshGoodsDetailsSpecificationListener along with the page and the goods
     * id.
     */
    private fun showFreshSpecification(
        goodsId: String,
        bean: FreshGoodsBean?,
        line: FreshShopCarBean.Line?,
        isBuy: Boolean
    ) {
        FreshSpecification.newInstance(bean, line).run {
            // the chosen SKU, add-ons and quantity go to the cart line (or buy now)
            setOnOkClickListener(FreshGoodsDetailsSpecificationListener(isBuy, this@FreshGoodsDetails, goodsId))
            show(this@FreshGoodsDetails.childFragmentManager, "FreshSpecification")   // the page's, not the new dialog's (not attached yet)
        }
    }

    companion object {
        const val TAG = "FreshGoodsDetails"

        /**
         * liveId is put into the bundle only when non-null; loadData then keeps its current value.
         */
        fun newInstance(dealerId: String, goodsId: String, liveId: String? = null): FreshGoodsDetails {
            val details = FreshGoodsDetails()
            val bundle = Bundle()
            bundle.putString("goodsId", goodsId)
            bundle.putString("dealerId", dealerId)
            liveId?.let {
                bundle.putString("liveId", it)
            }
            details.arguments = bundle
            return details
        }
    }

    /**
     * Serves at most two pages: the video frame at position 0 when there is one, and the images
     * view.
     */
    inner class FreshGoodsPageAdapter : PagerAdapter() {
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is View) {
                container.removeView(`object`)
            } else {
                super.destroyItem(container, position, `object`)
            }
        }

        override fun getCount(): Int {
            // Both views give 2 pages, neither gives 0, and only one gives 1.
            return if (layout_images != null && layout_video != null) 2 else if (layout_images == null && layout_video == null) 0 else 1
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Without a video the images view is page 0, so the check on position 1 only applies
            // when two pages exist.
            if (position == 1 && layout_images != null) {
                container.addView(layout_images)
                return layout_images!!
            }
            if (position == 0) {
                if (layout_video != null) {
                    container.addView(layout_video)
                    return layout_video!!
                } else if (layout_images != null) {
                    container.addView(layout_images)
                    return layout_images!!
                }
            }
            return super.instantiateItem(container, position)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page object is the page view itself, so identity decides the match.
            return view == `object`
        }

    }

    /**
     * Writes the "current/total" counter. The video counts as the first item, so pager positions
     * and inner image positions are offset differently.
     */
    internal fun refreshPhotoCount(isParent: Boolean, position: Int) {
        val bean = bean?:return
        val current: Int
        val sum: Int
        if (!TextUtils.isEmpty(bean.videoUrl)) {
            // Example with a video and 3 images: pager page 0 gives 1/4; inner image index 0 gives
            // 0 + 2, so 2/4.
            current = if (isParent) {
                //视频 + 图片
                position + 1
            } else {
                //内嵌图片
                position + 2
            }
            sum = (bean.images?.size ?: 0) + 1
        } else {
            // Without a video, position 0 of 3 images shows 1/3.
            current = position + 1
            sum = bean.images?.size?:0
        }
        val countStr = String.format("%s/%s",current, sum)
        photos_tv_count.text = countStr
        photos_tv_count.visibility = View.VISIBLE
    }

    /**
     * Back is consumed in both cases: it leaves full screen first, otherwise it closes the page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && (event != null && event.action == KeyEvent.ACTION_DOWN)) {
            // An empty layout_video means the video view is currently held by the host in full
            // screen.
            if (layout_video != null && layout_video!!.childCount == 0) {
                getVideoView()?.changeScreen()
                return true
            }
            closeFragment()
            return true
        }
        return false
    }

    /**
     * Starts the toolbar transparent with shadow icons, which matches the scroll listener's state
     * at y = 0.
     */
    private fun initToolBar() {
        btn_left.setImageResource(com.nzme.uikit.R.mipmap.icon_back_shadow)
        btn_share.setImageResource(com.nzme.uikit.R.mipmap.icon_share_shadow)
        btn_shopCar.setImageResource(com.nzme.uikit.R.mipmap.icon_shop_car_shadow)
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout).setBackgroundResource(com.nzme.uikit.R.color.colorTransparent)
        (findViewById<View>(com.nzme.uikit.R.id.toolbar_common_title) as TextView)
            .setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
    }

    /**
     * The alone host closes its activity. The fallback runs when that safe call yields null, and
     * it removes this fragment with a slide animation and then releases the video.
     */
    private fun closeFragment() {
        (activity as? FreshGoodsDetailsAlone)?.closeActivity() ?: run {
            activity?.supportFragmentManager?.beginTransaction()
                ?.setCustomAnimations(
                    com.nzme.uikit.R.anim.umeng_fb_slide_in_from_right,
                    com.nzme.uikit.R.anim.umeng_fb_slide_out_from_right
                )
                ?.remove(this@FreshGoodsDetails)
                ?.commitAllowingStateLoss()
            destroy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Host loading is hidden and any pending freight request is cancelled, so neither outlives the
     * fragment.
     */
    override fun onDestroy() {
        dismissLoading2()
        cancelFreightTips()
        super.onDestroy()
    }

    /**
     * Releases the video view; closeFragment calls this in its fallback path.
     */
    fun destroy() {
        videoView?.onDestroy()
    }

    /**
     * The host calls changeScreen on this view when the back key arrives while it is in full
     * screen.
     */
    fun getVideoView(): FreshVideoView? {
        return videoView
    }

    /**
     * Stores the cart without touching any view; loadDetails applies it through notifyCartBean
     * once the product has loaded.
     */
    fun setCartBean(cartBean: FreshShopCarBean?) {
        this.cartBean = cartBean
    }
}
