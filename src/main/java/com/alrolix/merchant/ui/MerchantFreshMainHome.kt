/*
 * Runs the merchant home dashboard. observeData registers observers on four fragment-scoped view
 * models, requests the profile once, then calls refreshData. refreshData fires the balance,
 * visitor, order and goods requests for the date range read from the radio buttons and starts a
 * spinning loading icon. The visitor, order and goods observers fill their text views and set one
 * flag each. The icon is hidden once all three flags are true. The balance observer keeps the
 * latest balance string so the withdrawal-apply button can pass it on.
 */
package com.alrolix.merchant.ui

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.weight.CircleImageView
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper
import com.alrolix.merchant.viewmodel.GoodsViewModel
import com.alrolix.merchant.viewmodel.OrderViewModel
import com.alrolix.merchant.viewmodel.UserViewModel
import com.alrolix.merchant.viewmodel.VisitorViewModel
import io.reactivex.functions.Consumer

/**
 * 主页
 */
class MerchantFreshMainHome : BaseFragment() {
    /**
     * newInstance builds the fragment with no arguments.
     */
    companion object {
        const val TAG = "MerchantFreshMainHome"
        fun newInstance() = MerchantFreshMainHome()
    }

    /**
     * viewModels() scopes each view model to this fragment, so its LiveData survives configuration
     * changes but is not shared with the host activity.
     */
    private val userViewModel: UserViewModel by viewModels()
    private val visitorViewModel: VisitorViewModel by viewModels()
    private val orderViewModel: OrderViewModel by viewModels()
    private val goodsViewModel: GoodsViewModel by viewModels()

    override fun getLayoutResId() = R.layout.fragment_merchant_main_home

    override fun initView() {
        view?.setBackgroundResource(R.color.colorWhite)
    }

    /**
     * 获取日期范围
     */
    private fun getDateRange(): String {
        // The checked radio button is read at call time. If none of the first three is checked,
        // which includes btn_month being checked or nothing checked, the range falls through to
        // "last30days".
        return when {
            requireView().findViewById<RadioButton>(R.id.btn_today).isChecked -> "today"
            requireView().findViewById<RadioButton>(R.id.btn_yesterday).isChecked -> "yesterday"
            requireView().findViewById<RadioButton>(R.id.btn_seven_after).isChecked -> "last7days"
            else -> "last30days"
        }
    }

    /**
     * Each flag is set false by its Loading state and true by Success or any other state. The
     * balance request has no flag, so it never holds the spinner.
     */
    private var orderLoaded = false
    private var goodsLoaded = false
    private var visitorLoaded = false
    /**
     * loadStatus(true) always shows and starts the icon. loadStatus(false) hides it only when all
     * three flags are true. For example, an order Success while goods is still Loading leaves the
     * icon spinning.
     */
    private fun loadStatus(isLoading: Boolean) {
        // The rotation animator is created once and cached in the view's tag
        val loadingHelp = requireView().findViewById<ImageView>(R.id.iv_loading).apply {
            if (tag == null) {
                // One counter-clockwise turn every 2 seconds at a linear speed, repeated until
                // end() is called.
                tag = ObjectAnimator.ofFloat(requireView().findViewById(R.id.iv_loading), View.ROTATION, 0f, -360f).apply {
                    duration = 2_000
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.RESTART
                    interpolator = LinearInterpolator()
                }
            }
        }.tag as ObjectAnimator
        if (isLoading) {
            loadingHelp.start()
            requireView().findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
        } else {
            // A flag left true by the previous refresh is cleared only when a Loading state
            // arrives for it. Hiding at the right time therefore depends on each view model
            // emitting Loading before its result.
            if (orderLoaded && goodsLoaded && visitorLoaded) {
                loadingHelp.end()
                requireView().findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
            }
        }
    }

    /**
     * getDateRange is read twice here, but both reads see the same radio state. The spinner starts
     * after the requests are issued.
     */
    private fun refreshData() {
        userViewModel.getBalance()
        visitorViewModel.getStat(getDateRange())
        orderViewModel.getOrderOverview(getDateRange())
        goodsViewModel.loadGoodsStat()
        loadStatus(true)
    }

