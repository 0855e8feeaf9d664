/*
 * Shows a user's feed of mixed items (cars, houses, ads, flatmates, universities, used goods) in a
 * two-column staggered grid with pull-to-refresh and load-more, and opens a matching screen when
 * an item is tapped. The user id comes from the arguments that newInstance sets and is read in
 * loadData, which then registers the refresh listener and starts the first load. doRefresh resets
 * the page to zero and replaces the shared list, while doRefreshMore moves to the next page and
 * appends to it. The list is the adapter's backing data, so each change to it is followed by a
 * notify call. Both click handlers need a logged-in user and a position inside the list before
 * they touch an item.
 */
package com.alrolix.idles.page.home_page

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.agent.AgentChat
import com.alrolix.activity.collect.DialogCollect
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.house.HouseListActivity
import com.alrolix.baseutils.api.UsedHomePageApi
import com.alrolix.baseutils.bean.ChatAgentBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleHomePageAdapter
import com.alrolix.idles.bean.IdleHomeBean
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.utils.AdIntentUtils

import java.util.ArrayList

import okhttp3.Headers

class HPHomeFrag : BaseFragment() {
    /**
     * Backing data handed to the adapter. Refresh clears it, load-more appends to it, and the
     * click handlers index into it by adapter position.
     */
    private val list = ArrayList<IdleHomeBean>()
    private var adapter = IdleHomePageAdapter(list)
    /**
     * Zero-based page index. It is set to 0 on refresh and raised before each load-more request.
     * If that request fails it is lowered again, so a failed page 2 leaves it at 1 and the next
     * scroll asks for page 2 again.
     */
    private var page = 0
    /**
     * A null or empty value stops any request: refresh then shows a toast and empties the list.
     */
    private var userId: String? = ""

    /**
     * Refreshes only while nothing is loaded, so calling it again over visible data does not
     * reload it.
     */
    fun notifyData() {
        if (list.size == 0) {
            requireView().findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
        }
    }

    override fun initView() {
        requireView().findViewById<MyRecyclerView>(R.id.idle_saling_list).apply {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
            adapter = this@HPHomeFrag.adapter
        }
        // The placeholder is attached here but turned off in loadData and doRefresh. It is only
        // turned back on once a response or failure arrives, so it does not flash while loading.
        adapter.setEmptyView(LayoutInflater.from(context).inflate(
            com.nzme.uikit.R.layout.include_no_data,
            null,
            false
        ))
    }

    override fun loadData() {
        // 尝试获取传入的用户id
        arguments?.let { bundle ->
            userId = bundle.getString("Key_User_Id_For_Home_Page")
        }
        // The listener must be set before autoRefresh below, or the automatic refresh would not
        // run doRefresh.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.setOnRefreshListener { doRefresh() }
        adapter.isUseEmpty(false)
        requireView().findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
    }

    override fun setListeners() {
        adapter.setOnItemChildClickListener { _adapter, view, position ->
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@setOnItemChildClickListener
            // Guards against a position that no longer fits after a refresh cleared the list, and
            // against a fragment whose activity or view is gone.
            if (position < 0 || position >= list.size || activity == null || this@HPHomeFrag.view == null)
                return@setOnItemChildClickListener
            val bean = list[position] ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.house_item_btn_collect -> {
                    bean.house?.let {
                        val bundle = Bundle().apply {
                            putString("houseId", it.id)
                            putString("houseType", it.type_id)
                        }
                        val collectDialog = DialogCollect.newInstance(false, bundle)
                        // The dialog reports the new favourite state. It is written onto the
                        // house, and only that row is redrawn.
                        collectDialog.setCollectListener { isFavourite ->
                            it.setIs_favourite(isFavourite)
                            adapter.notifyItemChanged(position)
                        }
                        collectDialog.show(childFragmentManager, "dialog_collect")
                    }
                }

                R.id.rent_roomie_recommend_item_btn_chat -> {
                    bean.flatmate?.let {
                        AgentChat.start(
                            activity, "flatmate", null, ChatAgentBean(
                                it.nickname,
                                it.avatar,
                                it.netease_id
                            )
                        )
                    }
                }
            }
        }

