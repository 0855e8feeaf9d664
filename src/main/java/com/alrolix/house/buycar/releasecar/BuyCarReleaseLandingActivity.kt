/*
 * Shows the "my releases" landing page with a single release button. A tap checks login and, when
 * logged in, opens AlroLixReleaseCaptureActivity and closes this page. The toolbar gets a gray
 * back icon, a white status bar with changed text color, and a gray page background.
 */
package com.alrolix.house.buycar.releasecar

import android.content.Intent
import android.widget.Button
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseAppCompatActivity
import com.alrolix.house.buycar.extension.debounceClick

class BuyCarReleaseLandingActivity : BaseAppCompatActivity<BuyCarReleaseManageVM>() {

    override fun getContentViewId(): Int {
        return R.layout.buycar_avt_release_landing
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title =   "我的发布"
            navigateId = R.mipmap.icon_back_gray
            titleColorResId = R.color.colorGrayMore
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorGray_bg
        }
    }


    override fun initView() {
    }

    override fun initEvent() {
        findViewById<Button>(R.id.release_btn).debounceClick {
            // isLogin receives the login activity class; when it returns false, the click stops
            // here and the page stays open.
            if (UserConfig.isLogin(this, LoginActivity::class.java).not()) return@debounceClick
            startActivity(
                Intent(
                    this,
                    AlroLixReleaseCaptureActivity::class.java
                )
            )
            // Finishing the landing page keeps back navigation from the capture screen from
            // returning here.
            finish()
        }
    }
}
