/*
 * Shows one coupon in a centered dialog built from a JSON string in the fragment arguments.
 * newInstance stores the string under "json". initListener parses it into the bean field and fills
 * the labels, or shows an error toast and dismisses when the result is null. initEvent wires the
 * get button, which opens the dealer details screen for this coupon, and the close controls. The
 * click handlers read the bean field that initListener sets.
 */
package com.alrolix.activity.push

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.reflect.TypeToken
import com.alrolix.activity.fresh.FreshDealerDetails
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.R

class PushCouponDialog : BaseDialogFragment() {
    companion object {
        const val TAG = "push_coupon"
        fun newInstance(json: String): PushCouponDialog {
            val args = Bundle()
            args.putString("json", json)
            val fragment = PushCouponDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until initListener parses the arguments, and stays null when parsing fails; the get
     * button then passes an empty dealer id and a null category.
     */
    private var bean: FreshCouponBean? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_push_coupon
    }

    override fun initView() {
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        // Missing arguments become an empty string, so getBean always receives a String.
        val json = arguments?.getString("json") ?: ""
        // The anonymous TypeToken subclass captures FreshCouponBean as a reflective Type for the
        // parser.
        bean = AlroLixNewHttpUtils.getBean(json, object : TypeToken<FreshCouponBean>() {}.type, false)
        // A null parse result closes the dialog at once, and the labels keep their layout
        // defaults.
        if (null == bean) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            dismissAndCancel()
        } else {
            view?.findViewById<TextView>(R.id.tv_ticket_label)?.text = bean?.deduct
            view?.findViewById<TextView>(R.id.tv_ticket_brief)?.text = bean?.base
            // Reads the dealer name through getDealerName, while PushCouponAdapter reads
            // dealer?.name directly.
            view?.findViewById<TextView>(R.id.tv_dealer_name)?.text = bean?.getDealerName()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        val btnTicketGet = view?.let { it.findViewById<View>(R.id.btn_ticket_get) }
        // Opens dealer details with the EXPAND_COUPON task and the coupon id as categoryId. The
        // dialog closes afterwards even when no activity is attached and nothing was opened.
        btnTicketGet?.debounceClick { _ ->
            activity?.let {
                FreshDealerDetails.start(
                    it,
                    bean?.dealerId ?: "",
                    null,
                    taskType = FreshDealerTask.EXPAND_COUPON,
                    categoryId = bean?.id
                )
            }
            dismissAndCancel()
        }

        val btnClose = view?.let { it.findViewById<ImageView>(R.id.dialog_btn_close) }
        btnClose?.debounceClick {
            dismissAndCancel()
        }

        // Forwards taps on the outer layout to the close button through performClick, so both run
        // the same close handler.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            view?.findViewById<ImageView>(R.id.dialog_btn_close)?.performClick()
        }

        //屏蔽穿透点击
        view?.findViewById<ConstraintLayout>(R.id.view_0)?.debounceClick { }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart after the base call, so the window wraps its content each time the dialog
        // starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
