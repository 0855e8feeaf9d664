/*
 * Lets the user look up a vehicle by plate number, or switch to manual entry, in the release-car
 * flow hosted by BuyCarReleaseCarActivity. initData borrows the activity's view model and watches
 * its plateData. A search click calls queryPlate and sets a loading state. When plateData emits,
 * the loading state is cleared, and a non-null result is stored on the activity and moves
 * releaseState to INPUT_BASE_PARAM.
 */
package com.alrolix.house.buycar.releasecar.carplate

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.base.WorkStateEnum
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarViewModel

class BuyCarInputCarPlateFragment : BaseSupportedFragment<BuyCarReleaseCarViewModel>() {
    /**
     * Set in initData; reading it in a click handler before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: BuyCarReleaseCarActivity

    override fun initView() {
    }

    override fun initData() {
        activity = getActivity() as BuyCarReleaseCarActivity
        // Shares the activity's view model, so plate data and view state belong to the activity.
        setViewModel(activity.viewModel)
        viewModel.plateData.observe(this,
                Observer {
                    // Cleared on every emission, including null, so the loading dialog state is
                    // always dropped.
                    viewModel.viewStateLiveData.value = WorkStateEnum.IDLE
                    // A null result leaves releaseState unchanged, so the user stays on this step.
                    if (it != null) {
                        activity.carPlateBean = it
                        activity.releaseState =
                                BuyCarReleaseCarActivity.ReleaseState.INPUT_BASE_PARAM
                    }
                }, Observer {
            // The second observer shows the emitted value's toString() as a toast.
            Toast.makeText(requireActivity(), it.toString(), Toast.LENGTH_SHORT).show()
        })
    }

    override fun initEvent() {
        requireView().findViewById<TextView>(R.id.search_car_plate_num_tv).debounceClick {
            val plateNum = requireView().findViewById<EditText>(R.id.car_plate_et).text.toString()
            // Only an empty string is rejected; whitespace-only input is still queried.
            if (plateNum.isEmpty()) {
                Toast.makeText(requireActivity(), "请输入车牌号", Toast.LENGTH_SHORT).show()
            } else {
                // Flagged before the query is sent.
                activity.isCarPlateBeanFresh = true
                viewModel.queryPlate(plateNum)
                viewModel.viewStateLiveData.value = WorkStateEnum.SHOW_LOADING_DIALOG
            }
        }
        requireView().findViewById<TextView>(R.id.handy_input_car_plate_tv).debounceClick {
            // Skips the plate lookup and goes straight to make selection.
            activity.releaseState = BuyCarReleaseCarActivity.ReleaseState.SELECT_MAKE
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.buycar_frag_input_car_plate
    }
}
