/*
 * Shows a centered dialog for a push message with a header view above a coupon list. newInstance
 * stores the MessagePushBean as a Serializable. initListener reads it back and records it with
 * SocketPushDbHelper.show, or shows an error toast and dismisses when it is missing or of another
 * type. initEvent wires the close controls, which report a CLOSE action for the push id. It also
 * adds an inflated header to the adapter and attaches the adapter to the recycler view.
 */
package com.alrolix.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.enum_.InAppMessageAction
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.chat_new.MessagePushBean
import com.alrolix.chat_new.SocketPushDbHelper
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

class PushCouponMoreDialog : BaseDialogFragment() {
    /**
     * Set only by initListener; the close handler skips analytics while it is null.
     */
    private var bean: MessagePushBean? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_push_coupon_more
    }

    companion object {
        const val TAG = "push_coupon_more"
        fun newInstance(bean: MessagePushBean): PushCouponMoreDialog {
            val args = Bundle()
            args.putSerializable("bean", bean)
            val fragment = PushCouponMoreDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        val bean = this.arguments?.getSerializable("bean")
        // One type check rejects both a missing argument and a value of the wrong class.
        if (bean is MessagePushBean) {
            this.bean = bean
            SocketPushDbHelper.show(bean.pushId)
        } else {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            dismissAndCancel()
        }
    }

    /**
     * Created once per fragment instance with an empty list; initEvent later adds the header and
     * attaches it to the recycler view.
     */
    private val adapter = PushCouponAdapter(arrayListOf())

    override fun initEvent(savedInstanceState: Bundle?) {
        view?.findViewById<ImageView>(R.id.dialog_btn_close)?.debounceClick {
            // CLOSE is reported only when a bean was restored, but the dialog is dismissed in
            // every case.
            bean?.let { bean ->
                AnalyzeApi.inAppMessage(bean.pushId, InAppMessageAction.CLOSE.label)
            }
            dismissAndCancel()
        }

        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            view?.findViewById<ImageView>(R.id.dialog_btn_close)?.performClick()
        }

        //屏蔽穿透点击
        view?.findViewById<FrameLayout>(R.id.view_0)?.debounceClick { }
        // The header is inflated with a null parent, so the layout attributes on its root are not
        // applied. It is added only while an activity is attached.
        activity?.let {
            val view = LayoutInflater.from(it)
                .inflate(R.layout.header_push_coupon, null, false)
            adapter?.addHeaderView(view)
        }
        view?.findViewById<MyRecyclerView>(R.id.recyclerView)?.adapter = adapter

    }

    override fun onStart() {
        super.onStart()
        // Resets the window to wrap its content each time the dialog starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
