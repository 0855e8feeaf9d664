/*
 * Shows a full-width popup that lists a dealer's coupons and lets the user claim them. The caller
 * fills the list through setData. A child-view click on an unclaimed coupon checks login, shows a
 * loading indicator on the hosting activity, and sends a claim request with the coupon id and
 * dealerId. When the request succeeds, that row is marked claimed and redrawn. The popup does not
 * take focus, and touching outside it can close it.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.adapter.FreshDealerCouponAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.BasePopupWindow
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import okhttp3.Headers

class FreshDealerCoupon(private val context: Context?, private val dealerId: String) : BasePopupWindow(context) {

    private val adapter = FreshDealerCouponAdapter(arrayListOf())

    init {
        val contentView =
            (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(R.layout.popup_fresh_dealer_coupon, null)
        contentView?.run {
            this@FreshDealerCoupon.contentView = this
        }
        width = ScreenUtil.getScreenWidth()
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = false
        isOutsideTouchable = true//设置PopupWindow所在外区域可触摸
        update()//设置后PopupWindow的宽高才会真正生效

        animationStyle = com.nzme.uikit.R.style.popupAnimation
        setBackgroundDrawable(BaseApplication.getResDrawable(com.nzme.uikit.R.color.colorTransparent))
        initView()
    }

    private fun initView() {

        findViewById<View>(R.id.btn_pack_up)?.run {
            debounceClick {
                dismiss()
            }
        }

        findViewById<View>(R.id.btn_pack_up_small)?.run {
            debounceClick {
                dismiss()
            }
        }

        findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)?.run {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))
            this@FreshDealerCoupon.adapter.setOnItemChildClickListener { adapter, view, position ->
                if (this@FreshDealerCoupon.adapter.data[position].claimed) {
                    return@setOnItemChildClickListener
                }
                // When isLogin returns false the claim stops here, before any loading indicator
                // appears.
                if (!UserConfig.isLogin(this@FreshDealerCoupon.context, LoginActivity::class.java)) return@setOnItemChildClickListener
                showLoading()
                FreshApi.receiveCoupon(
                    this@FreshDealerCoupon.adapter.data[position].id ?: "",
                    dealerId,
                    object : HttpNewListener<Any?> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data_: String, headers: Headers?, bean: Any?) {
                            dismissLoading()
                            // The local data is updated only after the server reports success, and
                            // only the clicked row is redrawn. Here adapter is the lambda's
                            // adapter parameter.
                            this@FreshDealerCoupon.adapter.data[position].claimed = true
                            adapter.notifyItemChanged(position)
                        }

                    })

            }
            setAdapter(this@FreshDealerCoupon.adapter)
        }
    }

    /**
     * The loading indicator belongs to the hosting activity. It is shown only when the context is
     * a BaseActivity, and otherwise nothing happens.
     */
    fun showLoading() {
        if (context is BaseActivity) {
            context.showLoading()
        }
    }

    /**
     * The same check applies here, so showing and hiding the indicator stay paired.
     */
    fun dismissLoading() {
        if (context is BaseActivity) {
            context.dismissLoading()
        }
    }

    /**
     * This replaces the whole list, including each coupon's claimed flags.
     */
    fun setData(list: List<FreshCouponBean>) {
        adapter.setNewData(list)
    }
}
