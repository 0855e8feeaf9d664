/*
 * Shows the user's asset list in a pull-to-refresh list backed by the view model's user estimate
 * list, and opens property details when a row is tapped. initView assigns the lateinit views that
 * initParams and loadData rely on. initParams wires the adapter, the refresh listener and the
 * click handler. loadData calls the layout's autoRefresh. Each refresh result is copied into one
 * shared list that the adapter reads.
 */
package com.alrolix.activity.me

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.property.PropertyDetails
import com.alrolix.adapter.AssetListAdapter
import com.alrolix.baseutils.aac.AlrolixObserver
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.HouseTrackListBean
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.viewmodel.MainHomeViewModel
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout

class AssetList:BaseActivity() {

    companion object {
        /**
         * A null context does nothing. CLEAR_TOP clears the activities above an existing instance
         * in the task. The opening animation plays only when the caller is a BaseActivity.
         */
        fun start(mContext:Context?){
            mContext?.let {
                val intent = Intent(mContext, AssetList::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * This list is handed to the adapter by reference, so the refresh callbacks change it in place
     * and then notify the adapter instead of replacing it.
     */
    private val list:MutableList<HouseTrackListBean> = ArrayList()
    private val adapter = AssetListAdapter(list)
    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_asset_list

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "我的资产"
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true

        return config
    }

    override fun initParams() {
        recyclerView.setVertical()
        adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(com.nzme.uikit.R.layout.include_no_data, null))
        // The empty view is installed but kept off until the first success or failure, so the
        // no-data layout does not show before the first response.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        recyclerView.setAdapter(adapter)

        // Every refresh requests the estimate list again. Both outcomes stop the spinner and turn
        // the empty view on, so an empty result or a failure with no rows shows the no-data
        // layout.
        refreshLayout.setOnRefreshListener {
            ViewModelProviders.of(this)
                    .get(MainHomeViewModel::class.java)
                    .getUserEstimateList("1")
                    .observe(this, object : AlrolixObserver<Array<HouseTrackListBean>>() {
                        override fun onStart() {}
                        override fun loadSucceed(data: String?, beans: Array<HouseTrackListBean>?) {
                            adapter.isUseEmpty(true)
                            refreshLayout.isRefreshing = false
                            // The contents are replaced as a whole. An empty array leaves the list
                            // empty, which makes the empty view appear.
                            list.clear()
                            list.addAll(beans!!)
                            adapter.notifyDataSetChanged()
                        }

                        override fun onFail(message: String?) {
                            refreshLayout.isRefreshing = false
                            adapter.isUseEmpty(true)
                            adapter.notifyDataSetChanged()
                        }
                    })
        }

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Items may be null when the server array contains null entries
                if (position<list.size && list[position] != null){
                    val bean = list[position]
                    PropertyDetails.start(getContext(), bean.id, bean.address,true)
                }
            }
        })
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // The first load goes through the same refresh path as a manual pull.
        refreshLayout.autoRefresh()
    }
}
