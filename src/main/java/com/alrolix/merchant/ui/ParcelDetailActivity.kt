/*
 * Shows one parcel's details and lets the merchant act on it. The parcel id from the intent goes
 * to ParcelDetailViewModel, whose detail LiveData is loaded through the swipe-refresh layout.
 * Every successful detail result passes through bindParcelData, which caches it in parcelDetail
 * and fills the views and both adapters. Split, note, reset, deliver and send actions each call a
 * view-model method that returns LiveData, observe it for that click and route the result through
 * LoadStatusHelper. The address editor and the delivery-note request read the cached parcelDetail,
 * so they rely on a load having finished, and note and send results are also published on
 * LiveDataBus.
 */
package com.alrolix.merchant.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.ParcelDetail
import com.alrolix.merchant.ui.adapter.ParcelGoodsAdapter
import com.alrolix.merchant.ui.adapter.ParcelOrderAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.display.ParcelStatus
import com.alrolix.merchant.ui.display.SendStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.ParcelDetailViewModel

class ParcelDetailActivity : BaseActivity() {
    /**
     * The viewModels delegate scopes the view model to this activity, so its state outlives
     * configuration changes.
     */
    private val viewModel by viewModels<ParcelDetailViewModel>()
    private val goodsAdapter = ParcelGoodsAdapter()
    private val orderAdapter = ParcelOrderAdapter()
    /**
     * Stays null until the first non-null detail is bound, and is replaced on every later bind.
     */
    private var parcelDetail: ParcelDetail? = null

