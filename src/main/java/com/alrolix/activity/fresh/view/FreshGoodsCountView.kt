/*
 * A quantity stepper for one goods item, built around an AnimShopButton whose add and remove taps
 * are routed by the bean's flags. setData must run first: it wires the listener and seeds the
 * count and the maximum. An add tap may instead open dealer details, standalone group details or
 * voucher checkout. Goods with SKUs fetch goods details and then show a SKU picker or a
 * specification dialog, and that dialog posts the chosen SKU to the cart. Each successful cart
 * call that returns a body posts a SHOP_CAR_UPDATE MessageEvent on EventBus.
 */
package com.alrolix.activity.fresh.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.FreshGoodsDetailsAlone
import com.alrolix.activity.fresh.VoucherOrderVerify
import com.alrolix.activity.fresh.anim.AnimShopButton
import com.alrolix.activity.fresh.anim.IOnAddDelListener
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.dialog.FreshSpecification
import com.alrolix.activity.fresh.dialog.FreshSukSelect
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.http.exception.ApiException
import com.alrolix.view.BaseCustomConstraintView
import com.nzme.uikit.R
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

class FreshGoodsCountView : BaseCustomConstraintView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Stepper that holds the displayed count; it stays null until initView finds it, which is why
     * every use is a safe call.
     */
    private var addView: AnimShopButton? = null
    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.view_fresh_goods_count
    }


    override fun initView(contentView: View) {
        addView = contentView.findViewById(com.alrolix.house.R.id.addView)
    }

    /**
     * Each call replaces the stepper's previous listener with one bound to this bean; a missing
     * goods or store id becomes an empty string.
     */
    fun setData(bean: FreshGoodsBean) {
        val goodsId = bean.id ?: ""
        val dealerId = bean.storeInfo?.id ?: ""
        addView?.setOnAddDelListener(object : IOnAddDelListener {
            override fun onAddClick() {
                // Checks run in order and the first match returns, so a bean flagged both
                // gotoDetails and isGroup opens dealer details.
                if (bean.gotoDetails) {
                    FreshDealerDetails.start(context, dealerId, goodsId)
                    return
                }
                if (bean.isGroup) {
                    FreshGoodsDetailsAlone.start(context, goodsId, dealerId)
                    return
                }
                if (bean.isVoucher || bean.isCash) {
                    VoucherOrderVerify.start(context, goodsId, dealerId, bean.goodsAddMaxCount)
                    return
                }
                // Logged only for plain and SKU adds, never for the three redirect cases above.
                GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "add_cart", null)
                if (bean.hasSku) {
                    // The SKU path does not advance the stepper; only the non-SKU branch calls
                    // onAddClickSuccess.
                    getSkuDetails(goodsId, dealerId, bean.line)
                } else {
                    showDialogLoading()
                    FreshApi.shopCarAdd(goodsId, dealerId, null, object : HttpNewListener<FreshShopCarBean> {
                        override fun HttpSucceed(data: String, header: Headers?, bean: FreshShopCarBean?) {
                            // The count advances only after the server accepts the add; on failure
                            // the loading dialog closes and the count is unchanged.
                            addView?.onAddClickSuccess()
                            bean?.let { notifyShopCarChange(it, dealerId) }
                            dismissDialogLoading()
                        }

                        override fun HttpFail(e: ApiException?) {
                            dismissDialogLoading()
                        }
                    })
                }
            }

            // Re-checks the background after each change, so crossing zero switches it between
            // transparent and the white oval.
            override fun onAddSuccess(count: Int) {
                refreshBg()
            }

            override fun onAddFailed(count: Int, type: IOnAddDelListener.FailType?) {
            }

            override fun onDelClick() {
                // Removing SKU goods goes through the same detail fetch and dialogs as adding, not
                // through shopCarSub.
                if (bean.hasSku) {
                    getSkuDetails(goodsId, dealerId, bean.line)
                } else {
                    showDialogLoading()
                    FreshApi.shopCarSub(goodsId, dealerId, object : HttpNewListener<FreshShopCarBean> {
                        override fun HttpSucceed(data: String, header: Headers?, bean: FreshShopCarBean?) {
                            addView?.onDelClickSuccess()
                            bean?.let { notifyShopCarChange(it, dealerId) }
                            dismissDialogLoading()
                        }

                        override fun HttpFail(e: ApiException?) {
                            dismissDialogLoading()
                        }
                    })
                }
            }

            override fun onDelSuccess(count: Int) {
                refreshBg()
            }

            override fun onDelFaild(count: Int, type: IOnAddDelListener.FailType?) {
            }
        })
        // Seeds the stepper from the bean, then sets the background for that starting count.
        addView?.setCount(bean.quantity)
        addView?.setMaxCount(bean.goodsAddMaxCount)
        refreshBg()
    }

    /**
     * Transparent only when the count is exactly zero; for example, count 0 gives colorTransparent
     * and count 2 gives oval_white_15.
     */
    private fun refreshBg() {
        addView?.setBackgroundResource(if (addView?.getCount() == 0) R.color.colorTransparent else R.drawable.oval_white_15)
    }

    /**
     * With no cart line, hasSku decides between the picker and a fresh specification; with a line,
     * the specification opens directly for that line.
     */
    private fun getSkuDetails(goodsId: String?, dealerId: String?, line: FreshShopCarBean.Line?) {
        showDialogLoading()
        FreshApi.goodsDetails(goodsId, dealerId, object : HttpNewListener<FreshGoodsBean> {
            override fun HttpSucceed(data: String, header: Headers?, bean: FreshGoodsBean?) {
                // The loading dialog is closed before either dialog is shown.
                dismissDialogLoading()
                if (line == null) {
                    hasSku(goodsId, dealerId, bean)
                } else {
                    showFreshSpecification(goodsId, dealerId, bean, line)
                }
            }

            override fun HttpFail(e: ApiException?) {
                dismissDialogLoading()
            }
        }, null, false)
    }

    /**
     * Needs a BaseActivity for its fragment manager, otherwise it returns silently. If the goods
     * have no cartBean or a zero quantity in it, the specification opens with no line; otherwise
     * FreshSukSelect lists the existing lines and passes the picked one on.
     */
    private fun hasSku(goodsId: String?, dealerId: String?, bean: FreshGoodsBean?) {
        val activity = context as? BaseActivity ?: return
        val shopCarBean = bean?.cartBean
        if (shopCarBean == null || shopCarBean.getGoodsQuantity(goodsId ?: "") == 0) {
            showFreshSpecification(goodsId, dealerId, bean, null)
        } else {
            val freshSukSelect = FreshSukSelect.newInstance(bean, shopCarBean)
            freshSukSelect.setOnSukListener(object : FreshSukSelect.SukListener {
                override fun onSuk(line: FreshShopCarBean.Line?) {
                    showFreshSpecification(goodsId, dealerId, bean, line)
                }
            })
            freshSukSelect.show(activity.supportFragmentManager, "FreshSukSelect")
        }
    }

    /**
     * Sends the skuId, extra, quantity and lineId that the dialog returns, so the lineId comes
     * from the dialog, not from the line argument; this path never touches the stepper.
     */
    private fun showFreshSpecification(goodsId: String?, dealerId: String?, bean: FreshGoodsBean?, line: FreshShopCarBean.Line?) {
        val activity = context as? BaseActivity ?: return
        val specification = FreshSpecification.newInstance(bean, line)
        specification.setOnOkClickListener(object : FreshSpecification.OkClickListener {
            override fun onClick(skuId: String?, extra: String?, quantity: String, lineId: String?) {
                showDialogLoading()
                FreshApi.shopCarSku(goodsId, dealerId, lineId, skuId, extra, quantity, object : HttpNewListener<FreshShopCarBean> {
                    override fun HttpSucceed(data: String, header: Headers?, bean: FreshShopCarBean?) {
                        bean?.let { notifyShopCarChange(it, dealerId) }
                        dismissDialogLoading()
                    }

                    override fun HttpFail(e: ApiException?) {
                        dismissDialogLoading()
                    }
                })
            }
        })
        specification.show(activity.supportFragmentManager, "FreshSpecification")
    }

    /**
     * Fills in a missing store with a FreshDealerBean that carries only dealerId, so the event
     * always has a store id; the passed bean itself is modified.
     */
    private fun notifyShopCarChange(bean: FreshShopCarBean, dealerId: String?) {
        val event: MessageEvent<FreshShopCarEvent?> = MessageEvent()
        event.code = FreshResultCode.SHOP_CAR_UPDATE
        if (bean.store == null) {
            bean.store = FreshDealerBean(id = dealerId)
        }
        // The single updated cart is wrapped in a one-element list for the event.
        event.data = FreshShopCarEvent(mutableListOf(bean), true, true)
        EventBus.getDefault().post(event)
    }
}
