/*
 * Shows a confirmation dialog with the delivery address and a list of pending orders, rendered by
 * FreshOrderConfirmAdapter. The confirm button runs the supplied callback and then dismisses. The
 * close button only dismisses.
 */
package com.alrolix.activity.fresh.dialog

import android.content.Context
import android.os.Bundle
import com.alrolix.activity.fresh.adapter.FreshOrderConfirmAdapter
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import kotlinx.android.synthetic.main.dialog_fresh_order_confirm.*

/**
 * 生鲜 - 提交前确认订单弹框
 */
class FreshOrderConfirm(
        mContext: Context,
        mOrders: MutableList<FreshOrderBean>,
        mAddress: String,
        mListener: () -> Unit
) : BaseDialog(mContext) {

    private val orders = mOrders
    private val address = mAddress
    private val listener = mListener

    override fun initView() {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        tv_address.text = address
        recyclerView.adapter = FreshOrderConfirmAdapter(orders)
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        recyclerView.setVertical()
        btn_close.debounceClick { cancelAndDismiss() }
        btn_confirm.debounceClick {
            // The callback runs before cancelAndDismiss, so the caller acts while the dialog is
            // still open; closing skips the callback, so nothing is submitted.
            listener()
            cancelAndDismiss()
        }
    }

    override fun getContentViewId(): Int =
            R.layout.dialog_fresh_order_confirm
}
