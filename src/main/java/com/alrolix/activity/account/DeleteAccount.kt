/*
 * Closes the user's account. Reasons are loaded from UserApi into a single-choice list. When one
 * reason is picked and feedback is typed, the confirm button sends the reason key and the text to
 * the delete request. A loading indicator is shown for each request and dismissed on success or
 * failure. On success the user is logged out, the result screen opens and this screen finishes.
 */
package com.alrolix.activity.account

import android.content.Context
import android.content.Intent
import com.alrolix.MyApplication
import com.alrolix.adapter.DeleteAccountReasonAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UserApi
import com.alrolix.baseutils.bean.DeleteAccountReasonBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.VerticalDecoration
import kotlinx.android.synthetic.main.activity_delete_account.*
import okhttp3.Headers

class DeleteAccount : BaseActivity() {

    /**
     * Starts empty and is filled by loadData. The confirm handler reads the selection from this
     * same instance's data, so it must stay the adapter bound to the list.
     */
    private val adapter = DeleteAccountReasonAdapter(mutableListOf())

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "注销账户"
            this.isChangeStatusBarTextColor = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_delete_account

    override fun initView() {
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15)))
        recyclerView.adapter = adapter.apply {
            // Single selection: clicking an item deselects all others
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.data[position] as DeleteAccountReasonBean
                // Tapping the row that is already selected returns early, so a second tap never
                // clears the only selection.
                if (item.isSelect) return@setOnItemClickListener
                adapter.data.forEach {
                    (it as DeleteAccountReasonBean).isSelect = false
                }
                item.isSelect = true
                // A full refresh is used because the row that was selected before, wherever it is
                // in the list, changed too.
                adapter.notifyDataSetChanged()
            }
        }
        btn_confirm.debounceClick {
            // The click handler keeps at most one item selected, so firstOrNull returns that item.
            // For example, with reasons A, B and C where B was tapped, it yields B. It yields null
            // when nothing was tapped or the list is empty.
            val reason = adapter.data.firstOrNull { (it as DeleteAccountReasonBean).isSelect } as? DeleteAccountReasonBean
            if (reason == null) {
                ToastUtil.show("请选择您的注销原因")
                return@debounceClick
            }
            // Only empty or null text is rejected, so text made only of spaces still passes.
            if (et.text.isNullOrEmpty()) {
                ToastUtil.show("反馈内容不能为空")
                return@debounceClick
            }
            showLoading()
            UserApi.getInstance().deleteAccount(
                reason.key,
                et.text.toString(),
                object : HttpNewListener<Any?> {
                    // On failure only the indicator is removed, and the user stays here and can
                    // press confirm again.
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String, headers: Headers?, o2: Any?) {
                        dismissLoading()
                        // Logs out first, then opens the result screen with this activity's
                        // context, then finishes this screen.
                        MyApplication.getInstance().exitLogin()
                        DeleteAccountResult.start(context)
                        baseFinish()
                    }

                }
            )
        }
    }

    override fun loadData() {
        showLoading()
        UserApi.getInstance().deleteReasons(object :
            HttpNewListener<MutableList<DeleteAccountReasonBean>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: MutableList<DeleteAccountReasonBean>?
            ) {
                dismissLoading()
                // The loaded reasons replace the adapter's whole list, and nothing here preselects
                // a reason.
                adapter.setNewData(beans)
            }

        })
    }

    companion object {
        /**
         * A null context opens nothing. The open animation runs only when the caller is a
         * BaseActivity.
         */
        fun start(mContext: Context?) {
            mContext?.startActivity(Intent(mContext, DeleteAccount::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
