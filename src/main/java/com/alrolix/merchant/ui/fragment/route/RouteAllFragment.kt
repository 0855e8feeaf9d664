/*
 * Lists every route of the plan detail held in the activity-shared RouteGenerateViewModel.
 * observeData pushes the routes from each successful routePlanDetailData update into the adapter.
 * Tapping a row's assignee view opens a rider selection dialog, and confirming it passes the route
 * and the chosen rider ids to actionDeliverTask. Tapping elsewhere on a row passes its position to
 * a listener that the host sets.
 */
package com.alrolix.merchant.ui.fragment.route

import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.AssigneeUserAdapter
import com.alrolix.merchant.ui.adapter.RouteAllAdapter
import com.alrolix.merchant.ui.dialog.SelectionDialog
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel

class RouteAllFragment : BaseFragment() {

    private val routeViewModelDelegate = viewModels<RouteGenerateViewModel>({ requireActivity() })

    private val adapter = RouteAllAdapter()

    /**
     * Set by the host through setSelectPositionListener. While it is null, row taps do nothing.
     */
    private var onSelectPositionListener: ((Int) -> Unit)? = null

    /**
     * Builds and shows the rider dialog right away with its progress state, then fills it from
     * getRiders once that call succeeds.
     */
    private fun consigneeAction(route: RouteDetailDisplay.Route) {
        val riderDialog = SelectionDialog(requireContext())
            .setSelectionLayout(R.layout.dialog_selection_rider)
            .setRecyclerView(R.id.rv_rider)
            .setAdapter(AssigneeUserAdapter())
            .setDismissId(R.id.tv_cancel)
            .setConfirmId(R.id.tv_confirm)
        riderDialog.show()
        // Each call adds a new observer tied to the fragment's lifecycle. The showing check drops
        // results that arrive after the dialog has been dismissed.
        routeViewModel.getRiders().observe(this) { resource ->
            if (!riderDialog.isShowing) {
                return@observe
            }
            if (resource is Resource.Success) {
                // The rider group is shown and the progress bar hidden only after a successful
                // load, so loading and failed states keep only the progress view.
                riderDialog.findViewById<View>(R.id.group_rider).visibility = View.VISIBLE
                riderDialog.findViewById<View>(R.id.progress_bar).visibility = View.GONE
                riderDialog.setItems(resource.data)
                // Preselects the route's current assignees. A route with no assignee starts with
                // nothing selected.
                riderDialog.setSelectionItems(route.assignee?.users ?: emptyList())
                riderDialog.setConfirmListener {
                    routeViewModel.actionDeliverTask(route, it.selectedIds)
                }
            }
        }
    }

    override fun observeData() {
        routeViewModel.routePlanDetailData.observe(this) { resource ->
            if (resource is Resource.Success) {
                // Resources that are not Success, or that carry null data, leave the current list
                // unchanged.
                resource.data?.let {
                    adapter.setList(it.routes)
                }
            }
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.addChildClickViewIds(R.id.tv_assignee)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_assignee) {
                // The cast expects every adapter item at this position to be a
                // RouteDetailDisplay.Route.
                val route = adapter.getItem(position) as RouteDetailDisplay.Route
                consigneeAction(route)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            onSelectPositionListener?.invoke(position)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_route_all
    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_route).adapter = adapter
    }

    /**
     * Passing null removes the listener.
     */
    fun setSelectPositionListener(listener: ((Int) -> Unit)?) {
        onSelectPositionListener = listener
    }

    private val routeViewModel get() = routeViewModelDelegate.value

}
