/*
 * Shows second-hand mall search results for a keyword or a category taken from the launching
 * Intent, in a two-column staggered grid with paged load-more. When a search returns fewer than
 * four goods, it adds a recommendation grid. Three tab popups (sort order, two-level region, and
 * condition/price/listing-time filters) write into shared filter fields, and each committed change
 * calls doSearch, which rebuilds the request map through parametersPacking and reloads page 0.
 * Favourite taps on either grid call the collect endpoints and patch the one item in place.
 * updateTabState repaints the tabs from NORMAL/MARKED/SELECTED states that each popup's onShow and
 * onDismiss set.
 */
package com.alrolix.idles.page.mall

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.alrolix.activity.account.LoginActivity
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.api.UsedMallApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.okhttp.OkHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.base.TabStateEnum
import com.alrolix.house.buycar.base.TabStateEnum.MARKED
import com.alrolix.house.buycar.base.TabStateEnum.NORMAL
import com.alrolix.house.buycar.base.TabStateEnum.SELECTED
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleMallAdapter
import com.alrolix.idles.adapter.MallFilterAdapter
import com.alrolix.idles.bean.IdleResultBean
import com.alrolix.idles.bean.MallFilterBean
import com.alrolix.idles.bean.MallGoodsBean
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import okhttp3.Headers

/**
 * Filter fields are nullable Strings that stay null until the user picks a value; a null or empty
 * filter is left out of the request map.
 */
class MallSearchActivity : BaseActivity() {
    /**
     * Main search results; the adapter reads this list directly, so every change to it is followed
     * by a notify call.
     */
    private val list = ArrayList<MallGoodsBean>()
    private val adapter by lazy { IdleMallAdapter(list) }
    /**
     * Zero-based page of the last main-grid request; doSearch resets it to 0 and doRefreshMore
     * raises it before each request.
     */
    private var page = 0
    /**
     * Recommendation goods, shown under or instead of the main grid when a search returns fewer
     * than four items.
     */
    private val listMore = ArrayList<MallGoodsBean>()
    private val adapterMore by lazy { IdleMallAdapter(listMore) }
    /**
     * First-level regions, with a synthetic all-country entry at index 0, and second-level regions
     * for the slug chosen in the first list.
     */
    private val locst1 = ArrayList<MallFilterBean>()
    private val locst2 = ArrayList<MallFilterBean>()
    private val adapterLoc1 by lazy { MallFilterAdapter(locst1) }
    private val adapterLoc2 by lazy { MallFilterAdapter(locst2) }
    /**
     * Each popup is built on the first tap of its tab and reused after that.
     */
    private var popOrder: PartShadowPopupView? = null
    private var popLocation: PartShadowPopupView? = null
    private var popSelect: PartShadowPopupView? = null
    /**
     * Also holds the sentinel "mallFilter_adapter_slug_to_show_box_only" after the all-country
     * entry is picked.
     */
    private var slugStr: String? = null     //选择区域1后，用于更新区域2的数据点击
    /**
     * Always sent, even at the default "0", unlike the other filters.
     */
    private var order: String = "0"         //排序规则
    private var listAt: String? = null      //发布时间
    private var isNew: String? = null       //新旧程度
    private var keyWords: String? = null    //关键词
    private var categoryIds: String? = null //分类标签
    private var areaIds: String? = null     //区域
    /**
     * Stored as "min-max", for example "50-100"; doneSelectState builds it and resetSelectState
     * splits it back.
     */
    private var price: String? = null       //最低价到最高价
    /**
     * Names highlighted in the two region lists when the location popup is shown again.
     */
    private var locationName1: String?=null
    private var locationName2: String?=null
    /**
     * Created inside the order popup's onCreate, so it is null until that popup has been built.
     */
    private var adapterOrder: MallFilterAdapter? = null

    /**
     * The sort tab starts MARKED because some order is always in effect.
     */
    private var sateComprehensive = MARKED  //综合排序状态
    private var sateLocation = NORMAL       //区域排序状态
    private var sateFilter = NORMAL         //更多过滤状态
    private var isOrderPopSelect = false

