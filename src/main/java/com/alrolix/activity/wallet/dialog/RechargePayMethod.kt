/*
 * Bottom-anchored dialog fragment that lists three pay methods with icons and reports the method
 * string of the row the user taps. newInstance stores the current method in the arguments.
 * initData fills the adapter, and initListener marks every entry whose method equals the stored
 * value as selected. initListener only finds entries to mark if initData has already filled the
 * adapter. onStart widens the window to full width.
 */
package com.alrolix.activity.wallet.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import com.alrolix.activity.wallet.adapter.RechargePayMethodAdapter
import com.alrolix.activity.wallet.bean.RechargePayMethodBean
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R
import kotlinx.android.synthetic.main.fragment_recharge_pay_method.view.*

class RechargePayMethod : BaseDialogFragment() {

    private var listener: OnStringBackListener? = null
    private var payMethod = ""
    // The same adapter is shared by initData, initListener and the row click handler, so all three
    // work on one item list.
    private val adapter = RechargePayMethodAdapter(ArrayList())

    companion object {
        const val TAG = "RechargePayMethod"

        // Use this factory instead of the constructor, so the current pay method reaches
        // initListener through the arguments Bundle, which survives fragment re-creation.
        fun newInstance(payMethod: String): RechargePayMethod {
            val dialog = RechargePayMethod()
            val args = Bundle()
            args.putString("payMethod", payMethod)
            dialog.arguments = args
            return dialog
        }
    }


    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_recharge_pay_method
    }

    override fun initView() {
        dialog?.run {
            window?.let {
                //窗口底部显示
                it.setGravity(Gravity.BOTTOM)
                it.setWindowAnimations(R.style.popupAnimation)//设置窗口弹出动画
                it.setBackgroundDrawableResource(R.color.colorTransparent)  //设置对话框背景为透明

            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // view!! throws if this runs before the fragment's view exists.
        view!!.recyclerView.setVertical()
        view!!.recyclerView.run {
            // Looks up the item at the tapped position, so position 1 sends "wechat", then closes
            // the dialog.
            this@RechargePayMethod.adapter.setOnItemClickListener { _, _, position ->
                listener?.onStringBack(this@RechargePayMethod.adapter.data[position].method)
                dismissAndCancel()
            }
            adapter = this@RechargePayMethod.adapter
        }
        // Items are added in this order, so positions are 0 alipay, 1 wechat and 2 poli.
        adapter.addData(RechargePayMethodBean("alipay", R.mipmap.icon_fresh_alipay))
        adapter.addData(RechargePayMethodBean("wechat", R.mipmap.icon_fresh_wechat))
        adapter.addData(RechargePayMethodBean("poli", R.mipmap.icon_fresh_poli))
    }

    override fun initListener(savedInstanceState: Bundle?) {
        payMethod = arguments?.getString("payMethod") ?: ""
        // Matching uses TextUtils.equals, so a stored "wechat" selects only position 1. A value
        // that matches no entry leaves every row unselected.
        adapter.data.filter {
            TextUtils.equals(it.method, payMethod)
        }.forEach {
            it.isSelect = true
        }
        // A full refresh redraws the rows after their isSelect flags change.
        adapter.notifyDataSetChanged()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        view!!.btn_close.debounceClick {
            dismissAndCancel()
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.run {
            // Set in onStart, after the dialog window exists, so the window spans the screen width
            // and keeps the content's height.
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    // Unlike the two dialogs, this setter does not chain. The listener is read at click time, so
    // set it before the user taps a row.
    fun setListener(listener: OnStringBackListener?) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
