/*
 * Shows one category of marketplace goods as a two-column staggered grid, loaded page by page from
 * UsedMallApi. loadData copies slug and paramValue from the arguments, connects pull-to-refresh to
 * doRefresh and starts a refresh automatically. doRefresh resets to page 0 and replaces the list,
 * while doRefreshMore moves to the next page and appends to it. The adapter shares the same list
 * object, so each change to list is followed by a notify call. Item taps open the detail screen,
 * the collect button goes through toCollect, and the empty view's button opens publishing.
 */
package com.alrolix.idles.page.mall.child

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.IdleBaseListFragment
import com.alrolix.idles.adapter.IdleMallAdapter
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.bean.IldeEmptyBean
import com.alrolix.idles.bean.MallGoodsBean
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.idles.page.publish.IdlesPublishActivity
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import kotlinx.android.synthetic.main.idle_frag_sale_on.*
import okhttp3.Headers

class IdleMallListFrag : IdleBaseListFragment() {
    private val list = arrayListOf<MallGoodsBean>()
    /**
     * The adapter is built over this same list instance, so it displays whatever list holds at the
     * moment it is notified.
     */
    private var adapter = IdleMallAdapter(list)
    /**
     * Page index sent to getMenuSearch: doRefresh sets it to 0 and each load-more adds 1, so after
     * two successful load-mores the next request asks for page 3.
     */
    private var page = 0
    private var slug: String? = ""
    private var paramValue: String? = ""

    companion object {
        /**
         * The keys "slug" and "paramValue" must match the ones loadData reads back from arguments.
         */
        fun newInstance(slug: String?, paramValue: String?): IdleMallListFrag {
            val frag = IdleMallListFrag()
            val bundle = Bundle()
            bundle.putString("slug", slug)
            bundle.putString("paramValue", paramValue)
            frag.arguments = bundle
            return frag
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.idle_frag_sale_on
    }

    override fun initView() {
        idle_saling_list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        idle_saling_list.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        idle_saling_list.adapter = adapter
        initEmptyView(adapter)
    }

    override fun loadData() {
        arguments?.run {
            slug = getString("slug")
            paramValue = getString("paramValue")
        }
        // The lambda reads the slug and paramValue fields only when the refresh fires, so values
        // later set by notifyData are used on the next pull-to-refresh.
        idle_saling_srl?.setOnRefreshListener { doRefresh(slug, paramValue) }
        // Hides the empty view while the first request is in flight so it does not flash before
        // results arrive; the callbacks in doRefresh turn it back on.
        adapter.isUseEmpty(false)
        idle_saling_srl?.autoRefresh()
    }

    fun notifyData(slug: String?, paramValue: String?) {
        this.slug = slug
        this.paramValue = paramValue
        // A refresh starts only while nothing is shown; if items are already listed, the new slug
        // takes effect on the next pull-to-refresh.
        if (list.size == 0) idle_saling_srl?.autoRefresh()
    }

    /**
     * 下拉刷新
     */
    private fun doRefresh(slug: String?, paramValue: String?) {
        page = 0
        adapter.isUseEmpty(false)
        // With an empty slug no request is made: the list is cleared and the empty view is shown
        // at once.
        if (UText.isEmpty(slug)) {
            list.clear()
            adapter.isUseEmpty(true)
            idle_saling_srl?.isRefreshing = false
            adapter.notifyDataSetChanged()
            return
        }
        UsedMallApi.getMenuSearch(page, slug!!, paramValue, object : HttpNewListener<List<MallGoodsBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MallGoodsBean>?) {
                adapter.isUseEmpty(true)
                idle_saling_srl?.isRefreshing = false
                list.clear()
                // An empty or null result leaves the cleared list in place, so the empty view
                // enabled above is what the user sees.
                if (UText.isEmpty(beans)) {
                    adapter.notifyDataSetChanged()
                    return
                }
                list.addAll(beans!!)
                // The size of the returned page is handed to FinishLoading along with the adapter
                // to update its load-more state.
                LoadMoreUtils.FinishLoading(beans.size, adapter)
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {
                list.clear()
                adapter.notifyDataSetChanged()
                idle_saling_srl?.isRefreshing = false
                adapter.isUseEmpty(true)
            }
        })
    }

