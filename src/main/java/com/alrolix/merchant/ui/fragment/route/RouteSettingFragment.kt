/*
 * Collects a start time and per-route start and end addresses, then asks the activity-scoped route
 * view model to create delivery plans. The address rows live in a single adapter. The start-time
 * field gets a time-picker adapter that defaults to 08:30. The next button checks the adapter's
 * rows before submitting, and a successful result opens a dialog that cannot be cancelled and
 * either closes the screen or opens the route list.
 */
package com.alrolix.merchant.ui.fragment.route

import android.content.Intent
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.RouteListActivity
import com.alrolix.merchant.ui.adapter.RouteAddressSettingAdapter
import com.alrolix.merchant.ui.adapter.TimeAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.wheel.WheelTimeView
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.viewmodel.RouteGenerateViewModel
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_route_setting.view.*

class RouteSettingFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): RouteSettingFragment {
            return RouteSettingFragment()
        }
    }

    private val routeViewModel: RouteGenerateViewModel by viewModels({ requireActivity() })
    private val adapter: RouteAddressSettingAdapter by lazy {
        RouteAddressSettingAdapter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_route_setting
    }

    override fun bindListeners() {
        // All rows must have both addresses before any coordinate is checked; the first failing
        // row shows a toast and stops the submit.
        debounceClick(requireView().tv_next, Consumer {
            adapter.data.forEach {
                if (it.startAddress.isNullOrEmpty() ||
                    it.endAddress.isNullOrEmpty()
                ) {
                    ToastUtil.show("请先填写地址")
                    return@Consumer
                }
            }
            // 360.0 marks a coordinate that has not been resolved yet
            adapter.data.forEach {
                if (it.startLat == 360.0 ||
                    it.startLng == 360.0 ||
                    it.endLat == 360.0 ||
                    it.endLng == 360.0
                ) {
                    ToastUtil.show("未获取到地址详情")
                    return@Consumer
                }
            }
            // The field's adapter is cast back to TimeAdapter, which relies on observeData having
            // installed it; the hour and minute default to 8 and 30.
            routeViewModel.addDeliveryPlans(
                Converter.hourMinuteToTodaySeconds(
                    (requireView().tv_start_time.adapter as TimeAdapter).hour,
                    (requireView().tv_start_time.adapter as TimeAdapter).minute
                ), adapter.data
            )
        })
    }

    override fun initView() {
        requireView().rv_address.adapter = adapter
    }

    override fun observeData() {
        // The text and the picker's hour and minute are set to the same default, so the field and
        // the submitted time agree until the user picks another time.
        requireView().tv_start_time.setText("08:30")
        requireView().tv_start_time.setAdapter(TimeAdapter().apply {
            setOnCancelListener(object : WheelTimeView.OnCancelListener {
                override fun onCancel() {
                    requireView().tv_start_time.dismissDropDown()
                }
            })
            hour = 8
            minute = 30
        })
        routeViewModel.addRoutePlanData.observe(this) {
            LoadStatusHelper.waiting(it, requireActivity()) {
                it?.let {
                    // The dialog cannot be dismissed with back or outside taps, so the user must
                    // choose: the negative button finishes the host activity, and the positive one
                    // opens the route list while leaving this screen open.
                    MaterialAlertDialogBuilder(requireContext())
                        .setCancelable(false)
                        .setMessage("线路正在生成中...")
                        .setNegativeButton("不了") { dialog, _ ->
                            dialog.dismiss()
                            requireActivity().finish()
                        }.setPositiveButton(
                            "查看其他线路"
                        ) { dialog, _ ->
                            dialog.dismiss()
                            startActivity(Intent(requireContext(), RouteListActivity::class.java))
                        }.show()
                }
            }
        }
    }

}