        adapter.setOnItemClickListener { _, view, position ->
            if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@setOnItemClickListener
            if (position < 0 || position >= list.size || activity == null || this@HPHomeFrag.view == null)
                return@setOnItemClickListener
            val bean = list[position] ?: return@setOnItemClickListener
            // Any itemType not handled below, such as 3, makes the tap do nothing.
            when (bean.itemType) {
                // 车
                1 -> {
                    bean.car?.let {
                        startActivity(
                            Intent(context, BuyCarCarDetailActivity::class.java)
                                .putExtra("arg", it.id.toString())
                        )
                        openActivityAnim()
                    }
                }

                // 房源
                2 -> {
                    bean.house?.let {
                        HouseDetails.start(activity, it.id)
                    }
                }

                // 广告
                4 -> {
                    bean.ad?.let {
                        AdIntentUtils.adIntent(
                            activity,
                            it.type,
                            it.id,
                            it.url,
                            it.title,
                            it.ad_id
                        )
                    }
                }

                // 室友
                5 -> {
                    bean.flatmate?.let {
                        it.house?.let { house ->
                            if (UText.isNotEmpty(house.house_id) && house.status == "1") {
                                HouseDetails.start(activity, house.house_id)
                            }
                        }
                    }
                }

                // 学校周边
                6 -> {
                    bean.university?.let {
                        // Builds a house search around the tapped university. The search holds one
                        // school-level area with the university's id, name and coordinates, and
                        // the map is centred on the same coordinates at zoom 14.
                        HouseListActivity.start(activity, MainSearchBean().apply {
                            typeId = "5"
                            list = ArrayList<SearchAreaDb>().apply {
                                add(SearchAreaDb().apply {
                                    areaId = it.id
                                    label = it.name
                                    level = "school"
                                    schoolTypeId = "6"
                                    lat = it.lat
                                    lng = it.lng
                                })
                            }
                            title = it.name
                            lat = it.lat
                            lng = it.lng
                            zoom = "14"
                        })
                    }
                }

                // 闲置
                7 -> {
                    bean.used?.let {
                        MallDetailActivity.start(context, it.id)
                    }
                }
            }
        }

        // Scrolling near the end of the recycler view calls doRefreshMore for the next page.
        adapter.setOnLoadMoreListener(
            {
                doRefreshMore()
            },
            requireView().findViewById<MyRecyclerView>(R.id.idle_saling_list)
        )
    }

    private fun doRefresh() {
        // With no user id, no request is sent. The spinner is stopped and the list is emptied, so
        // the placeholder shows.
        if (UText.isEmpty(userId)) {
            showError()
            emptyRefreshing()
            return
        }
        page = 0
        adapter.isUseEmpty(false)
        UsedHomePageApi.getHomePageListSortDate(page, userId, object : HttpNewListener<List<IdleHomeBean>> {
            override fun HttpSucceed(data: String, header: Headers?, list: List<IdleHomeBean>?) {
                // The placeholder is turned on only once data arrives, so an empty result shows
                // it.
                adapter.isUseEmpty(true)
                this@HPHomeFrag.view?.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.isRefreshing =
                    false
                this@HPHomeFrag.list.clear()
                // A null or empty result leaves the list cleared. FinishLoading is told the count
                // only when items came back.
                if (UText.isNotEmpty(list)) {
                    this@HPHomeFrag.list.addAll(list!!)
                    LoadMoreUtils.FinishLoading(list.size, adapter)
                }
                adapter.notifyDataSetChanged()
            }

            // A failed refresh also empties the list, so the placeholder replaces any stale items.
            override fun HttpFail(ex: ApiException?) {
                emptyRefreshing()
            }
        })
    }

    private fun doRefreshMore() {
        if (UText.isEmpty(userId)) {
            showError()
            return
        }
        // Raised before the request, so the first load-more after a refresh asks for page 1.
        page++
        UsedHomePageApi.getHomePageListSortDate(page, userId, object : HttpNewListener<List<IdleHomeBean>> {
            override fun HttpSucceed(data: String, header: Headers?, list: List<IdleHomeBean>?) {
                // An empty or null page appends nothing and ends load-more on the adapter;
                // FinishLoading is only told about pages that have items.
                if (UText.isNotEmpty(list)) {
                    this@HPHomeFrag.list.addAll(list!!)
                    LoadMoreUtils.FinishLoading(list.size, adapter)
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.loadMoreEnd()
                }
            }

            override fun HttpFail(ex: ApiException?) {
                // Undoes the increment above so the same page is requested on the next load-more.
                page--
                adapter.loadMoreFail()
            }
        })
    }

    /**
     * Shared by the no-user and failure paths of refresh. It stops the spinner, turns on the
     * placeholder and clears all items.
     */
    private fun emptyRefreshing() {
        view?.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.isRefreshing = false
        adapter.isUseEmpty(true)
        list.clear()
        adapter.notifyDataSetChanged()
    }

    private fun showError() {
        // Needs an attached activity, because requireActivity throws otherwise.
        Toast.makeText(requireActivity(), "数据异常", Toast.LENGTH_SHORT).show()
    }

    override fun getContentViewId(): Int {
        return R.layout.idle_frag_sale_on
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The argument key must match the one loadData reads, or userId stays null and every
         * refresh shows the error toast.
         */
        fun newInstance(userid: String?): HPHomeFrag {
            val fragment = HPHomeFrag()
            val bundle = Bundle()
            bundle.putString("Key_User_Id_For_Home_Page", userid)
            fragment.arguments = bundle
            return fragment
        }
    }
}