    override fun getLayoutId(): Int = R.layout.activity_parcel_detail

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_goods_info).adapter = goodsAdapter
        findViewById<RecyclerView>(R.id.rv_order_info).adapter = orderAdapter
        // Starts hidden; only visibilityParcelAction can reveal it, once a status is known.
        findViewById<LinearLayout>(R.id.ll_parcel_action).visibility =
            View.GONE
        // Only the presence of the extra matters here, not its value, so any task pick id makes
        // delivery notes editable.
        if (intent.hasExtra("TASK_PICK_ID")) {
            findViewById<TextView>(R.id.tv_edit_delivery_note).visibility =
                View.VISIBLE
        }
    }

    override fun viewLoaded() {
        // Tapping an order row opens its restricted detail screen, passing the order id converted
        // to a string.
        orderAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(this, RestrictOrderDetail::class.java)
                    .putExtra(
                        "ORDER_ID", orderAdapter.getItem(position).id
                            .toString()
                    )
            )
        }
        // Child clicks pass the row's order id to parcelSplit and rebind the returned detail; each
        // click observes a new LiveData, so repeated clicks issue repeated requests.
        orderAdapter.setOnItemChildClickListener { _, _, position ->
            viewModel.parcelSplit(orderAdapter.getItem(position).id)
                .observe(this) { resource ->
                    LoadStatusHelper.waiting(resource, this) {
                        bindParcelData(it)
                    }
                }
        }
        findViewById<TextView>(R.id.tv_edit_address).debounceClick {
            // Before the first load finishes there is nothing to edit, so the tap is ignored.
            if (parcelDetail != null) {
                startActivity(
                    Intent(this, EditConsigneeActivity::class.java)
                        .putExtra("PARCEL_DETAIL", parcelDetail)
                )
            }
        }

        findViewById<TextView>(R.id.tv_edit_merchant_note).setOnClickListener {
            InputDialog(this)
                .setInputLayout(R.layout.dialog_edit_parcel_note)
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener { dialog ->
                    with(dialog.getText(R.id.et_note)) {
                        // Inside with, this is the entered text; on success the shown note and the
                        // cached copy are updated locally without reloading.
                        viewModel.parcelNote(this)
                            .observe(this@ParcelDetailActivity) { resource ->
                                LoadStatusHelper.updating(resource, this@ParcelDetailActivity) {
                                    findViewById<TextView>(R.id.tv_merchant_note).text = this
                                    parcelDetail?.note = this
                                }
                            }
                    }
                }
                .show()
        }
        findViewById<TextView>(R.id.tv_edit_delivery_note).setOnClickListener {
            InputDialog(this)
                .setInputLayout(R.layout.dialog_edit_parcel_note)
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener { dialog ->
                    with(dialog.getText(R.id.et_note)) {
                        // The task id defaults to 0 when absent, though the button is only shown
                        // when the extra exists; a missing cached detail sends an empty ref.
                        viewModel.deliveryNote(
                            intent.getIntExtra("TASK_PICK_ID", 0),
                            parcelDetail?.ref ?: "", this
                        )
                            .observe(this@ParcelDetailActivity) { resource ->
                                LoadStatusHelper.updating(resource, this@ParcelDetailActivity) {
                                    findViewById<TextView>(R.id.tv_delivery_note).text =
                                        this
                                    parcelDetail?.deliveryNote = this
                                    // Publishes the whole cached detail with the new note.
                                    LiveDataBus.publish("TASK_DELIVERY_NOTE", parcelDetail)
                                }
                            }
                    }
                }
                .show()
        }
        findViewById<TextView>(R.id.tv_reset).debounceClick {
            MaterialAlertDialogBuilder(this)
                .setTitle("重置包裹")
                .setMessage("确定要执行此操作?\n重置包裹后将不可逆")
                .setNegativeButton("我在想想") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定") { _, _ ->
                    viewModel.parcelReset().observe(this) { resource ->
                        LoadStatusHelper.waiting(resource, this) {
                            // A successful reset closes this screen rather than rebinding.
                            finish()
                            ToastUtil.show("包裹已重置")
                        }
                    }
                }
                .show()
        }
        findViewById<TextView>(R.id.tv_delivered).debounceClick {
            MaterialAlertDialogBuilder(this)
                .setTitle("完成发货")
                .setMessage("确定要执行此操作?\n完成操作后将不可逆")
                .setNegativeButton("我在想想") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定") { _, _ ->
                    viewModel.parcelDelivered().observe(this) { resource ->
                        LoadStatusHelper.waiting(resource, this) {
                            // Rebinding the returned detail reruns visibilityParcelAction with the
                            // new status, which swaps which action buttons show.
                            bindParcelData(it)
                        }
                    }
                }
                .show()
        }
        findViewById<TextView>(R.id.tv_create_send).debounceClick {
            // The successful result here is a send record carrying the sent parcels and its own
            // ref, not a parcel detail.
            viewModel.parcelSend().observe(this) { resource ->
                LoadStatusHelper.waiting(resource, this) { detail ->
                    detail?.let {
                        // Passes the send status value, which visibilityParcelAction compares
                        // against ParcelStatus values to choose the buttons.
                        visibilityParcelAction(SendStatus.DELIVERING.status)
                        LiveDataBus.publish(
                            "SEND_PARCELS",
                            detail.parcels
                        )
                        MaterialAlertDialogBuilder(this)
                            .setTitle("生成发货单")
                            .setMessage("发货单号:${detail.ref ?: ""}")
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                            }
                            .setPositiveButton("发货单详情") { dialog, _ ->
                                dialog.dismiss()
                                // it is the same send record as detail, handed over whole to the
                                // send detail screen.
                                startActivity(
                                    Intent(this, SendDetailActivity::class.java)
                                        .putExtra("SEND_DETAIL", it)
                                )
                            }
                            .show()
                    }
                }
            }
        }
    }

    override fun bindData() {
        super.bindData()
        // Detail changes published elsewhere under this key are bound here; the subscription is
        // tied to this activity's lifecycle.
        LiveDataBus.subscribe("PARCEL_DETAIL", this, Observer<ParcelDetail> {
            bindParcelData(it)
        })
        // The id must be set before the refresh below; a missing extra falls back to 0.
        viewModel.setParcelId(intent.getIntExtra("PARCEL_ID", 0))
        viewModel.parcelDetailData.observe(this) {
            // LoadStatusHelper.refresh is given the swipe layout along with the result, and binds
            // the detail it yields.
            LoadStatusHelper.refresh(it, findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh)) { detail ->
                bindParcelData(detail)
            }
        }
        with(findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh)) {
            setOnRefreshListener {
                // A pull to refresh asks the view model to reload, and the new result arrives
                // through the observer above.
                viewModel.refreshDetail()
            }
            // Starts the refresh state as soon as the screen opens, before any pull.
            autoRefresh()
        }
    }

    override fun configureBar(barConfig: BarConfig) {
        super.configureBar(barConfig)
        barConfig.setTitle("包裹详情")
    }

    @SuppressLint("SetTextI18n")
    private fun bindParcelData(it: ParcelDetail?) {
        // A null result leaves the previous content and cached detail untouched.
        if (it != null) {
            this.parcelDetail = it
            visibilityParcelAction(it.status)
            findViewById<TextView>(R.id.tv_consignee).text =
                "${it.address?.consignee} ${it.address?.phone}"
            findViewById<TextView>(R.id.tv_address).text =
                it.address?.address
            findViewById<TextView>(R.id.tv_merchant_note).text =
                it.note
            findViewById<TextView>(R.id.tv_delivery_note).text =
                it.deliveryNote
            findViewById<TextView>(R.id.tv_parcel_id).text = it.ref
            findViewById<TextView>(R.id.tv_parcel_time).text =
                it.createTime
            // Unlike address, operator is accessed without a null-safe call.
            findViewById<TextView>(R.id.tv_operator).text = it.operator.contactName
            findViewById<TextView>(R.id.tv_parcel_count).text = it.orderCount.toString()
            // The view model derives the delivered count from the detail; it is not read from a
            // field.
            findViewById<TextView>(R.id.tv_delivery_count).text =
                viewModel.getDeliveryCount(it).toString()
            // Both lists are replaced wholesale on every bind, including after a split or
            // delivery.
            goodsAdapter.setList(it.products)
            orderAdapter.setList(it.orders)
        }
    }

    // The action bar stays hidden unless the screen was opened with editing allowed
    fun visibilityParcelAction(status: String?) {
        // The extra defaults to true, so actions appear only when the caller passes false
        // explicitly. Once shown, the bar is never hidden again here. For example, a DRAFT status
        // shows create-send and reset but hides delivered, while DELIVERING shows delivered and
        // reset. Any other status shows reset alone.
        if (!intent.getBooleanExtra("PARCEL_ONLY_VIEW", true)) {
            findViewById<LinearLayout>(R.id.ll_parcel_action).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.tv_create_send).visibility =
                if (status == ParcelStatus.DRAFT.status) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_delivered).visibility =
                if (status == ParcelStatus.DELIVERING.status) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_reset).visibility =
                View.VISIBLE
        }
    }
}
