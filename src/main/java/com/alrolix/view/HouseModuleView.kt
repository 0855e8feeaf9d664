/*
 * Shows a horizontal strip that first lists house modules and, once one is chosen, swaps to that
 * module's filter chips, led by a clear chip carrying the module label. setData stores the search
 * bean and calls changeModule. changeModule picks the adapter and fills static chips from
 * getFilterList. For some module ids it then has loadFilter or loadAgentFilter replace those chips
 * with chips fetched from the network. Tapping a chip opens a popup or screen built from
 * searchBean: popups return a MainSearchBean through the filter listener, while module taps and
 * the clear chip report a type id through the module listener. The three constructors repeat the
 * same setup, so an edit must be made in each.
 */
package com.alrolix.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrolix.activity.house.SearchByLocation
import com.alrolix.activity.location.SelectSuburbAndSchool
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.api.AgentApi
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.AgentFilterBean
import com.alrolix.baseutils.bean.HouseListFilterBean
import com.alrolix.baseutils.bean.HouseModuleBean
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.HouseListUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.dialog.PopAgentFilter
import com.alrolix.dialog.PopHouseFilter
import com.alrolix.dialog.PopHousePrice
import com.alrolix.dialog.PopHouseSort
import com.alrolix.dialog.PopHouseTypeFull
import com.alrolix.dialog.PopHouseZoning
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.view.adapter.HouseModuleAdapter
import com.alrolix.view.adapter.HouseModuleFilterAdapter
import kotlinx.android.synthetic.main.view_house_module.view.*
import okhttp3.Headers

/**
 * Network callbacks below check isDestroy() before touching the adapters, and changeModule calls
 * cancelHttpRequest before any new load starts.
 */
class HouseModuleView : BaseCustomView {
    /**
     * The layout is inflated first so that the synthetic recyclerView, btn_all and progressBar
     * references exist before the setup below uses them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_house_module, this, true)
        context.apply {
            // btn_select is built here and later added as the header of adapter_module_filter, so
            // it only appears while that adapter is on the list; changeModule shows it and sets
            // its text to the module label.
            btn_select = TextView(this)
            btn_select.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            btn_select.visibility = View.GONE
            btn_select.gravity = Gravity.CENTER_VERTICAL
            btn_select.textSize = 14f
            // One 10dp value serves as both the horizontal padding and the gap between the text
            // and the close icon drawn on the left.
            ScreenUtil.getPxByDp(10).also { padding ->
                btn_select.setPadding(padding, 0, padding, 0)
                btn_select.compoundDrawablePadding = padding
            }
            btn_select.setBackgroundResource(com.nzme.uikit.R.drawable.oval_house_module_check)
            btn_select.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_close_white_small, 0, 0, 0)
            btn_select.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
        }

        // The horizontal layout and 10dp item spacing are set once and stay in effect when
        // changeModule swaps adapters.
        recyclerView.apply {
            this.setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        }

        // Opens the location search with the current bean; until setData has supplied one, a tap
        // does nothing.
        btn_all.debounceClick {
            searchBean?.apply {
                SearchByLocation.start(context, this)
            }
        }
        // Clearing resets to "-99994", the entry the module list creates as selected, which
        // changeModule treats like an empty id: the module list returns and the clear chip and
        // btn_all hide.
        btn_select.debounceClick {
            changeModule("-99994")
            onModuleChangeListener?.invoke("-99994")
        }
        // The module list is shown first; changeModule swaps in the filter adapter only for an id
        // that matches a module other than "-99994".
        recyclerView.adapter = adapter_module
        //增加带"清除"按钮样式的TextView
        adapter_module_filter.addHeaderView(btn_select, 0, 0)
        // Taps on a module already marked isSelect are ignored; otherwise the view switches itself
        // before notifying, so the listener runs with the filter strip already in place.
        adapter_module.setOnItemClickListener { adapter, view, position ->
            if (adapter_module.data[position].isSelect)
                return@setOnItemClickListener
            adapter_module.data[position].typeId.also { typeId ->
                changeModule(typeId)
                onModuleChangeListener?.invoke(typeId)
            }
        }
        //切换类型后点击过滤
        adapter_module_filter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter_module_filter.data[position]
            // Dispatch uses the chip's type string: loadFilter creates "filter" chips,
            // loadAgentFilter creates "agent_filter" chips, and getFilterList creates "location",
            // "house_type", "price" and "more". A type matched by no branch does nothing.
            when (adapter_module_filter.data[position].type) {
                "filter" -> {
                    // Network filter chips pick their popup by alias: "crn" uses the price popup,
                    // "utz" the zoning popup, and any other alias, including the merged alias
                    // built in loadFilter, the generic filter popup.
                    when (bean.filterBean?.alias) {
                        "crn" -> {
                            // Popup results go straight to onFilterChangeListener; this view does
                            // not assign searchBean from them, so chip states change only when
                            // setData runs again.
                            PopHousePrice(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }

                        "utz" -> {
                            PopHouseZoning(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }

                        else -> {
                            PopHouseFilter(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }
                    }
                }

                "sort" -> showSortWindow()
                "location" -> {
                    // Opens suburb and school selection with the current bean and a true flag; no
                    // result comes back through this view.
                    SelectSuburbAndSchool.start(context, searchBean, true)
                }

                "price" -> {
                    PopHousePrice(context, searchBean, bean) {
                        onFilterChangeListener?.invoke(it)
                    }.show(view)
                }

                "agent_filter" -> {
                    // The agent and house-type popups get searchBean as a Gson JSON string, so
                    // nothing they do can modify this view's bean object; PopHouseTypeFull is also
                    // shown without an anchor view.
                    PopAgentFilter(context, bean, BaseApplication.getGson().toJson(searchBean)) {
                        onFilterChangeListener?.invoke(it)
                    }.show(view)
                }

                "house_type" -> {
                    PopHouseTypeFull(context, BaseApplication.getGson().toJson(searchBean), bean) {
                        onFilterChangeListener?.invoke(it)
                    }.show()
                }

                "more" -> {
                    // Reuses btn_all's handler instead of repeating the SearchByLocation call.
                    btn_all.performClick()
                }
            }
        }
    }

    /**
     * Assigned in every constructor before any listener can fire; reading it earlier would throw
     * because it is lateinit.
     */
    private lateinit var btn_select: TextView

