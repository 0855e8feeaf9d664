/*
 * Shows the user's collection folders in a pull-to-refresh list, with a toolbar button to create a
 * folder and a header summarising the counts. initView must assign the two lateinit views before
 * viewLoaded, loadData or onResume touch them. loadData and onResume call autoRefresh, which runs
 * the refresh listener that viewLoaded sets; the listener calls FolderApi.folderList. A successful
 * load replaces the adapter data and rewrites the header text, and a failed load clears the list
 * and turns on the empty view. DialogCollect's create-folder callback calls autoRefresh, so the
 * list reloads after a folder is created.
 */
package com.alrolix.activity.collect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.MainActivity
import com.alrolix.activity.collect.adapter.CollectFoldAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FolderApi
import com.alrolix.baseutils.bean.FolderBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.VerticalDecoration
import okhttp3.Headers

class CollectFolderList : BaseFragment() {
    private lateinit var refreshLayout: com.alrolix.pulltorefresh.MySwipeRefreshLayout
    private lateinit var recyclerView: com.alrolix.pulltorefresh.MyRecyclerView

    /**
     * Inflated on first use and then reused, so every successful refresh rewrites the text of this
     * same header view.
     */
    private val headerView: View by lazy {
        LayoutInflater.from(activity).inflate(R.layout.header_collect_folder, null)
    }

    /**
     * Starts with an empty list; each refresh swaps in new rows through setNewData instead of
     * creating a new adapter.
     */
    private val adapter = CollectFoldAdapter(arrayListOf())
    override fun getContentViewId(): Int {
        return R.layout.fragment_collect_folder_list
    }

    companion object {
        fun newInstance(): CollectFolderList {
            return CollectFolderList()
        }
    }

    private fun initToolbar() {
        findViewById<ImageView>(com.nzme.uikit.R.id.toolbar_common_btn_left)?.apply {
            debounceClick {
                (activity as? BaseActivity)?.closeActivity()
            }
            setImageResource(com.nzme.uikit.R.mipmap.icon_back_gray)
            // INVISIBLE rather than GONE keeps the button's space, so the toolbar layout stays the
            // same whether or not this fragment is hosted in MainActivity.
            visibility = if (activity is MainActivity) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }

        findViewById<TextView>(com.nzme.uikit.R.id.toolbar_common_title)?.apply {
            text = "收藏"
            setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
        }

        findViewById<TextView>(com.nzme.uikit.R.id.toolbar_common_tv_right)?.apply {
            debounceClick {
                activity?.let {
                    // Without a bundle the dialog opens its create screen; the callback reloads
                    // the list once a folder has been created.
                    DialogCollect.newInstance(true).apply {
                        setCreateFolderListener {
                            refreshLayout.autoRefresh()
                        }
                    }.show(childFragmentManager, DialogCollect.TAG)
                }
            }
            text = "新建收藏夹"
            compoundDrawablePadding = ScreenUtil.getPxByDp(10)
            setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
            setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.ic_collect_fold_create, 0, 0, 0)
        }

        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_layout)
            ?.setBackgroundResource(com.nzme.uikit.R.drawable.line_bottom_white)
    }

    override fun viewLoaded() {
        initToolbar()
        recyclerView.run {
            setVertical()
            addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10)))
        }
        activity?.let {
            adapter.run {
                addHeaderView(headerView)
                setEmptyView(
                    EmptyView.inflater(it)
                )
                // The empty view stays off at first, so a list that has not loaded yet does not
                // show it; only HttpFail turns it on.
                setHeaderAndEmpty(false)
                isUseEmpty(false)
            }
        }
        // A missing id or name is passed on as an empty string, not null.
        adapter.setOnItemClickListener { _, _, position ->
            CollectFolderDetail.start(
                activity,
                adapter.data[position].id ?: "",
                adapter.data[position].name ?: ""
            )
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            activity?.let {
                // The folder's id and name go into the bundle, and DialogCollect adds
                // isCreate=true to this same bundle before its create screen receives it.
                DialogCollect.newInstance(true, Bundle().apply {
                    putString("folderId", adapter.data[position].id ?: "")
                    putString("folderName", adapter.data[position].name ?: "")
                }).apply {
                    setCreateFolderListener {
                        refreshLayout.autoRefresh()
                    }
                }.show(childFragmentManager, DialogCollect.TAG)
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            FolderApi.folderList(null, object : HttpNewListener<List<FolderBean>> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FolderBean>
                ) {
                    // The response can arrive after the view or activity is gone; returning early
                    // keeps the callback from touching detached views.
                    if (view == null || activity == null || activity?.isFinishing == true) {
                        return
                    }
                    if (activity?.isDestroyed == true) {
                        return
                    }
                    // The spinner is stopped before the data is swapped, so the refresh ends even
                    // if binding the rows is slow.
                    refreshLayout.isRefreshing = false
                    adapter.setNewData(beans)

                    var newHouse = 0
                    for (bean in beans) {
                        bean.homeCount?.toIntOrNull()?.also {
                            newHouse += it
                        }
                    }
                    // The folder count comes from the X-Total-Count header, or from the list size
                    // if that header is missing; the new-listing count comes from X-Total-Display,
                    // or 0. For example, 3 folders and no headers give 3 and 0.
                    headerView.findViewById<TextView>(R.id.update_house)?.apply {
                        text =
                            "您有${headers?.get("X-Total-Count") ?: beans.size}个收藏夹。\n在过去7天中添加了${
                                headers?.get("X-Total-Display") ?: 0
                            }个新的房源。"
                    }
                }

                override fun HttpFail(httpException: ApiException?) {
                    if (view == null || activity == null || activity?.isFinishing == true) {
                        return
                    }
                    if (activity?.isDestroyed == true) {
                        return
                    }
                    refreshLayout.isRefreshing = false
                    // Turning the empty view on and then setting an empty list means a failed load
                    // shows the empty view instead of stale rows.
                    adapter.isUseEmpty(true)
                    adapter.setNewData(arrayListOf())
                }
            })
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume while the fragment is visible and attached, so changes made on
        // other screens appear when the user returns.
        if (!isHidden && activity != null && view != null) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
