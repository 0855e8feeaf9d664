/*
 * Lets the user pick highlight features from the activity's feature dictionary, with one selection
 * flag per entry held in the adapter. initData loads the entries and restores the flags from the
 * comma-separated featureIds already saved on carLocalBean. Each toggle or reset writes the chosen
 * ids and labels back through updateCarData, and confirm moves the activity to PRE_RELEASE.
 */
package com.alrolix.house.buycar.releasecar.highlight

import android.widget.Button

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrolix.house.R
import com.alrolix.house.buycar.base.BaseSupportedFragment
import com.alrolix.house.buycar.base.BaseViewModel
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.house.buycar.releasecar.BuyCarReleaseCarActivity

class BuyCarSelectHighLightFragment : BaseSupportedFragment<BaseViewModel>() {

    private lateinit var activity: BuyCarReleaseCarActivity
    private var highLightData = mutableListOf<MutableMap.MutableEntry<String, String>?>()
    /**
     * The adapter is built with this same list instance, which initData clears and refills rather
     * than replacing.
     */
    private val highLightAdapter = BuyCarSelectHighLightAdapter(highLightData)

    override fun getContentViewId(): Int = R.layout.buycar_frag_select_high_light

    override fun initView() {
        val highLightRv = R.id.high_light_rv
        requireView().findViewById<RecyclerView>(highLightRv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(highLightRv).adapter = highLightAdapter
        requireView().findViewById<RecyclerView>(highLightRv).let {
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable( resources.getDrawable(R.drawable.buycar_divider_0_5dp_e6e6e6))
            it.addItemDecoration(itemDecoration)
        }
    }

    override fun initData() {
        // The cast throws if the host is another activity. The activity field is set only here, so
        // the click handlers rely on initData having run first.
        activity = getActivity() as BuyCarReleaseCarActivity
        highLightData.clear()
        highLightData.addAll(activity.dictBean.features.entries)

        // A flag must exist for every entry before binding, since convert indexes
        // selectedHighLight by position.
        highLightAdapter.selectedHighLight = MutableList(highLightData.size) { false }
        // Restore the selection from the feature ids already chosen
        highLightAdapter.selectedHighLight = highLightAdapter.selectedHighLight.withIndex()
            .map { (idx) ->
                activity.carLocalBean.featureIds?.split(',')?.contains(highLightData[idx]?.key)
                    ?: false
            }
            .toMutableList()
        // Example: featureIds "2,5" with entry keys 1, 2 and 5 gives flags false, true, true. A
        // null featureIds leaves every flag false.
        highLightAdapter.notifyDataSetChanged()
    }

    override fun initEvent() {
        requireView().findViewById<Button>(R.id.confirm_btn).debounceClick(consumer = {
            activity.releaseState = BuyCarReleaseCarActivity.ReleaseState.PRE_RELEASE
        })

        // Reset clears the on-screen flags and calls updateCarData, so the saved
        // featureIds are cleared as well.
        requireView().findViewById<Button>(R.id.reset_btn).debounceClick(consumer = {
            highLightAdapter.selectedHighLight =
                highLightAdapter.selectedHighLight.map { false }.toMutableList()
            highLightAdapter.notifyDataSetChanged()
            updateCarData()
        })

        // Flips one flag, redraws only that row and rewrites the saved strings at once.
        highLightAdapter.setOnItemChildClickListener { adapter, view, i ->
            highLightAdapter.selectedHighLight[i] = !highLightAdapter.selectedHighLight[i]
            highLightAdapter.notifyItemChanged(i)
            updateCarData()
        }
    }

    /**
     * Ids and labels come from the same selected indexes, so the nth id matches the nth label. For
     * example, flags true, false, true over keys 1, 2, 3 give "1,3".
     */
    private fun updateCarData() {
        activity.carLocalBean.featureIds = highLightAdapter.selectedHighLight.withIndex()
            .filter {
                it.value
            }
            .joinToString(
                separator = ","
            ) {
                highLightData[it.index]!!.key
            }
        activity.carLocalBean.featureText = highLightAdapter.selectedHighLight.withIndex()
            .filter {
                it.value
            }
            .joinToString(
                separator = ","
            ) {
                highLightData[it.index]!!.value
            }
        // With nothing selected, joinToString yields an empty string. In that case featureIds is
        // also cleared on carBean, a separate object from carLocalBean.
        if (activity.carLocalBean.featureIds?.isEmpty() == true) {
            activity.carBean.featureIds = null
        }
    }

}
