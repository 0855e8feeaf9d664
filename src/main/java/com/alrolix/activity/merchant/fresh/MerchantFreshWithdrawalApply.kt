/*
 * Shows a form for requesting a withdrawal and sends the typed amount and note to
 * MerchantFreshApi.withdrawalApply. The caller passes the current balance through start as the
 * "balance" extra. loadData reads that extra and uses it only to build the amount field's hint.
 * The submit handler refuses an empty amount, shows loading while the request runs, and closes the
 * screen only when the call succeeds.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.activity.merchant.fresh.utils.MerchantFreshHelper
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_merchant_fresh_withdrawal_apply.*
import okhttp3.Headers

class MerchantFreshWithdrawalApply : BaseActivity() {

    /**
     * Holds the "balance" extra as passed in by start, with no parsing. It is read only in
     * loadData to build the hint.
     */
    private var balance = ""

    override fun getToolBarConfig() =
        ToolBarConfig().apply {
            title = "申请提现"
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }

    override fun initParams() {
        // The contact name is filled in only when MerchantFreshHelper.userData is non-null;
        // otherwise the view keeps its layout text.
        MerchantFreshHelper.userData?.run {
            tv_userName.text = this.contactName
        }
        btn_submit.debounceClick {
            // An empty amount returns before showLoading, so no indicator is left to dismiss on
            // this path.
            if (TextUtils.isEmpty(et_amount.text)) {
                ToastUtil.show("提现金额不能为空")
                return@debounceClick
            }
            showLoading()
            // Amount and note are sent as the raw field text, so an entry such as "12.50" reaches
            // withdrawalApply unchanged.
            MerchantFreshApi.withdrawalApply(
                et_amount.text.toString(),
                et_note.text.toString(),
                object : HttpNewListener<Any> {
                    // On failure only the indicator is cleared, so the screen stays open with the
                    // typed values kept for another attempt.
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                        dismissLoading()
                        ToastUtil.show("申请成功")
                        closeActivity()
                    }
                })
        }
    }

    override fun initView() {

    }

    override fun loadData() {
        // A missing extra becomes "", which skips the hint update and leaves the layout's default
        // hint.
        balance = intent.getStringExtra("balance") ?: ""
        if (!TextUtils.isEmpty(balance)) {
            et_amount.hint = String.format(
                "你当前最多可提%s", FreshPriceUtils.formatPrice(
                    balance
                )
            )
        }
    }

    override fun getContentViewId() = R.layout.activity_merchant_fresh_withdrawal_apply

    companion object {

        fun start(mContext: Context?, balance: String) {
            // A null context returns quietly without starting anything; the open animation runs
            // only when the caller is a BaseActivity.
            mContext ?: return
            val starter = Intent(mContext, MerchantFreshWithdrawalApply::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            starter.putExtra("balance", balance)

            mContext.startActivity(starter)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }

    }

}
