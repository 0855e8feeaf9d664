/*
 * Shows a single voucher card. loadData hides the view and requests ad details for "1065". When
 * the first result has a groceriesListing, the card is shown and filled with the title, subtitle,
 * store name, current and original price, and cover image. A failed request or a missing listing
 * leaves the card hidden. The all button opens VoucherIndex with "CashCouponList" whatever data
 * was loaded.
 */
package com.alrolix.activity.fresh.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.alrolix.activity.fresh.VoucherIndex
import com.alrolix.activity.fresh.bean.FreshVoucherAdBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.RoundImageView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.BaseCustomConstraintView
import okhttp3.Headers

class FreshVoucherView : BaseCustomConstraintView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun initView(contentView: View) {
        findViewById<TextView>(R.id.btn_voucher_all).debounceClick {
            VoucherIndex.start(context, "CashCouponList")
        }
    }

    fun loadData() {
        // Resets to hidden before the request, so the card stays hidden while waiting and after a
        // failure.
        loadView()
        HouseApi.getInstance()
            .adDetails(
                "1065",
                false,
                object : HttpNewListener<List<FreshVoucherAdBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        setVisibility(GONE)
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshVoucherAdBean>?
                    ) {
                        // This is null if the list is null or empty or the first bean has no
                        // listing; all three cases fall through to the GONE below.
                        val bean = beans?.firstOrNull()?.groceriesListing
                        if (bean != null) {
                            setVisibility(VISIBLE)
                            findViewById<TextView>(R.id.tv_voucher_title).text = bean.title
                            findViewById<TextView>(R.id.tv_voucher_brief).text = bean.subTitle
                            // A null store leaves this text empty.
                            findViewById<TextView>(R.id.tv_voucher_dealer).text =
                                bean.storeInfo?.name
                            // The current and original prices go through separate FreshPriceUtils
                            // formatters.
                            findViewById<TextView>(R.id.tv_voucher_price).text =
                                FreshPriceUtils.formatPrice(
                                    bean.currentPrice
                                )
                            findViewById<TextView>(R.id.tv_voucher_originalPrice).text =
                                FreshPriceUtils.originalPrice(bean.originalPrice)

                            // The cover URL is passed through ImageUrlUtils with 320 before Glide
                            // loads it into the rounded image view.
                            GlideLoadUtils.getInstance().load(
                                getContext(),
                                ImageUrlUtils.ImageUrlFormat(bean.cover, 320),
                                findViewById<RoundImageView>(R.id.pic_voucher_cover)
                            )
                            // Returning here skips the GONE below, which runs only when no listing
                            // was found.
                            return
                        }

                        setVisibility(GONE)
                    }

                })
    }

    override fun getContentViewId(): Int = R.layout.view_fresh_voucher

    /**
     * Called by loadData before each request; it hides the card and sets the rounded white
     * background.
     */
    override fun loadView() {
        super.loadView()
        setVisibility(GONE)
        setBackgroundResource(com.nzme.uikit.R.drawable.oval_white_8)
    }
}