    /**
     * Each listener has a single slot: setting one replaces the previous, and events raised before
     * one is set are dropped.
     */
    private var onFilterChangeListener: ((MainSearchBean) -> Unit)? = null
    private var onModuleChangeListener: ((String) -> Unit)? = null
    public fun setOnFilterChangeListener(onFilterChangeListener: ((MainSearchBean) -> Unit)) {
        this.onFilterChangeListener = onFilterChangeListener
    }

    public fun setOnModuleChangeListener(onModuleChangeListener: ((String) -> Unit)) {
        this.onModuleChangeListener = onModuleChangeListener
    }

    /**
     * searchBean is stored before changeModule runs because getFilterList reads its filter, list
     * and labels to decide which chips show as selected.
     */
    fun setData(searchBean: MainSearchBean) {
        this.searchBean = searchBean
        changeModule(searchBean.typeId)
    }

    /**
     * 构造函数2
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Repeats the one-argument setup; Android calls this two-argument form when the view is
        // inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.view_house_module, this, true)

        context.apply {
            btn_select = TextView(this)
            btn_select.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            btn_select.visibility = View.GONE
            btn_select.gravity = Gravity.CENTER_VERTICAL
            btn_select.textSize = 14f
            ScreenUtil.getPxByDp(10).also { padding ->
                btn_select.setPadding(padding, 0, padding, 0)
                btn_select.compoundDrawablePadding = padding
            }
            btn_select.setBackgroundResource(com.nzme.uikit.R.drawable.oval_house_module_check)
            btn_select.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_close_white_small, 0, 0, 0)
            btn_select.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
        }

        recyclerView.apply {
            this.setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        }

        btn_all.debounceClick {
            searchBean?.apply {
                SearchByLocation.start(context, this)
            }
        }
        btn_select.debounceClick {
            changeModule("-99994")
            onModuleChangeListener?.invoke("-99994")
        }
        recyclerView.adapter = adapter_module
        //增加带"清除"按钮样式的TextView
        adapter_module_filter.addHeaderView(btn_select, 0, 0)
        adapter_module.setOnItemClickListener { adapter, view, position ->
            if (adapter_module.data[position].isSelect)
                return@setOnItemClickListener
            adapter_module.data[position].typeId.also { typeId ->
                changeModule(typeId)
                onModuleChangeListener?.invoke(typeId)
            }
        }
        //切换类型后点击过滤
        adapter_module_filter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter_module_filter.data[position]
            when (adapter_module_filter.data[position].type) {
                "filter" -> {
                    when (bean.filterBean?.alias) {
                        "crn" -> {
                            PopHousePrice(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }

                        "utz" -> {
                            PopHouseZoning(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }

                        else -> {
                            PopHouseFilter(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }
                    }
                }

                "sort" -> showSortWindow()
                "location" -> {
                    SelectSuburbAndSchool.start(context, searchBean, true)
                }

                "price" -> {
                    PopHousePrice(context, searchBean, bean) {
                        onFilterChangeListener?.invoke(it)
                    }.show(view)
                }

                "agent_filter" -> {
                    PopAgentFilter(context, bean, BaseApplication.getGson().toJson(searchBean)) {
                        onFilterChangeListener?.invoke(it)
                    }.show(view)
                }

                "house_type" -> {
                    PopHouseTypeFull(context, BaseApplication.getGson().toJson(searchBean), bean) {
                        onFilterChangeListener?.invoke(it)
                    }.show()
                }

                "more" -> {
                    btn_all.performClick()
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Repeats the same setup for the style-attribute form; keep all three constructor bodies
        // in step.
        LayoutInflater.from(context).inflate(R.layout.view_house_module, this, true)

        context.apply {
            btn_select = TextView(this)
            btn_select.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            btn_select.visibility = View.GONE
            btn_select.gravity = Gravity.CENTER_VERTICAL
            btn_select.textSize = 14f
            ScreenUtil.getPxByDp(10).also { padding ->
                btn_select.setPadding(padding, 0, padding, 0)
                btn_select.compoundDrawablePadding = padding
            }
            btn_select.setBackgroundResource(com.nzme.uikit.R.drawable.oval_house_module_check)
            btn_select.setCompoundDrawablesWithIntrinsicBounds(com.nzme.uikit.R.mipmap.icon_close_white_small, 0, 0, 0)
            btn_select.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorWhite))
        }

        recyclerView.apply {
            this.setHorizontal()
            addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
        }

        btn_all.debounceClick {
            searchBean?.apply {
                SearchByLocation.start(context, this)
            }
        }
        btn_select.debounceClick {
            changeModule("-99994")
            onModuleChangeListener?.invoke("-99994")
        }
        recyclerView.adapter = adapter_module
        //增加带"清除"按钮样式的TextView
        adapter_module_filter.addHeaderView(btn_select, 0, 0)
        adapter_module.setOnItemClickListener { adapter, view, position ->
            if (adapter_module.data[position].isSelect)
                return@setOnItemClickListener
            adapter_module.data[position].typeId.also { typeId ->
                changeModule(typeId)
                onModuleChangeListener?.invoke(typeId)
            }
        }
        //切换类型后点击过滤
        adapter_module_filter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter_module_filter.data[position]
            when (adapter_module_filter.data[position].type) {
                "filter" -> {
                    when (bean.filterBean?.alias) {
                        "crn" -> {
                            PopHousePrice(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }

                        "utz" -> {
                            PopHouseZoning(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }

                        else -> {
                            PopHouseFilter(context, searchBean, bean) {
                                onFilterChangeListener?.invoke(it)
                            }.show(view)
                        }
                    }
                }

                "sort" -> showSortWindow()
                "location" -> {
                    SelectSuburbAndSchool.start(context, searchBean, true)
                }

                "price" -> {
                    PopHousePrice(context, searchBean, bean) {
                        onFilterChangeListener?.invoke(it)
                    }.show(view)
                }

                "agent_filter" -> {
                    PopAgentFilter(context, bean, BaseApplication.getGson().toJson(searchBean)) {
                        onFilterChangeListener?.invoke(it)
                    }.show(view)
                }

                "house_type" -> {
                    PopHouseTypeFull(context, BaseApplication.getGson().toJson(searchBean), bean) {
                        onFilterChangeListener?.invoke(it)
                    }.show()
                }

                "more" -> {
                    btn_all.performClick()
                }
            }
        }
    }

    /**
     * Fixed module order, in which only "-99994" starts selected. changeModule matches entries by
     * typeId, so ids must stay unique, because a duplicate would run the switch once per match and
     * the last match would win.
     */
    private val adapter_module by lazy {
        HouseModuleAdapter(
            mutableListOf(
                HouseModuleBean("-99994", true),
                HouseModuleBean("1"),
                HouseModuleBean("-99991"),
                HouseModuleBean("-100"),
                HouseModuleBean("-99996"),
                HouseModuleBean("-99"),
                HouseModuleBean("-99995"),
                HouseModuleBean("5"),
                HouseModuleBean("2"),
                HouseModuleBean("6"),
                HouseModuleBean("3"),
            )
        )
    }
    /**
     * Starts empty; changeModule replaces its data, and the network loaders then replace or extend
     * it.
     */
    private val adapter_module_filter by lazy {
        HouseModuleFilterAdapter(arrayListOf())
    }
    /**
     * Null until setData runs; while it is null, btn_all and loadFilter do nothing.
     */
    internal var searchBean: MainSearchBean? = null
    /**
     * Progress is hidden and cancelHttpRequest runs before a new load starts. For example, "1"
     * gets the label, the filter adapter and four static chips, with no request. "-100" gets an
     * empty static list, and loadFilterList then fetches its chips.
     */
    private fun changeModule(typeId: String) {
        // reads the view's x position; the value is not used
        x
        progressBar.visibility = View.GONE
        cancelHttpRequest()
        // An id that matches no module skips both branches, so the adapter stays unchanged and
        // btn_all keeps the clear chip's previous visibility.
        if (typeId.isNullOrEmpty() || TextUtils.equals("-99994", typeId)) {
            btn_select.visibility = View.GONE
            recyclerView.adapter = adapter_module
        } else {
            adapter_module.data.filter {
                TextUtils.equals(it.typeId, typeId)
            }.forEach { module ->
                btn_select.text = module.getLabel()
                btn_select.visibility = View.VISIBLE
                recyclerView.adapter = adapter_module_filter
                adapter_module_filter.setNewData(getFilterList(module.typeId))
                loadFilterList(module.typeId)
            }
        }
        // btn_all is shown exactly when the clear chip is, which means only in filter mode.
        btn_all.visibility = btn_select.visibility
    }

