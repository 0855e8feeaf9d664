/*
 * Runs the car search screen. On load it fetches suggested makes and series as tappable chips and
 * shows saved search history. When the user submits text, it fetches matching makes, models and
 * listings into a sectioned list. loadData reads the launch flags and then getBase starts the
 * suggestion request, whose callbacks call notifyHistory to decide which of the suggestion,
 * history and result panels are visible. A tap on a make, series or model becomes a map of filter
 * pairs keyed by BuyCarCarListApi.MotorsParam values; with isCallBack that map is returned as the
 * activity result, otherwise BuyCarCarListActivity opens. A listing opens BuyCarCarDetailActivity,
 * and chip and result taps are saved through CarSearchHistoryHelper for notifyHistory to read
 * back.
 */
package com.alrolix.house.buycar.search

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.CarApi2
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixHttpUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.tools.UText
import kotlinx.android.synthetic.main.buycar_search_avt.*
import okhttp3.Headers

class BuyCarSearchActivity : BaseActivity() {

    /**
     * Suggested makes and series shown as chips. Each successful suggestion response appends to
     * it, and notifyHistory reads it to decide whether the suggestion block is visible.
     */
    private val aboutList: ArrayList<AboutMakeBean> = arrayListOf()
    /**
     * Saved searches rebuilt by notifyHistory. historyAdapter holds this same list object, so it
     * is cleared and refilled in place and never reassigned.
     */
    private val historyList: ArrayList<AlroLixSectionEntity<Any>> = arrayListOf()

    private var historyAdapter = BuyCarSearchAdapter(
        R.layout.buycar_search_item,
        R.layout.buycar_search_head,
        historyList
    )

    /**
     * Rows for the current text search: for each non-empty group, one header entry followed by its
     * items. searchAdapter shares this list object in the same way.
     */
    private val searchData: ArrayList<AlroLixSectionEntity<Any>> = arrayListOf()

    private val searchAdapter = BuyCarSearchAdapter(
        R.layout.buycar_search_item,
        R.layout.buycar_search_head,
        searchData
    )

    /**
     * Set from the launching intent. When true, make, series and model selections are handed back
     * with setResult instead of opening the car list.
     */
    private var isCallBack = false

    /**
     * Read from the intent in loadData and passed to CarApi2.getCarSearch with every query.
     */
    private var isFromNewCar = false

    /**
     * Chip padding in pixels, computed once per activity and reused by buildText for every chip.
     */
    private val dpTop = ScreenUtil.getPxByDp(8)
    private val dpLeft = ScreenUtil.getPxByDp(15)
    private val color = Color.parseColor("#20A4F8")

