/*
 * Declares a video editing screen that is started for a result with an optional clip path in the
 * "path" extra. Its lifecycle hooks only call through to BaseActivity, and none of them reads the
 * path. startEffectActivity is its one route on to TCVideoEffectActivity, passing an effect type.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import com.alrolix.activity.media.TCVideoEffectActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.nzme.uikit.R

class FreshEvaluatingVideoEdit : BaseActivity() {


    companion object {
        /**
         * path is put into the intent as the "path" extra.
         */
        fun start(mContext: Context, path: String? = null) {
            // As in the recorder's start, a context that is not a BaseActivity starts nothing.
            if (mContext is BaseActivity) {
                val intent: Intent = Intent(mContext, FreshEvaluatingVideoEdit::class.java)
                // CLEAR_TOP reuses an instance already in the task instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // A null path is still put as the extra, and reading it back yields null.
                intent.putExtra("path", path)
                // Request code 0 is fixed; a caller such as FreshEvaluatingRecord branches on
                // result codes instead.
                mContext.startActivityForResult(intent, 0)
                mContext.openActivityAnim()
            }
        }
    }


    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_evaluating_video_edit
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config: ToolBarConfig = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.backgroundDrawableResource = R.color.colorGrayBlack
        return config
    }

    override fun initView() {

    }

    override fun initParams() {

    }

    override fun loadData() {


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    private fun startEffectActivity(effectType: Int) {
        // This screen's context and the effect type are passed straight through.
        TCVideoEffectActivity.start(context, effectType)
    }


    override fun onBackPressed() {
        super.onBackPressed()

    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
