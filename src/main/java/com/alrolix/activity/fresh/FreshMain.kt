/*
 * Hosts five tab fragments in one frame and switches between them by hiding every cached fragment,
 * then showing or adding the chosen one. Each fragment is cached under its tab key, both in the
 * fragments map and as its FragmentManager tag, so initView can pick up fragments the system
 * restored. start and onNewIntent carry the tab key and an optional link id as intent extras.
 * selectTab checks the matching radio button and shows that tab, and showFragment reads the link
 * id from the current intent only when it has to create a fragment.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.alrolix.activity.fresh.utils.FreshIndex
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import java.util.WeakHashMap

/**
 * Groceries home: one tab each for home, categories, cart, orders and more (FreshIndex keys).
 */
class FreshMain : BaseActivity() {

    companion object {
        fun start(mContext: Context?) {
            start(mContext, FreshIndex.MAIN, null)
        }

        /**
         * index is a FreshIndex key; linkId is handed to the tab that takes one (category, more).
         */
        fun start(mContext: Context?, index: String, linkId: String?) {
            if (mContext == null) return
            val intent = Intent(mContext, FreshMain::class.java)
            // With an instance already on the stack, these flags bring it back and hand the intent
            // to onNewIntent instead of stacking a second screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("index", index)
            intent.putExtra("linkId", linkId)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    /**
     * Maps a tab key to its fragment; a key is absent until that tab is first shown or is restored
     * by initView.
     */
    private val fragments = WeakHashMap<String, Fragment>()
    private val tabs = mapOf(
        FreshIndex.MAIN to R.id.main_btn_home,
        FreshIndex.CATEGORY to R.id.main_btn_category,
        FreshIndex.SHOP_CAR to R.id.main_btn_shopCar,
        FreshIndex.ORDER to R.id.main_btn_order,
        FreshIndex.MORE to R.id.main_btn_more
    )

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int = R.layout.activity_fresh_main

    override fun initParams() {
        tabs.forEach { (index, id) ->
            findViewById<RadioButton>(id).debounceClick { showFragment(index) }
        }
    }

    override fun initView() {
        tabs.keys.forEach { tag ->
            supportFragmentManager.findFragmentByTag(tag)?.let { fragments[tag] = it }
        }
    }

    override fun loadData() {
        selectTab(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Must run before selectTab: showFragment reads linkId from getIntent(), so without it a
        // recreated tab would still get the old id.
        setIntent(intent)
        // A new link replaces the cached tab that takes it, so it opens on the new id.
        val index = intent?.getStringExtra("index")
        if (!TextUtils.isEmpty(intent?.getStringExtra("linkId")) && index != null) {
            fragments.remove(index)?.let {
                supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            }
        }
        selectTab(intent)
    }

    private fun selectTab(intent: Intent?) {
        // A missing or unknown key falls back to the home tab, e.g. index "x" shows
        // FreshIndex.MAIN.
        val index = intent?.getStringExtra("index")?.takeIf { tabs.containsKey(it) } ?: FreshIndex.MAIN
        findViewById<RadioButton>(tabs.getValue(index)).isChecked = true
        showFragment(index)
    }

    private fun showFragment(tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hiding every cached fragment first leaves only the chosen one visible after the commit.
        for ((_, value) in fragments) {
            if (null != value) transaction.hide(value)
        }
        var fragment = fragments[tag]
        if (null == fragment) {
            val linkId = intent.getStringExtra("linkId").orEmpty()
            fragment = when (tag) {
                FreshIndex.MAIN -> FreshMainHome.newInstance()
                FreshIndex.CATEGORY -> FreshMainCategory.newInstance(linkId)
                FreshIndex.SHOP_CAR -> FreshMainShopCarIndex.newInstance(false)
                FreshIndex.ORDER -> FreshMainOrder.newInstance()
                FreshIndex.MORE -> FreshMainMore.newInstance(linkId)
                else -> return
            }
            fragments[tag] = fragment
            transaction.add(R.id.layoutFrame, fragment, tag).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }
}