    /**
     * 加载更多
     */
    private fun doRefreshMore() {
        page += 1
        UsedMallApi.getMenuSearch(page, slug!!, paramValue, object : HttpNewListener<List<MallGoodsBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MallGoodsBean>?) {
                // An empty page reports a size of zero to FinishLoading, so the adapter's load-more
                // state is finished.
                if (UText.isEmpty(beans)) {
                    LoadMoreUtils.FinishLoading(0, adapter)
                    return
                }
                list.addAll(beans!!)
                LoadMoreUtils.FinishLoading(beans.size, adapter)
                adapter.notifyDataSetChanged()
            }

            override fun HttpFail(apiException: ApiException?) {
                // Undoes the increment so a retry asks for the same page again: if page 2 fails,
                // page drops back to 1 and the next load-more requests 2.
                page--
                adapter.loadMoreFail()
            }
        })
    }

    /**
     * 收藏
     */
    private fun toCollect(collect: Boolean, goodsId: String?, position: Int) {
        // Stops here when isLogin returns false for the current activity.
        if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return
        if (UText.isEmpty(goodsId)) {
            ToastUtil.show("数据异常")
            return
        }
        showLoading()
        // collect comes from the button's selected state: a selected button means the item is a
        // favourite, so it is removed; otherwise it is added. Either call succeeds only when a
        // non-null result with code "200" comes back.
        if (collect) {
            UsedMallApi.delCollect(goodsId!!, object : HttpNewListener<IdleResultBean> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading2()
                    if (bean == null || "200" != bean?.code) {
                        ToastUtil.show("取消收藏失败")
                        return
                    }
                    ToastUtil.show("已取消收藏")
                    // The position captured at click time is used to change that item's
                    // is_favorite flag in place, and only that row is redrawn.
                    val bean = list[position]
                    bean.is_favorite = false
                    list[position] = bean
                    adapter.notifyItemChanged(position)
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading2()
                    ToastUtil.show("取消收藏失败")
                }
            })
        } else {
            // The analytics event is logged only when adding a favourite, before the request is
            // sent.
            GoogleAnalyticsUtils.logMarketplaceEvent("home_fav", goodsId!!)
            UsedMallApi.postCollect(goodsId, object : HttpNewListener<IdleResultBean> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading2()
                    if (bean == null || "200" != bean?.code) {
                        ToastUtil.show("收藏失败")
                        return
                    }
                    ToastUtil.show("收藏成功")
                    val bean = list[position]
                    bean.is_favorite = true
                    list[position] = bean
                    adapter.notifyItemChanged(position)
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading2()
                    ToastUtil.show("收藏失败")
                }
            })
        }
    }

    override fun getEmptyBean(): IldeEmptyBean {
        // Text for the empty state of a category with no listings; its button is handled by
        // onEmptyButtonClick.
        return IldeEmptyBean("", "发布商品", "当前分类还没有发布闲置品哦～快来发布吧！")
    }

    override fun onEmptyButtonClick() {
        IdlesPublishActivity.start(context)
    }

    override fun setListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            GoogleAnalyticsUtils.logMarketplaceEvent("home_item", list[position].id)
            MallDetailActivity.start(context, list[position].id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemChildClickListener
            when (view.id) {
                R.id.mg_collect -> {
                    toCollect(view.isSelected, list[position].id, position)
                }
            }
        }
        // Scrolling to the end of idle_saling_list triggers doRefreshMore, which requests the next
        // page.
        adapter.setOnLoadMoreListener({
            doRefreshMore()
        }, idle_saling_list)
    }
}
