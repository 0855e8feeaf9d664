/*
 * Shows one after-sale request: the view model's detail data goes through LoadStatusHelper to
 * bind, which fills the fields and the goods list and shows only the buttons fit for the current
 * status. Each button calls one action on the view model. The id is requested once the observer is
 * in place.
 */
package com.alrolix.merchant.ui

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.ui.adapter.AfterSaleGoodsAdapter
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Display
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.viewmodel.AfterSaleDetailViewModel

/**
 * One after-sale request (extra "AFTER_SALE_ID") with its order lines, and the step it waits for:
 * approve or reject a pending request, then confirm the returned goods or the refund. Each new
 * status is published as "AFTER_SALE_STATUS" so the list can drop the row.
 */
class AfterSaleDetailActivity : BaseActivity() {

    private val viewModel by viewModels<AfterSaleDetailViewModel>()
    private val adapter = AfterSaleGoodsAdapter()
    /**
     * False until the first detail arrives; separates the initial load from results that follow.
     */
    private var loaded = false

    override fun getLayoutId(): Int = R.layout.activity_merchant_after_sale_detail

    override fun configBar(barConfig: BarConfig) {
        barConfig.title = "售后详情"
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
    }

    override fun bindListeners() {
        // Buttons are debounced; bind shows at most the pending pair or one of the two
        // approved-stage buttons, so only actions fit for the status can be tapped.
        findViewById<View>(R.id.tv_confirm).debounceClick { viewModel.approveAfterSale() }
        findViewById<View>(R.id.tv_refuse).debounceClick { viewModel.rejectAfterSale() }
        findViewById<View>(R.id.tv_confirm_receipt).debounceClick { viewModel.receivedAfterSale() }
        findViewById<View>(R.id.tv_confirm_refund).debounceClick { viewModel.completeAfterSale() }
    }

    override fun observeData() {
        viewModel.afterDetailData.observe(this) { resource ->
            LoadStatusHelper.loading(resource, this) { detail ->
                detail ?: return@loading
                // The first result is the loaded detail; later ones follow an action.
                if (loaded) LiveDataBus.publish("AFTER_SALE_STATUS", detail)
                loaded = true
                bind(detail)
            }
        }
        // Without the extra, the id is 0.
        viewModel.getAfterSaleDetail(intent.getIntExtra("AFTER_SALE_ID", 0))
    }

    private fun text(id: Int, value: CharSequence?) {
        // Null or empty values show as "-", so no field is left blank.
        findViewById<TextView>(id).text = if (value.isNullOrEmpty()) "-" else value
    }

    private fun bind(detail: AfterSaleDetail) {
        text(R.id.tv_status, Display.afterSaleStatus(detail.status))
        text(R.id.tv_number, detail.saleOrderRef)
        text(R.id.tv_applicant, detail.applicant)
        text(R.id.tv_time, detail.applicationDate)
        // The approver's contact name is preferred; the nickname is shown only when it is null.
        text(R.id.tv_approver, detail.approver?.contactName ?: detail.approver?.nickname)
        text(R.id.tv_approval_time, detail.approvalDate)
        text(R.id.tv_done_time, detail.doneDate)
        text(R.id.tv_order_price, Format.price(detail.saleOrderTotal))
        text(R.id.tv_refund_price, Format.price(detail.refundAmount))
        text(R.id.tv_need_return, if (detail.needReturn) "是" else "否")
        // Parts are joined by spaces and trimmed at the ends; with only a mobile it shows just
        // that, and with nothing it falls to "-".
        text(R.id.tv_contact, "${detail.contact ?: ""} ${detail.mobile ?: ""} ${detail.email ?: ""}".trim())
        text(R.id.tv_reason, detail.reason)
        text(R.id.tv_description, detail.description)
        // setList replaces the rows each time, so a detail returned after an action does not add
        // duplicates.
        adapter.setList(detail.saleOrder.lines)
        val pending = detail.status == AfterSaleStatus.PENDING.status
        val approved = detail.status == AfterSaleStatus.APPROVED.status
        // Goods are still awaited when a return is needed and receipt is not recorded.
        val awaitingGoods = detail.needReturn && detail.received == null
        // Example: pending shows approve and reject; approved with needReturn and no receipt shows
        // only confirm receipt; approved otherwise shows only confirm refund; any other status
        // shows no buttons.
        findViewById<View>(R.id.tv_confirm).visibility = if (pending) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_refuse).visibility = if (pending) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_confirm_receipt).visibility = if (approved && awaitingGoods) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_confirm_refund).visibility = if (approved && !awaitingGoods) View.VISIBLE else View.GONE
    }
}
