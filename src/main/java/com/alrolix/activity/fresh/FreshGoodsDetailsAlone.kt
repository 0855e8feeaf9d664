/*
 * Hosts one goods-details screen. start either hands the dealer and goods ids to FreshSwitchHelper
 * or launches this activity with them as extras. loadData reads those extras, attaches a
 * FreshGoodsDetails fragment into layout_content and fetches the dealer's shop cart for that
 * fragment. The fragment and other callers then drive the activity through its public methods: the
 * add-to-cart fly animation, the full-screen player container, the cart loading overlay and
 * navigation to the dealer page. Back presses are offered to child fragments before the activity
 * handles them.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.utils.FreshShopCarHelper
import com.alrolix.activity.utils.FreshSwitchHelper
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.activity_fresh_goods_details_alone.*
import okhttp3.Headers

class FreshGoodsDetailsAlone : BaseActivity() {
    companion object {
        /**
         * With the switch on, the key is built as dealerId-goodsId (dealer 12 and goods 34 give
         * 12-34) and the context is passed on unchecked. A null context is rejected only on the
         * activity path.
         */
        fun start(mContext: Context?, goodsId: String, dealerId: String, liveId: String? = null) {
            if (FreshSwitchHelper.isEnableDelite()) {
                FreshSwitchHelper.start(mContext, "groceries-listing", "$dealerId-$goodsId")
                return
            } else {
                if (null == mContext) {
                    return
                }

                val intent = Intent(mContext, FreshGoodsDetailsAlone::class.java)
                intent.putExtra("goodsId", goodsId)
                intent.putExtra("dealerId", dealerId)
                // Records whether the caller is the dealer page, so toDealerDetails can return to
                // it instead of opening another copy.
                intent.putExtra("isCallback", (mContext is FreshDealerDetails))
                if (null != liveId) {
                    intent.putExtra("liveId", liveId)
                }
                mContext.startActivity(intent)
            }

            // The open animation runs only on the activity path, and only when the caller is a
            // BaseActivity.
            val activity: BaseActivity? = if (mContext is BaseActivity) mContext
            else null

            if (activity != null) {
                activity.openActivityAnim()
            }
        }
    }

    private var goodsId = ""
    private var dealerId = ""
    var liveId: String? = null
        private set
    private var isCallback = false

    override fun initView() {

    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorTransparent
        config.toolBarBackgroundColor = R.color.colorTransparent
        return config
    }

    override fun initParams() {
        // consume clicks while the loading overlay is shown
        progressBar.debounceClick { }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_fresh_goods_details_alone

    override fun loadData() {
        // Each extra falls back to the current value when absent, so with no extras the ids stay
        // empty and the screen ends in error().
        liveId = intent.getStringExtra("liveId") ?: liveId
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        dealerId = intent.getStringExtra("dealerId") ?: dealerId
        isCallback = intent.getBooleanExtra("isCallback", isCallback)

        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(dealerId)) {
            error()
            return
        }

        val tag = "FreshGoodsDetails"
        // An existing fragment is looked up by tag first, so one the manager already holds is
        // reused; replace then puts it back under the same tag.
        var fragment = supportFragmentManager.findFragmentByTag(tag) as? FreshGoodsDetails
        if (null == fragment) {
            fragment = FreshGoodsDetails.newInstance(dealerId, goodsId, liveId)
        }
        fragment?.let {
            supportFragmentManager.beginTransaction().replace(R.id.layout_content, it, tag)
                    .commitAllowingStateLoss()
        }


        // The cart request uses the id from FreshShopCarHelper.getuuid(). A failure is ignored,
        // and the fragment keeps whatever cart state it already has.
        FreshApi.shopCarList(dealerId, FreshShopCarHelper.getuuid(), object : HttpNewListener<FreshShopCarBean?> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
                fragment?.notifyCartBean(bean)
            }

            override fun HttpFail(apiException: ApiException?) {}
        })
    }

    /**
     * isCallback is true only when the dealer page opened this screen, so closing returns to it;
     * otherwise a new dealer page opens for dealerId and goodsId.
     */
    fun toDealerDetails() {
        if (isCallback) {
            closeActivity()
        } else {
            FreshDealerDetails.start(getContext(), dealerId, goodsId)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // Fragments are walked in reverse list order, so later-added ones get the key first.
            // The first BaseFragment that returns true consumes it, and the default back handling
            // is skipped.
            supportFragmentManager.fragments.apply { reverse() }
                    .forEach { t ->
                        when (t) {
                            is BaseFragment -> {
                                if (t.onKeyDown(keyCode, event)) {
                                    return true
                                }
                            }
                        }
                    }
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only the first image is loaded into pic_anim, formatted with 200. A null or empty list
     * leaves the previous picture in place.
     */
    fun setAnimPic(images: List<String>?) {
        if (images.isNullOrEmpty()) {
            return
        }

        GlideLoadUtils.getInstance().load(getContext(),
                ImageUrlUtils.ImageUrlFormat(images[0], 200), pic_anim)
    }

    /**
     * The offsets use integer division. On a 1080x1920 screen x is 432 and y is -768, so pic_anim
     * moves right and up while shrinking and fading to half over 600 ms.
     */
    fun startCartAnim(view: View?) {
        val x = ScreenUtil.getScreenWidth() * 2 / 5
        val y = -ScreenUtil.getScreenHeight() * 2 / 5

        val animatorSet = AnimatorSet()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                pic_anim.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // Hiding on both end and cancel stops pic_anim lingering. Each run starts from
                // explicit values, so leftover translation and scale do not carry over.
                pic_anim.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
                pic_anim.visibility = View.GONE
            }
        })

        animatorSet.playTogether(ObjectAnimator.ofFloat(pic_anim,
                "translationX", 0F, x.toFloat()),
                ObjectAnimator.ofFloat(pic_anim, "translationY", 0F, y.toFloat()),
                ObjectAnimator.ofFloat(pic_anim, "alpha", 1.0F, 0.5F),
                ObjectAnimator.ofFloat(pic_anim, "scaleX", 1.0F, 0.5F),
                ObjectAnimator.ofFloat(pic_anim, "scaleY", 1.0F, 0.5F))
        animatorSet.duration = 600
        animatorSet.start()
    }

    /**
     * In full screen the given view is added to layout_player. Android rejects addView for a view
     * that still has a parent, so callers must detach it first. Leaving full screen removes every
     * child.
     */
    fun playerFull(mIsFullScreen: Boolean, videoView: FreshVideoView?) {
        if (mIsFullScreen) {
            videoView?.let {
                layout_player.addView(it)
            }
        } else {
            layout_player.removeAllViews()
        }
    }

    /**
     * Shows the progressBar overlay, whose empty click handler keeps touches from reaching the
     * content below.
     */
    fun showShopCarLoading() {
        setVisibility(R.id.progressBar, View.VISIBLE)
    }

    fun dismissShopCarLoading() {
        setVisibility(R.id.progressBar, View.GONE)
    }
}
