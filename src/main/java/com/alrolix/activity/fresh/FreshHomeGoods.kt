/*
 * Shows goods in a two-column staggered grid and loads them page by page from the hot, like or tag
 * endpoint, picked by the type argument. A refresh resets page to 1 and replaces the adapter data.
 * Load-more raises page and appends to the data. Both paths mark every item as a voucher or a grid
 * item, depending on whether tagId is the voucher tag. The request listeners read the shared page,
 * type and tagId fields when they fire, and changeTag clears the list and starts a new refresh
 * once the layout is bound.
 */
package com.alrolix.activity.fresh

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.analyze.AnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import okhttp3.Headers

class FreshHomeGoods : BaseFragment() {
    companion object {
        const val TAG = "FreshHomeGoods"
        const val TYPE_HOT = "hot"
        const val TYPE_LIKE = "like"
        const val TYPE_TAG = "tag"

        /**
         * The tag id goes into the bundle only when it is non-null; otherwise loadData keeps
         * whatever tagId already holds.
         */
        fun newInstance(type: String, tagId: String? = null): FreshHomeGoods {
            val fragment = FreshHomeGoods()
            val bundle = Bundle()
            bundle.putString("type", type)
            tagId?.let { bundle.putString("tagId", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * This is ten dp in pixels, computed once when the fragment is created and used for every gap
     * in the grid.
     */
    private val divider = ScreenUtil.getPxByDp(10)

    /**
     * Refresh, load-more and changeTag all share this one adapter, and its data list holds every
     * page loaded so far.
     */
    private val adapter = FreshGoodsAdapter(ArrayList())

    private var type = ""
    private var tagId = ""

    // Tag id "-2" is the voucher category
    private fun isVoucher(): Boolean = TextUtils.equals(tagId, "-2")
    /**
     * This is the page last requested: refresh sets it to 1, and load-more raises it before the
     * request is sent.
     */
    private var page = 1

    override fun viewLoaded() {
        view?.setBackgroundResource(com.nzme.uikit.R.color.colorGray_bg)
        recyclerView.setStaggeredGridLayout(2)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // Voucher lists get no offsets at all, so their items sit edge to edge.
                if (isVoucher()) return
                val layoutManager = parent.layoutManager
                if (layoutManager is StaggeredGridLayoutManager) {
                    // Header count is subtracted so headers do not shift the row maths, and a
                    // negative result means the view is a header, which gets no offset.
                    val position = parent.getChildAdapterPosition(view) - adapter.headerLayoutCount
                    if (position < 0) return
                    val spanCount = layoutManager.spanCount
                    // Only the first row gets a top gap. With two spans, positions 0 and 1 are in
                    // row 0, while position 2 gives 2 / 2 = 1 and gets no top gap, so rows below
                    // are spaced only by the bottom gap of the row above.
                    if (position / spanCount == 0) outRect.top = divider
                    outRect.bottom = divider
                    // Outer edges get a full divider and inner edges half, so two neighbouring
                    // columns add up to one divider. With divider 10, position 0 gets left 10 and
                    // right 5, and position 1 gets left 5 and right 10. The column is the span the
                    // item was placed in, not its position's parity.
                    val spanIndex = (view.layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex
                    when {
                        spanIndex == 0 -> {
                            outRect.left = divider
                            outRect.right = divider / 2
                        }
                        spanIndex == spanCount - 1 -> {
                            outRect.left = divider / 2
                            outRect.right = divider
                        }
                        else -> {
                            outRect.left = divider / 2
                            outRect.right = divider / 2
                        }
                    }
                }
            }
        })
        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        // The empty view stays hidden until the first response arrives, so an empty list during
        // the initial load does not show the empty state.
        adapter.isUseEmpty(false)
        // Voucher details take the goods id first and the store id second, while
        // FreshDealerDetails takes the store id first. Missing ids become empty strings, and
        // analytics is logged only for non-voucher items.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].let { bean ->
                activity?.let {
                    if (isVoucher()) {
                        VoucherDetails.start(it, bean.id ?: "", bean.storeInfo?.id ?: "")
                    } else {
                        FreshDealerDetails.start(
                            it,
                            bean.storeInfo?.id ?: "",
                            bean.id ?: "",
                        )
                        AnalyticsUtils.logShoppingListingClick(bean.id, bean.storeInfo?.id)
                    }
                }
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // For vouchers the add button goes straight to order verification with the item's
                // max count; for other goods it opens the same details screen as a normal item
                // click.
                R.id.item_btn_add -> {
                    activity?.let {
                        adapter.data[position].let { bean ->
                            if (isVoucher()) {
                                VoucherOrderVerify.start(
                                    it,
                                    bean.id ?: "",
                                    bean.storeInfo?.id ?: "",
                                    bean.goodsAddMaxCount
                                )
                            } else {
                                FreshDealerDetails.start(it, bean.storeInfo?.id ?: "", bean.id ?: "")
                                AnalyticsUtils.logShoppingListingClick(bean.id, bean.storeInfo?.id)
                            }
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // The counter is reset before the request is chosen, because the chosen endpoint and
            // FinishLoadingPage both read page.
            page = 1
            val listener = object : HttpNewListener<List<FreshGoodsBean>> {
                // A failed refresh empties the list and turns the empty view on, so the user sees
                // the empty state instead of stale items.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: List<FreshGoodsBean>?
                ) {
                    // A response that arrives after the view or activity is gone is dropped.
                    if (view == null || activity == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A null list leaves the current data in place, but FinishLoadingPage still
                    // runs with the null page.
                    bean?.let {
                        it.forEach { goods ->
                            goods.mItemType =
                                (if (isVoucher()) FreshGoodsItem.VOUCHER else FreshGoodsItem.GRID_HOT).ordinal
                        }
                        adapter.setNewData(it)
                    }
                    LoadMoreUtils.FinishLoadingPage(
                        headers,
                        adapter,
                        bean,
                        adapter.data,
                        page
                    )
                }
            }
            when {
                // The tag endpoint is used only when the type is tag and a tag id is set; a tag
                // type with an empty id falls through to hot. The like type ignores tagId.
                TextUtils.equals(type, TYPE_TAG) && !TextUtils.isEmpty(tagId) -> {
                    FreshApi.tagGoods(tagId, page, listener)
                }
                TextUtils.equals(type, TYPE_LIKE) -> FreshApi.likeGoods(page, listener)
                else -> FreshApi.hotGoods(page, listener)
            }
        }
        // Each scroll to the end asks for the next page with the same endpoint choice as a
        // refresh.
        adapter.setOnLoadMoreListener({
            page++
            val listener = object : HttpNewListener<List<FreshGoodsBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (activity == null || view == null) return
                    refreshLayout.isRefreshing = false
                    // A failed next page keeps the loaded pages and steps the page counter back.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: List<FreshGoodsBean>?
                ) {
                    if (activity == null || view == null) return
                    bean?.let {
                        it.forEach { goods ->
                            goods.mItemType =
                                (if (isVoucher()) FreshGoodsItem.VOUCHER else FreshGoodsItem.GRID_HOT).ordinal
                        }
                        // New items are appended after the pages already shown, not swapped in.
                        adapter.addData(it)
                    }
                    LoadMoreUtils.FinishLoadingPage(
                        headers,
                        adapter,
                        bean,
                        adapter.data,
                        page
                    )
                }
            }
            when {
                TextUtils.equals(type, TYPE_TAG) && !TextUtils.isEmpty(tagId) -> {
                    FreshApi.tagGoods(tagId, page, listener)
                }
                TextUtils.equals(type, TYPE_LIKE) -> FreshApi.likeGoods(page, listener)
                else -> FreshApi.hotGoods(page, listener)
            }
        }, recyclerView)
    }

    /**
     * Switching tags can turn isVoucher on or off, which changes the offsets, the click routes and
     * the item type. Clearing the list first keeps voucher and grid items from mixing. If
     * refreshLayout is not bound yet, the new tag waits for loadData.
     */
    fun changeTag(tagId: String) {
        this.tagId = tagId
        cancelHttpRequest()
        adapter.isUseEmpty(false)
        adapter.setNewData(ArrayList())
        if (::refreshLayout.isInitialized)
            refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int = com.nzme.uikit.R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        // These views come from the layout given by getContentViewId, and loadData and viewLoaded
        // need both of them bound first.
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // A tag set through changeTag before the first load is kept; the tag argument is only read
        // while tagId is still empty. Type defaults to hot when none was passed.
        arguments?.let {
            type = it.getString("type") ?: TYPE_HOT
            if (TextUtils.isEmpty(tagId)) tagId = it.getString("tagId") ?: tagId
        }
        // Uses refreshLayout, so initView must have bound it before this runs.
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
