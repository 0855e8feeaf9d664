/*
 * Shows the user's collected feed entries in a paged pull-to-refresh list and lets them collect,
 * uncollect, thumb and unthumb each entry. A refresh resets to page 0 and replaces the data, while
 * load-more moves to the next page and appends to it. Each page that loads successfully starts a
 * second request, getGoods, which fetches the goods named by that page's listings, attaches them
 * to the items and redraws the list. Collect and thumb taps need a login, show a loading indicator
 * and change the row only after the request succeeds. While the view exists, thumb updates posted
 * on the EventBus are copied into matching rows.
 */
package com.alrolix.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.android.gms.common.util.Base64Utils
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.feed.FeedVideoDetails
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.adapter.FreshZhenXianAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.recipe.RecipeDetails
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FeedBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.RegexUtil
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedCollectList : BaseFragment() {

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter: FreshZhenXianAdapter by lazy { FreshZhenXianAdapter(arrayListOf()) }
    /**
     * Zero-based page index of the last requested page. Refresh sets it to 0, and load-more
     * increments it before sending the request.
     */
    private var page: Int = 0

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // Keeps the empty view hidden until the first response arrives, so an empty screen does
        // not show before any data has loaded. Both refresh callbacks switch it back on.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].let {
                // Entries without a recipe open the video detail screen, and recipe entries open
                // the recipe screen, both by the entry's id.
                if (it.recipe == null) {
                    FeedVideoDetails.start(activity, it.id)
                } else {
                    RecipeDetails.start(activity, it.id)
                }
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) {
                return@setOnItemChildClickListener
            }
            adapter.data[position].let { bean ->
                when (view.id) {
                    R.id.item_btn_collect -> {
                        // Every request below calls dismissLoading2 in both its success and
                        // failure callbacks, so the indicator shown here is always closed.
                        showLoading()
                        if (bean.isCollected) {
                            FeedApi.collectCancel(bean.id, object : HttpNewListener<Any> {
                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading2()
                                }

                                override fun HttpSucceed(s: String, headers: Headers?, o: Any?) {
                                    dismissLoading2()
                                    // Both the cancel branch and the collect branch call
                                    // collect(), so the change it makes to the bean cannot depend
                                    // on which request ran.
                                    bean.collect()
                                    adapter.refreshNotifyItemChanged(position)
                                }
                            })
                        } else {
                            FeedApi.collect(bean.id, object : HttpNewListener<Any> {
                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading2()
                                }

                                override fun HttpSucceed(s: String, headers: Headers?, o: Any?) {
                                    dismissLoading2()
                                    bean.collect()
                                    adapter.refreshNotifyItemChanged(position)
                                }
                            })
                        }
                    }
                    R.id.item_tv_thumb -> {
                        showLoading()
                        if (bean.isThumbed) {
                            FeedApi.thumbCancel(bean.id, object : HttpNewListener<Any> {
                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading2()
                                }

                                override fun HttpSucceed(s: String, headers: Headers?, o: Any?) {
                                    dismissLoading2()
                                    // As with collecting, both thumb branches call thumbed(). The
                                    // row is redrawn only after the server accepts the change, and
                                    // a failure leaves the row as it was.
                                    bean.thumbed()
                                    adapter.refreshNotifyItemChanged(position)
                                }
                            })
                        } else {
                            FeedApi.thumb(bean.id, object : HttpNewListener<Any> {
                                override fun HttpFail(apiException: ApiException?) {
                                    dismissLoading2()
                                }

                                override fun HttpSucceed(s: String, headers: Headers?, o: Any?) {
                                    dismissLoading2()
                                    bean.thumbed()
                                    adapter.refreshNotifyItemChanged(position)
                                }
                            })
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 0
            FeedApi.userCollectList(page, object : HttpNewListener<List<FeedVideoBean>> {
                override fun HttpSucceed(result: String, headers: Headers?, bean: List<FeedVideoBean>?) {
                    // Callbacks can arrive after the fragment has detached or its view is gone. In
                    // that case these checks skip all UI work.
                    if (activity != null && view != null) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        val list = arrayListOf<FeedVideoBean>()
                        // Null entries and a null list are both dropped, so the adapter only ever
                        // receives non-null beans.
                        bean?.let { list.addAll(bean.filterNotNull()) }
                        adapter.setNewData(list)
                        LoadMoreUtils.FinishLoading(headers, adapter, bean, adapter.data)
                        // Only the freshly loaded list is passed here, so only this page's items
                        // get goods looked up.
                        getGoods(list)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    if (activity != null && view != null) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // On failure the list is cleared and the empty view is allowed, so a
                        // failed refresh shows the empty state instead of stale rows.
                        adapter.setNewData(arrayListOf())
                    }
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // The pre-increment means the first load-more after a refresh requests page 1.
            FeedApi.userCollectList(++page, object : HttpNewListener<List<FeedVideoBean>> {
                override fun HttpSucceed(s: String, headers: Headers?, bean: List<FeedVideoBean>?) {
                    if (activity != null && view != null) {
                        val list = arrayListOf<FeedVideoBean>()
                        bean?.let { list.addAll(bean.filterNotNull()) }
                        adapter.addData(list)
                        LoadMoreUtils.FinishLoading(headers, adapter, bean, adapter.data)
                        getGoods(list)
                    }
                }

                override fun HttpFail(apiException: ApiException?) {
                    if (activity != null && view != null) {
                        // Rolls the page back so a retry asks for the same page. For example, page
                        // 0 is loaded, load-more requests page 1 and fails, page returns to 0, and
                        // the next load-more requests page 1 again.
                        page--
                        adapter.loadMoreFail()
                    }
                }
            })
        }, recyclerView)
    }

    // Fetches the goods behind the items' listings and attaches them as listing extensions
    private fun getGoods(data: List<FeedVideoBean>) {
        val listings: ArrayList<FeedVideoBean.Listing> = arrayListOf()
        // Gathers every listing from this batch's items into one flat list, so a single request
        // covers the whole page.
        data.filter { it.listings?.isNotEmpty() ?: false }.forEach { it.listings?.let { it2 -> listings.addAll(it2) } }
        if (listings.isEmpty()) return
        val params = mutableMapOf<String, Any>()
        val listingsJson = BaseApplication.getGson().toJson(listings)
        // The listings are sent as Gson JSON encoded in Base64, which is passed through
        // RegexUtil.replaceBlank before going into the "listings" parameter.
        val encodeData = Base64Utils.encode(listingsJson.toByteArray())
        val base64 = RegexUtil.replaceBlank(encodeData)
        params["listings"] = base64
        FreshApi.goodsFromIds(params, object : HttpNewListener<List<FreshGoodsBean>> {
            override fun HttpSucceed(s: String, headers: Headers?, bean: List<FreshGoodsBean>) {
                // Only this page's items (data) that have listings and no extensions yet are filled;
                // earlier pages' items are not in data, so their extensions are not overwritten.
                data.filter { it.listings?.isNotEmpty() ?: false && it.listingExtensions == null }.forEach { item ->
                    val list = arrayListOf<FreshGoodsBean>()
                    // A good is attached only when both its id and its store id match the listing.
                    // For example, a listing with listingId A and dealerId d1, checked against
                    // goods A/d1 and A/d2, gets only A/d1.
                    item.listings?.forEach { listings ->
                        list.addAll(bean.filter { TextUtils.equals(listings.listingId, it.id) && TextUtils.equals(listings.dealerId, it.storeInfo?.id) })
                    }
                    // An item whose listings match no good still gets an empty list.
                    item.listingExtensions = list
                }
                // Every row is redrawn because any item on the page may have gained extensions.
                adapter.notifyDataSetChanged()
            }

            // On failure, items keep listingExtensions as null, so a later getGoods call for the
            // same items would still select them.
            override fun HttpFail(apiException: ApiException?) {
            }
        })
    }

    override fun loadData() {
        // The first load is handed to the refresh layout instead of calling the API directly.
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration happens per created view, and unregistering happens when that view is destroyed.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            // Only this event code is handled, and all other codes are ignored.
            139811 -> {
                // The safe cast drops events whose data is not a FeedBean.
                val model = event.data as? FeedBean
                model?.let {
                    // Every row with the same id gets the new thumb state and count. Each matching
                    // row is redrawn at its index in the adapter data.
                    adapter.data.filter { TextUtils.equals(it.id, model.id) }.forEach {
                        it.isThumbed = model.isThumbed
                        it.thumb_count = model.thumb_count
                        adapter.notifyItemChanged(adapter.data.indexOf(it))
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering after super keeps the register and unregister calls balanced, one pair for
        // each created view.
        EventBus.getDefault().unregister(this)
    }
}
