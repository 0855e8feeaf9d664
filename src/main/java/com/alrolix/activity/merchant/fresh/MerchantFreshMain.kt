/*
 * Hosts the merchant's three-tab screen and swaps the home, order and more fragments inside one
 * frame. To switch tabs, it hides every known fragment, then shows or adds the chosen one.
 * Fragments are kept in a map keyed by their TAG. initView refills that map from the fragment
 * manager, so tabs that survive recreation are reused rather than added twice. loadData then
 * clicks the tab that the "linkType" extra asks for. Each onResume refreshes the paid-order badge
 * and the task tip, and the task count is stored and passed to the more tab when that fragment is
 * in the map.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alrolix.activity.MainActivity
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshOrderCountBean
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ReminderSettings
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import okhttp3.Headers
import java.util.WeakHashMap

class MerchantFreshMain : BaseActivity() {

    /**
     * Both start overloads build the same intent with FLAG_ACTIVITY_CLEAR_TOP. If this screen is
     * already in the task, the activities above it are closed instead of a second copy being
     * stacked.
     */
    companion object {
        fun start(mContext: Context?) {
            if (mContext != null) {
                val intent = Intent(mContext, MerchantFreshMain::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }

        /**
         * A linkType of "order" makes loadData open the order tab; any other value opens home.
         */
        fun start(mContext: Context?, linkType: String) {
            if (mContext != null) {
                val intent = Intent(mContext, MerchantFreshMain::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("linkType", linkType)
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    /**
     * Maps each tab's TAG to its fragment. showFragment hides every value here before showing one,
     * so a fragment missing from this map would stay visible under the chosen tab.
     */
    private val fragments = WeakHashMap<String, Fragment>()
    /**
     * Size of the last successful task-list reply, 0 before any reply. It is written only by
     * updateTaskTips.
     */
    var taskCount = 0
        private set

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.isHiddenStatusBar = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_merchant_fresh_main
    }

    override fun initParams() {
        findViewById<RadioButton>(R.id.main_btn_home).debounceClick {
            showFragment(MerchantFreshMainHome.TAG)
        }
        findViewById<RadioButton>(R.id.main_btn_order).debounceClick {
            showFragment(MerchantFreshMainOrder.TAG)
        }
        findViewById<RadioButton>(R.id.main_btn_more).debounceClick {
            showFragment(MerchantFreshMainMore.TAG)
        }
        // The back button returns to MainActivity and closes this screen instead of simply popping
        // it.
        findViewById<ImageView>(R.id.main_btn_back).debounceClick {
            MainActivity.start(context)
            this.baseFinish()
        }
    }

    override fun initView() {
        // This must run before the first showFragment call. Fragments restored after recreation
        // are then found in the map and shown, not added a second time under the same tag.
        restoredFragment(MerchantFreshMainHome.TAG)
        restoredFragment(MerchantFreshMainOrder.TAG)
        restoredFragment(MerchantFreshMainMore.TAG)
    }

    override fun loadData() {
        // A missing extra becomes the empty string, which falls through to the home tab.
        val linkType = intent.getStringExtra("linkType").orEmpty()
        if (TextUtils.equals(linkType, "order")) {
            // performClick relies on the debounceClick handlers set in initParams, so those must
            // already be attached.
            findViewById<RadioButton>(R.id.main_btn_order).performClick()
        } else {
            findViewById<RadioButton>(R.id.main_btn_home).performClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so the badge and tip are refreshed each time the
        // screen returns to the foreground.
        notifyCount()
        updateTaskTips()
    }

    private fun notifyCount() {
        MerchantFreshApi.orderCount(object : HttpNewListener<MerchantFreshOrderCountBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: MerchantFreshOrderCountBean?) {
                if (null != bean) {
                    // paid is parsed as an integer. A null or non-numeric value such as "abc"
                    // gives 0, which hides the badge. "3" shows the text from
                    // unreadMessageShowRuleToString(3).
                    val count = bean.paid?.toIntOrNull() ?: 0
                    findViewById<TextView>(R.id.tv_count).text =
                        ReminderSettings.unreadMessageShowRuleToString(count)
                    findViewById<TextView>(R.id.tv_count).visibility = if (0 == count) View.GONE else View.VISIBLE
                }
            }

            // On failure the badge keeps its previous text and visibility.
            override fun HttpFail(apiException: ApiException?) {

            }
        })
    }

    fun updateTaskTips() {
        // The tip shows whenever the returned list is non-empty, and a null reply counts as empty.
        MerchantFreshApi.taskList(0, "0,1", object : HttpNewListener<MutableList<MerchantFreshTaskBean>?> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: MutableList<MerchantFreshTaskBean>?
            ) {
                findViewById<View>(R.id.tips_task).visibility = if (beans.isNullOrEmpty()) View.GONE else View.VISIBLE
                // If the more tab has not been created yet, nothing is forwarded and the value
                // waits in taskCount.
                taskCount = beans?.size ?: 0
                (fragments[MerchantFreshMainMore.TAG] as? MerchantFreshMainMore)?.updateTaskCount(taskCount)

            }

            override fun HttpFail(apiException: ApiException?) {
                // Failure hides the tip but leaves taskCount at its previous value.
                findViewById<View>(R.id.tips_task).visibility = View.GONE
            }
        })
    }

    private fun restoredFragment(tag: String) {
        if (TextUtils.isEmpty(tag)) return
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        if (null != fragment) {
            fragments[tag] = fragment
        }
    }

    private fun showFragment(tag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        // Hides every cached fragment, including the target; the target is shown again in the same
        // transaction.
        for ((_, value) in fragments) {
            if (null == value) continue
            transaction.hide(value)
        }
        var fragment = fragments[tag]
        if (null == fragment) {
            // An unknown tag returns before commit, so the queued hides are discarded and the
            // current tab stays visible.
            when (tag) {
                MerchantFreshMainHome.TAG -> {
                    fragment = MerchantFreshMainHome.newInstance()
                }

                MerchantFreshMainOrder.TAG -> {
                    fragment = MerchantFreshMainOrder.newInstance()
                }

                MerchantFreshMainMore.TAG -> {
                    fragment = MerchantFreshMainMore.newInstance()
                }

                else -> return
            }
            fragments[tag] = fragment
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // at the cost that this change may not be restored.
            transaction.add(R.id.layoutFrame, fragment, tag).commitAllowingStateLoss()
        } else {
            transaction.show(fragment).commitAllowingStateLoss()
        }
    }
}
