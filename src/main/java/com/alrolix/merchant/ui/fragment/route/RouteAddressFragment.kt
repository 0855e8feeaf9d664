/*
 * Shows the address list of a route plan held in a view model shared with the host activity.
 * observeData runs each routePlanData update through LoadStatusHelper.loading, then fills a parcel
 * summary and the list and sets whether Next is enabled. bindListeners attaches the list adapter
 * and sends Next taps to addressNext.
 */
package com.alrolix.merchant.ui.fragment.route

import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.RouteAddressAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel
import io.reactivex.functions.Consumer

class RouteAddressFragment : BaseFragment() {

    /**
     * Scoped to the activity, so sibling route fragments share this RouteGenerateViewModel
     * instance and its plan state.
     */
    private val routeViewModelDelegate = viewModels<RouteGenerateViewModel>({ requireActivity() })

    private val addressAdapter = RouteAddressAdapter()

    override fun observeData() {
        routeViewModel.routePlanData.observe(this) {
            LoadStatusHelper.loading(it, requireActivity()) {
                // A null plan leaves the summary, list and Next button as they were.
                it ?: return@loading
                // The first argument is the total parcel count and the second is the number of
                // address entries, for example 5 parcels over 2 addresses.
                requireView().findViewById<TextView>(R.id.tv_stat).text = String.format(
                    getString(R.string.format_route_stat), it.parcelCount, it.addressParcels.size
                )
                addressAdapter.setList(it.addressParcels)
                // Next stays disabled while parcelCount is 0, so addressNext cannot be triggered
                // for an empty plan.
                requireView().findViewById<TextView>(R.id.tv_next).isEnabled = it.parcelCount > 0
            }
        }
    }

    override fun bindListeners() {
        requireView().findViewById<RecyclerView>(R.id.rv_address_list).adapter = addressAdapter
        debounceClick(requireView().findViewById<TextView>(R.id.tv_next), Consumer {
            routeViewModel.addressNext()
        })
    }

    override fun getLayoutResId(): Int = R.layout.fragment_route_address
    override fun initView() {
    }

    /**
     * Resolved lazily on first use, which must come after the fragment is attached because the
     * delegate calls requireActivity.
     */
    private val routeViewModel get() = routeViewModelDelegate.value

    companion object {
        @JvmStatic
        fun newInstance() = RouteAddressFragment()
    }
}
