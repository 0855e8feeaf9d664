/*
 * Lists credit cards from FreshApi.creditCardList and lets them be deleted in an edit mode. The
 * right toolbar button toggles the adapter's edit state and its own label, and the code reads that
 * label back as the mode flag. While the label reads 编辑, item taps are ignored and the delete bar
 * is hidden. Confirming a delete sends the selected ids, or every id when none is selected, as one
 * comma-joined string. On success it triggers a refresh of the list.
 */
package com.alrolix.activity.wallet

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrolix.activity.fresh.bean.CreditCardListBean
import com.alrolix.activity.wallet.adapter.CreditCardAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.nzme.uikit.R
import okhttp3.Headers

class CreditCardList : BaseActivity() {
    private val adapter = CreditCardAdapter(arrayListOf())

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, CreditCardList::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    })
            if (mContext is BaseActivity) mContext.openActivityAnim()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "我的信用卡"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initParams() {
        recyclerView.setVertical()
        // This label is the edit-mode state: 编辑 means not editing, and anything else means
        // editing.
        btn_right.text = "编辑"
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        adapter.isUseEmpty(false)
        // Outside edit mode taps do nothing; in edit mode each tap flips one card's isSelect flag
        // and redraws only that row.
        adapter.setOnItemClickListener { _, _, position ->
            if (TextUtils.equals(btn_right.text, "编辑")) return@setOnItemClickListener
            adapter.data[position].let { bean ->
                bean.isSelect = !bean.isSelect
                adapter.notifyItemChanged(position)
                // The selected count is recomputed from the whole list on every tap. With 0
                // selected the hint shows the delete-all text; with, say, 2 selected it shows the
                // deleteAll_content string with {value} replaced by 2.
                val size = adapter.data.filter { it.isSelect }.size
                setText(R.id.tv_desc_des, if (size == 0) {
                    BaseApplication.getResString(R.string.deleteAll_tips)
                } else {
                    BaseApplication.getResString(R.string.deleteAll_content).replace("{value}", size.toString())
                })
            }
        }
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            FreshApi.creditCardList(object : HttpNewListener<List<CreditCardListBean>> {

                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the list is cleared by passing null, so the empty view shows
                    // instead of stale cards.
                    adapter.setNewData(null)
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<CreditCardListBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                }

            })
        }

        // The label is flipped first and then read back to decide the delete bar's visibility, so
        // the bar is visible exactly while the label is not 编辑.
        btn_right.debounceClick {
            adapter.changeEdit()
            btn_right.text = if (TextUtils.equals(btn_right.text, "编辑")) {
                "完成"
            } else {
                "编辑"
            }
            setVisibility(com.alrolix.house.R.id.edit_layout_del, if (TextUtils.equals(btn_right.text, "编辑")) {
                View.GONE
            } else {
                View.VISIBLE
            })
        }

        // Deletion only goes ahead after the confirm button in this dialog; cancelling just closes
        // it.
        findViewById<View>(R.id.edit_btn_del).debounceClick {
            AlertDialog.Builder(getContext())
                    .setTitle(BaseApplication.getResString(R.string.warn))
                    .setMessage(BaseApplication.getResString(R.string.del_tips))
                    .setPositiveButton(BaseApplication.getResString(R.string.Confirm)) { _, _ -> del() }
                    .setNegativeButton(BaseApplication.getResString(R.string.Cancel), null)
                    .show()
        }
    }

    private fun del() {
        // Simulates a tap on the right button so the screen leaves edit mode before the request is
        // sent.
        btn_right.performClick()
        val cardIds = ArrayList<String>()
        // A card with a null id contributes an empty string, so the joined list can hold blank
        // entries.
        adapter.data.filter { it.isSelect }.map { it.id ?: "" }.forEach {
            cardIds.add(it)
        }
        // nothing selected: delete every card in the list
        if (cardIds.isEmpty()) {
            adapter.data.forEach {
                cardIds.add(it.id ?: "")
            }
        }
        // This is reached only when the adapter list itself is empty, and then no request is made.
        if (cardIds.isEmpty()) {
            return
        }
        showLoading()
        // The ids go to the server as a single string such as "a,b,c"; the loading indicator is
        // dismissed in both callbacks.
        FreshApi.creditCardDelete(TextUtils.join(",", cardIds), object : HttpNewListener<Any> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading()
                // The list is reloaded from the server after a delete rather than removing rows
                // locally.
                refreshLayout.autoRefresh()
            }

        })
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Toolbar right button; its text serves as the edit-mode flag that initParams and del both
     * read and change.
     */
    private lateinit var btn_right: TextView

    override fun initView() {
        btn_right = findViewById(R.id.toolbar_common_tv_right)
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_credit_card_list
    }
}
