/*
 * Shows one pick task's route as a list of addresses and lets the user act on each stop, using a
 * PickTaskViewModel obtained through ShareViewModelFactory. The task is keyed by the host
 * activity's TASK_PICK_ID int extra, which falls back to 0 when absent. bindData observes the task
 * detail and the scroll position, then requests the detail. viewLoaded wires the adapter's
 * callbacks for navigation, calls, messages, per-consignee completion and parcel details. The
 * all-done button confirms in a dialog before submitting every row.
 */
package com.alrolix.merchant.ui.fragment.task

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.basecore.viewmodel.ShareViewModelFactory
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.ParcelDetailActivity
import com.alrolix.merchant.ui.adapter.RouteDetailAdapter
import com.alrolix.merchant.ui.display.RouteTaskDetailAddressDisplay
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.merchant.viewmodel.PickTaskViewModel
import io.reactivex.functions.Consumer

class RouteDetailFragment : BaseFragment() {

    private val viewModel by viewModels<PickTaskViewModel> { ShareViewModelFactory.getInstance() }

    private val adapter = RouteDetailAdapter()

    companion object {
        fun newInstance(): RouteDetailFragment {
            val args = Bundle()
            val fragment = RouteDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_route_detail

    private fun onSendSms(mobile: String) {
        ContactUtils.smsMessage(requireActivity(), mobile)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_route_detail).adapter = adapter
    }

    override fun bindData() {
        viewModel.scrollPositionData.observe(this, Observer { position ->
            requireView().findViewById<RecyclerView>(R.id.rv_route_detail).postDelayed({
                requireView().findViewById<RecyclerView>(R.id.rv_route_detail).smoothScrollToPosition(position)
            }, 150)
        })

        viewModel.taskDetailData.observe(this, Observer {
            // When the loaded detail is null, neither the list nor the button changes.
            LoadStatusHelper.loading(it, activity) { detail ->
                if (detail != null) {
                    adapter.setList(detail.address)
                    // The all-done button is hidden once the task reports allDone and shown
                    // otherwise.
                    requireView().findViewById<TextView>(R.id.tv_all_done).visibility =
                        if (detail.allDone) View.GONE else View.VISIBLE
                }
            }
        })

        // The request is made only after both observers above are registered.
        viewModel.taskDetail(requireActivity().intent.getIntExtra("TASK_PICK_ID", 0))
    }

    override fun viewLoaded() {
        adapter.setOnItemChildClickListener { _, view, position ->
            val displayData =
                this@RouteDetailFragment.adapter.getItem(position) as RouteTaskDetailAddressDisplay
            when (view.id) {
                R.id.iv_navigation -> {
                    // The address is URL-encoded so characters such as spaces or ampersands stay
                    // inside the q value, and avoid=tf asks for a route without tolls and ferries.
                    val uri = Uri.parse("google.navigation:q=" + Uri.encode(displayData.address) + "&avoid=tf")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // The intent is limited to the Google Maps package rather than any app that
                    // handles the URI.
                    intent.setPackage("com.google.android.apps.maps")
                    startActivity(intent)
                }
            }
        }

        adapter.setOnConsigneeItemClickListener { id, consignee ->
            when (id) {
                R.id.tv_call -> ContactUtils.call(requireActivity(), consignee.phone)
                // A null phone is passed on as an empty string.
                R.id.tv_message -> onSendSms(consignee.phone ?: "")
                R.id.tv_pick_complete ->
                    viewModel.doneTaskParcelStatus(requireActivity().intent.getIntExtra("TASK_PICK_ID", 0), consignee)
                        .observe(this, Observer {
                            LoadStatusHelper.waiting(it, activity)
                        })
            }
        }
        adapter.setOnParcelItemClickListener {
            // The parcel screen receives both the task id from this activity's intent and the
            // tapped parcel's id.
            startActivity(Intent(requireActivity(), ParcelDetailActivity::class.java)
                .putExtra("TASK_PICK_ID", requireActivity().intent.getIntExtra("TASK_PICK_ID", 0))
                .putExtra("PARCEL_ID", it.parcelId))
        }

        debounceClick(requireView().findViewById<TextView>(R.id.tv_all_done), Consumer<Any> {
            AlertDialog.Builder(requireActivity())
                .setMessage("是否确认已”全部完成配送“ ")
                .setCancelable(true)
                .setPositiveButton("确认") { _: DialogInterface, _: Int ->
                    viewModel.doneAllTaskParcelStatus(requireActivity().intent.getIntExtra("TASK_PICK_ID", 0),
                        adapter.data).observe(this, Observer {
                        LoadStatusHelper.waiting(it, activity)
                    })
                }
                .setNegativeButton("取消", null)
                .show()
        })
    }
}