    /**
     * Wires the close actions, taps on both grids, the favourite buttons, main-grid load-more and
     * the three filter tabs.
     */
    override fun initParams() {
        // Tapping the keyword field leaves this screen the same way the close button does.
        findViewById<View>(R.id.ms_common_et).setOnClickListener {
            // Cancels pending requests tagged with this class's name before the screen closes.
            OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(javaClass.name))
            onBackPressed()
            playCloseAnimation()
        }

        findViewById<ImageView>(R.id.ms_common_btn_close).setOnClickListener {
            OkHttpUtils.getInstance().cancelTag(AlroLixHttpUtils.getClassName(javaClass.name))
            onBackPressed()
            playCloseAnimation()
        }

        adapter.run {
            // Positions outside list are ignored; otherwise the detail page opens for the tapped
            // goods id.
            onItemClickListener = OnItemClickListener { adapter, view, position ->
                if (position < 0 || position >= list.size) return@OnItemClickListener
                val bean = list[position]
                MallDetailActivity.start(getContext(), bean.id)
            }

            onItemChildClickListener = OnItemChildClickListener { adapter, view, position ->
                if (position < 0 || position >= list.size) return@OnItemChildClickListener
                // Only the mg_collect child reacts; its selected state is passed as the current
                // favourite flag, and fromMore false makes toCollect patch list.
                if (R.id.mg_collect == view.id) toCollect(view.isSelected, list[position].id, position, false)
            }

            // Load-more is attached to the main grid only; the recommendation grid is never paged.
            setOnLoadMoreListener({ doRefreshMore() }, findViewById<MyRecyclerView>(R.id.ms_rcv))
        }

        adapterMore.run {
            // Same as the main grid, but fromMore true makes toCollect patch listMore.
            onItemChildClickListener = OnItemChildClickListener { adapter, view, position ->
                if (position < 0 || position >= listMore.size) return@OnItemChildClickListener
                if (R.id.mg_collect == view.id)
                    toCollect(view.isSelected, listMore[position].id, position, true)
            }

            onItemClickListener = OnItemClickListener { adapter, view, position ->
                if (position < 0 || position >= listMore.size) return@OnItemClickListener
                val bean = listMore[position]
                MallDetailActivity.start(getContext(), bean.id)
            }
        }

