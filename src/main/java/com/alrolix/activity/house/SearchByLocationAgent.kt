/*
 * Loads agent filter groups from AgentApi, shows them in a two-column list of header rows and
 * option rows, and turns taps into a key/value filter map on a shared search object. refreshData
 * must run first. It stores the MainSearchBean and replaces the list with one header per group,
 * followed by that group's options, each tagged with the group's field as its alias. The click
 * listener set in viewLoaded toggles selection and then rebuilds searchBean.agentFilter from every
 * selected option row.
 */
package com.alrolix.activity.house

import android.text.TextUtils
import com.alrolix.adapter.HouseFilterAdapter
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.bean.AgentFilterBean
import com.alrolix.baseutils.bean.HouseFilterBean
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.fragment_search_by_location_house.*
import okhttp3.Headers

class SearchByLocationAgent : BaseFragment() {
    /**
     * Lazy, so it is built on first use in viewLoaded; it stays empty until refreshData supplies
     * rows.
     */
    private val adapter: HouseFilterAdapter by lazy {
        HouseFilterAdapter(arrayListOf())
    }

    companion object {
        const val TAG = "search_by_location_agent"
        fun newInstance(): SearchByLocationAgent {
            return SearchByLocationAgent()
        }
    }

    /**
     * Set by refreshData; while it is null, taps still toggle selection but no filter map is
     * written.
     */
    private var searchBean: MainSearchBean? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_search_by_location_house
    }

    override fun viewLoaded() {
        recyclerView.setGridLayout(2)
        // 5dp is converted to pixels and applied as left and right padding only.
        val pd = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(pd, 0, pd, 0)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position].t
            // Header rows are skipped, so only option rows can be toggled.
            if (adapter.data[position].isHeader) return@setOnItemClickListener
            bean?.let { f ->
                if (!TextUtils.isEmpty(f.num) && f.getNumInt() <= 0) {
                    return@setOnItemClickListener
                }
                // Multi-choice options toggle on their own, so only the tapped row needs
                // redrawing.
                if (f.isIs_multiple) {
                    f.isSelected = !f.isSelected
                    adapter.notifyItemChanged(position)
                } else {
                    // Tapping an already selected single-choice option clears it, leaving its
                    // alias with no selection.
                    if (f.isSelected)
                        f.isSelected = false
                    else {
                        // Single choice: deselect every option sharing this alias first
                        adapter.data.filter {
                            TextUtils.equals(f.alias, it.t?.alias)
                        }.forEach {
                            it.t.isSelected = false
                        }
                        f.isSelected = true
                    }
                    // The whole list is redrawn because other rows sharing the alias may have been
                    // deselected.
                    adapter.notifyDataSetChanged()
                }

                // The filter map is rebuilt from the selected option rows after each tap, and nothing
                // happens before refreshData has set searchBean.
                searchBean?.run {
                    // If agentFilter is null, the clear and every put are skipped.
                    agentFilter?.clear()
                    adapter.data.filter { it.t != null && it.t.isSelected }.forEach {
                        // Keys are aliases, so a later option with the same alias overwrites an
                        // earlier one; only selected options are written.
                        agentFilter?.put(it.t.alias, it.t.value)
                    }
                }

            }
        }
    }

    override fun initView() {
    }

    override fun loadData() {
    }

    fun refreshData(searchBean: MainSearchBean) {
        this.searchBean = searchBean
        showLoading()
        AgentApi.getInstance().agentFilter(object :
            HttpNewListener<List<AgentFilterBean>> {
            override fun HttpSucceed(
                sign: String,
                headers: Headers?,
                types: List<AgentFilterBean>
            ) {
                dismissLoading2()
                // Flat row list: for each type, a header row followed by that type's options.
                val all: MutableList<HouseFilterBean> = mutableListOf()
                types.forEach {
                    all.add(HouseFilterBean(true, it.label))
                    // A type with null options contributes only its header row.
                    it.options?.forEach { option ->
                        val filterBean = HouseFilterBean(
                            HouseFilterDetailsBean(
                                option.label, null,
                                false,
                                option.value,
                                it.field
                            )
                        )
                        all.add(filterBean)
                    }
                }
                // Replacing the rows drops all previous selections, but agentFilter keeps its old
                // entries until the next tap rebuilds it.
                adapter.setNewData(all)
            }

            override fun HttpFail(error: ApiException?) {
                dismissLoading2()
                // On failure the list is emptied, so no options can be tapped.
                adapter.setNewData(arrayListOf())
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
