/*
 * Shows one voucher or cash item for a goods and dealer id pair and lets the user buy it or open
 * related screens. start either hands the pair to FreshSwitchHelper or opens this activity with
 * the two ids as extras. loadData reads the ids back, then starts the other-voucher request and
 * the detail request. Each response fills its own section of the page. The detail response is kept
 * in bean so that the pay button can pass its purchase limit. The callbacks reach the lists
 * through adapter casts, so they only update lists whose adapters initParams has installed.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.View
import com.alrolix.activity.fresh.adapter.FreshDealerAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.utils.FreshSwitchHelper
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.CallUtils
import kotlinx.android.synthetic.main.activity_voucher_details.*
import okhttp3.Headers

class VoucherDetails : BaseActivity() {

    companion object {
        /**
         * When isEnableDelite() is true, both ids travel as one key of the form dealerId-goodsId,
         * so dealer "7" with goods "42" gives "7-42", and this activity is not opened. A context
         * that is not a BaseActivity makes the closing animation call do nothing.
         */
        fun start(mContext: Context?, goodsId: String, dealerId: String) {
            if (FreshSwitchHelper.isEnableDelite()) {
                FreshSwitchHelper.start(mContext, "groceries-voucher", "$dealerId-${goodsId}")
                return
            }

            mContext?.run {
                startActivity(Intent(this, VoucherDetails::class.java).apply {

                    putExtra("goodsId", goodsId)
                    putExtra("dealerId", dealerId)
                })
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_voucher_details
    }

    /**
     * Stays empty until loadData reads the extra. An empty value makes loadData call error()
     * instead of sending any request.
     */
    private var goodsId: String = ""

    private var dealerId: String = ""

    /**
     * Holds the last successful detail response. Until it arrives it is null, so the pay button
     * falls back to a count of 1.
     */
    private var bean: FreshGoodsBean? = null

    override fun initView() {
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun initParams() {
        recyclerView_dealer.setVertical()
        recyclerView_dealer.run {
            adapter = FreshDealerAdapter(arrayListOf()).apply {
                // The position indexes the adapter's current data, which is replaced each time
                // setNewData runs.
                setOnItemChildClickListener { _, view, position ->
                    val item = data[position]
                    when (view.id) {
                        R.id.tv_call -> {
                            CallUtils.call(this@VoucherDetails.context, item.phone)
                        }
                        R.id.tv_dealer_address -> {
                            try {
                                // Only emptiness is checked, so coordinates that are not numbers
                                // still build a URI. Missing coordinates show a toast, and no map
                                // is opened.
                                if (TextUtils.isEmpty(item.lat) || TextUtils.isEmpty(item.lng)) {
                                    ToastUtil.show("无效的经纬度")
                                    return@setOnItemChildClickListener
                                }
                                val uri = String.format(
                                    "https://ditu.google.com/maps?hl=zh&mrt=loc&q=%s,%s", item.lat, item.lng
                                )
                                // If starting the viewer throws, for example because no app
                                // handles the intent, the navigation error toast is shown instead.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                startActivity(intent)
                                openActivityAnim()
                            } catch (e: Exception) {
                                ToastUtil.show(com.nzme.uikit.R.string.tips_navigation_Error)
                            }
                        }
                        R.id.tv_detail -> {
                            // A null dealer id is passed on as an empty string.
                            FreshDealerDetails.start(this@VoucherDetails.context, item.id ?: "")
                        }
                    }
                }
            }
        }

        recyclerView_other.setVertical()
        recyclerView_other.run {
            adapter = FreshGoodsAdapter(arrayListOf()).apply {
                setOnItemClickListener { _, _, position ->
                    val item = data[position]
                    // Reopens this same screen through start, so the switch helper check applies
                    // here too. Missing ids become empty strings, which make the new screen call
                    // error().
                    start(this@VoucherDetails.context, item.id ?: "", item.storeInfo?.id ?: "")
                }
                setOnItemChildClickListener { _, view, position ->
                    val item = data[position]
                    when (view.id) {
                        R.id.item_btn_add -> {
                            // Orders the tapped item directly, using that item's own maximum count
                            // rather than the one in bean.
                            VoucherOrderVerify.start(
                                this@VoucherDetails.context, item.id ?: "", item.storeInfo?.id ?: "", item.goodsAddMaxCount
                            )
                        }
                    }
                }
            }
        }

        debounceClick(btn_pay) {
            // Orders with this screen's ids. The count is 1 until the detail response has been
            // stored.
            VoucherOrderVerify.start(context, goodsId, dealerId, bean?.goodsAddMaxCount ?: 1)
        }
    }

    override fun loadData() {
        // A missing extra keeps the current value instead of blanking it.
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        dealerId = intent.getStringExtra("dealerId") ?: dealerId
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(dealerId)) {
            error()
            return
        }

        showLoading()
        // Runs outside the loading indicator, and if it fails only the other-voucher section is
        // hidden.
        getOtherVoucher()
        FreshApi.voucherDetails(goodsId, dealerId, object : HttpNewListener<FreshGoodsBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshGoodsBean) {
                dismissLoading()
                this@VoucherDetails.bean = bean

                tv_label.text = bean.title
                tv_period.text = String.format(
                    "有效期：%s - %s",
                    DateUtils.getRuleTime(bean.periodStart, "yyyy.MM.dd"),
                    DateUtils.getRuleTime(bean.periodEnd, "yyyy.MM.dd")
                )
                tv_money.text = FreshPriceUtils.createPrice(
                    bean.currentPrice, bean.originalPrice, null, "#FF3838", "#9B9B9B", 25, 11, 11
                )
                tv_rule.text = Html.fromHtml(bean.rulesDesc)
                tv_price.text = FreshPriceUtils.formatPrice(bean.currentPrice)
                // Prices that are missing or cannot be parsed count as 0. For example, original
                // "30" and current "25" give 5.0, which is formatted. A difference of zero or
                // below leaves the text empty.
                val discounts =
                    (bean.originalPrice?.toDoubleOrNull() ?: .0) - (bean.currentPrice?.toDoubleOrNull() ?: .0)
                tv_discounts.text =
                    if (discounts > .0) String.format("已减%s", FreshPriceUtils.formatPrice(discounts.toString())) else ""
                // A cash item shows its subTitle, and any other item shows its store name.
                setText(R.id.tv_detail, if (bean.isCash) bean.subTitle else bean.storeInfo?.name)

                layout_images.visibility = if (bean.images?.isNotEmpty() == true) View.VISIBLE else View.GONE
                freshImagesView.setImages(bean.images)
                freshImagesView.setCountMargin(10, 10)

                val dealers = arrayListOf<FreshDealerBean>()
                // A cash item lists every available store with the CASH_DETAILS layout. Any other
                // item shows only its single storeInfo with VOUCHER_DETAILS. The type is written
                // onto the beans themselves.
                if (bean.isCash) {
                    bean.availableStores?.forEach {
                        it.mItemType = FreshDealerItem.CASH_DETAILS.ordinal
                        dealers.add(it)
                    }
                } else {
                    bean.storeInfo?.run {
                        this.mItemType = FreshDealerItem.VOUCHER_DETAILS.ordinal
                        dealers.add(this)
                    }
                }
                (recyclerView_dealer.adapter as? FreshDealerAdapter)?.setNewData(dealers)

                // The tip is shown only for a cash item that has no stores.
                tips_cash.visibility = if (!bean.isCash || dealers.isNotEmpty()) View.GONE else View.VISIBLE
                line_1.setBackgroundResource(if (bean.isCash) com.nzme.uikit.R.mipmap.line_cash_white else com.nzme.uikit.R.mipmap.line_voucher_white)
                layout_top.setBackgroundResource(if (bean.isCash) com.nzme.uikit.R.drawable.oval_cash_bg else com.nzme.uikit.R.drawable.oval_voucher_bg)
            }

            override fun HttpFail(apiException: ApiException?) {
                // Any failure closes the screen instead of leaving a half-filled page.
                closeActivity()
            }
        })
    }

    /**
     * Fetches the dealer's other vouchers for the same id pair and shows them as VOUCHER-type rows
     * in the second list.
     */
    private fun getOtherVoucher() {
        FreshApi.dealerOtherVoucher(goodsId, dealerId, object : HttpNewListener<List<FreshGoodsBean>> {
            override fun HttpFail(apiException: ApiException?) {
                layout_other.visibility = View.GONE
            }

            override fun HttpSucceed(data_: String, headers: Headers?, beans: List<FreshGoodsBean>) {
                // Visibility is decided by the full list, but at most the first three items are
                // shown.
                layout_other.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
                beans.forEach {
                    it.mItemType = FreshGoodsItem.VOUCHER.ordinal
                }
                (recyclerView_other.adapter as? FreshGoodsAdapter)?.setNewData(beans.take(3).toMutableList())
            }
        })
    }
}
