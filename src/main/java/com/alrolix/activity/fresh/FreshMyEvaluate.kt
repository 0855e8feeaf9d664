/*
 * An activity that shows evaluations in two tabs, waiting and done, each as a fragment in one
 * container. Each tab button moves an underline indicator to its index and calls setTabSelection.
 * setTabSelection hides both held fragments, then shows the chosen one or creates it and adds it
 * under its tag. initView picks up fragments the manager restored, so they are reused rather than
 * added again. loadData posts a click on the second tab, so the evaluated list opens first; start
 * launches the activity with clear-top and the base transition.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import androidx.fragment.app.FragmentTransaction
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.utils.UnderlinePageIndicatorAnim

class FreshMyEvaluate : BaseActivity() {
    /**
     * Each fragment stays null until it is first selected or restored; hideFragments and
     * setTabSelection skip or create on null.
     */
    private var fragment_wait: FreshEvaluateWait? = null
    private var fragment_after: FreshEvaluateAfter? = null

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "我的评价"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_my_evaluate
    }

    override fun initParams() {
        findViewById<UnderlinePageIndicatorAnim>(R.id.indicator).setFades(false)
        findViewById<UnderlinePageIndicatorAnim>(R.id.indicator).setSelectedColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh))
        findViewById<UnderlinePageIndicatorAnim>(R.id.indicator).setViewPager(2, 0)
        // Index 0 goes with FreshEvaluateWait and index 1 with FreshEvaluateAfter, so the
        // indicator position matches the shown list.
        findViewById<RadioButton>(R.id.btn_wait).debounceClick {
            findViewById<UnderlinePageIndicatorAnim>(R.id.indicator).onPageScrolled(0)
            setTabSelection("FreshEvaluateWait")
        }
        findViewById<RadioButton>(R.id.btn_valuated).debounceClick {
            findViewById<UnderlinePageIndicatorAnim>(R.id.indicator).onPageScrolled(1)
            setTabSelection("FreshEvaluateAfter")
        }
    }

    override fun initView() {
        // The type check ignores any fragment of another type found under the tag.
        supportFragmentManager.findFragmentByTag("FreshEvaluateWait").let {
            if (it is FreshEvaluateWait) {
                fragment_wait = it
            }
        }
        supportFragmentManager.findFragmentByTag("FreshEvaluateAfter").let {
            if (it is FreshEvaluateAfter) {
                fragment_after = it
            }
        }
    }

    override fun loadData() {
        // The click is posted to the indicator's queue, so it runs after the current pass and not
        // inside initialisation.
        findViewById<UnderlinePageIndicatorAnim>(R.id.indicator).post {
            findViewById<RadioButton>(R.id.btn_valuated).performClick()
        }
    }

    private fun setTabSelection(tag: String) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Both fragments are hidden first, so after the commit only the selected one is visible.
        hideFragments(transaction)
        // A tag matching neither branch commits only the hides and leaves the container empty.
        when (tag) {
            "FreshEvaluateWait" -> {
                if (fragment_wait != null) {
                    transaction.show(fragment_wait!!)
                } else {
                    // A fragment is created once and kept in its field; later selections of the
                    // same tab only show it.
                    fragment_wait = FreshEvaluateWait.newInstance()
                    transaction.add(R.id.fragment_container, fragment_wait!!, tag)
                }
            }
            "FreshEvaluateAfter" -> {
                if (fragment_after != null) {
                    transaction.show(fragment_after!!)
                } else {
                    fragment_after = FreshEvaluateAfter.newInstance()
                    transaction.add(R.id.fragment_container, fragment_after!!, tag)
                }
            }
        }
        // Allowing state loss lets a tab switch commit after state is saved, but the change may
        // then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun hideFragments(transaction: FragmentTransaction) {
        if (fragment_wait != null) {
            transaction.hide(fragment_wait!!)
        }
        if (fragment_after != null) {
            transaction.hide(fragment_after!!)
        }
    }

    companion object {
        fun start(mContext: Context) {
            val intent = Intent(mContext, FreshMyEvaluate::class.java)
            // With CLEAR_TOP, an instance already in the task is brought forward and the
            // activities above it are removed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            mContext.startActivity(intent)
            // The open transition runs only when the caller is a BaseActivity; other contexts just
            // start the activity.
            val base = mContext as? BaseActivity
            base?.openActivityAnim()
        }
    }
}
