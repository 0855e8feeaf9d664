/*
 * Lets the user drill down through province, city, area and street lists, and hands the final
 * street back to the caller as an activity result. The root province list is added once in
 * loadData and found again by its "province" tag after recreation. Each later level is stacked on
 * top in the same container by showFragment. Back presses, including the toolbar button, go to the
 * fragments from the newest down, so the top list can close itself before the activity does.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

class FreshChinaAddress : BaseActivity() {
    /**
     * Found again by tag in initView, which keeps loadData from adding a second root list.
     */
    private var fragment_province: FreshChinaAddressList? = null

    companion object {
        /**
         * Contexts that are not a BaseActivity are ignored, so nothing opens; the result comes
         * back through startActivityForResult with request code 0.
         */
        fun start(mContext: Context) {
            (mContext as? BaseActivity)?.apply {
                val intent = Intent(this, FreshChinaAddress::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 0)
                openActivityAnim()
            }

        }
    }


    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "选择所在地区"
            isOpenBack = true
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_china_address
    }

    override fun initView() {

        (supportFragmentManager.findFragmentByTag("province") as? FreshChinaAddressList)
            ?.run {
                fragment_province = this
            }
    }

    override fun viewLoaded() {
        // The toolbar button is sent through onKeyDown so the fragments handle back the same way
        // as the hardware key.
        findViewById<View>(R.id.toolbar_common_btn_left)?.debounceClick {
            onKeyDown(
                KeyEvent.KEYCODE_BACK, KeyEvent(
                    KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_BACK
                )
            )
        }
    }

    override fun loadData() {
        // Skips the add when the restored or earlier fragment is already attached.
        if (fragment_province?.isAdded == true) return
        if (fragment_province == null)
            fragment_province = FreshChinaAddressList.newInstance("0", "province")
        supportFragmentManager
            .beginTransaction()
            .add(com.alrolix.house.R.id.activity_fresh_shops_fragments,
                fragment_province!!,"province")
            .commitNowAllowingStateLoss()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            // Topmost fragment gets the back key first
            supportFragmentManager.fragments.apply {
                // Reversing makes the last added, topmost list the first to be asked.
                reverse()
                forEach {
                    // The first BaseFragment that returns true consumes the key, and the
                    // activity's own back handling is skipped.
                    if ((it as? BaseFragment)?.onKeyDown(keyCode, event) == true) return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * The level given is the level of the entry the user picked, and the new list is created one
     * level deeper. Example: "province" opens a "city" list, "city" opens an "area" list, and
     * "area" keeps "street".
     */
    fun showFragment(id: String, level: String, fullName: String) {
        var mLevel = "street"
        if (TextUtils.equals(level, "street")) {
            val intent = Intent()
            intent.putExtra("locationId", id)
            intent.putExtra("locationName", fullName)
            // Picking a street ends the flow by returning its id and full name under locationId
            // and locationName.
            setResult(FreshResultCode.ADDRESS_CHINA, intent)
            closeActivity()
            return
        } else {
            if (TextUtils.equals(level, "province")) {
                mLevel = "city"
            } else if (TextUtils.equals(level, "city")) {
                mLevel = "area"
            } else if (!TextUtils.equals(level, "area")) {
                mLevel = "province"
            }
        }
        // The new list is added over the previous ones without a back stack entry, so going back a
        // level relies on the fragments' onKeyDown.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.umeng_fb_slide_in_from_right, R.anim
                .umeng_fb_slide_out_from_right
            )
            .add(
                com.alrolix.house.R.id.activity_fresh_shops_fragments,
                FreshChinaAddressList.newInstance(id, mLevel, fullName)
            )
            .commitAllowingStateLoss()
    }
}
