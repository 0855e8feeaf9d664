/*
 * Shows a horizontal strip of showcase agents for the current search, hidden until a request
 * returns at least one agent. loadData turns a MainSearchBean into query parameters and asks
 * AgentApi for agents, and the callback fills the shared adapter and sets visibility. Tapping an
 * agent opens AgentDetails with that agent's id. Each loadData call runs cancelHttpRequest before
 * anything else.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import com.alrolix.activity.agent.AgentDetails
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.AgentListNewBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.view.adapter.HouseListAgentAdapter
import kotlinx.android.synthetic.main.view_house_list_agent.view.*
import okhttp3.Headers

class HouseListAgentView : BaseCustomView {
    /**
     * Created lazily on first use inside the constructor, starting empty; each successful response
     * replaces its contents.
     */
    private val adapter by lazy { HouseListAgentAdapter(arrayListOf()) }

    /**
     * All three constructors run identical setup and start the view as GONE; a change to one must
     * be made to the other two or views built from XML and from code will differ.
     */
    constructor(context: Context) : super(context) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_agent, this, true)
        recyclerView.setHorizontal()
        recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // A null agent id is passed on as an empty string rather than skipping navigation.
            AgentDetails.start(getContext(), item.id?:"")
        }
        recyclerView.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_agent, this, true)
        recyclerView.setHorizontal()
        recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            AgentDetails.start(getContext(), item.id?:"")
        }
        recyclerView.adapter = adapter
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.view_house_list_agent, this, true)
        recyclerView.setHorizontal()
        recyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            AgentDetails.start(getContext(), item.id?:"")
        }
        recyclerView.adapter = adapter
    }

    fun loadData(searchBean: MainSearchBean?) {
        cancelHttpRequest()
        // A null searchBean falls to the else branch too and hides the view.
        if (searchBean != null && !searchBean.isRent) {//agents are only shown for non-rental searches
            val params = mutableMapOf<String, String>()
            val suburbId = SuburbUtils.getSearchIds(searchBean.list, "suburb")
            val districtId = SuburbUtils.getSearchIds(searchBean.list, "district")
            val regionId = SuburbUtils.getSearchIds(searchBean.list, "region")
            // An id is sent only when non-empty, so a search with only a region selected sends
            // just regionId.
            if (!TextUtils.isEmpty(suburbId)) {
                params["suburbId"] = suburbId
            }
            if (!TextUtils.isEmpty(districtId)) {
                params["districtId"] = districtId
            }
            if (!TextUtils.isEmpty(regionId)) {
                params["regionId"] = regionId
            }
            // Added after the location ids, so an agentFilter entry keyed suburbId, districtId or
            // regionId replaces the computed value.
            params.putAll(searchBean.agentFilter)
            AgentApi.getInstance().showcaseAgents(params, object : HttpNewListener<List<AgentListNewBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Hides the view without touching the adapter, so earlier agents stay loaded
                    // while hidden.
                    visibility = GONE
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<AgentListNewBean>?) {
                    // A response that arrives once isDestroy is set is dropped before it reaches
                    // the adapter.
                    if (isDestroy) return
                    adapter.setNewData(beans)
                    // A null or empty list is still handed to setNewData; the view is shown only
                    // when at least one agent came back.
                    visibility = if (beans.isNullOrEmpty()) GONE else VISIBLE
                }
            })
        } else {
            visibility = GONE
        }
    }
}
