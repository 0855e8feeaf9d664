/*
 * Hosts a HouseDetailsRecommend fragment for the house given to start() as a serializable "bean"
 * extra, passing it the bean's id and typeId. The screen opens and closes with vertical
 * animations, and it shows nothing if the extra is missing.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.HouseDetailsBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.fragment.HouseDetailsRecommend
import com.nzme.uikit.R

class HouseRecommend : BaseActivity() {
    companion object {
        fun start(mContext: Context?, bean: HouseDetailsBean) {
            if (mContext != null) {
                var intent = Intent(mContext, HouseRecommend::class.java)
                intent.putExtra("bean", bean)
                // CLEAR_TOP brings an existing instance of this screen to the top instead of
                // stacking another copy on it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnimVertical()
            }
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            titleResId = R.string.main_search_guess_like
            navigateId = R.mipmap.icon_close_gray
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_house_details_transaction
    override fun initParams() {
    }

    override fun initView() {
    }

    /**
     * Pairs with openActivityAnimVertical in start() so that closing animates along the same axis.
     */
    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun loadData() {
        // A missing extra or one of another type ends loading here, leaving the frame empty.
        var bean: HouseDetailsBean =
            intent.getSerializableExtra("bean") as? HouseDetailsBean ?: return
        // A fragment already registered under this tag, for example after the activity is
        // recreated, is reused; otherwise a new one is built from the bean.
        var fragment = supportFragmentManager.findFragmentByTag("fragment")
        (fragment as? HouseDetailsRecommend ?: HouseDetailsRecommend.newInstance(
            bean.id,
            bean.typeId
        ))?.let {
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of the transaction possibly being lost on restore.
            supportFragmentManager.beginTransaction().replace(
                R.id.frame_layout,
                it,
                "fragment"
            ).commitAllowingStateLoss()
        }
    }

}
