/*
 * Shows a confirmation screen after a fresh evaluation is published, holding the feed id passed in
 * by start. start sends the id as the "feedId" extra, and loadData reads it back, calling error()
 * when it is missing or empty. initParams wires two debounced buttons: one opens the feed's video
 * details with that id, the other returns to MainActivity, and each then finishes this screen.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.alrolix.activity.MainActivity
import com.alrolix.activity.feed.FeedVideoDetails
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

class FreshEvaluatingPublishSucceed : BaseActivity() {
    private var feedId = ""

    companion object {
        fun start(mContext: Context, feedId: String) {
            val intent = Intent(mContext, FreshEvaluatingPublishSucceed::class.java)
            // With CLEAR_TOP, an instance already in the task has the activities above it cleared
            // instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("feedId", feedId)
            mContext.startActivity(intent)
            // The vertical transition runs only when the caller is a BaseActivity; other contexts
            // start the screen without it.
            if (mContext is BaseActivity) {
                mContext.openActivityAnimVertical()
            }
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_evaluating_publish_succeed
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config: ToolBarConfig = ToolBarConfig()
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = R.color.colorWhite
        config.statusBarBackgroundColorRes = R.color.colorWhite
        return config
    }

    override fun initView() {
    }

    override fun initParams() {
        findViewById<TextView>(com.alrolix.house.R.id.btn_details).debounceClick {
            // Details are opened before this screen finishes, so the details screen takes its
            // place in the back stack.
            FeedVideoDetails.start(context, feedId)
            baseFinish()
        }
        findViewById<TextView>(com.alrolix.house.R.id.btn_finish).debounceClick {
            MainActivity.start(context)
            baseFinish()

        }
    }

    override fun loadData() {
        // A missing extra keeps the field's initial empty value, so the check below catches both
        // an absent and an empty id.
        feedId = intent.getStringExtra("feedId") ?: feedId
        if (TextUtils.isEmpty(feedId)) {
            error()
        }
    }


}
