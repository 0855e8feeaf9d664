/*
 * Shows the user's own goods for one status and lets them change an item's status, edit it or
 * delete it. doRefresh fetches the goods from UsedApi and replaces the list that the adapter
 * renders. setSaleOut and setSaleDelete send edits and, on success, remove the item from that same
 * list. The child-click handler in setListeners picks the action from the status and the view that
 * was tapped. The empty view is turned off while a fetch is pending and turned back on once it
 * answers.
 */
package com.alrolix.idles.page.sale.child

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.IdleBaseListFragment
import com.alrolix.idles.adapter.IdleSalingAdapter
import com.alrolix.idles.bean.IdleGoodsBean
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.bean.IldeEmptyBean
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.idles.page.publish.IdlesPublishActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers

class SalingFrag : IdleBaseListFragment() {
    /**
     * Starts as "1" and is replaced in setListeners by the argument that newInstance stored. It
     * serves both as the request filter and as the key for choosing child-click actions.
     */
    private var state = "1" // 列表请求的商品状态

    private val list = ArrayList<IdleGoodsBean>()
    private var adapter = IdleSalingAdapter(list)

    private fun doRefresh() {
        // Hides the empty view during the request, so it is not shown before any answer arrives.
        adapter.isUseEmpty(false)
        UsedApi.usedMineSaling(mapOf("status" to state), object : HttpNewListener<List<IdleGoodsBean>> {
            // A failed fetch also empties the list, so the screen shows the empty view instead of
            // goods that may be out of date.
            override fun HttpFail(ex: ApiException?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<IdleGoodsBean>?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.isRefreshing = false
                adapter.isUseEmpty(true)
                list.clear()
                // If beans is null or empty, the list stays cleared and the empty view appears.
                if (!UText.isEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * 删除
     */
    private fun setSaleDelete(position: Int) {
        val ctx = context
        if (ctx == null) {
            ToastUtil.show("数据异常")
            return
        }
        UDialog.builder(ctx, "确定要删除该商品吗?").button("是", "否").build { _, dialog ->
            showLoading()
            UsedApi.usedGoodsEdit(true, list[position].id, null, object : HttpNewListener<IdleResultBean> {
                override fun HttpFail(ex: ApiException?) {
                    dismissLoading2()
                }

                override fun HttpSucceed(data: String, headers: Headers?, result: IdleResultBean?) {
                    dismissLoading2()
                    // A null result or a null code counts as success. Only a non-null code other
                    // than "200" counts as failure.
                    if (result?.code != null && "200" != result.code) {
                        ToastUtil.show("操作失败")
                        return
                    }
                    ToastUtil.show("操作成功")
                    // The position was taken when the item was tapped. This bound check keeps
                    // removeAt from throwing if the list has shrunk since then.
                    if (position < list.size) {
                        list.removeAt(position)
                        adapter.notifyDataSetChanged()
                    }
                }
            })
            // The dialog closes as soon as the request is sent, without waiting for the answer.
            // showLoading covers the wait.
            dialog.dismiss()
        }
    }

    /**
     * 修改商品状态
     */
    private fun setSaleOut(goodsState: String, position: Int) {
        // The caller must pass a valid index; the child-click handler checks the range before
        // calling.
        val bean = list[position]
        showLoading()
        val map = LinkedHashMap<String, String>()
        map["status"] = goodsState
        UsedApi.usedGoodsEdit(false, bean.id, map, object : HttpNewListener<IdleResultBean> {
            override fun HttpFail(ex: ApiException?) {
                dismissLoading2()
            }

            override fun HttpSucceed(data: String, headers: Headers?, result: IdleResultBean?) {
                dismissLoading2()
                if (result?.code != null && "200" != result.code) {
                    ToastUtil.show("操作失败")
                    return
                }
                ToastUtil.show("操作成功")
                // The list only holds goods fetched with the current status, so an item moved to
                // another status is removed from this tab.
                if (position < list.size) {
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    private fun toGoodsPublish() {
        IdlesPublishActivity.start(context)
    }

    override fun setListeners() {
        arguments?.let {
            // A missing bundle or a missing key both fall back to "1".
            state = it.getString(SalingState) ?: "1"
        }
        requireView().findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.setOnRefreshListener {
            doRefresh()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < list.size) {
                MallDetailActivity.start(context, list[position].id)
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position >= 0 && position < list.size) {
                // With status "1", saling_edit opens the publish screen with the item id, and any
                // other child view sets status "2". With "2", saling_edit sets status "1", and
                // other views ask to delete. With "5", only saling_change deletes. Any other
                // status does nothing.
                when (state) {
                    "1" -> if (view.id == R.id.saling_edit) {
                        IdlesPublishActivity.start(context, list[position].id.toString())
                    } else {
                        setSaleOut("2", position)
                    }
                    "2" -> if (view.id == R.id.saling_edit) {
                        setSaleOut("1", position)
                    } else {
                        setSaleDelete(position)
                    }
                    "5" -> if (view.id == R.id.saling_change) {
                        setSaleDelete(position)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    override fun getEmptyBean(): IldeEmptyBean {
        return IldeEmptyBean("", "发布商品", "您还没有发布商品交易哦～快来发布吧！")
    }

    override fun onEmptyButtonClick() {
        toGoodsPublish()
    }

    override fun getContentViewId(): Int {
        return R.layout.idle_frag_sale_on
    }

    override fun initView() {
        requireView().findViewById<MyRecyclerView>(R.id.idle_saling_list).setVertical()
        requireView().findViewById<MyRecyclerView>(R.id.idle_saling_list).addVerticalItemDecoration(Color.parseColor("#f3f5f7"), ScreenUtil.getPxByDp(10))
        requireView().findViewById<MyRecyclerView>(R.id.idle_saling_list).adapter = adapter
        // Inflated with a null parent and added as the adapter's header, so a publish button sits
        // above the list.
        val view = LayoutInflater.from(context).inflate(R.layout.lay_idle_btn_push_goods, null, false)
        view.findViewById<TextView>(R.id.idle_saling_publish).setOnClickListener {
            toGoodsPublish()
        }
        adapter.addHeaderView(view)
        initEmptyView(adapter)
    }

    override fun loadData() {
        adapter.isUseEmpty(false)
        // Hides the empty view before the swipe layout's automatic refresh starts.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
    }

    fun notifyData() {
        // Refreshes only when nothing is loaded; a list that already has items is left as it is.
        if (list.size == 0) {
            requireView().findViewById<MySwipeRefreshLayout>(R.id.idle_saling_srl)?.autoRefresh()
        }
    }

    companion object {
        /**
         * Bundle key for the status string, shared by newInstance and setListeners.
         */
        const val SalingState = "SalingState"
        fun newInstance(states: String): SalingFrag {
            val frag = SalingFrag()
            val bundle = Bundle()
            bundle.putString(SalingState, states)
            frag.arguments = bundle
            return frag
        }
    }
}
