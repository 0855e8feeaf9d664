/*
 * Shows the current user's collected items in a pull-to-refresh list and lets them be removed. A
 * refresh fetches the whole collection from UsedMallApi.getCollect and refills the list the
 * adapter draws from. Taps either open MallDetailActivity or, in edit mode, flip a row's select
 * flag. The delete button joins the selected ids, asks for confirmation in a UDialog and calls
 * doDelete, which on success drops the same rows locally instead of reloading. changeAdapter
 * switches edit mode from a label the caller passes in, and setListeners and initView use view!!,
 * so they must run after the view exists.
 */
package com.alrolix.idles.page.frag

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleCollectAdapter
import com.alrolix.idles.bean.CollectBean
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.page.mall.MallDetailActivity
import com.alrolix.idles.tools.UText
import com.alrolix.idles.tools.dialog.UDialog
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout

import okhttp3.Headers

class IdleCollectFragment : BaseFragment() {


    /**
     * ids is a comma-joined id list, or "all" with deleteAll true; deleteAll true clears the whole list locally
     * instead of filtering out selected rows.
     */
    private fun doDelete(ids: String, deleteAll: Boolean) {
        this@IdleCollectFragment.showLoading()
        UsedMallApi.delCollect(ids, object : HttpNewListener<IdleResultBean> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                this@IdleCollectFragment.dismissLoading2()
                adapter.isUseEmpty(true)
                // Success needs a non-null bean whose code is exactly the string "200"; anything
                // else leaves the rows unchanged and only shows a toast.
                if (bean == null || "200" != bean.code) {
                    ToastUtil.show("取消收藏失败")
                } else {
                    if (deleteAll) {
                        list.clear()
                    } else {
                        // Keeps only the rows whose select flag is off, so the deleted rows vanish
                        // without a reload; for example, rows A (selected), B and C (selected)
                        // leave just B.
                        val collection = ArrayList<CollectBean>()
                        for (o in list) {
                            if (!o.select) {
                                collection.add(o)
                            }
                        }
                        list.clear()
                        list.addAll(collection)
                    }
                    adapter.notifyDataSetChanged()
                }
            }

            // On request failure the list stays as it was and no toast is shown.
            override fun HttpFail(apiException: ApiException?) {
                this@IdleCollectFragment.dismissLoading2()
            }

        })
    }

    /**
     * This val is only cleared and refilled in place, each time followed by an adapter
     * notification.
     */
    private val list = ArrayList<CollectBean>()
    private var adapter = IdleCollectAdapter(list)

    private fun doRefresh() {
        // The empty view is off while the request runs and turned back on in both callbacks, so
        // the no-data layout appears only once an answer has arrived.
        adapter.isUseEmpty(false)
        UsedMallApi.getCollect(object : HttpNewListener<List<CollectBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<CollectBean>?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.coll_srl)?.apply { isRefreshing = false }
                adapter.isUseEmpty(true)
                // The list is replaced as a whole; null or empty beans leave it empty.
                list.clear()
                if (UText.isNotEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }


            override fun HttpFail(apiException: ApiException?) {
                view?.findViewById<MySwipeRefreshLayout>(R.id.coll_srl)?.apply { isRefreshing = false }
                adapter.isUseEmpty(true)
                // A failed refresh also empties the list, so the no-data view shows instead of
                // stale rows.
                list.clear()
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * When true, item taps flip selection instead of opening the detail page; only changeAdapter
     * sets it.
     */
    private var editState = false
    private var tvNum: TextView? = null

    var imCallback = false

    override fun getContentViewId() = R.layout.idle_frag_collect

    /**
     * Label the caller's edit button should show after the latest changeAdapter call; setListeners
     * starts it at the Edit string.
     */
    var btnName: String? = null
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setListeners() {
        btnName = BaseApplication.getResString(com.nzme.uikit.R.string.Edit)
        view?.findViewById<MyRecyclerView>(R.id.coll_list)?.apply { setVertical() }
        view?.findViewById<MyRecyclerView>(R.id.coll_list)?.apply { addVerticalItemDecoration() }
        view?.findViewById<MyRecyclerView>(R.id.coll_list)?.apply { adapter = this@IdleCollectFragment.adapter }

        adapter.apply {
            setEmptyView(LayoutInflater.from(this@IdleCollectFragment.context).inflate(com.nzme.uikit.R.layout.include_no_data, null, false))
        }

        view?.findViewById<MySwipeRefreshLayout>(R.id.coll_srl)?.setOnRefreshListener { doRefresh() }

        view!!.findViewById<View>(R.id.edit_layout_del).setOnClickListener {
            // Collects the ids of the selected rows, comma-joined, and counts them in n; for
            // example, selected ids 7 and 9 give "7,9" and n = 2.
            val builder = StringBuilder()
            var n = 0
            for (bean: CollectBean in list) {
                if (bean.select) {
                    builder.apply {
                        if (this.isEmpty()) {
                            append(bean.id)
                        } else {
                            append(",")
                            append(bean.id)
                        }
                    }
                    n++
                }
            }
            UDialog.builder(context)
                    .title("警告")
                    .msg(if (builder.isEmpty()) "您将要删除全部${list.size}个收藏" else "您将要删除选中的${n}个收藏")
                    .button("确定", "取消")
                    .build { _, dialog ->
                        dialog.dismiss()
                        // An empty builder means no row is selected, so confirming deletes the
                        // whole collection rather than nothing.
                        if (builder.isEmpty()) {
                            doDelete("all", true)
                        } else {
                            doDelete(builder.toString(), false)
                        }
                    }
        }


        adapter.setOnItemClickListener { _, _, position ->
            if (position in 0 until list.size) {
                if (editState) {
                    list[position].apply {
                        // Only that row is redrawn, so the rest of the list keeps its scroll and
                        // state.
                        select = !select
                    }.also { list[position] = it }
                    adapter.notifyItemChanged(position)
                } else
                    MallDetailActivity.start(context, list[position].id)
            }
        }
    }

    fun changeAdapter(btn_name: String) {
        // The incoming label decides the direction: the Edit string enters edit mode and sets
        // btnName to Done, and any other value leaves it and sets btnName back to Edit.
        if (btn_name == BaseApplication.getResString(com.nzme.uikit.R.string.Edit)) {
            btnName = BaseApplication.getResString(com.nzme.uikit.R.string.Done)
            editState = true
            setVisibility(R.id.edit_layout_del, View.VISIBLE)
        } else {
            editState = false
            // INVISIBLE hides the delete bar but keeps its layout space.
            setVisibility(R.id.edit_layout_del, View.INVISIBLE)
            btnName = BaseApplication.getResString(com.nzme.uikit.R.string.Edit)
        }
        // The adapter gets the new mode and redraws every row, so per-row edit controls show or
        // hide together.
        adapter.setEditState(editState)
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        view!!.run {
            this@IdleCollectFragment.tvNum = findViewById(R.id.edit_tv_total)
        }
    }

    override fun loadData() {
        // Hides the empty view before the first automatic refresh, as doRefresh does for manual
        // ones.
        adapter.isUseEmpty(false)
        view?.findViewById<MySwipeRefreshLayout>(R.id.coll_srl)?.autoRefresh()
    }
}
