/*
 * Lists the options of one agent filter field and keeps the search's agentFilter map in step with
 * taps. viewLoaded marks the option whose value equals the map's entry for the field, then wires
 * the tap handler. reset unmarks all options and removes the field's entry. At most one option is
 * selected, and tapping the selected one unselects it. Loaded house filters are ignored here.
 */
package com.alrolix.dialog

import android.content.Context
import android.text.TextUtils
import com.alrolix.adapter.AgentFilterAdapter
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

/**
 * Agent list filter popup: the options of one agent filter field; a tap picks one option (again:
 * none), written to the search's agentFilter under the field name.
 */
class PopAgentFilter(
    context: Context,
    private val bean: HouseModuleFilterBean,
    json: String,
    listener: (params: MainSearchBean) -> Unit
) : BasePopHouseFilter(context, json, listener) {

    /**
     * Without an agent filter bean the option list is empty and the field name is the empty
     * string.
     */
    private val options = bean.agentFilterBean?.options ?: emptyList()
    private val adapter by lazy { AgentFilterAdapter(options) }
    private val field = bean.agentFilterBean?.field ?: ""

    override fun getTitle(): String = bean.getLabel()

    override fun onHouseFilterLoaded(list: MutableList<HouseListFilterBean>?) {}

    override fun reset() {
        options.forEach { it.isSelect = false }
        adapter.notifyDataSetChanged()
        getSearchBean()?.agentFilter?.remove(field)
    }

    override fun viewLoaded() {
        val current = getSearchBean()?.agentFilter?.get(field)
        // With no entry for the field nothing is selected, not even an option whose value is null.
        options.forEach { it.isSelect = current != null && TextUtils.equals(it.value, current) }
        findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            setVertical()
            adapter = this@PopAgentFilter.adapter.apply {
                setOnItemClickListener { _, _, position ->
                    val option = options[position]
                    // Tapping the selected option makes select false, so every option is cleared
                    // and the field's entry is removed. Tapping another option clears the rest and
                    // stores its value, with a null value stored as an empty string.
                    val select = !option.isSelect
                    options.forEach { it.isSelect = false }
                    option.isSelect = select
                    notifyDataSetChanged()
                    if (select) getSearchBean()?.agentFilter?.put(field, option.value ?: "") else getSearchBean()?.agentFilter?.remove(field)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.pop_base_house_sort
}
