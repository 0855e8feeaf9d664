/*
 * Shows a dialog telling the user whether they qualify for a lottery, based on the status of the
 * given LotteryApplyBean. When the status equals "ok", it hides the tips view and shows a
 * qualified message. Otherwise it shows the tips and, if the bean carries a requirement list,
 * fills the recycler with it. The button, the close icon and the area around the close icon all
 * dismiss the dialog.
 */
package com.alrolix.activity.event

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alrolix.activity.event.adapter.LotteryExplainAdapter
import com.alrolix.baseutils.bean.LotteryApplyBean
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView

class LotteryExplain(mContext: Context, private val bean: LotteryApplyBean) : BaseDialog(mContext) {

    override fun getContentViewId() = R.layout.dialog_lottery_explain

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Sizes the window to its content and drops the default background, so only the layout's
        // own drawing shows.
        if (window != null) {
            window!!.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window!!.setBackgroundDrawable(null)
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {

    }

    @SuppressLint("SetTextI18n")
    override fun initListener(savedInstanceState: Bundle?) {
        // TextUtils.equals accepts a null status, and a null status takes the not-qualified
        // branch.
        if (TextUtils.equals(bean.status, "ok")) {
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).text = "您已满足抽奖条件\n敬候主播开启抽奖吧"
        } else {
            findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title).text = "抱歉，您还未满足抽奖条件"
            // With no required list, the recycler gets no adapter and stays empty.
            bean.required?.let {
                findViewById<MyRecyclerView>(R.id.recyclerView).adapter = LotteryExplainAdapter(it)
            }
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        findViewById<TextView>(R.id.btn)!!.debounceClick {
            cancelAndDismiss()
        }
        findViewById<ConstraintLayout>(R.id.view_0)!!.debounceClick {

        }
        findViewById<ImageView>(R.id.dialog_btn_close).debounceClick {
            cancelAndDismiss()
        }
        // This container may be absent from the layout. When present, its taps go through the
        // close icon, so both share one dismiss path.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            findViewById<ImageView>(R.id.dialog_btn_close).performClick()
        }
    }
}
