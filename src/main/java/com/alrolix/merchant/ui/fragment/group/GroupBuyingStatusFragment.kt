/*
 * Shows one paged list of group-buying entries, filtered by an integer status passed in through
 * newInstance. Pull-to-refresh calls the view model's refresh with that status, and the adapter's
 * load-more hook calls its loadMore. The view model's paging LiveData then streams results back
 * into the adapter through LoadStatusHelper. Tapping an item opens GroupBuyingDetailActivity with
 * that item's id, and every onResume calls autoRefresh on the swipe layout.
 */
package com.alrolix.merchant.ui.fragment.group

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.GroupBuyingDetailActivity
import com.alrolix.merchant.ui.adapter.GroupBuyingAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.ui.weight.decoration.SpaceItemDecoration
import com.alrolix.merchant.util.ViewUtil
import com.alrolix.merchant.viewmodel.GroupBuyingViewModel

class GroupBuyingStatusFragment : BaseFragment() {

    private val viewModel: GroupBuyingViewModel by viewModels()

    /**
     * Read on first use. It throws when no arguments bundle was set, while a bundle that lacks the
     * key yields getInt's default of 0.
     */
    private val status: Int by lazy {
        arguments?.getInt(PARAM) ?: throw IllegalAccessException()
    }

    private val adapter = GroupBuyingAdapter()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_group_buying_status
    }

    override fun initView() {
        adapter.run {
            // The empty view is attached now but kept disabled, so an adapter with no items shows
            // no placeholder until something turns it back on.
            setEmptyView(EmptyView.inflater(requireContext()))
            setUseEmpty(false)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_group_buying).run {
            addItemDecoration(SpaceItemDecoration(ViewUtil.dpToPx(requireContext(), 10)))
            adapter = this@GroupBuyingStatusFragment.adapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).run {
            this.setOnRefreshListener {
                // Refresh and load-more pass the same status, so every page requested belongs to
                // this tab's filter.
                viewModel.refresh(status)
            }
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadMore(status)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            this@GroupBuyingStatusFragment.startActivity(
                Intent(requireContext(), GroupBuyingDetailActivity::class.java).apply {
                    // The id is taken from the fragment's adapter field, not the lambda's adapter
                    // parameter, and is sent under the extra key GROUP_BUYING_ID.
                    putExtra(
                        "GROUP_BUYING_ID",
                        this@GroupBuyingStatusFragment.adapter.getItem(position).id
                    )
                }
            )
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.paging.run {
            getRefreshData().observe(this@GroupBuyingStatusFragment) {
                // The trailing lambda turns the swipe spinner off, and the layout is looked up
                // again on each emission rather than kept in a field.
                LoadStatusHelper.pagingRefresh(it, adapter) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =
                        false
                }
            }
            getMoreData().observe(this@GroupBuyingStatusFragment) {
                // Load-more pages go to the adapter through a separate stream, so appending never
                // passes through the refresh path or its spinner callback.
                LoadStatusHelper.pagingMoreLoaded(it, adapter)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including a return from the detail activity.
        requireView().findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).autoRefresh()
    }

    companion object {

        private const val PARAM = "PARAM"

        /**
         * Stores the status in the arguments bundle under PARAM, where the lazy status property
         * reads it back.
         */
        fun newInstance(status: Int): GroupBuyingStatusFragment {
            val args = Bundle().apply {
                putInt(PARAM, status)
            }
            return GroupBuyingStatusFragment().apply {
                arguments = args
            }
        }
    }
}
