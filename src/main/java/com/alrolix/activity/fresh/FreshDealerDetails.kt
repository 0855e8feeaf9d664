/*
 * Runs a dealer's shop screen. loadData reads the intent, registers for EventBus cart events, and
 * either shows a landing page for url or calls loadDealer; the cart is loaded in both cases.
 * loadDealer picks the content fragment by the dealer's layout, commits it at once and stores it
 * in content. Only then does it start the goods, coupon and freight requests, whose answers go to
 * content. Cart data from the cart request or from SHOP_CAR_UPDATE events passes through
 * notifyCartBean, which keeps cartBean, updates content and redraws the cart badge and total.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.utils.FreshShopCarHelper
import com.alrolix.activity.media.viewmodel.FreshViewModel
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.nzme.uikit.R
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A dealer's shop: the dealer page (FreshDealerContentHema when the dealer's layout is "hema",
 * FreshDealerContentCommon otherwise, or a landing page when a url is given), the dealer's cart
 * bar, and goods details opened over it. taskType with its argument categoryId tells the page
 * what to do first: open a goods item, expand coupon categoryId, open sub category categoryId,
 * or buy for live categoryId.
 */
class FreshDealerDetails : BaseActivity() {
    companion object {
        fun start(
            mContext: Context?, dealerId: String, goodsId: String? = null,
            taskType: FreshDealerTask? = null, isAddShopCar: Boolean? = false,
            categoryId: String? = null, url: String? = null
        ) {
            if (null == mContext) return
            val intent = Intent(mContext, FreshDealerDetails::class.java)
            intent.putExtra("dealerId", dealerId)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("taskType", taskType)
            intent.putExtra("isAddShopCar", isAddShopCar == true)
            intent.putExtra("categoryId", categoryId)
            intent.putExtra("url", url)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private var dealerId = ""
    private var goodsId = ""
    private var task: FreshDealerTask? = null
    private var categoryId: String? = null
    private var goodsCount = ""
    /**
     * Set only for ADD_CAR_LIVE_ID, taken from categoryId, and passed to every goods details page
     * opened here.
     */
    var liveId: String? = null
        private set
    /**
     * Null until loadDealer's answer commits a page, and it stays null on the landing-page path;
     * every content?. call made before then does nothing.
     */
    private var content: FreshDealerContentBase? = null
    private var couponPopup: com.alrolix.activity.fresh.dialog.FreshDealerCoupon? = null
    /**
     * The latest cart of this dealer, so a page or goods details opened later can start from it.
     */
    var cartBean: FreshShopCarBean? = null
        private set

    /**
     * Each read returns a new mutable list, or an empty one when no page is loaded, so callers can
     * change it without touching the page's own list.
     */
    val voucherData: MutableList<FreshGoodsBean>
        get() = content?.getVoucherData()?.toMutableList() ?: mutableListOf()

    fun getCouponData(): List<FreshCouponBean>? = content?.getCouponData()

    fun refreshCoupon() {
        content?.refreshCoupon()
    }

    /**
     * Used to pick this dealer's cart out of cart events.
     */
    fun isCurrentDealer(id: String?): Boolean = TextUtils.equals(id, dealerId)

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_fresh_dealer_details

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorTransparent
        config.toolBarBackgroundColor = R.color.colorTransparent
        return config
    }

    override fun initView() {
        // consume clicks while the loading overlay is shown
        findViewById<View>(com.alrolix.house.R.id.progressBar).debounceClick { }
        findViewById<View>(com.alrolix.house.R.id.layout_shop_car).debounceClick { shopCarClick() }
    }

    override fun loadData() {
        // A missing extra keeps the empty default, which the check below treats as an error.
        dealerId = intent.getStringExtra("dealerId") ?: dealerId
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        task = intent.getSerializableExtra("taskType") as? FreshDealerTask
        categoryId = intent.getStringExtra("categoryId")
        // for ADD_CAR_LIVE_ID the task argument is the live the goods are bought from
        if (task == FreshDealerTask.ADD_CAR_LIVE_ID) liveId = categoryId
        // Returns before EventBus registration and before any request is made.
        if (TextUtils.isEmpty(dealerId)) {
            error()
            return
        }
        EventBus.getDefault().register(this)
        val url = intent.getStringExtra("url")
        // The landing-page path never calls loadDealer, so content stays null and the goods,
        // coupon and freight requests are not made.
        if (!TextUtils.isEmpty(url)) {
            supportFragmentManager.beginTransaction()
                .replace(com.alrolix.house.R.id.layout_content, FreshLandingPage.newInstance(url!!, dealerId), "FreshLandingPage")
                .commitAllowingStateLoss()
        } else {
            loadDealer()
        }
        // Runs on both paths and in parallel with loadDealer, so the cart may arrive before or
        // after the page exists.
        loadShopCar()
    }

    private fun loadDealer() {
        // The overlay stays until the dealer answers, and its click handler from initView swallows
        // taps in the meantime.
        showShopCarLoading()
        FreshApi.dealerDetails(dealerId, object : HttpNewListener<FreshDealerBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissShopCarLoading()
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshDealerBean?) {
                dismissShopCarLoading()
                // Nothing is built for an empty answer or once the screen is closing.
                if (bean == null || isFinishing) return
                val page = if (TextUtils.equals(bean.layout, "hema")) FreshDealerContentHema.newInstance()
                else FreshDealerContentCommon.newInstance()
                supportFragmentManager.beginTransaction()
                    .replace(com.alrolix.house.R.id.layout_content, page, FreshDealerContentBase.TAG)
                    .commitNowAllowingStateLoss()
                content = page
                // The 商家 tab (FreshDealerAbout) reads the store from the activity's FreshViewModel.
                ViewModelProviders.of(this@FreshDealerDetails).get(FreshViewModel::class.java).detailsData.value = bean
                page.setDealerData(bean, dealerId, goodsId)
                // cartBean is still null if the cart request has not answered yet; notifyCartBean
                // passes the cart to the page when it does.
                page.setDealerShopCarBean(cartBean, true)
                // These start only now because their answers are written into content, which would
                // be null any earlier.
                loadGoods()
                loadCoupon()
                loadFreight()
                // The goods page opens only for this task, and only once the dealer page exists.
                if (task == FreshDealerTask.OPEN_GOODS_DETAILS && !TextUtils.isEmpty(goodsId)) {
                    showGoodsDetails(goodsId)
                }
            }
        })
    }

    private fun loadGoods() {
        FreshApi.dealerGoodsList(dealerId, object : HttpNewListener<List<FreshCategoryBean>> {
            override fun HttpFail(apiException: ApiException?) {}

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshCategoryBean>?) {
                val list = beans ?: return
                // The x-total-count header wins. Without it, the listings of every category are
                // summed: categories with 3, none and 5 listings give "8". The count is kept for
                // toSearch.
                goodsCount = headers?.get("x-total-count") ?: list.sumOf { it.listings?.size ?: 0 }.toString()
                content?.setGoodsList(list, goodsCount, task, categoryId)
            }
        })
    }

    private fun loadCoupon() {
        FreshApi.dealerCoupon(dealerId, object : HttpNewListener<MutableList<FreshCouponBean>> {
            override fun HttpFail(apiException: ApiException?) {}

            override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshCouponBean>?) {
                // Unlike the goods answer, a null answer is still passed on, together with the
                // task and its argument.
                content?.setDealerCoupon(beans, task, categoryId)
            }
        })
    }

    private fun loadFreight() {
        // When getLocation returns nothing, the location id is sent as null.
        FreshApi.dealerFreight(dealerId, FreshLocationHelper.getLocation()?.id, object : HttpNewListener<String> {
            override fun HttpFail(apiException: ApiException?) {}

            override fun HttpSucceed(data: String, headers: Headers?, est: String?) {
                est?.let { content?.setDealerFreight(it) }
            }
        })
    }

    private fun loadShopCar() {
        FreshApi.shopCarList(dealerId, FreshShopCarHelper.getuuid(), object : HttpNewListener<FreshShopCarBean?> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
                // The true flag also refreshes the page's list counts. An open goods details page
                // that already has a view gets the same cart.
                notifyCartBean(bean, true)
                (supportFragmentManager.findFragmentByTag("FreshGoodsDetails") as? FreshGoodsDetails)
                    ?.takeIf { it.view != null }?.notifyCartBean(bean)
            }

            override fun HttpFail(apiException: ApiException?) {}
        })
    }

    private fun notifyCartBean(cart: FreshShopCarBean?, isRefreshListCount: Boolean) {
        // cartBean is updated even while content is null, so a page built later still gets it in
        // loadDealer.
        cartBean = cart
        content?.setDealerShopCarBean(cart, isRefreshListCount)   // an open goods page counts its own adds (onAddClickSuccess)
        var count = 0
        // Quantities are strings, and null or unparsable ones count as 0: quantities "2", "x" and
        // "3" show 5. At a count of 0 the badge is hidden.
        cart?.lines?.forEach { count += it.quantity?.toIntOrNull() ?: 0 }
        findViewById<TextView>(com.alrolix.house.R.id.tv_shop_car_count).apply {
            text = count.toString()
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(com.alrolix.house.R.id.tv_shop_car_total).text =
            com.alrolix.activity.fresh.utils.FreshPriceUtils.formatPrice(cart?.total)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // shopping cart update event: only this dealer's cart is taken
        if (event.code == FreshResultCode.SHOP_CAR_UPDATE) {
            (event.data as? FreshShopCarEvent)?.let { data ->
                data.carts.find { isCurrentDealer(it.store?.id) }?.let { notifyCartBean(it, data.isRefreshListCount) }
            }
        }
    }

    fun showGoodsDetails(goodsId: String) {
        if (TextUtils.isEmpty(goodsId)) return
        // liveId is null unless the task was ADD_CAR_LIVE_ID.
        val fragment = FreshGoodsDetails.newInstance(dealerId, goodsId, liveId)
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_right)
            .add(com.alrolix.house.R.id.layout_goods, fragment, "FreshGoodsDetails")
            .commitNowAllowingStateLoss()
        // commitNow has already created the fragment, so the current cart is handed over at once;
        // later carts arrive through loadShopCar.
        if (fragment.view != null) fragment.notifyCartBean(cartBean)
    }

    fun showCouponDialog(view: View) {
        // The popup is created once and reused; on dismiss the page's coupon list is refreshed
        // so coupons claimed in the popup show as claimed.
        if (couponPopup == null) {
            couponPopup = com.alrolix.activity.fresh.dialog.FreshDealerCoupon(this, dealerId).apply {
                setOnDismissListener { refreshCoupon() }
            }
        }
        // The popup is shown first and then filled with the coupons content holds, or with an
        // empty list before content exists.
        couponPopup?.showAsDropDown(view)
        couponPopup?.setData(getCouponData() ?: listOf())
    }

    fun toSearch() {
        FreshSearch.start(this, dealerId, goodsCount)
    }

    fun shopCarClick() {
        FreshShopCar.start(this)
    }

    /**
     * A dot flies from the clicked view to the cart bar.
     */
    fun startCartAnim(view: View?) {
        view ?: return
        val pic = findViewById<ImageView>(com.alrolix.house.R.id.pic_anim)
        // Both ends are taken in window coordinates and animated as translations of pic over 600
        // ms, while it fades to half opacity.
        val from = IntArray(2).also { view.getLocationInWindow(it) }
        val to = IntArray(2).also { findViewById<View>(com.alrolix.house.R.id.layout_shop_car).getLocationInWindow(it) }
        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                pic.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {}

            // pic is hidden again whether the animation ends or is cancelled.
            override fun onAnimationEnd(animation: Animator?) {
                pic.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
                pic.visibility = View.GONE
            }
        })
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(pic, "translationX", from[0].toFloat(), to[0].toFloat()),
            ObjectAnimator.ofFloat(pic, "translationY", from[1].toFloat(), to[1].toFloat()),
            ObjectAnimator.ofFloat(pic, "alpha", 1.0F, 0.5F)
        )
        animatorSet.duration = 600
        animatorSet.start()
    }

    /**
     * Full screen puts the video view into layout_player. Leaving full screen removes every view
     * from that container.
     */
    fun playerFull(mIsFullScreen: Boolean, videoView: FreshVideoView?) {
        val player = findViewById<android.view.ViewGroup>(com.alrolix.house.R.id.layout_player)
        if (mIsFullScreen) {
            videoView?.let { player.addView(it) }
        } else {
            player.removeAllViews()
        }
    }

    fun showShopCarLoading() {
        setVisibility(com.alrolix.house.R.id.progressBar, View.VISIBLE)
    }

    fun dismissShopCarLoading() {
        setVisibility(com.alrolix.house.R.id.progressBar, View.GONE)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of back is offered to the fragments. The first BaseFragment that
        // returns true consumes it, and the activity's own handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // The fragments from the last one to the first are asked, so an open goods details
            // page handles back before the dealer page.
            supportFragmentManager.fragments.reversed().forEach { t ->
                if (t is BaseFragment && t.onKeyDown(keyCode, event)) return true
            }
        }
        // No fragment took the key, so the activity's own handling runs.
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
