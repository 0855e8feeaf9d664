/*
 * Shows a route plan as a row of radio buttons, each paired with its own child page, using plan
 * data from the activity-scoped route view model. New plan detail rebuilds the buttons: an
 * overview button first, then one per route. Clicks go through switchPage, which tracks the
 * visible page in currentFragment so only one child is shown at a time. Plan-change results are
 * forwarded to the event bus.
 */
package com.alrolix.merchant.ui.fragment.route

import android.widget.RadioButton
import androidx.fragment.app.viewModels
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel
import kotlinx.android.synthetic.main.fragment_route_path.view.*

class RoutePathFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): RoutePathFragment {
            return RoutePathFragment()
        }
    }

    private val routeViewModel: RouteGenerateViewModel by viewModels({ requireActivity() })
    private var currentFragment: BaseFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_route_path
    }

    override fun initView() {}

    private fun bindRouteButtons(routes: List<RouteDetailDisplay.Route>) {
        requireView().group_path.removeAllViews()
        // With no routes the buttons are cleared, but the earlier pages and currentFragment stay
        // as they were.
        if (routes.isEmpty()) {
            return
        }
        // Pages from an earlier plan are removed before the new ones are created.
        val removeTransaction = childFragmentManager.beginTransaction()
        childFragmentManager.fragments.filter { it.id == R.id.container_fragment }
            .forEach { removeTransaction.remove(it) }
        removeTransaction.commit()
        // Reset so the next switchPage does not try to hide a page that was just removed.
        currentFragment = null
        val allFragment = RouteAllFragment()
        // Selecting a route in the overview clicks its button (index 0 is the "all" button)
        allFragment.setSelectPositionListener { position ->
            val selectButton =
                requireView().group_path.getChildAt(position + 1)
            if (selectButton != null) {
                selectButton.performClick()
                requireView().container_paths.smoothScrollTo(
                    selectButton.left,
                    0
                )
            }
        }
        val allButton: RadioButton =
            layoutInflater.inflate(R.layout.item_radio, requireView().group_path, false)
                .let { it as RadioButton }
        // Button ids match their child positions in the group: 0 here, then index + 1 for each
        // route.
        allButton.id = 0
        allButton.text = "所有线路"
        requireView().group_path.addView(allButton)
        allButton.setOnClickListener {
            if (!isCurrentPage(allFragment)) {
                switchPage(allFragment)
            }
        }
        routes.forEachIndexed { index, route ->
            val button: RadioButton =
                layoutInflater.inflate(R.layout.item_radio, requireView().group_path, false)
                    .let { it as RadioButton }
            button.id = index + 1
            button.text = route.display
            requireView().group_path.addView(button)
            // Each route's page is created here once, and setRoute runs again whenever the page is
            // switched back to.
            val singleFragment = RouteSingleFragment()
            button.setOnClickListener {
                if (!isCurrentPage(singleFragment)) {
                    singleFragment.setRoute(route)
                    switchPage(singleFragment)
                }
            }
        }
        // Starts on the overview page; because currentFragment is null, switchPage adds and shows
        // it without hiding anything.
        allButton.performClick()
    }

    fun isCurrentPage(fragment: BaseFragment): Boolean {
        return currentFragment == fragment
    }

    fun switchPage(fragment: BaseFragment) {
        if (isCurrentPage(fragment)) {
            return
        }
        val fragmentManager = childFragmentManager.beginTransaction()
        // A page is added only on its first display; later switches only toggle its visibility.
        if (!fragment.isAdded) {
            fragmentManager.add(R.id.container_fragment, fragment)
        }
        // Example: going from the overview to route 2, one transaction hides the overview, then
        // adds and shows route 2's page.
        currentFragment?.let {
            fragmentManager.hide(it)
        }
        fragmentManager.show(fragment)
        fragmentManager.commit()
        currentFragment = fragment
    }

    override fun observeData() {
        super.observeData()
        routeViewModel.routePlanDetailData.observe(this) {
            // When the helper hands back non-null detail data, the buttons and pages are rebuilt
            // from its routes.
            LoadStatusHelper.waiting(it, requireActivity()) {
                it?.let {
                    bindRouteButtons(it.routes)
                }
            }
        }
        routeViewModel.changeRoutePlanData.observe(this) {
            LiveDataBus.publish("ROUTE_PLAN_CHANGE", it)
        }
    }

}