    /**
     * Ids in this set get four chips whose selected flags come from searchBean: location when list
     * has entries, house_type when the filter holds a model or category, price when it holds a
     * price, and more when the filter is non-empty. Any other id, such as "-100", "-99995" or
     * "-99996", gets an empty list and relies on loadFilterList.
     */
    private fun getFilterList(typeId: String): MutableList<HouseModuleFilterBean> {
        return when (typeId) {
            "-1", "1", "-99991", "-99", "2", "3", "5", "6" -> {
                mutableListOf(
                    getModuleFilterLocationBean(),
                    HouseModuleFilterBean(
                        "house_type",
                        HouseListUtils.isContainModel(searchBean?.filter)
                                || HouseListUtils.isContainCategory(searchBean?.filter),
                        null,
                        null,
                        searchBean?.filterCategoryLabel
                    ),
                    HouseModuleFilterBean(
                        "price",
                        HouseListUtils.isContainPrice(searchBean?.filter),
                        null,
                        null,
                        searchBean?.filterPriceLabel
                    ),
                    HouseModuleFilterBean("more", !searchBean?.filter.isNullOrEmpty())
                )
            }

            else -> arrayListOf()
        }
    }

    /**
     * Counts as selected only when searchBean.list has entries; a null bean or null list gives
     * false.
     */
    private fun getModuleFilterLocationBean() = HouseModuleFilterBean(
        "location",
        !searchBean?.list.isNullOrEmpty(),
    )

