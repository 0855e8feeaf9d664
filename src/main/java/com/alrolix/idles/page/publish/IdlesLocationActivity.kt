/*
 * Runs a two-level area picker: a top-level list loaded once and a second list reloaded for
 * whichever top-level area is chosen, keyed by that area's slug. initParams restores the previous
 * names and slug from intent extras, and loadData fetches the first level, fills in a missing name
 * or slug from its first entry, then calls loadListData for the second level. Tapping a top-level
 * entry swaps slugStr and reloads the second list. Tapping a second-level entry returns names,
 * slug, area id and two id lists and finishes. slugStr and locationName1 are the state these
 * callbacks share.
 */
package com.alrolix.idles.page.publish

import android.content.Intent
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleLocationAdapter
import com.alrolix.idles.bean.IdleAreaBean
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.nzme.uikit.R
import okhttp3.Headers

class IdlesLocationActivity : BaseActivity() {

    companion object {
        const val Location_Id_Key_0 = "Idle_Location_Id_0"
        const val Location_Id_Key_1 = "Idle_Location_Id_1"
        const val Location_Id_Key_2 = "Idle_Location_Id_2"
        const val Location_Name_Key_1 = "Idle_Location_name_1"
        const val Location_Name_Key_2 = "Idle_Location_name_2"
        const val Location_Slug = "Idle_Location_slug"
        /**
         * Passed to setResult in place of a standard result code, so the caller must check for
         * 158.
         */
        const val RESULT_CODE = 158
    }
    private val list1: MutableList<IdleAreaBean> = mutableListOf()
    private val list2: MutableList<IdleAreaBean> = mutableListOf()
    private val adapter1 = IdleLocationAdapter(list1)
    private val adapter2 = IdleLocationAdapter(list2)
    /**
     * Selects which top-level area's sub-areas loadListData requests; it is set from the intent,
     * defaulted in loadData and replaced on each top-level tap.
     */
    private var slugStr: String? = null
    private var locationName1: String? = null
    private var locationName2: String? = null

    private fun loadListData() {
        // With no slug no request is made and list2 keeps what it shows.
        if (slugStr.isNullOrEmpty()) return
        cancelHttpRequest()
        UsedApi.locationList_2(slugStr, object : HttpNewListener<MutableList<IdleAreaBean>?> {
            override fun HttpSucceed(data: String, headers: Headers?, model: MutableList<IdleAreaBean>?) {
                // The top-level success path in loadData leaves the loading indicator up, so this
                // reply is what dismisses it.
                dismissLoading()
                list2.clear()
                if (model?.isNotEmpty() == true) {
                    list2.addAll(model)
                    // The rows are already copied into list2, so clearing the reply does not empty
                    // the list.
                    model.clear()
                }
                adapter2.notifyDataSetChanged()
            }

            override fun HttpFail(e: ApiException?) {
                dismissLoading()
                // On failure list2 is emptied and redrawn, so no other area's sub-areas stay selectable.
                list2.clear()
                adapter2.notifyDataSetChanged()
            }

        })
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back_gray
            title = "选取地址"
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_idles_location
    }

    override fun initParams() {
        intent?.apply {
            locationName1 = getStringExtra(Location_Name_Key_1)
            locationName2 = getStringExtra(Location_Name_Key_2)
            slugStr = getStringExtra(Location_Slug)

            adapter1.setNameSelect(locationName1)
            adapter2.setNameSelect(locationName2)
        }

        // A top-level tap moves the highlight and reloads the second list for the tapped area's
        // slug.
        adapter1.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list1.size) {
                val bean: IdleAreaBean = list1[position]
                locationName1 = bean.area_name
                slugStr = bean.slug

                adapter1.setNameSelect(locationName1)
                adapter1.notifyDataSetChanged()
                loadListData()
            }
        }
        adapter2.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list2.size) {
                // The result carries the first-level name chosen earlier together with this
                // entry's own name and ids.
                val bean: IdleAreaBean = list2[position]
                val intent = Intent()
                // Ids are joined as comma-terminated lists
                val idList2 = StringBuilder()
                val idList3 = StringBuilder()
                // Each id is converted with toInt and followed by a comma, so ids 3 and 7 give
                // "3,7,", and null ids give an empty string.
                if (bean.region_ids != null) {
                    bean.region_ids.forEach {
                        idList2.append(it.toInt()).append(",")
                    }
                }
                if (bean.district_ids != null) {
                    bean.district_ids.forEach {
                        idList3.append(it.toInt()).append(",")
                    }
                }
                intent.putExtra(Location_Name_Key_1, locationName1)
                intent.putExtra(Location_Name_Key_2, bean.area_name)
                intent.putExtra(Location_Slug, slugStr)
                intent.putExtra(Location_Id_Key_0, bean.area_id.toString())
                intent.putExtra(Location_Id_Key_1, idList2.toString())
                intent.putExtra(Location_Id_Key_2, idList3.toString())
                // The extras reach the caller only together with RESULT_CODE, because finish
                // follows immediately.
                setResult(RESULT_CODE, intent)
                finish()
            }
        }
    }


    override fun initView() {
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.idleLocationList_1).apply {
            setVertical()
            addVerticalItemDecoration()
            setAdapter(adapter1)
        }
        findViewById<MyRecyclerView>(com.alrolix.house.R.id.idleLocationList_2).apply {
            setVertical()
            addVerticalItemDecoration()
            setAdapter(adapter2)
        }
    }

    override fun loadData() {
        showLoading()
        UsedApi.locationList_1(object : HttpNewListener<MutableList<IdleAreaBean>?> {
            override fun HttpSucceed(data: String, headers: Headers?, model: MutableList<IdleAreaBean>?) {
                list1.clear()
                // With an empty top list loadListData is not reached, so both lists are redrawn
                // empty and loading is dismissed here.
                if (UText.isEmpty(model)) {
                    adapter1.notifyDataSetChanged()
                    adapter2.notifyDataSetChanged()
                    dismissLoading()
                } else {
                    list1.addAll(model!!)
                    adapter1.notifyDataSetChanged()
                    model.clear()

                    // Default to the first area when none was passed in
                    if (UText.isEmpty(locationName1)) {
                        // adapter1 was given a null name in initParams, so it is handed the
                        // defaulted name here and redrawn.
                        locationName1 = list1[0].area_name
                        adapter1.setNameSelect(locationName1)
                        adapter1.notifyDataSetChanged()
                    }
                    // The slug is defaulted separately from the name, so a name passed in without
                    // a slug still loads the first area's sub-areas.
                    if (UText.isEmpty(slugStr)) {
                        slugStr = list1[0].slug
                    }
                    // This call ends the loading started above, through its own callbacks.
                    loadListData()
                }
            }

            override fun HttpFail(e: ApiException?) {
                // On failure the first list keeps its previous rows, which are none on the first
                // load.
                dismissLoading()
                adapter1.notifyDataSetChanged()
            }
        })
    }
}
