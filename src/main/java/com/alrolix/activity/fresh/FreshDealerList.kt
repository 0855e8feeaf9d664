/*
 * Shows a paged, pull-to-refresh list of fresh goods from a dealer search, with an ad banner on
 * top and live special-price countdowns on the items. The search terms arrive as a
 * FreshDealerSearchModel in the launch intent. loadData stores the model, then simulates a tap on
 * the grid toggle, which switches grid mode on and starts the first refresh. Refresh and load-more
 * both call FreshApi.dealerSearch with the FreshSortView sort key and the shared page counter, and
 * they set each bean's item type from the toggle state. A one-second CountDownTimer rewrites the
 * special-price labels of items until the activity is destroyed.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.DialogFunction
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.view.FreshSortView
import com.alrolix.view.SearchAdPager

import okhttp3.Headers

class FreshDealerList : BaseActivity() {

    /**
     * Spacing of 10dp converted to pixels, used by the grid item decoration; lazy, so it is
     * resolved on first layout rather than at construction.
     */
    private val divider: Int by lazy { ScreenUtil.getPxByDp(10) }
    private val adapter = FreshGoodsAdapter(ArrayList())

    /**
     * One-based page of the search currently loaded; reset by refresh, advanced by load-more.
     */
    private var page = 1
    private var countDownTimer: CountDownTimer? = null
    private lateinit var btn_right: ImageView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var model: FreshDealerSearchModel
    private lateinit var adPager: SearchAdPager

    /**
     * Any earlier timer is cancelled first, so at most one timer updates the labels.
     */
    private fun countDown() {
        countDownTimer?.cancel()
        // Runs for 24 hours and ticks once a second, so labels stay current for any realistic
        // session.
        countDownTimer = object : CountDownTimer(24 * 60 * 60 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Only items with a runningSale are visited. Their label view is looked up by
                // adapter position, and items without a bound TextView are skipped by the safe
                // cast.
                adapter.data
                        .filter { it.runningSale != null }
                        .forEach {
                            (adapter.getViewByPosition(recyclerView, adapter.data.indexOf(it), R.id.item_tv_special) as? TextView)?.let { textView ->
                                val time = it.firstRunningSale?.let { sale ->
                                    (sale.timeAt - System.currentTimeMillis() / 1000).also { left ->
                                        val desc: String = String.format("特价:%s", DateUtils.playerTime(left, true))
                                        textView.text = desc
                                    }
                                } ?: 0L
                                // Seconds left are the sale's timeAt minus the current time in
                                // seconds. For timeAt 1000 seconds past now, left is 1000 and the
                                // label shows it. When left is 0 or below, or there is no
                                // firstRunningSale (time falls back to 0), the label becomes
                                // invisible but keeps its space.
                                textView.visibility = if (time > 0) View.VISIBLE else View.INVISIBLE
                            }
                        }
            }

            override fun onFinish() {
            }
        }.start()
    }

    companion object {
        const val MODEL_KEY = "model"
        /**
         * Launches this screen with the search model as a serializable extra; the open animation
         * runs only when the caller is a BaseActivity.
         */
        fun start(mContext: Context, model: FreshDealerSearchModel) {
            Intent(mContext, FreshDealerList::class.java).apply {
                putExtra(MODEL_KEY, model)
                // With CLEAR_TOP, an instance already in the task is reused and the activities
                // above it are removed, instead of stacking another list.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }.let {
                mContext.startActivity(it)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_fresh_dealer_list

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        isChangeStatusBarTextColor = true
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
    }

    override fun initView() {
        adPager = findViewById(R.id.ad_pager)
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_img_right)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        lifecycle.addObserver(adPager)
        adPager.setIndicatorLayout(findViewById(R.id.ad_indicator))

        btn_right.setImageResource(com.nzme.uikit.R.mipmap.icon_function)
        recyclerView.setStaggeredGridLayout(2)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Spacing applies only in grid mode. The check state is read on every layout pass,
                // so toggling changes the offsets of newly laid-out items.
                if (findViewById<CheckImageView>(R.id.btn_grid).isChecked) {
                    (parent.layoutManager as? StaggeredGridLayoutManager)?.let { layoutManager ->
                        val itemPosition = parent.getChildAdapterPosition(view);
                        // Views without an adapter position get no offsets.
                        if (itemPosition < 0) return

                        // With spanCount 2, positions 0 and 1 form the first row and get a top
                        // gap.
                        if (itemPosition / layoutManager.spanCount == 0) {//第一排
                            outRect.top = divider
                        }
                        outRect.bottom = divider; //item bottom
                        // Uses the span the layout manager actually assigned, falling back to
                        // position modulo spanCount.
                        val spanIndex = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex ?: itemPosition % layoutManager.spanCount
                        // With spanCount 2, the outer edges get the full divider and the inner
                        // edges get half, so the gap between columns is also one full divider.
                        if (spanIndex % layoutManager.spanCount == 0) {//第一列
                            outRect.left = divider
                            outRect.right = divider / 2
                        } else if ((spanIndex + 1) % layoutManager.spanCount == 0) {//第二列
                            outRect.left = divider / 2
                            outRect.right = divider
                        } else {//中间列
                            outRect.left = divider / 2;
                            outRect.right = divider / 2;
                        }
                    }
                }
            }
        })
        // The empty view stays disabled until a response arrives, so it does not show while the
        // first page is loading.
        adapter.emptyView = EmptyView.inflater(context)
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)

        // Both the item and its child views open details with the store id and the goods id,
        // passing an empty string when either is null.
        adapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as FreshGoodsBean).apply {
                FreshDealerDetails.start(context, storeInfo?.id ?: "", this.id ?: "")
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            (adapter.data[position] as FreshGoodsBean).apply {
                FreshDealerDetails.start(context, storeInfo?.id ?: "", this.id ?: "")
            }
        }
        recyclerView.adapter = adapter
        // Refresh always restarts at page 1 and replaces the list rather than appending.
        refreshLayout.setOnRefreshListener {
            page = 1
            val key: String = findViewById<FreshSortView>(R.id.freshSortView).sort
            FreshApi.dealerSearch(key, page.toString(), model.keyword, model.categoryId, model.subCategoryId, object : HttpNewListener<List<FreshGoodsBean>> {
                // On failure the list is cleared and the empty view shown.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshGoodsBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // Grid mode marks items as GRID_HOT. List mode marks them as DEALER and sets
                    // gotoDetails and showDealer.
                    beans?.apply {
                        if (findViewById<CheckImageView>(R.id.btn_grid).isChecked) {
                            this.onEach {
                                it.mItemType = FreshGoodsItem.GRID_HOT.ordinal
                            }
                        } else {
                            forEach {
                                it.mItemType = FreshGoodsItem.DEALER.ordinal
                                it.gotoDetails = true
                                it.showDealer = true
                            }
                        }
                        adapter.setNewData(this)
                    }
                    // Runs even when beans is null, with the page just requested.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // The page is advanced before the request. A failure steps it back, so after page 3
            // fails the next attempt asks for page 3 again.
            page++
            val key: String = findViewById<FreshSortView>(R.id.freshSortView).sort
            FreshApi.dealerSearch(key, page.toString(), model.keyword, model.categoryId, model.subCategoryId, object : HttpNewListener<List<FreshGoodsBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshGoodsBean>?) {
                    beans?.apply {
                        if (findViewById<CheckImageView>(R.id.btn_grid).isChecked) {
                            this.onEach {
                                it.mItemType = FreshGoodsItem.GRID_HOT.ordinal
                            }
                        } else {
                            forEach {
                                it.mItemType = FreshGoodsItem.DEALER.ordinal
                                it.gotoDetails = true
                                it.showDealer = true
                            }
                        }
                        // New items are appended after the current data.
                        adapter.addData(this)
                    }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)

        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_title)?.debounceClick {
            FreshSearch.start(context)
        }

        btn_right.debounceClick {
            DialogFunction(context).show()
        }
        findViewById<CheckImageView>(R.id.btn_grid).debounceClick {
            // Flips grid mode, then swaps the window background to match. Gray is used for the
            // grid.
            findViewById<CheckImageView>(R.id.btn_grid).isChecked = !findViewById<CheckImageView>(R.id.btn_grid).isChecked
            window?.setBackgroundDrawableResource(if (findViewById<CheckImageView>(R.id.btn_grid).isChecked) com.nzme.uikit.R.color.colorGray_bg else com.nzme.uikit.R.color.colorWhite)
            adapter.isUseEmpty(false)
            // The list is emptied with the empty view disabled, so items typed for the old mode
            // are not laid out with the new decoration.
            adapter.setNewData(ArrayList())
            cancelHttpRequest()
            refreshLayout.autoRefresh()
        }
        // A sort change repeats the search from page 1 with the new key.
        findViewById<FreshSortView>(R.id.freshSortView).setListener {
            cancelHttpRequest()
            refreshLayout.autoRefresh()
        }
    }

    override fun loadData() {
        (intent.getSerializableExtra(MODEL_KEY) as? FreshDealerSearchModel)?.apply {
            // Every search and ad request reads model, so it must be set before the simulated tap
            // below.
            model = this
        } ?: error()
        // Setting the toggle to false and then clicking it runs the toggle handler. That flips
        // grid mode on, sets the background and starts the first refresh, through the same path as
        // a user tap.
        findViewById<CheckImageView>(R.id.btn_grid).apply {
            isChecked = false
            performClick()
        }
        countDown()
        loadTopAds()
        setToolTitle(model.title)
    }

    private fun loadTopAds() {
        // The ad card is shown only when a non-empty list comes back. Failure, null or empty hides
        // it.
        HouseApi.getInstance().adFreshDetails("1051", model.categoryId, model.keyword, object : HttpNewListener<List<ADBean>> {
            override fun HttpFail(apiException: ApiException) {
                findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers, beans: List<ADBean>?) {
                beans?.apply {
                    if (this.isEmpty()) {
                        findViewById<CardView>(R.id.layout_ad).visibility = View.GONE
                    } else {
                        findViewById<CardView>(R.id.layout_ad).visibility = View.VISIBLE
                        adPager.setData(this)
                        // The pager is given its data before its rotation timer starts.
                        adPager.startImageTimerTask()
                    }
                } ?: also { findViewById<CardView>(R.id.layout_ad).visibility = View.GONE }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the one-second ticks, which would otherwise keep touching this activity's views
        // after destruction.
        countDownTimer?.cancel()
    }
}
