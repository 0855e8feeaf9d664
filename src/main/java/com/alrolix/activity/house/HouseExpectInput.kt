/*
 * Collects one typed value in a dialog and passes it back as a string through an
 * OnStringBackListener. The caller creates it with newInstance and chains setListener before
 * showing it. initView lets the soft keyboard appear and pans the window above it, and onStart
 * sizes the window. The next button rejects empty input with a toast and leaves the dialog open;
 * otherwise it hands the text to the listener and dismisses. The close button dismisses without
 * calling back.
 */
package com.alrolix.activity.house

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick

class HouseExpectInput : BaseDialogFragment() {

    companion object {
        fun newInstance(): HouseExpectInput {
            return HouseExpectInput()
        }

        const val TAG = "HouseExpectInput"
    }

    /**
     * Set through setListener; if it is still null when next is tapped, the text is dropped but
     * the dialog still closes.
     */
    private var listener: OnStringBackListener? = null

    override fun initView() {
        dialog?.window?.run {
            //允许弹出软键盘
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            //软键盘弹出时平移窗口
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_house_expect_input
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.btn_next).debounceClick {
            // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
            // spaces passes through.
            if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et).text)) {
                ToastUtil.show("请输入您的购房预算款")
                return@debounceClick
            }
            listener?.onStringBack(requireView().findViewById<EditText>(R.id.et).text.toString())
            dismissAndCancel()
        }
        requireView().findViewById<TextView>(R.id.btn_close).debounceClick {
            dismissAndCancel()
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Width is the screen width minus 50dp, so a 1080px screen at density 3 gives 1080 - 150 =
        // 930px; this runs after super.onStart so it applies to the window the dialog has just
        // shown.
        window?.setLayout(
            ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(50),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Returns this so the call can be chained after newInstance().
     */
    fun setListener(listener: OnStringBackListener): HouseExpectInput {
        this.listener = listener
        return this
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
