/*
 * Shows one order's submitted evaluation. The order id arrives as an intent extra, and loadData
 * fetches the evaluation through FreshApi. The success callback fills the score bar, store name,
 * date and the adapter's list of per-item comments. initParams wires the read-only rating bar, the
 * list, item clicks and the store link; those handlers read dealerId and the adapter data, which
 * stay empty until the fetch succeeds. Deleting a comment calls the delete API and removes that
 * row from the adapter only after the server confirms.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrolix.activity.fresh.adapter.FreshOrderEvaluateDetailsAdapter
import com.alrolix.activity.fresh.bean.FreshOrderEvaluateBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.VerticalDecoration
import com.alrolix.view.RemarkBar
import okhttp3.Headers

class FreshOrderEvaluateDetails : BaseActivity() {
    companion object {
        /**
         * Does nothing when the context is null. FLAG_ACTIVITY_CLEAR_TOP clears activities stacked
         * above an existing instance of this screen instead of adding a second one.
         */
        fun start(mContext: Context?, orderId: String) {
            if (mContext != null) {
                val intent = Intent(mContext, FreshOrderEvaluateDetails::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("orderId", orderId)
                mContext.startActivity(intent)
            }
            // The transition animation plays only for a BaseActivity caller; a null context also
            // fails this check.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    /**
     * Filled from the "orderId" extra in loadData; if it stays empty, the error state is shown and
     * no request is made.
     */
    private var orderId = ""
    /**
     * Empty until the evaluation loads, then the response's store id, or empty when the response
     * has no store. It is the fallback store id for item clicks and the target of the store-name
     * link.
     */
    private var dealerId = ""
    /**
     * Built lazily on first use in initParams, starting from an empty list.
     */
    private val adapter: FreshOrderEvaluateDetailsAdapter by lazy {
        FreshOrderEvaluateDetailsAdapter(
            ArrayList()
        )
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_order_evaluate_details
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.title = "我的评价"
        toolBarConfig.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        toolBarConfig.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarConfig.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return toolBarConfig
    }

    override fun initView() {
    }

    override fun initParams() {
        // The bar is display-only, with big images, no built-in caption and no edit mode; its
        // caption goes to tv_remark through the listener below.
        findViewById<RemarkBar>(R.id.remarkBar).setBigImage(true)
        findViewById<RemarkBar>(R.id.remarkBar).setShowRemarkText(false)
        findViewById<RemarkBar>(R.id.remarkBar).setEditModel(false)
        // Picks one of five labels by threshold: 4 and up gives the first, 3 the second, 2 the
        // third, 1 the fourth, and anything below 1 the last. For example, index 3 fails the >= 4
        // test and matches >= 3.
        findViewById<RemarkBar>(R.id.remarkBar).setOnRemarkClickListener { index ->
            findViewById<TextView>(R.id.tv_remark).text = if (index >= 4) {
                "非常好"
            } else if (index >= 3) {
                "好"
            } else if (index >= 2) {
                "一般"
            } else if (index >= 1) {
                "差"
            } else {
                "非常差"
            }
        }

        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView).addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), false, false))
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
        // position indexes adapter.data, which holds the listingComments of the last successful
        // load.
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]

            when (view.id) {
                R.id.item_layout_goods -> {
                    // Voucher listings open the voucher page and all others the goods page. A
                    // missing store id falls back to dealerId, and a missing listing id becomes an
                    // empty string.
                    if (bean.listing?.isVoucher == true) {
                        VoucherDetails.start(context, bean.listing?.id ?: "", bean.store?.id ?: dealerId)
                    } else {
                        FreshGoodsDetailsAlone.start(context, bean.listing?.id ?: "", bean.store?.id ?: dealerId)
                    }

                }
                com.nzme.uikit.R.id.item_btn_delete -> {
                    // Deletion must be confirmed in a dialog; cancelling or the negative button
                    // leaves everything unchanged.
                    AlertDialog
                        .Builder(context)
                        .setTitle("确定删除此评价？")
                        .setMessage("此操作将不可逆，删除后将无法恢复！")
                        .setCancelable(true)
                        .setPositiveButton("确定") { _, _ ->
                            showLoading()
                            FreshApi.evaluateDelete(
                                bean.id ?: "",
                                object : HttpNewListener<Any> {
                                    override fun HttpFail(apiException: ApiException?) {
                                        dismissLoading()
                                    }

                                    // The row is removed only after a successful response;
                                    // HttpFail just dismisses loading and keeps the row.
                                    override fun HttpSucceed(data: String, headers: Headers?, result: Any) {
                                        dismissLoading()
                                        adapter.remove(position)
                                    }
                                })
                        }
                        .setNegativeButton("我再想想", null)
                        .show()

                }
            }
        }

        // The empty view is attached but disabled, so it does not appear while the first request
        // is still running; HttpSucceed enables it.
        adapter.emptyView = EmptyView.inflater(context)
        adapter.isUseEmpty(false)

        // Opens the store page with dealerId, which is still empty before the evaluation has
        // loaded.
        findViewById<TextView>(R.id.tv_dealer_name).debounceClick {
            FreshDealerDetails.start(context, dealerId)
        }
    }

    override fun loadData() {
        // A missing extra keeps the current value.
        orderId = intent.getStringExtra("orderId") ?: orderId
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
        showLoading()
        FreshApi.orderEvaluateDetails(orderId, object : HttpNewListener<FreshOrderEvaluateBean> {
            override fun HttpFail(apiException: ApiException?) {
                // On failure the loading indicator is dismissed and the error state is shown; the
                // empty view stays off and the list stays empty.
                dismissLoading()
                error()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshOrderEvaluateBean) {
                dismissLoading()
                // Enabled only now, so an empty comment list shows the empty view rather than a
                // blank list.
                adapter.isUseEmpty(true)
                adapter.setNewData(bean.listingComments)
                dealerId = bean.store?.id ?: ""
                findViewById<RemarkBar>(R.id.remarkBar).setData(bean.score)
                findViewById<TextView>(R.id.tv_dealer_name).text = bean.store?.name
                // commentAt is rendered with the year.month.day pattern given here.
                findViewById<TextView>(R.id.tv_date).text = DateUtils.getRuleTime(bean.commentAt, "yyyy.MM.dd")
            }
        })
    }
}
