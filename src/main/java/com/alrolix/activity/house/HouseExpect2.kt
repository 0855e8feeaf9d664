/*
 * Collects the bedroom and bathroom counts for a house search, carrying a params map and a list of
 * chosen locations from the previous screen and passing them on to HouseExpect3. loadData reads
 * both extras, builds the two option groups and pre-selects options from the incoming params. The
 * location button opens a picker, and onActivityResult replaces the location list with what it
 * returns. The next button rebuilds the location and room keys in params from the current state
 * and then starts HouseExpect3. The lateinit fields are set only in loadData, so every later step
 * depends on it having run first.
 */
package com.alrolix.activity.house

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.alrolix.activity.house.adapter.HouseExpectAdapter
import com.alrolix.activity.location.SelectLocationMore
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.bean.HouseExpectBean
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.model.HouseExpectParam.bathroom
import com.alrolix.baseutils.model.HouseExpectParam.bedroom
import com.alrolix.baseutils.model.HouseExpectParam.district
import com.alrolix.baseutils.model.HouseExpectParam.region
import com.alrolix.baseutils.model.HouseExpectParam.suburb
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.StatusBar
import kotlinx.android.synthetic.main.activity_house_expect_2.*
import java.io.Serializable

class HouseExpect2 : BaseActivity() {
    companion object {
        /**
         * Both collections are cast to Serializable for the intent, so the concrete map and list
         * passed in must implement it or the cast throws.
         */
        fun start(mContext: Context?, params: Map<String, String>, locations: List<SearchAreaDb>) {
            mContext?.run {
                val intent = Intent(this, HouseExpect2::class.java)
                // If this activity is already in the task, the activities above it are finished
                // instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("params", params as Serializable)
                intent.putExtra("locations", locations as Serializable)
                this.startActivity(intent)
                (mContext as? BaseActivity)?.openActivityAnim()
            }
        }
    }

    private lateinit var params: MutableMap<String, String>
    private lateinit var locations: MutableList<SearchAreaDb>
    /**
     * The adapter holds this same list, so it is changed in place and the adapter is refreshed
     * afterwards.
     */
    private val list = mutableListOf<HouseExpectBean>()
    private val adapter = HouseExpectAdapter(list)

    private fun setData() {
        // Only groups whose field has a non-empty value in params are pre-selected.
        val flag = list.filter {
            params.containsKey(it.field) && !TextUtils.isEmpty(params[it.field])
        }
        flag.forEach { data ->
            params[data.field]?.split(",").apply {
                data.list?.forEach { child ->
                    if (this?.contains(child.value) == true) {
                        child.isSelect = true
                    }
                }
            }
        }
        btn_location.text = SuburbUtils.getTitle(locations)
    }

    private fun updateParams() {
        // All five keys are cleared first, so a value from the incoming params is not kept once
        // its selection has been emptied.
        params.remove(region.label)
        params.remove(district.label)
        params.remove(suburb.label)
        params.remove(bedroom.label)
        params.remove(bathroom.label)
        // A location key is written only when the id string for that level is non-null and
        // non-empty.
        SuburbUtils.getSearchIds(locations, "region")?.apply {
            if (this.isNotEmpty()) {
                params[region.label] = this
            }
        }
        SuburbUtils.getSearchIds(locations, "district")?.apply {
            if (this.isNotEmpty()) {
                params[district.label] = this
            }
        }
        SuburbUtils.getSearchIds(locations, "suburb")?.apply {
            if (this.isNotEmpty()) {
                params[suburb.label] = this
            }
        }

        // For example, if bedroom children "1" and "4" are selected, params gets "1,4"; if none
        // are selected, the key stays absent.
        list.filter {
            it.field == bedroom.label
        }.forEach { data ->
            data.list.filter {
                it.isSelect == true && !TextUtils.isEmpty(it.value)
            }.map {
                it.value
            }.apply {
                if (this.isNotEmpty()) {
                    params[bedroom.label] = this.joinToString(",")
                }
            }
        }
        list.filter {
            it.field == bathroom.label
        }.forEach { data ->
            data.list.filter {
                it.isSelect == true && !TextUtils.isEmpty(it.value)
            }.map {
                it.value
            }.apply {
                if (this.isNotEmpty()) {
                    params[bathroom.label] = this.joinToString(",")
                }
            }
        }
    }

    /**
     * A new list is built on every call, so each group gets its own child objects whose selection
     * state is not shared.
     */
    private fun getChildren(field: String): MutableList<HouseExpectBean.Child> {
        return mutableListOf<HouseExpectBean.Child>(
            HouseExpectBean.Child(field, "1", false, "1"),
            HouseExpectBean.Child(field, "2", false, "2"),
            HouseExpectBean.Child(field, "3", false, "3"),
            HouseExpectBean.Child(field, "4", false, "4"),
            HouseExpectBean.Child(field, "5", false, "5")
        )
    }

    override fun initParams() {
        statusBar.notifyHeight()
        recyclerView.setVertical()
        recyclerView.setAdapter(adapter)
        btn_location.debounceClick {
            // The picker's answer returns through onActivityResult rather than here.
            SelectLocationMore.start(context, locations)
        }
        btn_next.debounceClick {
            // params must be rebuilt before the hand-off, or HouseExpect3 would get stale
            // selections.
            updateParams()
            HouseExpect3.start(context, params)
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_house_expect_2

    override fun initView() {

    }

    override fun loadData() {
        // If an extra has the wrong type, its field stays uninitialised and the check below skips
        // building the list.
        intent.getSerializableExtra("params").let {
            if (it is MutableMap<*, *>) {
                params = it as MutableMap<String, String>
            } else {
                error()
            }
        }
        intent.getSerializableExtra("locations").let {
            if (it is MutableList<*>) {
                locations = it as MutableList<SearchAreaDb>
            } else {
                error()
            }
        }
        if (::params.isInitialized && ::locations.isInitialized) {
            list.add(HouseExpectBean(bedroom.label, "你想住几卧室的房子？", 5, true, getChildren(bedroom.label)))
            list.add(HouseExpectBean(bathroom.label, "你想要有多少个浴室的房子？", 5, true, getChildren(bathroom.label)))
            setData()
            adapter.notifyDataSetChanged()
        }
    }

    override fun getToolBarConfig(): ToolBarConfig {
        // run returns the configured ToolBarConfig itself.
        return ToolBarConfig().run {
            isHiddenStatusBar = true
            isChangeStatusBarTextColor = true
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorTransparent
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            this
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 14 is handled, and requestCode is not checked.
        when (resultCode) {
            14 -> { // 区域
                (data?.getSerializableExtra("list") as? List<SearchAreaDb>)?.apply {
                    // The list is refilled in place rather than reassigned, and params picks up
                    // the change only when next is pressed.
                    locations.clear()
                    locations.addAll(this)
                    btn_location.text = SuburbUtils.getTitle(locations)
                }
            }
        }
    }
}