        findViewById<TextView>(R.id.ms_tab_1).setOnClickListener { showPopOrder() }
        findViewById<TextView>(R.id.ms_tab_2).setOnClickListener { showPopLocation() }
        findViewById<TextView>(R.id.ms_tab_3).setOnClickListener { showPopSelect() }
    }

    /**
     * White status bar and toolbar, with status-bar text colour switched for the light background.
     */
    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        return config
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_mall_search
    }

    override fun initView() {
        findViewById<MyRecyclerView>(R.id.ms_rcv).run {
            // Both grids use two staggered vertical columns with 5dp gaps.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
            adapter = this@MallSearchActivity.adapter
        }
        findViewById<MyRecyclerView>(R.id.ms_rcv_more).run {
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
            adapter = adapterMore
        }

        adapter.setEnableLoadMore(true)
        // The recommendation header and grid start hidden; loadMoreInfos shows them only when it
        // gets goods.
        findViewById<TextView>(R.id.ms_tv_more).visibility = View.GONE
        findViewById<MyRecyclerView>(R.id.ms_rcv_more).visibility = View.GONE
    }

    /**
     * Resets sort, time, condition and region choices, reads the category or keyword from the
     * Intent, echoes the keyword in the search field, and runs the first search.
     */
    override fun loadData() {
        findViewById<TextView>(R.id.ms_tab_1).text = "综合排序"
        order = "0"
        listAt = null
        isNew = null
        areaIds = null
        slugStr = null
        locationName1=null
        // Each starter in the companion puts only one of these extras, so the other is null;
        // doSearch needs at least one of them to be non-empty.
        categoryIds = intent?.getStringExtra("mall_search_category_ids")
        keyWords = intent?.getStringExtra("mall_search_keywords_input")
        findViewById<TextView>(R.id.ms_common_et)?.text = keyWords
        updateTabState()

        doSearch()
    }

    /**
     * Requests recommendations with the same filter map as the search. After an empty search the
     * main grid is hidden. Otherwise the shown ids go into existsIds, comma-separated; for example
     * ids 11 and 12 give "11,12".
     */
    private fun loadMoreInfos(exList: List<MallGoodsBean>) {
        val map = parametersPacking()
        if (exList.isEmpty()) {
            //没有搜索到结果，介绍猜你喜欢的商品
            findViewById<MyRecyclerView>(R.id.ms_rcv)?.visibility = View.GONE
            findViewById<TextView>(R.id.ms_tv_more)?.text = "- 抱歉没有找到相关宝贝，推荐您可能喜欢的商品! -"
        } else {
            // 有搜索的结果，推荐时排除已展示的商品
            findViewById<MyRecyclerView>(R.id.ms_rcv)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.ms_tv_more)?.text = "- 相关宝贝数量太少，推荐您可能喜欢的商品! -"

            val sb = StringBuilder()
            for (bean in exList) {
                // A comma goes before every id except the first.
                if (sb.isNotEmpty()) sb.append(",")
                sb.append(bean.id)
            }
            if (UText.isNotEmpty(sb.toString())) map["existsIds"] = sb.toString()
        }
        UsedMallApi.getUsedSearchMore(map, object : HttpNewListener<List<MallGoodsBean>> {
            // On failure the recommendation section is emptied and hidden; the main grid is left
            // as it is.
            override fun HttpFail(apiException: ApiException?) {
                listMore.clear()
                adapterMore.notifyDataSetChanged()
                findViewById<TextView>(R.id.ms_tv_more).visibility = View.GONE
                findViewById<MyRecyclerView>(R.id.ms_rcv_more).visibility = View.GONE
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MallGoodsBean>?) {
                listMore.clear()
                if (UText.isNotEmpty(beans)) listMore.addAll(beans!!)
                // The header and the grid are shown together only when at least one recommended
                // item arrived.
                if (UText.isEmpty(listMore)) {
                    findViewById<TextView>(R.id.ms_tv_more).visibility = View.GONE
                    findViewById<MyRecyclerView>(R.id.ms_rcv_more).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.ms_tv_more).visibility = View.VISIBLE
                    findViewById<MyRecyclerView>(R.id.ms_rcv_more).visibility = View.VISIBLE
                }
                adapterMore.notifyDataSetChanged()
            }
        })
    }

    /**
     * Fetches the next page and appends it to list. page is raised before the call and lowered on
     * failure, so a retry asks for the same page: from page 0 the request is for page 1, and a
     * failure puts page back to 0.
     */
    private fun doRefreshMore() {
        UsedMallApi.getUsedSearch(++page, parametersPacking(), object : HttpNewListener<List<MallGoodsBean>> {
            override fun HttpFail(apiException: ApiException?) {
                page--
                adapter.loadMoreFail()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MallGoodsBean>?) {
                if (UText.isNotEmpty(beans)) list.addAll(beans!!)
                // LoadMoreUtils.FinishLoading is given the size of this page, 0 when beans is
                // null, together with the adapter.
                LoadMoreUtils.FinishLoading((beans?.size ?: 0), adapter)
                adapter.notifyDataSetChanged()
            }
        })
    }


    /**
     * Starts a fresh search from page 0 that replaces list. With no category and no keyword,
     * nothing is requested and the grid is just cleared. With fewer than four results, paging is
     * switched off and recommendations are added; for example, 3 results call loadMoreInfos with
     * those 3 goods, while 4 or more show the main grid with paging on.
     */
    private fun doSearch() {
        page = 0

        cancelHttpRequest()

        adapter.setEnableLoadMore(true)
        if (UText.isEmpty(categoryIds) && UText.isEmpty(keyWords)) {
            list.clear()
            adapter.notifyDataSetChanged()
            return
        }
        showLoading()
        UsedMallApi.getUsedSearch(page, parametersPacking(), object : HttpNewListener<List<MallGoodsBean>> {
            // On failure the grid is emptied instead of keeping results from the previous filters.
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                list.clear()
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MallGoodsBean>?) {
                dismissLoading()
                list.clear()
                if (UText.isNotEmpty(beans)) list.addAll(beans!!)
                LoadMoreUtils.FinishLoading((beans?.size ?: 0), adapter)
                adapter.notifyDataSetChanged()
                // Recommendations are hidden first; loadMoreInfos shows them again only if it gets
                // goods.
                findViewById<TextView>(R.id.ms_tv_more).visibility = View.GONE
                findViewById<MyRecyclerView>(R.id.ms_rcv_more).visibility = View.GONE
                if (list.size < 4) {
                    adapter.setEnableLoadMore(false)
                    loadMoreInfos(list)
                } else {
                    // The main grid is made visible again here because loadMoreInfos hides it
                    // after an empty search.
                    findViewById<MyRecyclerView>(R.id.ms_rcv)?.visibility = View.VISIBLE
                    adapter.setEnableLoadMore(true)
                }
            }
        })
    }

    /**
     * Builds the request parameters from the filter fields. Only non-empty filters are added,
     * while order is always present; for example, keyword "sofa" with no other filter gives
     * keyword=sofa and order=0. Each call returns a new map, so loadMoreInfos can add existsIds
     * without touching later requests.
     */
    private fun parametersPacking(): MutableMap<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        if (UText.isNotEmpty(areaIds)) map["areaIds"] = areaIds!!
        if (UText.isNotEmpty(categoryIds)) map["categoryIds"] = categoryIds!!
        if (UText.isNotEmpty(price)) map["price"] = price!!
        if (UText.isNotEmpty(isNew)) map["isNew"] = isNew!!
        if (UText.isNotEmpty(listAt)) map["listAt"] = listAt!!
        if (UText.isNotEmpty(keyWords)) map["keyword"] = keyWords!!
        map["order"] = order
        return map
    }

    /**
     * position is the index in the list chosen by fromMore: listMore when fromMore is true, list when it is false.
     * collect is the current favourite state, so true sends a delete.
     */
    private fun toCollect(collect: Boolean, goodsId: String?, position: Int, fromMore: Boolean) {
        // UserConfig.isLogin receives this activity and LoginActivity; when it returns false,
        // nothing else runs.
        if (!UserConfig.isLogin(this, LoginActivity::class.java)) return
        // A missing goods id shows a data-error toast and sends no request.
        if (UText.isEmpty(goodsId)) {
            ToastUtil.show("数据异常")
            return
        }
        // The loading indicator stays up until one of the two callbacks runs.
        showLoading()
        if (collect) {
            UsedMallApi.delCollect(goodsId!!, object : HttpNewListener<IdleResultBean> {

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                    ToastUtil.show("取消收藏失败")
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading()
                    // Success needs a non-null body whose code string is exactly "200"; any other
                    // code shows the same toast as a network failure.
                    if (bean != null && "200" == bean.code) {
                        ToastUtil.show("已取消收藏")
                        // position is the index captured at tap time, applied to the list that
                        // fromMore picks; the item is changed in place and only that row is
                        // redrawn.
                        if (fromMore) {
                            val item = listMore[position]
                            item.is_favorite = false
                            listMore[position] = item
                            adapterMore.notifyItemChanged(position)
                        } else {
                            val item = list[position]
                            item.is_favorite = false
                            list[position] = item
                            adapter.notifyItemChanged(position)
                        }
                    } else {
                        ToastUtil.show("取消收藏失败")
                    }
                }
            })
        } else {
            // Adding a favourite follows the delete path, but sets is_favorite to true.
            UsedMallApi.postCollect(goodsId!!, object : HttpNewListener<IdleResultBean> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                    ToastUtil.show("收藏失败")
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: IdleResultBean?) {
                    dismissLoading()
                    if (bean != null && "200" == bean.code) {
                        ToastUtil.show("收藏成功")
                        if (fromMore) {
                            val item = listMore[position]
                            item.is_favorite = true
                            listMore[position] = item
                            adapterMore.notifyItemChanged(position)
                        } else {
                            val item = list[position]
                            item.is_favorite = true
                            list[position] = item
                            adapter.notifyItemChanged(position)
                        }
                    } else {
                        ToastUtil.show("收藏失败")
                    }
                }
            })
        }
    }

    /**
     * Builds the popup on first use, then highlights the option whose name equals the current sort
     * tab text. The ?. calls skip this while adapterOrder has not been created yet.
     */
    private fun showPopOrder() {
        if (popOrder == null) initPopOrder()
        adapterOrder?.setNameSelect(findViewById<TextView>(R.id.ms_tab_1)?.text.toString())
        adapterOrder?.notifyDataSetChanged()
        popOrder?.show()
    }

    /**
     * Fetches the first-level regions again on every open. The popup is shown right away, and its
     * list fills in when the request returns.
     */
    private fun showPopLocation() {
        if (popLocation == null) initPopLocation()
        adapterLoc1.setNameSelect(locationName1)
        UsedApi.locationList_1(object : HttpNewListener<List<MallFilterBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // A failure redraws the rows from the last successful load.
                adapterLoc1.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MallFilterBean>?) {
                locst1.clear()
                if (UText.isNotEmpty(beans)) {
                    // A synthetic all-country entry with an empty id goes first, so index 0 always
                    // means no area filter; it is added only when the server returned regions.
                    locst1.add(MallFilterBean("", "全新西兰"))
                    locst1.addAll(beans!!)
                    adapterLoc1.notifyDataSetChanged()
                    // On first load, the all-country entry becomes the highlighted name and
                    // supplies slugStr, and then the second list is loaded for that slug.
                    if(UText.isEmpty(locationName1))
                        locationName1=locst1[0].area_name
                    if (UText.isEmpty(slugStr)) slugStr = locst1[0].slug
                    loadListData()
                }
            }
        })
        popLocation?.show()
    }

    /**
     * Restores the widgets from the committed filters, so edits not confirmed with the done button
     * are dropped.
     */
    private fun showPopSelect() {
        if (popSelect == null) initPopSelect()
        resetSelectState()
        popSelect?.show()
    }

    /**
     * The sort options carry their order code in the area_id field of MallFilterBean: "0"
     * comprehensive, "3" price low to high, "2" price high to low, "1" newest.
     */
    private fun initPopOrder() {
        popOrder = XPopup.Builder(this).atView(findViewById(R.id.ms_tab_1))
            .asCustom(object : PartShadowPopupView(this) {
                override fun onCreate() {
                    findViewById<RecyclerView>(R.id.ms_order_rcv).run {
                        layoutManager = LinearLayoutManager(getContext())
                        val orderOptions = ArrayList<MallFilterBean>()
                        orderOptions.add(MallFilterBean("0", "综合排序"))
                        orderOptions.add(MallFilterBean("3", "按价格从低到高"))
                        orderOptions.add(MallFilterBean("2", "按价格从高到低"))
                        orderOptions.add(MallFilterBean("1", "最新发布"))
                        adapterOrder = MallFilterAdapter(orderOptions)
                        adapter = adapterOrder
                        adapterOrder?.run {
                            setNameSelect(this@MallSearchActivity.findViewById<TextView>(R.id.ms_tab_1)?.text.toString())
                            notifyDataSetChanged()
                        }

                        adapterOrder?.run {
                            onItemClickListener = OnItemClickListener { adapter, view, position ->
                                if (position < 0 || position >= orderOptions.size) return@OnItemClickListener
                                val bean = orderOptions[position]
                                // order takes the option's area_id, with "0" passed to
                                // UText.isNull as the fallback, and the tab text changes to the
                                // option name.
                                order = UText.isNull(bean.area_id, "0")
                                this@MallSearchActivity.findViewById<TextView>(R.id.ms_tab_1)?.text = bean.area_name
                                // doSearch applies the new order from page 0.
                                MallSearchActivity@ this@MallSearchActivity.doSearch()
                                isOrderPopSelect = true
                                popOrder?.dismiss()
                            }
                        }
                    }
                }

                // The sort tab goes back to MARKED on close, because an order is always applied.
                override fun onDismiss() {
                    sateComprehensive = MARKED
                    updateTabState()
                }

                override fun onShow() {
                    sateComprehensive = SELECTED
                    updateTabState()
                }

                override fun getImplLayoutId(): Int {
                    return R.layout.lay_pop_mall_order
                }
            }) as PartShadowPopupView
    }

    /**
     * 初始化弹出窗体
     */
    private fun initPopSelect() {
        // The popup's onCreate binds the filter widgets into activity fields, which stay null
        // until then; its reset and done buttons call resetSelectState and doneSelectState.
        popSelect = XPopup.Builder(this).atView(findViewById(R.id.ms_tab_3))
            .asCustom(object : PartShadowPopupView(this) {
                override fun onCreate() {
                    findViewById<View>(R.id.ms_slt_reset).setOnClickListener { resetSelectState() }
                    findViewById<View>(R.id.ms_slt_done).setOnClickListener { doneSelectState() }
                    slNew = findViewById(R.id.ms_slt_new)
                    slOld = findViewById(R.id.ms_slt_old)
                    slMin = findViewById(R.id.ms_slt_price_min)
                    slMax = findViewById(R.id.ms_slt_price_max)
                    slDay1 = findViewById(R.id.ms_slt_t1)
                    slDay7 = findViewById(R.id.ms_slt_t2)
                    slDay30 = findViewById(R.id.ms_slt_t3)

                    // New and old are single-choice, and both may be unchecked. Checking one
                    // clears the other.
                    slNew?.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean -> if (checked) slOld?.isChecked = false }
                    slOld?.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean -> if (checked) slNew?.isChecked = false }

                    // The three listing-time boxes work like radio buttons that can all be off:
                    // checking one unchecks the other two, and unchecking changes nothing else.
                    slDay1?.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean ->
                        if (checked) {
                            slDay7?.isChecked = false
                            slDay30?.isChecked = false
                        }
                    }
                    slDay7?.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean ->
                        if (checked) {
                            slDay1?.isChecked = false
                            slDay30?.isChecked = false
                        }
                    }
                    slDay30?.setOnCheckedChangeListener { _: CompoundButton?, checked: Boolean ->
                        if (checked) {
                            slDay7?.isChecked = false
                            slDay1?.isChecked = false
                        }
                    }
                }

                override fun onDismiss() {
                    // The filter tab stays MARKED after closing when any one of time, condition or
                    // price is set; for example, isNew "1" alone is enough.
                    sateFilter = if (UText.isEmpty(listAt) && UText.isEmpty(isNew) && UText.isEmpty(price))
                        NORMAL
                    else
                        MARKED
                    updateTabState()
                }

                override fun onShow() {
                    sateFilter = SELECTED
                    updateTabState()
                }

                override fun getImplLayoutId(): Int {
                    return R.layout.lay_pop_mall_select
                }
            }) as PartShadowPopupView
    }

    /**
     * First-level taps only choose the second list, except the all-country entry; second-level
     * taps set the area and search.
     */
    private fun initPopLocation() {
        popLocation = XPopup.Builder(this).atView(findViewById(R.id.ms_tab_2))
            .asCustom(object : PartShadowPopupView(this) {
                override fun onCreate() {
                    findViewById<RecyclerView>(R.id.ms_loc_rcv1).run {
                        layoutManager = LinearLayoutManager(getContext())
                        // Only the first-level adapter is given setFlag(1).
                        adapterLoc1.setFlag(1)
                        adapter = adapterLoc1
                    }
                    findViewById<RecyclerView>(R.id.ms_loc_rcv2).run {
                        layoutManager = LinearLayoutManager(getContext())
                        adapter = adapterLoc2
                    }
                    adapterLoc1.run {
                        onItemClickListener = OnItemClickListener { adapter, view, position ->
                            if (position < 0 || position >= locst1.size) return@OnItemClickListener
                            val bean = locst1[position]
                            // Index 0 is the all-country entry. It sets the sentinel slug, so the
                            // second list shows one placeholder row, clears areaIds, searches and
                            // closes the popup.
                            if (0 == position) {
                                slugStr = "mallFilter_adapter_slug_to_show_box_only"
                                areaIds = ""
                                locationName1="全新西兰"
                                loadListData()
                                doSearch()
                                popLocation?.dismiss()
                                return@OnItemClickListener
                            }
                            // Other first-level rows only highlight and load their second-level
                            // list; the search waits for a second-level tap. An empty slug shows
                            // the data-error toast.
                            locationName1=bean.area_name
                            adapterLoc1?.run{
                                setNameSelect(locationName1)
                                notifyDataSetChanged()
                            }
                            if (UText.isNotEmpty(bean.slug)) {
                                slugStr = bean.slug
                                loadListData()
                            } else makeNotice()
                        }
                    }

                    adapterLoc2.run {
                        onItemClickListener = OnItemClickListener { adapter, view, position ->
                            if (position < 0 || position >= locst2.size) return@OnItemClickListener
                            val bean = locst2[position]
                            // Under the sentinel slug, a tap on the placeholder row clears the
                            // area, searches and closes.
                            if ("mallFilter_adapter_slug_to_show_box_only" == slugStr) {
                                areaIds = ""
                                doSearch()
                                popLocation?.dismiss()
                                return@OnItemClickListener
                            }
                            locationName2 = bean.area_name
                            adapterLoc2.setNameSelect(locationName2)
                            adapterLoc2.notifyDataSetChanged()
                            // area_id becomes the areaIds filter as text. A null id shows the
                            // data-error toast and leaves the popup open.
                            if (null != bean.area_id) {
                                areaIds = bean.area_id.toString()
                                doSearch()
                                popLocation?.dismiss()
                            } else makeNotice()
                        }
                    }
                }

                override fun onDismiss() {
                    // The region tab is MARKED whenever slugStr is set, which includes the
                    // sentinel after all country is chosen and the default slug that
                    // showPopLocation fills in.
                    sateLocation = if (UText.isNotEmpty(slugStr)) MARKED else NORMAL
                    updateTabState()
                }

                override fun onShow() {
                    sateLocation = SELECTED
                    updateTabState()
                }

                override fun getImplLayoutId(): Int {
                    return R.layout.lay_pop_mall_location
                }
            }) as PartShadowPopupView
    }

    /**
     * Fills the second-level list for slugStr. The sentinel gives one placeholder bean, built with
     * the sentinel as its third argument, without any request. Any other slug is fetched after
     * cancelHttpRequest runs.
     */
    private fun loadListData() {
        if ("mallFilter_adapter_slug_to_show_box_only" == slugStr) {
            locst2.clear()
            locst2.add(MallFilterBean("", "", "mallFilter_adapter_slug_to_show_box_only"))
            adapterLoc2.notifyDataSetChanged()
        } else {
            cancelHttpRequest()
            adapterLoc2.setNameSelect(locationName2)
            UsedApi.locationList_2(slugStr, object : HttpNewListener<List<MallFilterBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // A failure keeps the previous second-level rows and only redraws them.
                    adapterLoc2.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<MallFilterBean>?) {
                    locst2.clear()
                    if (UText.isNotEmpty(beans)) locst2.addAll(beans!!)
                    adapterLoc2.notifyDataSetChanged()
                }
            })
        }
    }

    /**
     * Copies the committed filters back into the widgets: isNew "1" checks new and "0" checks old,
     * and listAt "1", "7" or "30" checks the matching day box. price "50-100" splits into 50 and
     * 100, while a value without a dash, or no price, clears both fields. The ?. calls do nothing
     * until onCreate has bound the widgets.
     */
    private fun resetSelectState() {
        slNew?.isChecked = "1" == isNew
        slOld?.isChecked = "0" == isNew
        if (UText.isNotEmpty(price)) {
            val arr = price?.split("-")
            if (UText.isNotEmpty(arr)) {
                if (arr!!.size > 1) {
                    slMin?.setText(arr[0])
                    slMax?.setText(arr[1])
                } else {
                    slMin?.setText(null)
                    slMax?.setText(null)
                }
            } else {
                slMin?.setText(null)
                slMax?.setText(null)
            }
        } else {
            slMin?.setText(null)
            slMax?.setText(null)
        }
        slDay1?.isChecked = "1" == listAt
        slDay7?.isChecked = "7" == listAt
        slDay30?.isChecked = "30" == listAt
    }

    /**
     * Bound in initPopSelect's onCreate; null until the filter popup has been created.
     */
    private var slNew: CheckBox? = null
    private var slOld: CheckBox? = null
    private var slMin: EditText? = null
    private var slMax: EditText? = null
    private var slDay1: CheckBox? = null
    private var slDay7: CheckBox? = null
    private var slDay30: CheckBox? = null

    /**
     * Commits the popup widgets into the filter fields, then closes the popup and searches.
     */
    private fun doneSelectState() {
        // Price applies only when both fields are filled, and min must be below max. So 100 and
        // 50, or 50 and 50, show a toast and return with the popup open and no filter changed,
        // while 50 and 100 store "50-100". If either field is empty, the price filter is cleared.
        if (UText.isNotEmpty(slMin) && UText.isNotEmpty(slMax)) {
            try {
                val min = slMin?.text.toString().toInt()
                val max = slMax?.text.toString().toInt()
                if (min >= max) {
                    ToastUtil.show("最低价格不能高于最高价格")
                    return
                }
                price = "$min-$max"
            } catch (e: Exception) {
                ToastUtil.show("价格输入错误")
            }
        } else {
            price = null
        }
        // The !! needs the widgets to be bound, which is the case when this runs from the popup's
        // done button.
        isNew = if (slNew!!.isChecked) "1" else if (slOld!!.isChecked) "0" else null
        // The day boxes are read in the order 1, 7, 30; their listeners keep at most one of them
        // checked.
        listAt = if (slDay1!!.isChecked) "1"
        else if (slDay7!!.isChecked) "7"
        else if (slDay30!!.isChecked) "30"
        else null

        // The fields are set before dismiss, so onDismiss colours the filter tab from the new
        // values.
        popSelect?.dismiss()
        doSearch()
    }

    /**
     * Repaints all three tabs from their state fields; the popups call this from onShow and
     * onDismiss.
     */
    private fun updateTabState() {
        val tab1 = findViewById<TextView>(R.id.ms_tab_1)
        updateTabState(tab1, sateComprehensive)
        val tab2 = findViewById<TextView>(R.id.ms_tab_2)
        updateTabState(tab2, sateLocation)
        val tab3 = findViewById<TextView>(R.id.ms_tab_3)
        updateTabState(tab3, sateFilter)
    }

    /**
     * 更新Tab标签列表的样式状态
     */
    private fun updateTabState(textView: TextView, state: TabStateEnum) {
        // NORMAL uses black text with the bottom "_no" icon, MARKED the accent colour with the
        // bottom "_yes" icon, and SELECTED the accent colour with the top icon while a popup is
        // open.
        when (state) {
            NORMAL -> {
                textView.setTextColor(Color.BLACK)
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(com.nzme.uikit.R.mipmap.icon_filter_custom_indicator_bottom_no), null)
            }
            MARKED -> {
                textView.setTextColor(-0xdf5b08)
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(com.nzme.uikit.R.mipmap.icon_filter_custom_indicator_bottom_yes), null)
            }
            SELECTED -> {
                textView.setTextColor(-0xdf5b08)
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(com.nzme.uikit.R.mipmap.icon_filter_custom_indicator_top), null)
            }
            else -> {
            }
        }
    }

    /**
     * Shared data-error toast for region rows that lack a slug or an id.
     */
    private fun makeNotice() {
        ToastUtil.show("数据异常")
    }

    companion object {
        /**
         * Opens the search for a category; a null context does nothing. With
         * FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task has the activities above it
         * removed. The open animation runs only when the caller is a BaseActivity.
         */
        @JvmStatic
        fun start(context: Context?, categoryIds: String?) {
            if (null != context) {
                val intent = Intent(context, MallSearchActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("mall_search_category_ids", categoryIds)
                context.startActivity(intent)
                if (context is BaseActivity) context.openActivityAnim()
            }
        }

        /**
         * Same as start, but puts the keyword extra, so the category is null and loadData shows
         * the keyword in the search field.
         */
        @JvmStatic
        fun startKeyWords(context: Context?, keyWords: String?) {
            if (null != context) {
                val intent = Intent(context, MallSearchActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("mall_search_keywords_input", keyWords)
                context.startActivity(intent)
                if (context is BaseActivity) context.openActivityAnim()
            }
        }
    }
}
