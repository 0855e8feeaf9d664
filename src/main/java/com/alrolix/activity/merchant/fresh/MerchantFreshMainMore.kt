/*
 * Shows the merchant's name and avatar, keeps them current, and links each menu button to its own
 * screen. The name and avatar are drawn from the shared MerchantFreshHelper.userData cache, first
 * from whatever is cached and then again after MerchantFreshApi.userInfo has refreshed that cache.
 * The task badge is set from outside through updateTaskCount, and the host MerchantFreshMain
 * supplies its taskCount when data loads. When the fragment becomes visible again, it asks the
 * host to refresh its task tips.
 */
package com.alrolix.activity.merchant.fresh

import com.alrolix.MyApplication
import com.alrolix.activity.MainActivity
import com.alrolix.activity.merchant.fresh.utils.MerchantFreshHelper
import com.alrolix.activity.utils.WebActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ReminderSettings
import com.alrolix.baseutils.utils.UrlsConfig
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import kotlinx.android.synthetic.main.fragment_merchant_fresh_main_more.view.*
import okhttp3.Headers
import android.view.View

class MerchantFreshMainMore : BaseFragment() {

    companion object {
        const val TAG = "MerchantFreshMainMore"
        fun newInstance(): MerchantFreshMainMore {
            val fragment = MerchantFreshMainMore()
            return fragment
        }
    }


    /**
     * Returns early when there is no view, because the network callback can arrive after the view
     * is gone and requireView would then throw. Nothing is drawn while userData is null, and the
     * avatar URL is formatted for a size of 320.
     */
    private fun notifyUser() {
        if (view == null) return
        MerchantFreshHelper.userData?.let {
            requireView().tv_name?.text = it.businessName
            GlideLoadUtils.getInstance()
                .load(
                    this, ImageUrlUtils.ImageUrlFormat(it.avatar, 320),
                    requireView().pic_avatar
                )
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_merchant_fresh_main_more
    }

    override fun initView() {
    }

    /**
     * The cached data is drawn at once, so the screen is not blank while the request is in flight.
     */
    override fun loadData() {
        notifyUser()
        // Refresh the cached user data, then redraw the name and avatar
        MerchantFreshApi.userInfo(object : HttpNewListener<Any> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                MerchantFreshHelper.updateUserData(data)
                notifyUser()
            }

            // A failed request is ignored, so the name and avatar keep whatever the cached data
            // produced.
            override fun HttpFail(apiException: ApiException?) {

            }
        })
        (activity as? MerchantFreshMain)?.apply {
            // Feeds the host's current taskCount into updateTaskCount, so the badge matches it on
            // load. This is skipped when the host is not a MerchantFreshMain.
            updateTaskCount(taskCount)
        }
    }

    override fun viewLoaded() {
        // Logs out, opens MainActivity, then finishes the host, which removes the merchant screen
        // from the back stack.
        requireView().btn_exit?.debounceClick {
            MyApplication.getInstance().exitLogin()
            MainActivity.start(activity)
            activity?.finish()
        }
        requireView().btn_task?.debounceClick {
            MerchantFreshTaskList.start(activity)
        }
        requireView().btn_goods?.debounceClick {
            // The four web buttons share the cpHost base and each passes its own label text. Only
            // the final key string differs between them.
            WebActivity.start(
                activity, UrlsConfig.getBaseServer().cpHost,
                requireView().btn_goods?.text.toString(), "fresh_merchant_goods"
            )
        }

        requireView().btn_order?.debounceClick {
            WebActivity.start(
                activity, UrlsConfig.getBaseServer().cpHost,
                requireView().btn_order?.text.toString(), "fresh_merchant_order"
            )
        }
        requireView().btn_dealer?.debounceClick {
            WebActivity.start(
                activity, UrlsConfig.getBaseServer().cpHost,
                requireView().btn_dealer?.text.toString(), "fresh_merchant_dealer"
            )
        }
        requireView().btn_user?.debounceClick {
            WebActivity.start(
                activity, UrlsConfig.getBaseServer().cpHost,
                requireView().btn_user?.text.toString(), "fresh_merchant_user"
            )
        }
        requireView().btn_voucher?.debounceClick {
            MerchantVoucherList.start(activity)
        }

    }

    /**
     * After super runs, isHidden has the same value as hidden, so the task tips refresh only when
     * the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            (activity as? MerchantFreshMain)?.apply {
                updateTaskTips()
            }
        }
    }

    /**
     * Needs a live view, because requireView throws otherwise. A count of 0 hides the badge, and
     * any other count shows the text from unreadMessageShowRuleToString.
     */
    fun updateTaskCount(count: Int) {
        requireView().tv_task_count?.text = ReminderSettings.unreadMessageShowRuleToString(count)
        requireView().tv_task_count?.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
