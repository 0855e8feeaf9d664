/*
 * Lets the merchant apply for a withdrawal: start opens the screen with a balance string, which
 * initData shows as the amount hint. The submit button sends the amount and note text to
 * WithdrawalsViewModel. The screen then follows the view model's withdrawalApply state, showing
 * loading, and on success shows a toast and closes.
 */
package com.alrolix.merchant.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.WithdrawalsViewModel
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_merchant_withdrawal_apply.*

class MerchantFreshWithdrawalApply : BaseActivity() {

    companion object {
        /**
         * A null context skips the launch; with FLAG_ACTIVITY_CLEAR_TOP, a running instance in the
         * task is reused and the activities above it are closed.
         */
        fun start(mContext: Context?, balance: String) {
            mContext?.apply {
                val intent = Intent(this, MerchantFreshWithdrawalApply::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("balance", balance)
                startActivity(intent)
            }
        }
    }

    private val viewModel: WithdrawalsViewModel by viewModels()
    private var balance:String=""

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("申请提现")
    }

    override fun initData() {
        // A missing extra becomes an empty string, which skips the hint below.
        balance=intent.getStringExtra("balance")?:""
        if (!TextUtils.isEmpty(balance)){
            et_amount.setHint(String.format("你当前最多可提%s", Format.price(balance)))
        }
        // Observed with this activity as owner, so updates stop once it is destroyed.
        viewModel.withdrawalApply.observe(this, Observer {
            when (it) {
                is Resource.Loading -> {
                    showLoading()
                }
                is Resource.Error -> {
                    // On error only the loading view is closed; the screen stays open with the
                    // input kept, and no message is shown here.
                    dismissLoading()
                }
                is Resource.Success -> {
                    dismissLoading()
                    ToastUtil.show("申请成功")
                    finish()
                }
            }
        })
    }

    override fun initView() {

    }

    override fun getLayoutResId(): Int = R.layout.activity_merchant_withdrawal_apply

    override fun initListeners() {
        debounceClick(btn_submit, Consumer {
            // An empty amount stops here with a toast; otherwise the raw text of both fields is
            // sent, and the note may be empty.
            if (TextUtils.isEmpty(et_amount.text)){
                ToastUtil.show("提现金额不能为空")
                return@Consumer
            }
            viewModel.withdrawalApply(et_amount.text.toString(),et_note.text.toString())
        })
    }
}
