/*
 * Lets the user search within one dealer's stock and sends the chosen filter back to the caller.
 * loadData checks the dealerId extra written by start and fills a two-column grid of suggested
 * keywords. Once the search box holds text, search() swaps that grid for a sectioned result list,
 * and it swaps back when the box is cleared. Picking a make, series or model stores a map from a
 * MotorsParam key to an (id, label) pair in the result under "arg" and closes the screen. Picking
 * a listing opens BuyCarCarDetailActivity instead.
 */
package com.alrolix.house.buycar.dealer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.SearchApi
import com.alrolix.baseutils.listener.HttpListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.search.BuyCarSearchAdapter
import com.alrolix.house.buycar.search.BuyCarSearchBean
import com.alrolix.house.buycar.search.AlroLixSectionEntity
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.view.SearchEditText
import okhttp3.Headers

class BuyCarDealerSearch : BaseActivity() {
    private lateinit var et: SearchEditText
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var recyclerView_suggest: MyRecyclerView
    /**
     * Shared by the result adapter and its click handler, this list holds section headers followed
     * by their items in display order. Each change to it here is followed by notifyDataSetChanged.
     */
    private val list: MutableList<AlroLixSectionEntity<Any>> = mutableListOf()
    private val adapter: BuyCarSearchAdapter =
        BuyCarSearchAdapter(R.layout.buycar_search_item, R.layout.buycar_search_head, list)
    private val list_suggest: MutableList<DealerSearchSuggestBean> = mutableListOf()
    private val adapter_suggest = DealerSearchSuggestAdapter(list_suggest)
    private var dealerId: String? = null

