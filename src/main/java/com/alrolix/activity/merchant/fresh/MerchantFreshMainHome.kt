/*
 * Shows the merchant dashboard: balance, order, visitor and goods figures, plus the business name
 * and avatar. notifyReport fires four independent requests. The order and visitor reports use the
 * period from the checked radio button, so every period button simply re-runs notifyReport. Each
 * success callback checks that the fragment's view still exists before writing, because replies
 * can arrive after the view is gone. loadData first draws whatever user data MerchantFreshHelper
 * already holds, then fetches user info and draws again.
 */
package com.alrolix.activity.merchant.fresh

import android.widget.RadioButton
import android.widget.TextView
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshBalanceBean
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshGoodsReportBean
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshOrderReportBean
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshVisitorReportBean
import com.alrolix.activity.merchant.fresh.utils.MerchantFreshHelper
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.CircleImageView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.view.StatusBar
import okhttp3.Headers

class MerchantFreshMainHome : BaseFragment() {
    companion object {
        const val TAG = "MerchantFreshMainHome"
        fun newInstance(): MerchantFreshMainHome {
            return MerchantFreshMainHome()
        }
    }

    /**
     * Reads the period at call time from the checked button. If none of the first three is
     * checked, whether btn_month is checked or nothing is, it returns "last30days". requireView
     * throws when no view exists, so this must only be called while the view is alive.
     */
    private fun getDateRange(): String {
        val view = requireView()
        return if (view.findViewById<RadioButton>(R.id.btn_today).isChecked) {
            "today"
        } else if (view.findViewById<RadioButton>(R.id.btn_yesterday).isChecked) {
            "yesterday"
        } else if (view.findViewById<RadioButton>(R.id.btn_seven_after).isChecked) {
            "last7days"
        } else {
            "last30days"
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_merchant_fresh_main_home
    }

    override fun setListeners() {
        requireView().findViewById<StatusBar>(R.id.statusBar).notifyHeight()
        requireView().findViewById<RadioButton>(R.id.btn_today).debounceClick {
            notifyReport()
        }
        requireView().findViewById<RadioButton>(R.id.btn_yesterday).debounceClick {
            notifyReport()
        }
        requireView().findViewById<RadioButton>(R.id.btn_seven_after).debounceClick {
            notifyReport()
        }
        requireView().findViewById<RadioButton>(R.id.btn_month).debounceClick {
            notifyReport()
        }
        requireView().findViewById<TextView>(R.id.btn_withdrawal_record).debounceClick {
            MerchantFreshWithdrawalRecord.start(activity)
        }
        requireView().findViewById<TextView>(R.id.btn_withdrawal_apply).debounceClick {
            // Passes the last balance received, which is "" until a balance reply has succeeded.
            MerchantFreshWithdrawalApply.start(activity, balance)
        }
    }

    override fun initView() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorWhite)
    }

    override fun loadData() {
        notifyReport()
        // Draws the cached user data immediately, before the userInfo request below replaces it.
        notifyUser()
        MerchantFreshApi.userInfo(object : HttpNewListener<Any> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                // Hands the raw response body to MerchantFreshHelper, then redraws from
                // MerchantFreshHelper.userData.
                MerchantFreshHelper.updateUserData(data)
                notifyUser()
            }

            override fun HttpFail(apiException: ApiException?) {

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Balance text from the last successful reply. A null balance becomes "", and failures leave
     * the old value.
     */
    private var balance = ""

    private fun notifyReport() {
        MerchantFreshApi.balance(object : HttpNewListener<MerchantFreshBalanceBean?> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: MerchantFreshBalanceBean?
            ) {
                // Saved before the view check, so the withdrawal button still gets the latest
                // balance even if the view was absent when the reply came.
                balance = bean?.balance.orEmpty()
                if (null == view) return
                requireView().findViewById<TextView>(R.id.tv_balance).text =
                    FreshPriceUtils.formatPrice(balance)
            }

            override fun HttpFail(apiException: ApiException?) {

            }

        })
        // getDateRange is called separately for this request and the visitor request; both read
        // the same buttons when the request starts.
        MerchantFreshApi.orderReport(getDateRange(),
            object : HttpNewListener<MerchantFreshOrderReportBean?> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: MerchantFreshOrderReportBean?
                ) {
                    // The view check comes first because requireView throws when the view has been
                    // destroyed.
                    if (null != bean && null != view) {
                        requireView().findViewById<TextView>(R.id.tv_money_all).text =
                            FreshPriceUtils.formatPrice(bean.totalAmount)
                        requireView().findViewById<TextView>(R.id.tv_order_count).text =
                            bean.orderCount
                        requireView().findViewById<TextView>(R.id.tv_money_single).text =
                            FreshPriceUtils.formatPrice(bean.averageSalesValue)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {

                }
            })
        MerchantFreshApi.visitorReport(getDateRange(),
            object : HttpNewListener<MerchantFreshVisitorReportBean?> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: MerchantFreshVisitorReportBean?) {
                    if (null != bean && null != view) {
                        requireView().findViewById<TextView>(R.id.tv_views_count).text =
                            bean.viewCount
                        requireView().findViewById<TextView>(R.id.tv_client_count_new).text =
                            bean.newCustomerCount
                        requireView().findViewById<TextView>(R.id.tv_client_count_all).text =
                            bean.customerCount
                    }
                }

                override fun HttpFail(apiException: ApiException?) {

                }
            })
        // The goods report takes no period, yet each period click fetches it again along with the
        // balance.
        MerchantFreshApi.goodsReport(object : HttpNewListener<MerchantFreshGoodsReportBean?> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: MerchantFreshGoodsReportBean?) {
                if (null != bean && null != view) {
                    requireView().findViewById<TextView>(R.id.tv_goods_count_online).text =
                        bean.publishingNum
                    requireView().findViewById<TextView>(R.id.tv_goods_count_offline).text =
                        bean.offlineNum
                    requireView().findViewById<TextView>(R.id.tv_goods_count_sold).text =
                        bean.soldNum
                }
            }

            override fun HttpFail(apiException: ApiException?) {

            }
        })
    }

    private fun notifyUser() {
        val userData = MerchantFreshHelper.userData
        // With no user data or no view, the title and avatar are left unchanged.
        if (null != userData && null != view) {
            requireView().findViewById<TextView>(R.id.toolbar_common_title).text =
                userData.businessName

            // Loads the avatar through Glide, bound to this fragment, using the URL that
            // ImageUrlFormat builds from userData.avatar and 320.
            GlideLoadUtils.getInstance()
                .load(this,
                    ImageUrlUtils.ImageUrlFormat(userData.avatar, 320),
                    view!!.findViewById<CircleImageView>(R.id.pic_avatar))
        }
    }
}
