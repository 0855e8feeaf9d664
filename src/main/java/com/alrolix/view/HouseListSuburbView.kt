/*
 * Shows a horizontally scrolling, page-snapping strip of suburb cards for the suburbs picked in a
 * search, with an "n/total" counter beside it. loadData gets the suburb ids from the search bean
 * and drops any request still pending. It hides the view for rent searches or when there are no
 * ids; otherwise it requests the suburb list and shows the view only when results arrive. The snap
 * helper reads the adapter's current data size, so the counter always uses the list most recently
 * loaded.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.alrolix.activity.suburb_analyze.SuburbDetails
import com.alrolix.baseutils.api.SuburbApi
import com.alrolix.baseutils.bean.HouseListSuburbBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.adapter.HouseListSuburbAdapter

import okhttp3.Headers

class HouseListSuburbView : BaseCustomView {
    /**
     * Built on first use inside initView and starts empty; loadData replaces its contents.
     */
    private val adapter by lazy { HouseListSuburbAdapter(ArrayList()) }

    private fun initView() {
        // Stays hidden until a load returns a non-empty list.
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_suburb, this, true)

        findViewById<MyRecyclerView>(R.id.recyclerView).setHorizontal()
        // Updates the page counter whenever the list snaps to an item
        object : PagerSnapHelper() {
            override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
                val targetPos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
                // Positions are zero-based, so snapping to the third of five cards shows "3/5".
                findViewById<TextView>(R.id.tv_count).text = ("${targetPos + 1}/${adapter.data.size}")
                return targetPos
            }

            // A slow drag snaps without a fling, so the counter is also set from the item it settles on.
            override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
                val snapView = super.findSnapView(layoutManager)
                if (snapView != null) {
                    findViewById<TextView>(R.id.tv_count).text = ("${layoutManager.getPosition(snapView) + 1}/${adapter.data.size}")
                }
                return snapView
            }
        }.attachToRecyclerView(findViewById<MyRecyclerView>(R.id.recyclerView))

        adapter.setOnItemChildClickListener { _, _, position ->
            SuburbDetails.start(context, adapter.data[position].id ?: "")
        }
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
    }

    fun loadData(searchBean: MainSearchBean?) {
        val ids = SuburbUtils.getSearchIds(searchBean?.list, "suburb")
        // Runs before the early return, so the previous request is cancelled in both branches.
        cancelHttpRequest()
        // Rent searches hide the strip even when suburb ids are present.
        if (TextUtils.isEmpty(ids) || searchBean?.isRent == true) {
            visibility = GONE
            return
        }

        SuburbApi.list(ids, object : HttpNewListener<List<HouseListSuburbBean?>?> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<HouseListSuburbBean?>?) {
                // Returns without touching the view once isDestroy is set.
                if (isDestroy) {
                    return
                }
                adapter.setNewData(beans)
                visibility = if (beans.isNullOrEmpty()) GONE else VISIBLE
                // The counter restarts at the first card; with an empty result it reads "1/0" but
                // the view is already hidden.
                findViewById<TextView>(R.id.tv_count).text = ("1/${adapter.data.size}")
            }

            override fun HttpFail(apiException: ApiException?) {
                // A failure hides the view but leaves the adapter's old data in place.
                visibility = GONE
            }
        })
    }

    /**
     * Every constructor runs initView, so the view gets the same setup whether it is built from
     * code or from XML.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }
}
