/*
 * Shows a paged list of collected events from EventApi.collectList, filtered by a publish status
 * that three radio buttons pick. Pull-to-refresh reloads from page 0 and replaces the list, while
 * load-more appends later pages. Both paths set item_type to 1 on each bean and set its edit flag
 * from btn_name. changeAdapter switches edit mode, in which taps select rows and update a count
 * label. del sends the selected ids to collectCancel and refreshes on success. setListeners uses
 * the lateinit views, so initView must run before it.
 */
package com.alrolix.activity.event

import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrolix.activity.event.adapter.EventCollectAdapter
import com.alrolix.activity.media.LiveDetails
import com.alrolix.baseutils.BaseApplication.getResString
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class EventCollectList : BaseFragment() {

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    /**
     * Zero-based index of the last page requested. A refresh resets it to 0, load-more increments
     * it before the request, and a failed load-more decrements it again.
     */
    private var page: Int = 0

    private lateinit var tv_num: TextView
    /**
     * Sent with every list request. It is empty for the all button, "1" for the online button and
     * "3" for the offline button.
     */
    private var publishStatus: String = ""
    /**
     * Holds the current edit-button label. When it equals the Done string, rows loaded afterwards
     * start in edit mode.
     */
    var btn_name: String? = getResString(R.string.Edit)

    private val list = mutableListOf<EventListBean>()
    /**
     * The adapter is built on this same list instance, so clearing or appending to list and then
     * notifying the adapter updates the rows.
     */
    private val adapter = EventCollectAdapter(list)

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_event_collect_list
    }

    override fun initView() {
        tv_num = findViewById(com.alrolix.house.R.id.edit_tv_num)
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        //recyclerView
        recyclerView.setVertical()
        recyclerView.setAdapter(adapter)
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view stays disabled until a refresh callback enables it, so it cannot appear
        // before the first response arrives.
        adapter.isUseEmpty(false)
        refreshLayout.setOnRefreshListener {
            page = 0
            // A refresh always asks for page 0 with the current publishStatus, whatever page was
            // reached before.
            EventApi.collectList(publishStatus, 0, object : HttpNewListener<List<EventListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // The response can arrive after the view or activity is gone, so the callback
                    // returns without touching any views.
                    if (view == null || activity == null) {
                        return
                    }
                    // On failure the list is emptied, so the now-enabled empty view replaces any
                    // stale rows.
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: List<EventListBean>) {
                    if (view == null || activity == null) {
                        return
                    }
                    refreshLayout.isRefreshing = false
                    list.clear()
                    adapter.isUseEmpty(true)
                    for (currencyBean in bean) {
                        currencyBean.item_type = 1
                        // New rows take their edit state from btn_name, so rows that load while
                        // editing can be selected straight away.
                        currencyBean.isEdit = TextUtils.equals(getResString(R.string.Done), btn_name)
                    }
                    list.addAll(bean)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, list)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // The prefix increment asks for the next page. For example, after a refresh leaves
            // page at 0, the first load-more requests 1. If it fails, page drops back to 0, so a
            // retry requests 1 again.
            EventApi.collectList(publishStatus, ++page, object : HttpNewListener<List<EventListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    if (view == null || activity == null) {
                        return
                    }
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: List<EventListBean>) {
                    if (view == null || activity == null) {
                        return
                    }
                    for (currencyBean in bean) {
                        currencyBean.item_type = 1
                        currencyBean.isEdit = TextUtils.equals(getResString(R.string.Done), btn_name)
                    }
                    list.addAll(bean)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean, list)
                }
            })
        }, recyclerView)

        val btn_all = view!!.findViewById<RadioButton>(com.alrolix.house.R.id.btn_all)
        btn_all.debounceClick {
            publishStatus = ""
            // Sets the checked state explicitly before reloading with the new status.
            view!!.findViewById<RadioButton>(com.alrolix.house.R.id.btn_all).isChecked = true
            refreshLayout.autoRefresh()
        }
        val btn_online = view!!.findViewById<RadioButton>(com.alrolix.house.R.id.btn_online)
        btn_online.debounceClick {
            publishStatus = "1"
            view!!.findViewById<RadioButton>(com.alrolix.house.R.id.btn_online).isChecked = true
            refreshLayout.autoRefresh()
        }
        val btn_offline = view!!.findViewById<RadioButton>(com.alrolix.house.R.id.btn_offline)
        btn_offline.debounceClick {
            publishStatus = "3"
            view!!.findViewById<RadioButton>(com.alrolix.house.R.id.btn_offline).isChecked = true
            refreshLayout.autoRefresh()
        }
        // The lookup is nullable, so the delete listener is attached only when this view exists in
        // the layout.
        val edit_btn_del = findViewById<View?>(com.alrolix.house.R.id.edit_btn_del)
        edit_btn_del?.debounceClick {
            activity?.let { activity ->
                AlertDialog.Builder(activity)
                    .setTitle(getResString(R.string.warn))
                    .setMessage(getResString(R.string.del_tips))
                    .setPositiveButton(getResString(R.string.Confirm)) { _, _ ->
                        del()
                    }
                    .setNegativeButton(getResString(R.string.Cancel), null)
                    .show()
            }
        }
        // In edit mode a tap flips the row's selection and recounts selections over the whole
        // list. For example, with two rows selected, "{value}" in the deleteAll_content text
        // becomes "2". With none selected, the label shows the deleteAll_tips text. Outside edit
        // mode a tap opens LiveDetails with the row's id.
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = list[position]
            bean?.let {
                if (bean.isEdit) {
                    bean.isSelect = !bean.isSelect
                    adapter.notifyItemChanged(position)
                    var num = 0
                    for (data in list) {
                        if (data.isSelect) num++
                    }
                    if (num != 0) {
                        var content = getResString(R.string.deleteAll_content)
                        content = content.replace("{value}", num.toString())
                        tv_num.text = content
                    } else {
                        tv_num.text = getResString(R.string.deleteAll_tips)
                    }
                } else {
                    LiveDetails.start(context, bean.id)
                }
            }
        }
    }

    /**
     * The parameter shadows the field. If it equals the Edit string, the fragment enters Done
     * mode, marks every row editable and shows the delete bar. Any other value hides the bar and
     * clears every row's edit flag.
     */
    fun changeAdapter(btn_name: String) {
        if (btn_name == getResString(R.string.Edit)) {
            this.btn_name = getResString(R.string.Done)
            for (data in list) {
                data.isEdit = true
            }
            adapter.notifyDataSetChanged()
            setVisibility(com.alrolix.house.R.id.edit_layout_del, View.VISIBLE)
        } else {
            setVisibility(com.alrolix.house.R.id.edit_layout_del, View.INVISIBLE)
            this.btn_name = getResString(R.string.Edit)
            for (data in list) {
                data.isEdit = false
            }
            adapter.notifyDataSetChanged()
        }

    }

    private fun del() {
        setVisibility(com.alrolix.house.R.id.edit_layout_del, View.INVISIBLE)
        val idList = mutableListOf<String>()
        // Keeps only rows that are selected and have a non-empty id. map is used only for its side
        // effect of adding each id to idList.
        list.filter { !TextUtils.isEmpty(it.id) && it.isSelect }.map { idList.add(it.id ?: "") }

        showLoading()
        val resultHandler = object : HttpNewListener<Any> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: Any?
            ) {
                // On success it clears the loading indicator, shows a toast, resets the count
                // label and reloads the list from page 0.
                if (activity != null && view != null) {
                    dismissLoading2()
                    ToastUtil.show(R.string.tips_delete_Successfully)
                    tv_num.text = getResString(R.string.deleteAll_tips)
                    refreshLayout.autoRefresh()
                }
            }

            override fun HttpFail(exception: ApiException?) {
                if (activity != null && view != null) {
                    dismissLoading2()
                }
            }
        }

        // With no ids collected, the literal "all" is sent. Otherwise the ids are comma-joined, so
        // ids a and b become "a,b".
        if (idList.isEmpty()) {
            EventApi.collectCancel("all", resultHandler)
        } else {
            val idStr = TextUtils.join(",", idList)
            EventApi.collectCancel(idStr, resultHandler)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The adapter's animations are released before the base class finishes destruction.
        adapter.destroyAnims();
        super.onDestroy()
    }
}
