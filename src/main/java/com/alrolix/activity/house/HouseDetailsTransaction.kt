/*
 * Shows the sold-transaction part of a property's details in a single HouseDetailsDataSold
 * fragment, built from the HouseDetailsBean passed by start. The screen opens with a vertical
 * animation, and playCloseAnimation is overridden so that it also closes vertically.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent

import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.HouseDetailsBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.fragment.HouseDetailsDataSold
import com.nzme.uikit.R

class HouseDetailsTransaction : BaseActivity() {
    companion object {
        fun start(mContext: Context?, bean: HouseDetailsBean) {
            mContext?.let {
                val starter = Intent(it, HouseDetailsTransaction::class.java)
                starter.putExtra("bean", bean)
                starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(starter)
                (mContext as? BaseActivity)?.openActivityAnimVertical()
            }
        }
    }


    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_house_details_transaction
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.titleResId = R.string.houseDetails_bargain
        toolBarConfig.navigateId = R.mipmap.icon_close_gray
        toolBarConfig.titleColorResId = R.color.colorGrayMore
        toolBarConfig.toolBarBackgroundDrawable = R.drawable.line_bottom_white
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        toolBarConfig.isChangeStatusBarTextColor = true
        return toolBarConfig
    }

    override fun initView() {
    }

    override fun loadData() {
        // If the extra is missing or is not a HouseDetailsBean, loading stops and layout_content
        // stays empty.
        val bean = intent.getSerializableExtra("bean") as? HouseDetailsBean ?: return
        // A fragment already tagged "fragment", such as one restored by the fragment manager, is
        // reused instead of building a new one from id, latitude and longitude.
        val fragment = supportFragmentManager.findFragmentByTag("fragment").let {
            it as? HouseDetailsDataSold ?: HouseDetailsDataSold.newInstance(bean.id, bean.latitude, bean.longitude)
        }
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved, though that change may then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.layout_content, fragment, "fragment")
                .commitAllowingStateLoss()
    }

    override fun initParams() {

    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }
}
