/*
 * Activity that shows nearby dealers from FreshApi.nearbyDealer in a paged list, with refresh and
 * load-more driven by the shared page counter. Before any bean reaches the adapter, its item type
 * is set to the ordinal of FreshDealerItem.GOODS_HORIZONTAL_FULL. The toolbar's right image opens
 * the chat list, but only when UserConfig.isLogin returns true. The SORT tab of the filter bar
 * toggles a sort popup anchored under that bar, and the popup is built once and then reused. The
 * views are assigned in initView, which must run before initParams and loadData use them.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.chat.ChatList
import com.alrolix.activity.fresh.adapter.FreshDealerAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.view.FreshDealerSortView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.view.FreshDealerFilterView
import com.lxj.xpopup.XPopup
import okhttp3.Headers

class FreshDealerNearby : BaseActivity(){
    companion object{
        fun start(mContext: Context){
            mContext.apply {
                val intent =  Intent(this,FreshDealerNearby::class.java)
                // If an instance of this activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP
                // removes the activities above it instead of stacking another copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                (this as? BaseActivity)?.openActivityAnim()
            }
        }

    }
    private lateinit var btn_right:ImageView
    private lateinit var recyclerView:MyRecyclerView
    private lateinit var refreshLayout:MySwipeRefreshLayout

    /**
     * Stays null until the first sort tap, then keeps the popup so later taps toggle the same
     * instance.
     */
    private var view_sort: FreshDealerSortView?  = null
    /**
     * Same paging rule as the list fragment: refresh resets it to 1, load-more increments it
     * before the request and decrements it on failure.
     */
    private var page = 1

    private val adapter = FreshDealerAdapter(ArrayList())

    override fun getContentViewId(): Int {
        return R.layout.activity_dealer_nearby
    }
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "附近商家"
            titleColorResId= com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        }
    }

    // Toggles the sort popup anchored to the filter bar, creating it on first use
    private fun showSort() {
        // A tap while the popup is showing closes it, and any other tap creates the popup if
        // needed and shows it.
        if (view_sort != null && view_sort?.isShow == true) {
            view_sort?.dismiss()
        } else {
            if (view_sort == null) {
                XPopup.Builder(context).atView(findViewById<FreshDealerFilterView>(R.id.filterView)).asCustom(object : FreshDealerSortView(context) {
                    override fun onDismiss() {
                        // Clears the sort tab's checked state on the filter bar when the popup
                        // runs onDismiss(), before the base behaviour.
                        findViewById<FreshDealerFilterView>(R.id.filterView).clearCheck(FreshDealerFilterView.TAG.SORT)
                        super.onDismiss()
                    }
                    override fun onShow() {
                        super.onShow()
                    }
                }).also {
                    view_sort = it as? FreshDealerSortView
                }
            }
            // setData runs on every opening, right after show, and not only when the popup is
            // created.
            view_sort?.show()
            view_sort?.setData()
        }
    }


    override fun initView() {
        // The toolbar and list ids come from the uikit R, while the filter bar comes from this
        // module's R.
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun initParams() {
        btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_fresh_message_gray_88)
        btn_right.debounceClick {
            if (UserConfig.isLogin(context, LoginActivity::class.java)) {
                ChatList.start(context)
            }
        }
       
        recyclerView.setVertical()
       
        adapter.setEmptyView(EmptyView.inflater(context))

        adapter.isUseEmpty(false)
       
        recyclerView.setAdapter(adapter)
        // A null id is passed on as an empty string.
        adapter.setOnItemClickListener { adapter, view, position ->
            FreshDealerDetails.start(context,this@FreshDealerNearby.adapter.data[position].id ?: "")
        }

        refreshLayout.setOnRefreshListener {
            page = 1
            FreshApi.nearbyDealer(page, object : HttpNewListener<List<FreshDealerBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshDealerBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A null page on refresh leaves the old rows in place, because setNewData is
                    // skipped, though the refresh indicator still stops.
                    beans?.let {
                        it.forEach { b ->
                            b.mItemType = FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal
                        }

                        adapter.setNewData(beans)
                    }
                    // FinishLoadingPage receives the raw beans, which may be null, together with
                    // the adapter's current list.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }

        adapter.setOnLoadMoreListener({
            page++
            FreshApi.nearbyDealer(page, object : HttpNewListener<List<FreshDealerBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Restores the page number so the next load-more asks for the same page again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshDealerBean>?) {
                    beans?.let {
                        it.forEach { b ->
                            b.mItemType = FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal
                        }
                        // Appends only after each new bean has received the same item type that
                        // refresh assigns.
                        adapter.addData(it)
                    }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)

        // Only the SORT tab has an action here, and it toggles the popup through showSort.
        findViewById<FreshDealerFilterView>(R.id.filterView).setListener { it ->
            when (it){
                FreshDealerFilterView.TAG.SORT->{
                    showSort()
                }
                FreshDealerFilterView.TAG.CIRCLE->{

                }
                FreshDealerFilterView.TAG.MORE->{

                }
            }
        }
    }
}
