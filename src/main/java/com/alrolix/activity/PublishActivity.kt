/*
 * Offers six publish targets. Each button sends its click to onClick. A click first checks login
 * through UserConfig and does nothing if that check fails. Otherwise it starts the matching
 * publish screen and then finishes this one.
 */
package com.alrolix.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.event.EventPublishType
import com.alrolix.activity.feed.FeedPublish
import com.alrolix.activity.recipe.RecipePublish
import com.alrolix.activity.rent_publish.RentPublishFirst
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.releasecar.BuyCarReleaseLandingActivity
import com.alrolix.idles.page.publish.IdlesPublishActivity

/**
 * 发布: picks what to publish (动态, 租房, 二手, 卖车, 菜谱, 直播); every entry needs a logged-in user.
 */
class PublishActivity : BaseActivity(), View.OnClickListener {

    companion object {
        fun start(context: Context?) {
            // A null context opens nothing; the vertical animation is applied only when the caller
            // is a BaseActivity.
            if (context == null) return
            context.startActivity(Intent(context, PublishActivity::class.java))
            (context as? BaseActivity)?.openActivityAnimVertical()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_publish

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.titleResId = R.string.publish_title
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initView() {}

    override fun initParams() {
        // All six buttons share this activity as their listener, so each id must also appear in
        // onClick.
        listOf(
            R.id.publish_btn_feed, R.id.publish_btn_rent, R.id.publish_btn_idle,
            R.id.publish_btn_car, R.id.publish_btn_recipe, R.id.publish_btn_live
        ).forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun loadData() {}

    override fun onClick(v: View) {
        // Runs before the id is matched, so no target opens and the screen stays open when the
        // check fails.
        if (!UserConfig.isLogin(this, LoginActivity::class.java)) return
        when (v.id) {
            R.id.publish_btn_feed -> FeedPublish.start(this)
            R.id.publish_btn_rent -> RentPublishFirst.start(this)
            R.id.publish_btn_idle -> IdlesPublishActivity.start(this)
            // The car entry starts its screen directly, as it has no start helper.
            R.id.publish_btn_car -> startActivity(Intent(this, BuyCarReleaseLandingActivity::class.java))
            R.id.publish_btn_recipe -> RecipePublish.start(this, null)
            R.id.publish_btn_live -> EventPublishType.start(this)
            else -> return
        }
        // Reached only after one of the six targets was started.
        baseFinish()
    }
}