    /**
     * Stays empty until a successful balance response arrives, and is reset to empty when that
     * response holds a null balance.
     */
    private var balance: String = ""
    override fun observeData() {
        // Only Success with non-null data updates the title and avatar. Loading and other states
        // are ignored.
        userViewModel.info.observe(this) { data ->
            when (data) {
                is Resource.Success -> data.data?.run {
                    requireView().findViewById<TextView>(R.id.toolbar_common_title).text = businessName
                    // Glide.with(fragment) ties the image load to this fragment's lifecycle.
                    Glide.with(this@MerchantFreshMainHome)
                            .load(UrlHelper.appendWidth(avatar, 320))
                            .into(requireView().findViewById<CircleImageView>(R.id.pic_avatar))
                }
                else -> {}
            }
        }
        // The profile is requested only once here and not from refreshData, so changing the date
        // range does not reload it.
        userViewModel.getInfo()
        userViewModel.balance.observe(this) { data ->
            when (data) {
                is Resource.Success -> data.data?.apply {
                    requireView().findViewById<TextView>(R.id.tv_balance).text = Format.price(this.balance)
                    // A null balance is stored as an empty string, although the text view still
                    // gets Format.price of the raw value.
                    this@MerchantFreshMainHome.balance = this.balance ?: ""
                }
                else -> {}
            }
        }
        // Success with null data, and any non-Loading state, still marks visitors as loaded, so a
        // failed request cannot keep the icon spinning.
        visitorViewModel.statistics.observe(this) { data ->
            when (data) {
                is Resource.Success -> {
                    data.data?.apply {
                        requireView().findViewById<TextView>(R.id.tv_views_count).text = viewCount
                        requireView().findViewById<TextView>(R.id.tv_client_count_new).text = newCustomerCount
                        requireView().findViewById<TextView>(R.id.tv_client_count_all).text = customerCount
                    }
                    visitorLoaded = true
                    loadStatus(false)
                }
                is Resource.Loading -> visitorLoaded = false
                else -> {
                    visitorLoaded = true
                    loadStatus(false)
                }
            }
        }
        // Same flag handling as the visitor observer, applied to orderLoaded.
        orderViewModel.orderOverview.observe(this) { data ->
            when (data) {
                is Resource.Success -> {
                    data.data?.apply {
                        requireView().findViewById<TextView>(R.id.tv_money_all).text = Format.price(totalAmount)
                        requireView().findViewById<TextView>(R.id.tv_order_count).text = orderCount
                        requireView().findViewById<TextView>(R.id.tv_money_single).text = Format.price(averageSalesValue)
                    }
                    orderLoaded = true
                    loadStatus(false)
                }
                is Resource.Loading -> orderLoaded = false
                else -> {
                    orderLoaded = true
                    loadStatus(false)
                }
            }
        }
        // Same flag handling as the visitor observer, applied to goodsLoaded.
        goodsViewModel.goodsStat.observe(this) { data ->
            when (data) {
                is Resource.Success -> {
                    data.data?.apply {
                        requireView().findViewById<TextView>(R.id.tv_goods_count_online).text = publishingNum
                        requireView().findViewById<TextView>(R.id.tv_goods_count_offline).text = offlineNum
                        requireView().findViewById<TextView>(R.id.tv_goods_count_sold).text = soldNum
                    }
                    goodsLoaded = true
                    loadStatus(false)
                }
                is Resource.Loading -> goodsLoaded = false
                else -> {
                    goodsLoaded = true
                    loadStatus(false)
                }
            }
        }
        // The first refresh runs after every observer is registered, so none of the initial
        // results is missed.
        refreshData()
    }

    override fun bindListeners() {
        // Each range button only triggers a reload. getDateRange picks up whichever button is
        // checked when refreshData runs.
        requireView().findViewById<RadioButton>(R.id.btn_today).also {
            debounceClick(it, Consumer {
                refreshData()
            })
        }
        requireView().findViewById<RadioButton>(R.id.btn_yesterday).also {
            debounceClick(it, Consumer {
                refreshData()
            })
        }
        requireView().findViewById<RadioButton>(R.id.btn_seven_after).also {
            debounceClick(it, Consumer {
                refreshData()
            })
        }
        // btn_month has no branch of its own in getDateRange and reaches "last30days" through the
        // else case.
        requireView().findViewById<RadioButton>(R.id.btn_month).also {
            debounceClick(it, Consumer {
                refreshData()
            })
        }
        requireView().findViewById<TextView>(R.id.btn_withdrawal_record).also {
            debounceClick(it, Consumer {
                startActivity(Intent(activity, MerchantFreshWithdrawalRecord::class.java))
            })
        }
        requireView().findViewById<TextView>(R.id.btn_withdrawal_apply).also {
            debounceClick(it, Consumer {
                // Passes the cached balance, which is an empty string if no successful balance has
                // arrived yet.
                MerchantFreshWithdrawalApply.start(activity, balance)
            })
        }
    }
}
