/*
 * Shows a task's pickup route as a list of order groups and handles the actions on them. Route
 * data comes from the TaskViewModel held by the host activity, and the route map fragment observes
 * the same detailsData. Each update replaces the adapter's data and scrolls to the first group
 * with no order left in status "0". Row taps open parcel details, call or text a customer, mark
 * orders done through MerchantFreshApi, or open a map URL for navigation. The task id must come
 * through newInstance, because loadData reads it from the arguments and both the parcel details
 * screen and the done request use it.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alrolix.activity.media.viewmodel.TaskViewModel
import com.alrolix.activity.merchant.fresh.adapter.MerchantFreshRouteListAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.utils.CallUtils
import kotlinx.android.synthetic.main.fragment_merchant_fresh_route_list.*
import okhttp3.Headers

class MerchantFreshRouteList : BaseFragment() {

    companion object {
        const val TAG = "MerchantFreshRouteList"
        /**
         * Stores taskId under the "taskId" argument key, which loadData reads back; a fragment
         * created any other way keeps an empty taskId.
         */
        fun newInstance(taskId: String): MerchantFreshRouteList {
            val fragment = MerchantFreshRouteList()
            val args = Bundle()
            args.putString("taskId", taskId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts with an empty list; rows arrive later through setNewData in the detailsData observer.
     */
    private val adapter by lazy { MerchantFreshRouteListAdapter(ArrayList<MutableList<MerchantFreshTaskBean.Order>>()) }
    private var taskId: String = ""

    override fun getContentViewId(): Int {
        return R.layout.fragment_merchant_fresh_route_list
    }

    override fun initView() {
        view?.setBackgroundResource(R.color.colorTransparent)
    }

    override fun loadData() {
        arguments?.apply {
            // When the argument is missing, the current value, the empty string, is kept as the
            // default.
            taskId = getString("taskId", taskId)
        }
    }


    override fun setListeners() {
        recyclerView.setVertical()
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // The empty view stays off until the first detailsData update switches it on, so it does
        // not appear before any data has arrived.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnParcelItemClickListener {
            MerchantFreshParcelDetails.start(context, taskId, it.parcelId)
        }
        adapter.setOnParcelChildItemClickListener { it, type ->
            when (type) {
                R.id.tv_call -> {
                    CallUtils.call(context, it.mobile)
                }
                R.id.tv_message -> {
                    CallUtils.smsGlobal(context, it.mobile)
                }
                R.id.tv_pick_complete -> {
                    // The order's name is sent as the comma-separated id string that ordersDone
                    // posts and later splits; a null name becomes an empty string.
                    ordersDone(it.name ?: "")
                }
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position >= adapter.data.size) return@setOnItemChildClickListener
            // Each row is one group of orders, and only the first order's coordinates are used for
            // navigation.
            val list = adapter.data[position] as List<MerchantFreshTaskBean.Order>
            val order = list[0]
            when (view!!.id) {
                R.id.iv_navigation -> {
                    try {
                        // An empty latitude or longitude shows a toast and returns before any
                        // intent is built.
                        if (TextUtils.isEmpty(order.lat) || TextUtils.isEmpty(order.lng)) {
                            ToastUtil.show("无效的经纬度")
                            return@setOnItemChildClickListener
                        }
                        val mapUrl = String.format("https://ditu.google.com/maps?hl=zh&mrt=loc&q=%s,%s", order.lat, order.lng)
                        val uri = Uri.parse(mapUrl)

                        //将功能Scheme以URI的方式传入data
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // Starting the view intent throws when no app can handle the URL; the
                        // catch turns that into an error toast.
                        startActivity(intent)
                        openActivityAnim()
                    } catch (e: Exception) {
                        ToastUtil.show(R.string.tips_navigation_Error)
                    }
                }
            }
        }

        activity?.let { owner ->
            ViewModelProviders.of(owner).get(TaskViewModel::class.java).detailsData.observe(owner, Observer {
                var nav = -1
                adapter.isUseEmpty(true)
                adapter.setNewData(it.newOrders)
                // first group that has no order still waiting for pickup
                val needNavigationGroup = it.orders?.firstOrNull { it ->
                    var pick = false
                    run breaking@{
                        it?.apply {
                            var count = 0
                            for (item in this) {
                                item?.let {
                                    if (TextUtils.equals(it.status, "0")) {
                                        count++
                                    }
                                }
                            }
                            pick = count == 0
                        }
                    }
                    pick
                }
                // nav stays -1 when no group qualifies, and then no scroll happens.
                needNavigationGroup?.let { group ->
                    nav = it.orders?.indexOf(group) ?: nav
                }
                recyclerView.postDelayed({
                    // Runs 200 ms after setNewData, and drops the scroll if the fragment lost its
                    // view or activity in the meantime.
                    if (view == null || activity == null) {
                        return@postDelayed
                    }
                    if (nav >= 0) {
                        recyclerView.smoothScrollToPosition(nav)
                    }
                }, 200)
            })
        }
    }

    /**
     * Shows loading and posts the task id and ids. On success the split ids, for example "a,b"
     * becoming [a, b], go to the host activity if it is a MerchantFreshRouteDetails. In every
     * other case, including failure, only the loading dialog is dismissed.
     */
    private fun ordersDone(ids: String) {
        showLoading()
        MerchantFreshApi.taskOrderDone(taskId, ids, object : HttpNewListener<Any> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                dismissLoading2()
                (activity as? MerchantFreshRouteDetails)?.refreshParcelStatus(ids.split(",").toMutableList())
            }

            override fun HttpFail(e: ApiException?) {
                dismissLoading2()
            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
