/*
 * Acts as the abstract base for the content fragments of a dealer page. The host pushes in the
 * dealer bean, the cart and the ids through setDealerData and setDealerShopCarBean; subclasses
 * read them back through protected getters and react through abstract hooks. Hooks are called only
 * while the fragment has both an activity and a view. Shared helpers route coupon and goods
 * actions to a FreshDealerDetails host, open the freight dialog and search, and share the dealer
 * once its logo has loaded. Other helpers toggle the follow state through FreshApi and redraw
 * tv_link, and run a one-second ticker that is cancelled in onDestroy.
 */
package com.alrolix.activity.fresh

import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.alrolix.MyApplication
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.dialog.FreshFreight
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.ImageUtil
import com.alrolix.utils.ShareUtils
import okhttp3.Headers

abstract class FreshDealerContentBase : BaseFragment() {
    private var dealerId = ""
    private var topGoodsId = ""
    private var goodsCount = ""
    private var bean: FreshDealerBean? = null
    private var cartBean: FreshShopCarBean? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * The values are always stored, but onDealerDataChange fires only when an activity and a view
     * exist; a call made before the view is created just stores the data.
     */
    fun setDealerData(bean: FreshDealerBean, dealerId: String, topGoodsId: String) {
        this.bean = bean
        this.dealerId = dealerId
        this.topGoodsId = topGoodsId
        if (activity != null && view != null) {
            onDealerDataChange(bean)
        }
    }

    /**
     * A null cart is accepted. Passing false for isRefreshListCount only stores the cart without
     * calling notifyGoodsCountChange.
     */
    fun setDealerShopCarBean(cartBean: FreshShopCarBean?, isRefreshListCount: Boolean) {
        this.cartBean = cartBean
        if (activity != null && view != null && isRefreshListCount) {
            notifyGoodsCountChange()
        }
    }

    abstract fun setDealerFreight(est: String)

    abstract fun setDealerCoupon(
        beans: List<FreshCouponBean>?,
        task: FreshDealerTask?,
        taskExtension: String?
    )

    abstract fun getCouponData(): List<FreshCouponBean>

    abstract fun getVoucherData(): List<FreshGoodsBean>

    abstract fun refreshCoupon()

    abstract fun setGoodsList(
        beans: List<FreshCategoryBean>,
        goodsCount: String,
        task: FreshDealerTask?,
        taskExtension: String?
    )

    protected fun getBean() = bean

    protected fun getCartBean() = cartBean

    protected fun getDealerId() = dealerId

    protected fun getTopGoodsId() = topGoodsId

    protected fun getGoodsCount() = goodsCount

    protected fun setGoodsCount(goodsCount: String) {
        this.goodsCount = goodsCount
    }

    abstract fun onCountDownChange()

    /**
     * Does nothing when the host activity is not a FreshDealerDetails, because the safe cast
     * yields null.
     */
    protected fun showCouponDialog(view: View) {
        (activity as? FreshDealerDetails)?.showCouponDialog(view)
    }

    protected fun showFreightDialog() {
        if (activity != null && view != null) {
            // No dialog is shown until a dealer bean has been set.
            bean?.let {
                FreshFreight.newInstance(it).show(childFragmentManager, "FreshFreight")
            }
        }
    }

    abstract fun onDealerDataChange(bean: FreshDealerBean)

    abstract fun notifyGoodsCountChange()

    protected fun openGoodsDetails(goodsId: String) {
        if (activity != null && view != null) {
            (activity as? FreshDealerDetails)?.showGoodsDetails(goodsId)
        }
    }

    protected fun openSearch() {
        if (activity != null && view != null) {
            activity?.let {
                // Passes the goodsCount last set through setGoodsCount.
                FreshSearch.start(
                    it,
                    dealerId,
                    goodsCount
                )
            }
        }
    }

    // Ticks once a second for up to a day
    protected fun countDown() {
        // Cancelling first means repeated calls restart the count instead of running two timers
        // side by side. With a span of 86,400,000 ms and a step of 1,000 ms, onCountDownChange
        // runs roughly 86,400 times. After that, ticks stop and onFinish does nothing.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(1000 * 60 * 60 * 24, 1000) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                onCountDownChange()
            }
        }
        countDownTimer?.start()
    }

    protected fun shareDealer(content: String? = null) {
        if (activity == null || view == null) return
        // Sharing starts only in onResourceReady, after Glide delivers the logo. The drawable is
        // turned into a bitmap for the share, and dealer name, brief and logo come from the stored
        // bean.
        bean?.let { dealer ->
            Glide.with(MyApplication.getInstance())
                .load(ImageUrlUtils.ImageUrlFormat(dealer.logo, 320))
                .into(object : CustomTarget<Drawable>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        val share = ShareUtils(context)

                        share.initShareUtils(
                            dealer.name,
                            dealer.brief, dealer.logo, "https://www.listings.example",
                            ImageUtil.DrawableToBitmap(resource),
                            "pages/store/detail/index?id=" + dealerId + "&categoryId=&shareType='shop'"
                        )
                        share.shareToWX(2)
                    }
                })
        }
    }

    protected fun linkDealer() {
        if (activity == null || view == null) return
        bean?.let { dealer ->
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return
            }
            showLoading()
            // A relation of "both" or "f" counts as followed, so the call unfollows; any other
            // value, null included, sends a follow request.
            if (TextUtils.equals(dealer.relation, "both")
                || TextUtils.equals(dealer.relation, "f")
            ) {
                FreshApi.dealerLinkCancel(dealer.id, object : HttpNewListener<Any> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading2()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        result: Any?
                    ) {
                        dismissLoading2()
                        // On success, relation is set to null or "f" to match the server change,
                        // and notifyLink redraws the button; a failure only dismisses the loading
                        // indicator and leaves relation as it was.
                        dealer.relation = null
                        notifyLink()
                    }

                })
            } else {
                FreshApi.dealerLink(dealerId, object : HttpNewListener<Any> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading2()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        result: Any?
                    ) {
                        dismissLoading2()
                        dealer.relation = "f"
                        notifyLink()
                    }

                })
            }
        }
    }

    protected fun notifyLink() {
        if (activity == null || view == null) return
        bean?.let { dealer ->
            if (TextUtils.equals(dealer.relation, "self")) {
                setVisibility(R.id.tv_link, View.GONE)
            } else {
                val isLink = TextUtils.equals(dealer.relation, "both")
                        || TextUtils.equals(dealer.relation, "f")
                setVisibility(R.id.tv_link, View.VISIBLE)
                setBackgroundRes(
                    R.id.tv_link,
                    if (isLink) com.nzme.uikit.R.drawable.oval_fresh_shade_gray_15 else com.nzme.uikit.R.drawable.oval_fresh_shade_green_15
                )
                setText(R.id.tv_link, if (isLink) "已关注" else "关注")
            }
        }
    }

    override fun onDestroy() {
        // Stops the ticker so that onCountDownChange is not called after the fragment is
        // destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshDealerContentBase"
    }
}
