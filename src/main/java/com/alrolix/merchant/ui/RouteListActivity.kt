/*
 * Shows a paged list of route plans. Pull-to-refresh and load-more call the view model, and its
 * refreshRouteList and moreRouteList LiveData feed the adapter through LoadStatusHelper. Tapping a
 * row opens RouteGenerateActivity for that plan. Tapping its alias opens an input dialog, and on
 * success the row's alias is changed in place. "ROUTE_PLAN_CHANGE" bus events go to the view model
 * along with the adapter's list, and it reports a position back through notifyChangePosition so
 * that one row can be redrawn.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.RoutePlan
import com.alrolix.merchant.bean.RoutePlanDetail
import com.alrolix.merchant.ui.adapter.RouteListAdapter
import com.alrolix.merchant.ui.dialog.InputDialog
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.RouteListViewModel

class RouteListActivity : BaseActivity() {
    /**
     * The view model is created on the first getViewModel call, not when the activity is built.
     */
    private val viewModelDelegate: Lazy<RouteListViewModel> = viewModels()
    private fun getViewModel(): RouteListViewModel = viewModelDelegate.value

    override fun configBar(barConfig: BarConfig) {
        barConfig.apply {
            title = "发货线路"
        }
    }

    override fun bindObservers() {
        getViewModel().apply {
            refreshRouteList.observe(this@RouteListActivity) {
                LoadStatusHelper.pagingRefresh(it, routeAdapter) {
                    // This callback stops the refresh spinner once the refresh result has been
                    // handled, whatever the outcome.
                    findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
                }
            }
            moreRouteList.observe(this@RouteListActivity) {
                LoadStatusHelper.pagingMoreLoaded(it, routeAdapter)
            }
            notifyChangePosition.observe(this@RouteListActivity) {position ->
                routeAdapter.notifyItemChanged(position)

            }
        }
        LiveDataBus.subscribe<RoutePlanDetail>(
            "ROUTE_PLAN_CHANGE",
            this
        ) {
            // The adapter's current list is passed so the view model can find the changed plan;
            // the row to redraw comes back through notifyChangePosition.
            getViewModel().changeRouteItem(routeAdapter.data, it)
        }
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).apply {
            setOnRefreshListener {
                getViewModel().refreshRouteList()
            }
            routeAdapter.loadMoreModule.setOnLoadMoreListener {
                getViewModel().moreRouteList()
            }
            // The first load starts only after the observers and listeners above are registered,
            // so the first response is not missed.
            autoRefresh()
        }

    }

    override fun getLayoutId(): Int = R.layout.activity_route_list

    /**
     * The adapter is built with the activity, so both setupRecyclerView and bindObservers can use
     * it in either order.
     */
    internal val routeAdapter = RouteListAdapter()
    override fun setupRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_route_list).apply {
            adapter = routeAdapter
            routeAdapter.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.tv_alias -> {
                        setAlias(position)
                    }
                }
            }
            routeAdapter.setOnItemClickListener { _, _, position ->
                (routeAdapter.getItem(position) as RoutePlan).run {
                    startActivity(
                        Intent(
                            this@RouteListActivity,
                            RouteGenerateActivity::class.java
                        ).putExtra("PLAN_ID", id)
                    )
                }
            }
        }

    }

    private fun setAlias(position: Int) {
        routeAdapter.getItem(position).run {
            InputDialog(this@RouteListActivity)
                .setInputLayout(R.layout.dialog_alisa)
                .setTextAttr(R.id.tv_selected, jobId)
                .setTextAttr(R.id.tv_label, "线路名称")
                .setHintAttr(R.id.et_alias, "输入线路名称")
                .setConfirmId(R.id.tv_confirm)
                .setConfirmListener {
                    val text = it.getText(R.id.et_alias)
                    // Each confirm creates and observes a new LiveData, tied to this activity's
                    // lifecycle.
                    getViewModel().setAlias(id, text).observe(this@RouteListActivity) { data ->
                        LoadStatusHelper.waiting(data, this@RouteListActivity) {
                            // alias is set on the tapped item itself, so the list shows the new
                            // name without reloading; the payload true asks for a partial rebind
                            // of that row.
                            alias = text
                            routeAdapter.notifyItemChanged(position, true)
                        }
                    }
                }.show()
        }
    }

    override fun initView() {

    }
}