    /**
     * Replaces all chips with one "agent_filter" chip per group the server returns.
     */
    private fun loadAgentFilter() {
        progressBar.visibility = View.VISIBLE
        AgentApi.getInstance()
            .agentFilter(object : HttpNewListener<MutableList<AgentFilterBean>?> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    b: MutableList<AgentFilterBean>?
                ) {
                    // A reply that arrives after teardown is dropped before it can touch the
                    // adapter.
                    if (isDestroy()) return
                    val beans = mutableListOf<HouseModuleFilterBean>()
                    // Pre-selects the current choices: for each group whose field is a key in
                    // searchBean.agentFilter, options whose value equals the stored value get
                    // isSelect = true. For example, agentFilter {a: "v"} marks only option "v" in
                    // group a, and groups without a key stay untouched.
                    b?.filter {
                        (searchBean?.agentFilter?.containsKey(it.field) ?: false)
                    }?.forEach { bean ->
                        val field = bean.field
                        bean.options?.filter {
                            TextUtils.equals(searchBean?.agentFilter?.get(field), it.value)
                        }?.let {
                            it.forEach { option ->
                                option.isSelect = true
                            }
                        }
                    }
                    // Every returned group becomes a chip, whether selected or not; a null reply
                    // leaves only the clear chip.
                    b?.forEach { bean ->
                        beans.add(HouseModuleFilterBean("agent_filter", agentFilterBean = bean))
                    }
                    adapter_module_filter.setNewData(beans)
                    progressBar.visibility = View.GONE
                }

                // On failure the chips set by changeModule stay, which for "-99995" is an empty
                // list.
                override fun HttpFail(apiException: ApiException?) {
                    progressBar.visibility = View.GONE
                }
            })
    }

    /**
     * The request is built from searchBean with typeId overridden; without a bean, nothing is
     * requested and the progress bar stays hidden.
     */
    private fun loadFilter(typeId: String) {
        searchBean?.apply {
            val typeMap = HouseListUtils.getRequestMap(this, false)
            typeMap["typeId"] = typeId
            progressBar.visibility = View.VISIBLE
            HouseApi.getInstance()
                .houseFilter(
                    typeMap,
                    object : HttpNewListener<MutableList<HouseListFilterBean>?> {
                        override fun HttpSucceed(
                            data: String,
                            headers: Headers?,
                            datas: MutableList<HouseListFilterBean>?
                        ) {
                            if (isDestroy()) return
                            val beans = mutableListOf<HouseModuleFilterBean>()
                            val aliases = mutableListOf<String>()
                            //建筑许可
                            val utzBean = HouseModuleFilterBean(
                                "filter",
                                filterBean = HouseListFilterBean("建筑许可", "0", arrayListOf())
                            )
                            // Groups with alias "ct" or "cv" do not get chips of their own: their
                            // children are appended to utzBean and their aliases recorded. Every
                            // other group becomes a "filter" chip in response order.
                            datas?.forEach { filterBean ->
                                if (TextUtils.equals(filterBean.alias, "ct")
                                    || TextUtils.equals(filterBean.alias, "cv")
                                ) {
                                    aliases.add(filterBean.alias)
                                    filterBean.children?.let { newChildren ->
                                        utzBean.filterBean?.children?.addAll(newChildren)
                                    }
                                    return@forEach
                                }
                                beans.add(HouseModuleFilterBean("filter", filterBean = filterBean))
                            }
                            // The list is replaced before utzBean is inserted, so the lookup below
                            // searches the new chips.
                            adapter_module_filter.setNewData(beans)
                            if (aliases.isNotEmpty()) {
                                // The merged alias is the recorded aliases joined by "_" in
                                // response order: "ct_cv" when both arrive, "ct" when only that
                                // one does.
                                utzBean.filterBean?.alias = TextUtils.join("_", aliases)
                                val filterUTZ =
                                    adapter_module_filter.data.filter {
                                        TextUtils.equals(
                                            "utz",
                                            it.filterBean?.alias
                                        )
                                    }
                                // index ends at the position of the last chip whose alias is
                                // exactly "utz". The merged chip goes into that position and
                                // pushes that chip right, or goes to 0 when there is none. For
                                // example, [a, utz, b] gives index 1 and [a, merged, utz, b].
                                var index = -1
                                filterUTZ.forEach {
                                    index = adapter_module_filter.data.indexOf(it)
                                }
                                adapter_module_filter.addData(if (index >= 0) index else 0, utzBean)
                            }
                            progressBar.visibility = View.GONE
                        }

                        // On failure the chips set by changeModule stay, which for these ids is an
                        // empty list.
                        override fun HttpFail(apiException: ApiException?) {
                            progressBar.visibility = View.GONE
                        }
                    }
                )
        }
    }

    /**
     * Only three ids trigger a request, and "-99996" reuses the "-100" filter request, so both
     * show the same network chips; every other id keeps its static list.
     */
    private fun loadFilterList(typeId: String) {
        when (typeId) {
            "-100" -> {
                loadFilter(typeId)
            }

            "-99995" -> {
                loadAgentFilter()
            }

            "-99996" -> {
                loadFilter("-100")
            }
        }
    }


    /**
     * The progress bar's animation is cleared before the base teardown runs.
     */
    override fun onDestroy() {
        progressBar.clearAnimation()
        super.onDestroy()
    }

    /**
     * Public, so callers can open sorting without a chip. The sort item counts as selected when
     * searchBean.sort is non-empty, and the popup anchors to the recyclerView and reports through
     * the filter listener.
     */
    fun showSortWindow() {
        PopHouseSort(
            context, searchBean,
            HouseModuleFilterBean("sort", !searchBean?.sort.isNullOrEmpty())
        ) {
            onFilterChangeListener?.invoke(it)
        }.show(recyclerView)

    }

}
