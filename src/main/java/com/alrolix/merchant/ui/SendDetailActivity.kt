/*
 * Shows one shipment's reference, parcel count and parcels, all taken from the view model's
 * sendDetailData. The detail is fetched only when the activity is started with SEND_ID. The bar's
 * right item (type 3) opens AddSendParcelActivity, and a child click on a parcel opens
 * EditSendParcelActivity with that parcel. Both carry the view model's sendId. Detail sent on the
 * "SEND_DETAIL" bus goes to updateDetail, so other screens can change what this one shows.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.SendDetail
import com.alrolix.merchant.ui.adapter.SendDetailAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.SendDetailViewModel

class SendDetailActivity : BaseActivity() {
    private val viewModelDelegate: Lazy<SendDetailViewModel> = viewModels()
    private fun getViewModel(): SendDetailViewModel = viewModelDelegate.value

    override fun onBarItemClick(view: View, type: Int): Boolean {
        when (type) {
            3 -> {
                startActivity(
                    Intent(this, AddSendParcelActivity::class.java).putExtra(
                        "SEND_ID",
                        getViewModel().sendId
                    )
                )
            }
        }
        // The base result is returned even after type 3 has been handled here.
        return super.onBarItemClick(view, type)
    }

    override fun configBar(barConfig: BarConfig) {
        barConfig.apply {
            title = "发货清单"
            rightTextResId = R.string.send_add_parcel
            rightTextShow = true
        }
    }

    override fun bindObservers() {
        super.bindObservers()
        getViewModel().sendDetailData.observe(this) {
            LoadStatusHelper.loading(it, this) {
                // A null detail skips the whole update and leaves the screen as it was.
                it?.run {
                    findViewById<TextView>(R.id.tv_send_number).text = ref
                    findViewById<TextView>(R.id.tv_parcel_count).text = parcelCount.toString()
                    // When parcels is null the adapter keeps its old list; otherwise a copy is
                    // diffed against the current items.
                    if (parcels != null)
                        sendAdapter.setDiffNewData(parcels.toMutableList())
                }
            }
        }
        // Without SEND_ID nothing is fetched, and the screen fills only from a bus event.
        if (intent.hasExtra("SEND_ID")) {
            getViewModel().getSendDetail()
        }
        LiveDataBus.subscribe<SendDetail>("SEND_DETAIL", this) {
            getViewModel().updateDetail(it)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_send_detail

    private val sendAdapter = SendDetailAdapter()
    override fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_parcel).apply {
            adapter = sendAdapter
            // A click on any child view opens the editor, because the view id is ignored.
            sendAdapter.setOnItemChildClickListener { _, _, position ->
                startActivity(
                    Intent(
                        this@SendDetailActivity,
                        EditSendParcelActivity::class.java
                    ).putExtra("SEND_ID", getViewModel().sendId)
                        .putExtra("PARCEL_DATA", sendAdapter.getItem(position))
                )
            }
        }

    }

    override fun initView() {

    }
}
