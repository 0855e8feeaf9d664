/*
 * Shows the picking tasks in two swipe-refresh lists on a tabbed pager, one for undone tasks and
 * one for done tasks, and reports the device location to the view model while the screen is alive.
 * initView builds the pager pages and assigns both swipe layouts, bindObservers wires view model
 * LiveData and refresh listeners to them, and initData attaches adapters and starts location. The
 * two swipe layouts are lateinit and set only in initView, so initView has to run before
 * bindObservers and initData. Row buttons either start a task or open its route detail.
 */
package com.alrolix.merchant.ui

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.MerchantSdk
import com.alrolix.merchant.MerchantSdk.PermissionResultListener
import com.alrolix.merchant.R
import com.alrolix.merchant.app.HeartbeatLocationHelper
import com.alrolix.merchant.app.MerchantLocationListener
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnItemChildClickListener
import com.alrolix.merchant.ui.adapter.PickTaskAdapter
import com.alrolix.merchant.ui.adapter.ViewPagerAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.viewmodel.PickTaskViewModel
import kotlinx.android.synthetic.main.activity_task_pick.*
import kotlinx.android.synthetic.main.layout_swipe_recycleview.view.*

class PickTaskActivity : BaseActivity() , OnItemChildClickListener {

    private val locationHelper by lazy {
        HeartbeatLocationHelper()
    }

    override fun initBarConfig(barConfig: BarConfig) {
        barConfig.setTitle("任务")
    }

    private val viewModel:PickTaskViewModel by viewModels { ShareViewModelFactory.getInstance() }

    private lateinit var undoneSwipe : AutoSwipeRefreshLayout
    private lateinit var doneSwipe : AutoSwipeRefreshLayout

    // Both adapters send row button clicks to this activity, so onItemChildClick reads the item
    // from whichever adapter was clicked.
    private val undoneAdapter = PickTaskAdapter().apply {
        setOnItemChildClickListener(this@PickTaskActivity)
    }
    private val doneAdapter = PickTaskAdapter().apply {
        setOnItemChildClickListener(this@PickTaskActivity)
    }

    override fun bindObservers() {
        viewModel.undoneTask.observe(this){
            LoadStatusHelper.refresh(it, undoneSwipe) {
                undoneAdapter.setList(it?.data)
            }
        }
        undoneSwipe.setOnRefreshListener {
            viewModel.getUndoneTask_2()
        }
        // A refresh signal reloads both tabs at once through their swipe refresh listeners.
        viewModel.refreshTask.observe(this){
            doneSwipe.autoRefresh()
            undoneSwipe.autoRefresh()
        }

        // The done list is paged: refresh data replaces the list and stops the spinner, while more
        // data is appended by the load-more module.
        viewModel.paging.getRefreshData().observe(this){
            LoadStatusHelper.pagingRefresh(it,doneAdapter, null) {
                doneSwipe.isRefreshing = false
            }
        }
        viewModel.paging.getMoreData().observe(this){
            LoadStatusHelper.pagingMoreLoaded(it,doneAdapter)
        }
        doneAdapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.moreDoneTask()
        }
        doneSwipe.setOnRefreshListener {
            viewModel.refreshDoneTask()
        }
        // Only the done tab is auto-refreshed on entry.
        doneSwipe.autoRefresh()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_task_pick
    }

    override fun initData() {
        undoneSwipe.rv_list.adapter = undoneAdapter
        doneSwipe.rv_list.adapter = doneAdapter
        // MerchantSdk is used directly as an object; its permission listener starts location once
        // permission is granted.
        val view = MerchantSdk
        view.setPermissionResultListener(object : PermissionResultListener {
            override fun succeed() {
                locationHelper.start()
            }

            override fun fail() {

            }

        })
        // Registering the helper as a lifecycle observer ties it to this activity's lifecycle.
        lifecycle.addObserver(locationHelper)
        locationHelper.setLocationListener(object : MerchantLocationListener {
            override fun succeed(lat: Double, lng: Double) {
                // Coordinates go to the view model as decimal strings, e.g. 31.23 becomes "31.23".
                viewModel.updateCoordinates(lat.toString(), lng.toString())
            }

            override fun fail() {

            }
        })
        // When start returns false, fine and coarse location are requested; the result comes back
        // through onRequestPermissionsResult below.
        if(!locationHelper.start()){
            view.requestPermission(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    override fun initView() {
        // These two listeners keep tab selection and pager page in sync in both directions.
        tab_task.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(vp_task))
        vp_task.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_task))

        // Page 0 holds the undone list and page 1 the done list, matched to tabs by index.
        vp_task.adapter = ViewPagerAdapter<View>().apply {
            addItem(layoutInflater.inflate(R.layout.layout_swipe_recycleview,vp_task,false).apply {
                undoneSwipe = findViewById(R.id.swipe_refresh)
            })
            addItem(layoutInflater.inflate(R.layout.layout_swipe_recycleview,vp_task,false).apply {
                doneSwipe = findViewById(R.id.swipe_refresh)
            })
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(view.id){
            R.id.tv_start_task->{
                // Each click observes a new LiveData for that task id and shows its waiting state.
                viewModel.startPickTask((adapter as PickTaskAdapter).getItem(position).id).observe(this) {
                    LoadStatusHelper.waiting(it,this)
                }
            }
            R.id.tv_route_list->{
                // The route screen receives the task id under the extra key TASK_PICK_ID.
                startActivity(Intent(this,RouteDetailActivity::class.java).putExtra("TASK_PICK_ID",(adapter as PickTaskAdapter).getItem(position).id))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets MerchantSdk call the permission listener set in initData.
        MerchantSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

}
