/*
 * Shows the houses saved in one collection folder, loaded page by page from FolderApi into a
 * CollectFolderHouseAdapter. Callers open it through start, which passes the folder id and name as
 * extras; loadData reads them and triggers the first refresh. Each refresh restarts at page 0 for
 * the current tab's status, while load-more requests the following page and appends it, so page
 * and status are shared by both paths. Selecting a tab changes status and refreshes again, and the
 * toolbar buttons open a rename dialog or confirm and delete the folder, closing the screen on
 * success.
 */
package com.alrolix.activity.collect

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.alrolix.activity.collect.adapter.CollectFolderHouseAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FolderApi
import com.alrolix.baseutils.bean.FolderHouseBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import okhttp3.Headers

class CollectFolderDetail : BaseActivity() {
    companion object {
        /**
         * Does nothing for a null context. The extra keys set here must match the ones read in
         * loadData, and the open animation runs only when the context is a BaseActivity.
         */
        fun start(mContext: Context?, folderId: String, folderName: String) {
            if (mContext == null) {
                return
            }
            val intent = Intent(mContext, CollectFolderDetail::class.java).apply {
                putExtra("folderId", folderId)
                putExtra("folderName", folderName)
            }
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private var folderId = ""
    private var folderName = ""
    /**
     * Filter sent with every list request; onTabSelected sets it to "1" or "2" for tabs 1 and 2
     * and to "0" otherwise.
     */
    private var status = "0"
    /**
     * Index of the last page requested: a refresh resets it to 0 and each load-more pre-increments
     * it, so the first load-more asks for page 1.
     */
    private var page = 0
    private val adapter = CollectFolderHouseAdapter(ArrayList())
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var btn_edit: ImageView
    private lateinit var btn_delete: ImageView

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        this.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        this.titleResId = com.nzme.uikit.R.string.main_more_collect
        this.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        this.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        this.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        this.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        this.isChangeStatusBarTextColor = true
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_collect_folder_detail
    }

    /**
     * Uses the lateinit views assigned in initView, so initView must have run first or these
     * accesses throw.
     */
    override fun initParams() {
        btn_edit.setImageResource(com.nzme.uikit.R.mipmap.ic_folder_edit)
        btn_delete.setImageResource(com.nzme.uikit.R.mipmap.ic_folder_delete)
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays hidden until the first response arrives, success or failure, so a
        // list that is still loading does not look empty.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 0
            cancelHttpRequest()
            FolderApi.folderHouseList(folderId, status, page, object : HttpNewListener<FolderHouseBean> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the list is cleared, which leaves the empty view showing.
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: FolderHouseBean?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(bean?.items)
                    // Hands the headers, the new page and the full data to LoadMoreUtils with page
                    // 0 so it can settle the load-more footer state after a refresh.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, bean?.items, adapter.data, page)

                    // The summary line is shown only when the server sends both count headers
                    if (headers?.names()?.contains("X-Total-Display") == true && headers?.names()?.contains("X-Total-Count") == true) {
                        findViewById<TextView>(com.alrolix.house.R.id.tv_count).visibility = View.VISIBLE
                        findViewById<TextView>(com.alrolix.house.R.id.tv_count).text = "过去7天，您新收藏了" + (headers?.get("X-Total-Display") ?: "0") + "套房源。总共收藏房源" + (headers?.get("X-Total-Count") ?: "0") + "套。"
                    } else {
                        findViewById<TextView>(com.alrolix.house.R.id.tv_count).visibility = View.GONE
                    }
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // The counter advances before the call, so after page 1 has loaded this request asks
            // for page 2.
            FolderApi.folderHouseList(folderId, status, ++page, object : HttpNewListener<FolderHouseBean> {
                override fun HttpFail(apiException: ApiException?) {
                    // Rolls the counter back so the next load-more retries the same page instead
                    // of skipping it.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: FolderHouseBean?) {
                    // A null item list adds nothing, but it still reaches FinishLoadingPage so the
                    // footer state is updated.
                    if (bean?.items != null) {
                        adapter.addData(bean.items)
                    }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, bean?.items, adapter.data, page)
                }
            })
        }, recyclerView)

        findViewById<TabLayout>(com.alrolix.house.R.id.tabs).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Example: tab index 2 gives "2", while index 0, a null tab, or any index above 2
                // gives "0".
                status = if (tab?.position == 1) {
                    "1"
                } else if (tab?.position == 2) {
                    "2"
                } else {
                    "0"
                }
                // Reloads from page 0 under the new filter. Reselecting the current tab triggers
                // nothing, because onTabReselected is empty.
                refreshLayout.autoRefresh()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        btn_edit.debounceClick {
            val bundle = Bundle().apply {
                putString("folderId", folderId)
                putString("folderName", folderName)
            }
            DialogCollect.newInstance(true, bundle).also {
                // Only a non-null title returned by the dialog replaces folderName.
                it.setCreateFolderListener { title -> title?.run { folderName = title } }
            }.show(supportFragmentManager, "dialog_collect")
        }

        btn_delete.debounceClick {
            // delete runs only from the positive button; the negative button or cancelling the
            // dialog dismisses it without deleting.
            AlertDialog.Builder(this).setMessage("确认删除该收藏夹？").setCancelable(true).setPositiveButton("确定") { _, _ -> delete() }.setNegativeButton("取消", null).show()
        }
    }

    /**
     * Keeps the loading indicator up until the request returns either way; only success shows a
     * toast and closes the screen.
     */
    private fun delete() {
        showLoading()
        FolderApi.folderDelete(folderId, object : HttpNewListener<Any> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading()
                ToastUtil.show("删除成功")
                closeActivity()
            }
        })
    }

    override fun initView() {
        btn_edit = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        btn_delete = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right_two)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // Missing extras become empty strings, so the emptiness check below catches both an absent
        // id and a blank one.
        folderId = intent.getStringExtra("folderId") ?: ""
        folderName = intent.getStringExtra("folderName") ?: ""
        if (TextUtils.isEmpty(folderId)) {
            // Without a folder id no request is made, and error is called instead.
            error()
            return
        }
        adapter.setFolderId(folderId)
        setToolTitle(folderName)
        // Starts the first page load through the refresh listener set up in initParams.
        refreshLayout.autoRefresh()
    }
}