    /**
     * Hides both result panels while the suggestion request runs. Success and failure both clear
     * the chip row and then call notifyHistory, so saved history still shows when suggestions
     * fail.
     */
    private fun addAbout() {
        showLoading()
        search_result_lay.visibility = View.GONE
        search_result_rv.visibility = View.GONE
        CarApi2.getCarSearchSuggestion(object : HttpNewListener<AboutBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                search_result_flow_about.removeAllViews()
                notifyHistory()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: AboutBean?) {
                dismissLoading()
                search_result_flow_about.removeAllViews()
                // Makes and series arrive as separate lists. isMake tags each entry so the chip's
                // click handler can tell which filter keys to build.
                bean?.makes?.forEach {
                    aboutList.add(it.apply { isMake = true })
                }
                bean?.series?.forEach {
                    aboutList.add(it.apply { isMake = false })
                }
                // Chips are built from the whole of aboutList, not only from the entries just
                // appended.
                aboutList.forEach {
                    search_result_flow_about.addView(buildText(it))
                }
                notifyHistory()
            }
        })
    }

    /**
     * Builds one single-line chip that truncates at the end. A tap records the choice in history,
     * builds the filter map, then either returns the map or opens the car list.
     */
    private fun buildText(bean: AboutMakeBean): TextView {
        return TextView(this).apply {
            setBackgroundResource(R.drawable.arc_full_green_r20)
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            setPadding(dpLeft, dpTop, dpLeft, dpTop)
            setSingleLine()
            setTextColor(color)
            textSize = 14f
            this.text = bean.label
            setOnClickListener {
                val map = hashMapOf<String, Pair<Any, Any>>()
                // When UText.isEmpty reports isMake as empty, the chip is handled as a make:
                // history gets a Make and the map holds only the make key. Otherwise the series'
                // make_id and make_name fill the make key, the series key is added, and history
                // gets a Series nested with that make.
                if (UText.isEmpty(bean.isMake)) {
                    CarSearchHistoryHelper.addSearch(
                        BuyCarSearchBean.Make(
                            bean.id,
                            bean.label,
                            null,
                            bean.en_name,
                            bean.cn_name
                        )
                    )
                    map[BuyCarCarListApi.MotorsParam.MAKE.value] =
                        Pair(UText.isNull(bean.id), UText.isNull(bean.label))
                } else {
                    map[BuyCarCarListApi.MotorsParam.MAKE.value] =
                        Pair(UText.isNull(bean.make_id), UText.isNull(bean.make_name))
                    map[BuyCarCarListApi.MotorsParam.SERIES.value] =
                        Pair(UText.isNull(bean.id), UText.isNull(bean.label))
                    CarSearchHistoryHelper.addSearch(
                        BuyCarSearchBean.Series(
                            bean.id,
                            bean.label,
                            null,
                            null,
                            bean.en_name,
                            BuyCarSearchBean.Make(bean.make_id, bean.make_name, null, null, null),
                            bean.cn_name
                        )
                    )
                }
                if (isCallBack) {
                    // The map travels under the "arg" extra as a HashMap of key to (id, label)
                    // pairs, the same shape goToNext produces.
                    setResult(Activity.RESULT_OK, Intent().putExtra("arg", map))
                    finish()
                } else {
                    finish()
                    startActivity(
                        Intent(
                            this@BuyCarSearchActivity,
                            BuyCarCarListActivity::class.java
                        ).putExtra("arg", map)
                    )
                }
            }
        }
    }

    override fun viewLoaded() {
        // History rows have no headers, so any in-range position goes straight to goToNext. These
        // taps are not saved to history again.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < historyList.size)
                goToNext(historyList[position].t)
        }

        searchAdapter.setOnItemClickListener { adapter, view, position ->
            if (searchData[position].isHeader)
                return@setOnItemClickListener

            GoogleAnalyticsUtils.logSearch("motor")
            CarSearchHistoryHelper.addSearch(searchData[position].t)
            goToNext(searchData[position].t)
        }
    }

    override fun initView() {
        //隐藏Toolbar
        var actionBar = supportActionBar
        // The layout provides its own close button, so a visible action bar is hidden.
        if (actionBar != null && actionBar.isShowing) {
            actionBar.hide()
        }

        search_result_rv_history
            .let { rv ->
                searchAdapter.isUseEmpty(false)
                rv.layoutManager = LinearLayoutManager(this)
                rv.adapter = historyAdapter
            }

        search_result_rv
            .let { rv ->
                searchAdapter.emptyView =
                    LayoutInflater.from(rv.context).inflate(R.layout.include_no_data, null)
                searchAdapter.isUseEmpty(false)
                rv.layoutManager = LinearLayoutManager(this)
                rv.adapter = searchAdapter
            }

        // Each submit from the search field runs a new query with the field's current text.
        search_et.setOnSearchListener {
            dosearch()
        }
        //Toolbar返回事件
        toolbar_common_btn_close.debounceClick {
            finish()
        }
    }

    /**
     * cancelHttpRequest runs before anything else. Empty text returns to the suggestion and
     * history view without querying; otherwise that view is hidden and the result list shown.
     */
    private fun dosearch() {
        cancelHttpRequest()
        if (TextUtils.isEmpty(search_et.text.toString())) {
            notifyHistory()
            search_result_rv.visibility = View.GONE
            return
        } else {
            search_result_lay.visibility = View.GONE
            search_result_rv.visibility = View.VISIBLE
        }
        // The empty view stays off while the request runs. Both callbacks clear the old rows and
        // enable it, so a failure or an all-empty response shows the no-data layout.
        searchAdapter.isUseEmpty(false)
        CarApi2.getCarSearch(
            search_et.text.toString(),
            isFromNewCar,
            object : HttpNewListener<BuyCarSearchBean> {
                override fun HttpFail(apiException: ApiException?) {
                    searchData.clear()
                    searchAdapter.isUseEmpty(true)
                    searchAdapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, headers: Headers?, bean: BuyCarSearchBean?) {
                    searchData.clear()
                    searchAdapter.isUseEmpty(true)
                    // Groups are added in a fixed order: makes, models, listings. Each group gets
                    // a header row and is skipped when null or empty. For example, 2 makes and 1
                    // listing give 5 rows: header, make, make, header, listing.
                    bean?.apply {
                        make?.apply {
                            if (isNotEmpty()) {
                                searchData.add(AlroLixSectionEntity(true, "品牌"))
                                make?.forEach {
                                    searchData.add(AlroLixSectionEntity(it))
                                }
                            }
                        }

                        model?.apply {
                            if (isNotEmpty()) {
                                searchData.add(AlroLixSectionEntity(true, "型号"))
                                model?.forEach {
                                    searchData.add(AlroLixSectionEntity(it))
                                }
                            }
                        }

                        listing?.apply {
                            if (isNotEmpty()) {
                                searchData.add(AlroLixSectionEntity(true, "车辆"))
                                listing?.forEach {
                                    searchData.add(AlroLixSectionEntity(it))
                                }
                            }
                        }
                    }
                    searchAdapter.notifyDataSetChanged()
                }
            })
    }

    override fun loadData() {
        // Both flags default to false when the launcher omits them.
        isCallBack = intent.getBooleanExtra("isCallBack", false)
        isFromNewCar = intent.getBooleanExtra("isFromNewCar", false)
        getBase()
    }

    override fun getContentViewId(): Int = R.layout.buycar_search_avt

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
        }
    }

    private fun getBase() {
        addAbout()
    }

    /**
     * Turns a selected bean into navigation. In callback mode the make, series and model cases
     * return the map and stop early. Otherwise the car list, or for a listing the detail screen,
     * is started, and the finish at the end closes this screen. A listing always opens the detail
     * screen, even when isCallBack is set.
     */
    private fun goToNext(data: Any) {
        val map = hashMapOf<String, Pair<Any, Any>>()
        when (data) {
            is BuyCarSearchBean.Make -> {
                // The make id is converted to a string and <mark> tags are stripped from the
                // label. For example, "<mark>Toy</mark>ota" becomes "Toyota".
                map[BuyCarCarListApi.MotorsParam.MAKE.value] =
                    Pair(
                        data.id.toString(),
                        UText.isNull(data.label).replace("<mark>", "").replace("</mark>", "")
                    )
                if (isCallBack) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("arg", map))
                    finish()
                    return
                } else {
                    startActivity(
                        Intent(
                            this@BuyCarSearchActivity,
                            BuyCarCarListActivity::class.java
                        ).putExtra("arg", map)
                    )
                }

            }
            is BuyCarSearchBean.Series -> {
                // The parent make key is added only when the series carries a make. The series key
                // uses originName rather than the possibly highlighted label.
                data?.apply {
                    make?.apply {
                        map[BuyCarCarListApi.MotorsParam.MAKE.value] =
                            Pair(id.toString(), UText.isNull(label))
                    }
                }
                map[BuyCarCarListApi.MotorsParam.SERIES.value] =
                    Pair(data.id.toString(), UText.isNull(data.originName))

                if (isCallBack) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("arg", map))
                    finish()
                    return
                } else {
                    startActivity(
                        Intent(
                            this@BuyCarSearchActivity,
                            BuyCarCarListActivity::class.java
                        ).putExtra("arg", map)
                    )
                }
            }
            is BuyCarSearchBean.Model -> {
                // Same as the series case, with the model key in place of the series key.
                data?.apply {
                    make?.apply {
                        map[BuyCarCarListApi.MotorsParam.MAKE.value] =
                            Pair(id.toString(), UText.isNull(label))
                    }
                }
                map[BuyCarCarListApi.MotorsParam.MODEL.value] =
                    Pair(data.id.toString(), UText.isNull(data.originName))

                if (isCallBack) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("arg", map))
                    finish()
                    return
                } else {
                    startActivity(
                        Intent(
                            this@BuyCarSearchActivity,
                            BuyCarCarListActivity::class.java
                        ).putExtra("arg", map)
                    )
                }
            }
            is BuyCarSearchBean.Listing -> {
                startActivity(
                    Intent(
                        this@BuyCarSearchActivity,
                        BuyCarCarDetailActivity::class.java
                    ).putExtra("arg", data.id.toString())
                )
            }
        }
        // Reached in every non-callback case, including data of none of the listed types, which
        // only closes the screen.
        finish()
    }

    /**
     * Recomputes panel visibility from aboutList and saved history, and refills historyList in
     * place before notifying historyAdapter.
     */
    private fun notifyHistory() {
        if (UText.isNotEmpty(aboutList)) {
            search_result_lay.visibility = View.VISIBLE
            search_result_rv_about_head_tv.visibility = View.VISIBLE
            search_result_flow_about.visibility = View.VISIBLE
        } else {
            search_result_rv_about_head_tv.visibility = View.GONE
            search_result_flow_about.visibility = View.GONE
            search_result_lay.visibility = View.GONE
        }
        historyList.clear()
        val list = CarSearchHistoryHelper.getSearchHistory()
        // Saved entries with empty data are dropped. The rest are parsed by data_type into Make,
        // Series or Model, and entries of any other type are skipped.
        list?.filter { !TextUtils.isEmpty(it.data) }?.apply {
            forEach {
                if (TextUtils.equals(it.data_type, BuyCarCarListApi.MotorsParam.MAKE.value)) {
                    val bean = AlroLixHttpUtils.getBean(it.data, BuyCarSearchBean.Make::class.java)
                    historyList.add(AlroLixSectionEntity(bean))
                }
                if (TextUtils.equals(it.data_type, BuyCarCarListApi.MotorsParam.SERIES.value)) {
                    val bean =
                        AlroLixHttpUtils.getBean(it.data, BuyCarSearchBean.Series::class.java)
                    historyList.add(AlroLixSectionEntity(bean))
                }
                if (TextUtils.equals(it.data_type, BuyCarCarListApi.MotorsParam.MODEL.value)) {
                    val bean =
                        AlroLixHttpUtils.getBean(it.data, BuyCarSearchBean.Model::class.java)
                    historyList.add(AlroLixSectionEntity(bean))
                }
            }
        }
        // The outer panel hides only when both history and suggestions are empty. The history
        // title and list show only when at least one saved entry parsed.
        if (UText.isEmpty(historyList) && UText.isEmpty(aboutList)) {
            search_result_lay.visibility = View.GONE
        } else {
            search_result_lay.visibility = View.VISIBLE
            if (UText.isNotEmpty(historyList)) {
                search_result_rv_history_tv.visibility = View.VISIBLE
                search_result_rv_history.visibility = View.VISIBLE
            } else {
                search_result_rv_history_tv.visibility = View.GONE
                search_result_rv_history.visibility = View.GONE
            }
        }
        historyAdapter.notifyDataSetChanged()
    }
}
