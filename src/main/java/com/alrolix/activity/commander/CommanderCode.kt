/*
 * Shows the user's commander code and copies it to the system clipboard when the copy button is
 * tapped. The code is read from UserDataHelper both for display and for copying. The imported R is
 * the UI kit's, so this app's own layout and view ids are written with their full package.
 */
package com.alrolix.activity.commander

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.alrolix.MyApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

/**
 * 团长码
 */
class CommanderCode : BaseActivity() {

    companion object {
        /**
         * With a null context nothing starts; the opening animation plays only when the caller is
         * a BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, CommanderCode::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_commander_code

    override fun initView() {
    }

    override fun initParams() {
        findViewById<TextView>(com.alrolix.house.R.id.btn_code).debounceClick {
            // If the service is not a ClipboardManager the cast yields null and nothing is copied,
            // yet the success toast below still shows.
            val cmb = MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            cmb?.text = UserDataHelper.getUserData().commander_code
            ToastUtil.show("复制成功～")
        }
    }

    override fun loadData() {
        // The displayed code and the copied code come from the same stored field.
        findViewById<TextView>(com.alrolix.house.R.id.tv_code).text = UserDataHelper.getUserData().commander_code
    }

    override fun getToolBarConfig(): ToolBarConfig {
        // Same white toolbar styling as the other commander screens, with the title text.
        return ToolBarConfig().apply {
            title = "团长信息"
            navigateId = R.mipmap.icon_back_gray
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }
    }
}