    companion object {
        /**
         * Always writes a non-null dealerId extra, using "" when id is null or empty, which
         * loadData then rejects. From an Activity the screen opens for result with request code 1,
         * so the caller receives the "arg" map. From any other Context it opens without a result.
         */
        fun start(context: Context, id: String?) {
            val intent = Intent(context, BuyCarDealerSearch::class.java)
            intent.putExtra("dealerId", if (id.isNullOrEmpty()) "" else id)
            if (context is Activity) {
                context.startActivityForResult(intent, 1)
            } else {
                context.startActivity(intent)
            }
            if (context is BaseActivity) {
                context.openActivityAnimVertical()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_buy_car_dealer_search
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
        }
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun initView() {
        et = findViewById(R.id.toolbar_common_et)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView_suggest = findViewById(R.id.recyclerView_suggest)
    }

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        recyclerView_suggest.setGridLayout(2)
        recyclerView_suggest.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(2.5f)))
        recyclerView.adapter = adapter
        recyclerView_suggest.adapter = adapter_suggest
        // The no-data view is attached once but kept off until a response arrives, so it does not
        // appear on the blank screen before the first search.
        adapter.emptyView = LayoutInflater.from(context).inflate(R.layout.include_no_data, null)
        adapter.isUseEmpty(false)
        et.setOnSearchListener {
            search()
        }
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_btn_close)
            .setOnClickListener {
                baseFinish()
                playCloseAnimation()
            }
        // Header rows and positions past the end of the list are ignored. A Make or Series row
        // returns its id and its label with the tags stripped, under the matching MotorsParam key.
        // A Listing row opens the detail screen with its id as "arg" and closes this screen
        // without setting a result.
        adapter.setOnItemClickListener { _, _, position ->
            if (position >= list.size || list[position].isHeader)
                return@setOnItemClickListener
            val map = HashMap<String, Pair<String, String>>()
            val item = list[position].t
            // labels carry <mark> highlight tags that are stripped before returning
            if (item is BuyCarSearchBean.Make){
                map[BuyCarCarListApi.MotorsParam.MAKE.value] = Pair(item.id.toString(), UText.isNull(item.label).replace("<mark>","").replace("</mark>",""))
                setResult(RESULT_OK, Intent().putExtra("arg", map))
                finish()
            }else if (item is BuyCarSearchBean.Series){
                map[BuyCarCarListApi.MotorsParam.SERIES.value] = Pair(item.id.toString(), UText.isNull(item.label).replace("<mark>","").replace("</mark>",""))
                setResult(RESULT_OK, Intent().putExtra("arg", map))
                finish()
            }else if (item is BuyCarSearchBean.Listing){
                startActivity(Intent(this, BuyCarCarDetailActivity::class.java)
                    .putExtra("arg", item.id.toString()))
                baseFinish()
            }
        }
        // Dispatches on the suggestion's type string. Series, make and model each return a
        // one-entry map, listing opens the detail screen, and any other type does nothing. Labels
        // here are returned exactly as received, unlike those in the result list.
        adapter_suggest.setOnItemClickListener { adapter, view, position ->
            if (position >= list_suggest.size) return@setOnItemClickListener
            val map = HashMap<String, Pair<String, String>>()
            val item = list_suggest[position]
            when (list_suggest[position].type) {
                "series" -> {
                    map[BuyCarCarListApi.MotorsParam.SERIES.value] =
                        Pair(item.id, item.label)
                    setResult(RESULT_OK, Intent().putExtra("arg", map))
                    finish()
                }
                "make" -> {
                    map[BuyCarCarListApi.MotorsParam.MAKE.value] =
                        Pair(item.id, item.label)
                    setResult(RESULT_OK, Intent().putExtra("arg", map))
                    finish()
                }
                "model" -> {
                    map[BuyCarCarListApi.MotorsParam.MODEL.value] =
                        Pair(item.id, item.label)
                    setResult(RESULT_OK, Intent().putExtra("arg", map))
                    finish()
                }
                "listing" -> {
                    startActivity(Intent(this, BuyCarCarDetailActivity::class.java)
                        .putExtra("arg", item.id))
                    baseFinish()
                }
            }

        }
    }

    override fun loadData() {
        // An empty dealerId, including the "" that start writes for a missing id, shows an error
        // toast and closes the screen before any request is sent.
        dealerId = intent.getStringExtra("dealerId")
        if (dealerId.isNullOrEmpty()){
            Toast.makeText(this, getString(R.string.tips_Error), Toast.LENGTH_SHORT).show()
            baseFinish()
            playCloseAnimation()
            return
        }
        SearchApi.carDealerInSearchKeywords(
            dealerId,
            Array<DealerSearchSuggestBean>::class.java,
            object : HttpListener {
                override fun <T : Any?> HttpSucceed(
                    flag: Int,
                    data: String?,
                    headers: Headers?,
                    t: T
                ) {
                    // A result that is not an array of DealerSearchSuggestBean is ignored, leaving
                    // the suggestions as they were. Otherwise the suggestion list is replaced in
                    // full.
                    val suggestBean = t as? Array<DealerSearchSuggestBean> ?: return
                    list_suggest.clear()
                    for (bean in suggestBean) {
                        list_suggest.add(bean)
                    }
                    adapter_suggest.notifyDataSetChanged()
                }

                override fun HttpFail(flag: Int) {
                }
            })
    }

    /**
     * Runs from the search box's search listener and calls cancelHttpRequest before either branch.
     */
    fun search() {
        cancelHttpRequest()
        // An empty box restores the suggestion view: the results are cleared with the empty view
        // off, the result list is hidden, and the suggestion tip and grid reappear.
        if (et.text!!.isEmpty()) {
            list.clear()
            adapter.isUseEmpty(false)
            adapter.notifyDataSetChanged()
            recyclerView.visibility = View.INVISIBLE
            setVisibility(R.id.tips_suggest, View.VISIBLE)
            recyclerView_suggest.visibility = View.VISIBLE
            return
        }
        recyclerView.visibility = View.VISIBLE
        setVisibility(R.id.tips_suggest, View.INVISIBLE)
        recyclerView_suggest.visibility = View.INVISIBLE

        // Old results are cleared and the empty view is turned off while the request is pending,
        // so neither stale rows nor the no-data view show during loading.
        list.clear()
        adapter.isUseEmpty(false)
        adapter.notifyDataSetChanged()
        SearchApi.carDealerInSearch(dealerId, et.text.toString(), BuyCarSearchBean::class.java,
            object : HttpListener {
                override fun HttpFail(flag: Int) {
                    // On failure the list is emptied and the no-data view is enabled.
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                }

                override fun <T : Any?> HttpSucceed(flag: Int, data: String, headers: Headers, t: T?) {
                    // A result of any other type is ignored, leaving the list empty from the
                    // earlier clear with the empty view still off.
                    val bean = t as? BuyCarSearchBean ?: return
                    list.clear()
                    // Each non-empty group gets a header entry followed by its items, always in
                    // the order make, series, listing. For example, 2 makes and 1 listing give 5
                    // entries: a header, 2 makes, a header and 1 listing.
                    if (!bean.make.isNullOrEmpty()) {
                        list.add(AlroLixSectionEntity(true, "品牌"))
                        bean.make?.forEach {
                            list.add(AlroLixSectionEntity(it))
                        }
                    }
                    if (!bean.series.isNullOrEmpty()) {
                        list.add(AlroLixSectionEntity(true, "车系"))
                        bean.series?.forEach {
                            list.add(AlroLixSectionEntity(it))
                        }
                    }
                    if (!bean.listing.isNullOrEmpty()) {
                        list.add(AlroLixSectionEntity(true, "车辆"))
                        bean.listing?.forEach {
                            list.add(AlroLixSectionEntity(it))
                        }
                    }
                    // The empty view is enabled only at this point, so it appears when all three
                    // groups were null or empty.
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                }

            })

    }
}
