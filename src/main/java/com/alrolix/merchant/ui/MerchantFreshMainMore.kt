/*
 * Shows the merchant's "more" page: business name and avatar, a badge with the undone pick-task
 * count, and buttons that open web pages or native screens. observeData first attaches observers
 * to the two view models and then requests user info and the task count, so each result that
 * arrives updates the views. The task count is requested again whenever the fragment is shown
 * after being hidden. Clicks are wired in bindListeners through debounceClick.
 */
package com.alrolix.merchant.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.alrolix.basecore.model.Resource
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshUserBean
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.weight.CircleImageView
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.PickTaskViewModel
import com.alrolix.merchant.viewmodel.UserViewModel

/**
 * 商户我的
 */
class MerchantFreshMainMore : BaseFragment() {

    private val userViewModel by viewModels<UserViewModel>()
    /**
     * Built through ShareViewModelFactory.getInstance() rather than the default factory used for
     * userViewModel.
     */
    private val taskViewModel by viewModels<PickTaskViewModel>(factoryProducer = { ShareViewModelFactory.getInstance() })

    override fun getLayoutResId(): Int {
        return R.layout.fragment_merchant_main_more
    }

    override fun initView() {

    }

    /**
     * This callback runs on show and hide, not on first creation, so the first count comes from
     * observeData and each later reshow refreshes the badge.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            taskViewModel.getUndoneTask_2()
        }
    }

    override fun observeData() {
        taskViewModel.taskCount.observe(this, Observer {
            // A null count counts as 0, so the badge is hidden for null, zero or negative values;
            // a count of 3 shows "3". The text is set even while the badge is hidden.
            requireView().findViewById<TextView>(R.id.tv_task_count).visibility =
                if ((it ?: 0) > 0) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tv_task_count).text = it.toString()
        })
        userViewModel.info.observe(this, Observer<Resource<MerchantFreshUserBean>> {
            // Loading and error states, and a success with null data, leave the previous name and
            // avatar unchanged.
            if (it is Resource.Success) {
                it.data?.let { user ->
                    requireView().findViewById<TextView>(R.id.tv_name).text = user.businessName
                    // The avatar URL goes through UrlHelper.appendWidth with 320 before loading,
                    // and Glide.with(this) ties the request to this fragment's lifecycle.
                    Glide.with(this)
                        .load(UrlHelper.appendWidth(user.avatar, 320))
                        .into(requireView().findViewById<CircleImageView>(R.id.pic_avatar))
                }
            }
        })
        // Called only after both observers are attached, so the results reach them.
        userViewModel.getInfo()
        taskViewModel.getUndoneTask_2()
    }

    @SuppressLint("CheckResult")
    override fun bindListeners() {
        requireView().findViewById<TextView>(R.id.btn_exit).debounceClick {
            // Logout runs only while the fragment is attached to an activity.
            if (activity != null) {
                MerchantSdk.exitLogin()
            }
        }

        requireView().findViewById<TextView>(R.id.btn_goods).debounceClick {
            // All four web buttons open the same URL; they differ only in the title, read from the
            // button's current text, and the tag string passed last.
            MerchantSdk.onWebClick(
                URL,
                requireView().findViewById<TextView>(R.id.btn_goods).text.toString(),
                "fresh_merchant_goods"
            )
        }

        requireView().findViewById<TextView>(R.id.btn_order).debounceClick {
            MerchantSdk.onWebClick(
                URL,
                requireView().findViewById<TextView>(R.id.btn_order).text.toString(),
                "fresh_merchant_order"
            )
        }

        requireView().findViewById<TextView>(R.id.btn_dealer).debounceClick {
            MerchantSdk.onWebClick(
                URL,
                requireView().findViewById<TextView>(R.id.btn_dealer).text.toString(),
                "fresh_merchant_dealer"
            )
        }

        requireView().findViewById<TextView>(R.id.btn_user).debounceClick {
            MerchantSdk.onWebClick(
                URL,
                requireView().findViewById<TextView>(R.id.btn_user).text.toString(),
                "fresh_merchant_user"
            )
        }

        // The native screens are started with the host activity as the Intent context.
        requireView().findViewById<ImageView>(R.id.iv_task).debounceClick {
            startActivity(Intent(activity, PickTaskActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.iv_coupon).debounceClick {
            startActivity(Intent(activity, CouponListActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.iv_group_buying).debounceClick {
            startActivity(Intent(activity, GroupBuyingActivity::class.java))
        }

        requireView().findViewById<TextView>(R.id.btn_refund).debounceClick {
            startActivity(Intent(activity, AfterSaleActivity::class.java))
        }
    }

    companion object {
        const val TAG = "MerchantFreshMainMore"
        private const val URL = "https://portal.example/#/login"
        /**
         * Returns a new instance with no arguments.
         */
        fun newInstance() = MerchantFreshMainMore()
    }
}
