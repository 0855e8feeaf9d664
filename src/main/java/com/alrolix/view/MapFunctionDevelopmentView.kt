/*
 * Lets the user pick one development category from a fixed set of radio options, then toggle
 * single map layers within it, and reports the selected layers to one registered callback. The
 * radio callback rebuilds the shared list for the chosen category. Zoning uses its own adapter,
 * while the other four categories share a second adapter whose data is replaced on every switch.
 * Layer data comes from the base class's layer option bean and is turned item by item into filter
 * beans. After each selection change, the selected items of the adapter on screen are sent to the
 * callback as alias and value pairs.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.adapter.HouseFilterZoningAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.AnalyzeApi
import com.alrolix.baseutils.api.PlaceApi
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.bean.UnitaryPlanBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.MapFunctionAlias
import com.alrolix.baseutils.model.MapFunctionAlias.DEVELOPMENT_CONTOUR
import com.alrolix.baseutils.model.MapFunctionAlias.DEVELOPMENT_FLOOD
import com.alrolix.baseutils.model.MapFunctionAlias.DEVELOPMENT_UNDERGROUND
import com.alrolix.baseutils.model.MapFunctionAlias.DEVELOPMENT_ZONING
import com.alrolix.baseutils.model.MapFunctionAlias.STATE_HOUSE
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.view.adapter.MapFunctionAdapter
import okhttp3.Headers

class MapFunctionDevelopmentView : MapFunctionContentBaseView {
    /**
     * Created on first use and kept for the view's life. Its data is rebuilt each time zoning is
     * chosen, so earlier toggles are replaced.
     */
    private val adapter_zoning by lazy { HouseFilterZoningAdapter(ArrayList(), true) }

    /**
     * One adapter serves contour, underground, flood and state house. Each switch replaces its
     * data, so toggles made under one category are not kept when another is chosen.
     */
    private val adapter_layer by lazy { MapFunctionAdapter(ArrayList()) }

    /**
     * A single callback; while it is null, selection changes are computed but reported to no one.
     */
    private var listener: ((List<Pair<String, String>>) -> Unit)? = null

    /**
     * Looked up by id on each access, so the list must exist in the inflated layout.
     */
    private val recyclerView: MyRecyclerView
        get() = findViewById(R.id.recyclerView)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getContentViewId(): Int {
        return R.layout.view_map_function_development
    }

    /**
     * Five categories; the radio listener below matches the chosen one by alias.
     */
    override fun getRadioData(): MutableList<HouseFilterDetailsBean> {
        return mutableListOf(
            HouseFilterDetailsBean(MapFunctionAlias.DEVELOPMENT_ZONING),
            HouseFilterDetailsBean(MapFunctionAlias.STATE_HOUSE),
            HouseFilterDetailsBean(MapFunctionAlias.DEVELOPMENT_CONTOUR),
            HouseFilterDetailsBean(MapFunctionAlias.DEVELOPMENT_UNDERGROUND),
            HouseFilterDetailsBean(MapFunctionAlias.DEVELOPMENT_FLOOD)
        )
    }

    override fun getRadioListener(): (String) -> Unit {
        // Receives the chosen option's alias. Decorations are cleared first because both layouts
        // add their own, and without this they would pile up on every switch.
        return { it ->
            recyclerView.removeAllItemDecoration()
            if (TextUtils.equals(it, DEVELOPMENT_ZONING.alias)) {
                // Zoning is shown as a vertical list, the other layers as a two-column grid
                val margin = ScreenUtil.getPxByDp(15)
                recyclerView.setVertical()
                recyclerView.setPadding(margin, 0, margin, 0)
                recyclerView.addVerticalItemDecoration(
                    BaseApplication.getResColor(com.nzme.uikit.R.color.colorTransparent),
                    margin
                )
                adapter_zoning.setNewData(getUnitaryPlanLayerData())
                // The adapter must be assigned before the report below, because
                // postDevelopmentChangeListener only reports for the adapter currently attached.
                recyclerView.adapter = adapter_zoning
            } else {
                val padding = ScreenUtil.getPxByDp(7.5f)
                recyclerView.setGridLayout(2)
                recyclerView.setPadding(padding, padding, padding, padding)
                recyclerView.addItemDecoration(GridDecoration(padding))
                recyclerView.adapter = adapter_layer
            }

            // Zoning starts with every item selected, so the callback at once receives all zoning
            // layers. The other categories report whatever selection their new beans carry.
            if (it == DEVELOPMENT_ZONING.alias) {
                adapter_zoning.data.forEach { bean ->
                    bean.isSelected = true
                }
                adapter_zoning.notifyDataSetChanged()
                postDevelopmentChangeListener(adapter_zoning)

                AnalyzeApi.development("map_development", "unitaryPlan")
                GoogleAnalyticsUtils.logEngagementAction("map_development", "unitaryPlan")
            } else if (it == DEVELOPMENT_CONTOUR.alias) {
                adapter_layer.setNewData(getContourData())
                postDevelopmentChangeListener(adapter_layer)

                AnalyzeApi.development("map_development", "contour")
                GoogleAnalyticsUtils.logEngagementAction("map_development", "contour")
            } else if (it == DEVELOPMENT_UNDERGROUND.alias) {
                adapter_layer.setNewData(getUndergroundData())
                postDevelopmentChangeListener(adapter_layer)

                AnalyzeApi.development("map_development", "underground")
                GoogleAnalyticsUtils.logEngagementAction("map_development", "underground")
            } else if (it == DEVELOPMENT_FLOOD.alias) {
                adapter_layer.setNewData(getFloodData())
                postDevelopmentChangeListener(adapter_layer)

                AnalyzeApi.development("map_development", "flood")
                GoogleAnalyticsUtils.logEngagementAction("map_development", "flood")
            } else if (it == STATE_HOUSE.alias) {
                adapter_layer.setNewData(getStateHouseData())
                postDevelopmentChangeListener(adapter_layer)

                AnalyzeApi.development("map_development", "affordable_housing")
                GoogleAnalyticsUtils.logEngagementAction(
                    "map_development",
                    "affordable_housing"
                )
            } else {
                // An unknown alias empties the shared adapter without reporting or logging, so the
                // callback keeps the last selection it was sent.
                adapter_layer.setNewData(ArrayList())
            }
        }
    }

    /**
     * A null option bean or a null contour list yields an empty list. Each entry's layers are
     * joined with underscores, so ["roads","rivers"] becomes "roads_rivers". A missing legend
     * gives a null fill.
     */
    private fun getContourData(): List<HouseFilterDetailsBean> {
        val list = ArrayList<HouseFilterDetailsBean>()
        getLayerOptionBean()?.contour?.forEach {
            val left = HouseFilterDetailsBean(
                it.name,
                null,
                true,
                TextUtils.join("_", it.layers),
                it.type,
                it.legend?.fill
            )
            list.add(left)
        }
        return list
    }

    /**
     * Same conversion as getContourData, taken from the flood entries.
     */
    private fun getFloodData(): List<HouseFilterDetailsBean> {
        val list = ArrayList<HouseFilterDetailsBean>()
        getLayerOptionBean()?.flood?.forEach {
            val left = HouseFilterDetailsBean(
                it.name,
                null,
                true,
                TextUtils.join("_", it.layers),
                it.type,
                it.legend?.fill
            )
            list.add(left)
        }
        return list
    }

    /**
     * Same conversion, taken from the stateHouse entries; used for the state house option.
     */
    private fun getStateHouseData(): List<HouseFilterDetailsBean> {
        val list = ArrayList<HouseFilterDetailsBean>()
        getLayerOptionBean()?.stateHouse?.forEach {
            val left = HouseFilterDetailsBean(
                it.name,
                null,
                true,
                TextUtils.join("_", it.layers),
                it.type,
                it.legend?.fill
            )
            list.add(left)
        }
        return list
    }

    /**
     * Same conversion, but the underground option reads the pipe entries.
     */
    private fun getUndergroundData(): List<HouseFilterDetailsBean> {
        val list = ArrayList<HouseFilterDetailsBean>()
        getLayerOptionBean()?.pipe?.forEach {
            val left = HouseFilterDetailsBean(
                it.name,
                null,
                true,
                TextUtils.join("_", it.layers),
                it.type,
                it.legend?.fill
            )
            list.add(left)
        }
        return list
    }

    /**
     * Same conversion from the unitaryPlan entries; this feeds the zoning adapter each time zoning
     * is chosen.
     */
    private fun getUnitaryPlanLayerData(): List<HouseFilterDetailsBean> {
        val list = ArrayList<HouseFilterDetailsBean>()
        getLayerOptionBean()?.unitaryPlan?.forEach {
            val left = HouseFilterDetailsBean(
                it.name,
                null,
                true,
                TextUtils.join("_", it.layers),
                it.type,
                it.legend?.fill
            )
            list.add(left)
        }
        return list
    }

    private fun loadData() {
        showLoading()
        PlaceApi.unitaryPlanLayers(object : HttpNewListener<List<UnitaryPlanBean>> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                beans: List<UnitaryPlanBean>?
            ) {
                if (isDestroy) {
                    return
                }
                dismissLoading()
                val list = ArrayList<HouseFilterDetailsBean>()
                beans?.forEachIndexed { index, bean ->
                    list.add(
                        HouseFilterDetailsBean(
                            bean.label,
                            null,
                            true,
                            bean.endpoint,
                            "${MapFunctionAlias.DEVELOPMENT_ZONING.alias}_${index + 1}",
                            bean.color
                        )
                    )
                }
                adapter_zoning.setNewData(list)

                postDevelopmentChangeListener(adapter_zoning)
            }

            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }
        })
    }

    override fun initView() {
        // Flips one row's selection, redraws only that row, then sends the whole current selection
        // again, not just the change.
        adapter_zoning.setOnItemClickListener { adapter, _, i ->
            adapter_zoning.data[i].isSelected = !(adapter_zoning.data[i].isSelected)
            adapter_zoning.notifyItemChanged(i)

            postDevelopmentChangeListener(adapter_zoning)
        }

        adapter_layer.setOnItemClickListener { adapter, _, i ->
            adapter_layer.data[i].isSelected = !(adapter_layer.data[i].isSelected)
            adapter_layer.notifyItemChanged(i)

            postDevelopmentChangeListener(adapter_layer)
        }
    }

    // Reports the selected layers only when the given adapter is the one currently shown
    private fun postDevelopmentChangeListener(adapter: BaseQuickAdapter<HouseFilterDetailsBean, *>) {
        // The check also requires this view to be visible, so changes made while it is hidden,
        // such as data loaded then, are not reported.
        if (recyclerView.adapter == adapter && visibility == View.VISIBLE) {
            val mapFilter = ArrayList<Pair<String, String>>()

            // The order of the reported pairs follows the adapter's row order. An empty selection
            // still calls the callback with an empty list.
            adapter.data
                .filter { bean -> bean.isSelected }
                .forEach { bean -> mapFilter.add(Pair(bean.alias, bean.value)) }

            listener?.invoke(mapFilter)
        }
    }

    /**
     * Replaces any earlier callback; only one is kept.
     */
    fun setDevelopmentChangeListener(listener: (List<Pair<String, String>>) -> Unit) {
        this.listener = listener
    }
}
