/*
 * Declares a plain screen: a white toolbar titled "建筑汇" over the activity_product_spec_article
 * layout. All three lifecycle hooks are empty, so it adds nothing beyond that layout, and it is
 * opened through the companion start method.
 */
package com.alrolix.activity.product_spec

import android.content.Context
import android.content.Intent

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.nzme.uikit.R

/**
 * 建筑汇-建筑干货内页
 */
class ProductSpecArticle : BaseActivity() {

    override fun getToolBarConfig(): ToolBarConfig =
            ToolBarConfig().also {
                it.title = "建筑汇"
                it.titleColorResId = R.color.colorGrayMore_1a
                it.isChangeStatusBarTextColor = true
                it.backgroundDrawableResource = R.color.colorWhite
                it.navigateId = R.mipmap.icon_back_gray
                it.toolBarBackgroundColor = R.color.colorWhite
                it.statusBarBackgroundColorRes = R.color.colorWhite
            }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_product_spec_article

    override fun initParams() {
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    companion object {
        /**
         * A null context starts nothing. CLEAR_TOP finishes any activities above an instance
         * already in the task. The open animation runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context?) {
            if (mContext != null) {
                val intent = Intent(mContext, ProductSpecArticle::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
