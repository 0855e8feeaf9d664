/*
 * Runs the store search screen, opened either on its own or from inside one store with a dealerId
 * extra. loadData fills the hot-keyword chips once, onResume rebuilds the history chips, and each
 * submit from the edit text calls search(). search() flattens keywords, stores and listings into
 * the list that the adapter shares. Row clicks and chip clicks depend on dealerId. When it is
 * empty they open other screens. When it is set, they hand a result code and an intent back to the
 * opening screen, and then the search closes.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.android.material.internal.FlowLayout
import com.alrolix.activity.fresh.adapter.FreshSearchAdapter
import com.alrolix.activity.fresh.bean.FreshDealerSearchModel
import com.alrolix.activity.fresh.bean.FreshSearchArrayBean
import com.alrolix.activity.fresh.bean.FreshSearchBean
import com.alrolix.activity.fresh.bean.FreshShopCarBean
import com.alrolix.activity.fresh.bean.FreshShopCarEvent
import com.alrolix.activity.fresh.db.FreshSearchDb
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.activity.fresh.utils.FreshSearchHistoryHelper
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.enum_.FreshSearchtem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshDealerTask
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.SearchEditText
import com.alrolix.view.SearchTextView
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus

class FreshSearch : BaseActivity() {
    companion object {
        /**
         * With no dealerId the screen is started plainly. With one, it is started for a result
         * with request code 0, and only if the context is a BaseActivity, so the caller can
         * receive KEYWORD_SEARCH or OPEN_GOODS_DETAILS. The vertical open animation runs in both
         * branches whenever the cast succeeds.
         */
        fun start(mContext: Context, dealerId: String? = null, goodsCount: String? = null) {
            val activity = mContext as? BaseActivity
            if (TextUtils.isEmpty(dealerId)) {
                mContext.startActivity(Intent(mContext, FreshSearch::class.java))
            } else {
                ((mContext as? BaseActivity))?.let {
                    val intent = Intent(mContext, FreshSearch::class.java)
                    if (dealerId != null)
                        intent.putExtra("dealerId", dealerId)
                    if (goodsCount != null)
                        intent.putExtra("goodsCount", goodsCount)
                    it.startActivityForResult(intent, 0)
                }
            }
            activity?.openActivityAnimVertical()
        }
    }

    /**
     * This is the same ArrayList instance the adapter was built with, so search() edits it in
     * place and then calls notifyDataSetChanged.
     */
    private val list = ArrayList<FreshSearchBean>()
    private val adapter = FreshSearchAdapter(list)
    private lateinit var et: SearchEditText
    /**
     * An empty string means the search is not scoped to a store. It is set once in loadData and
     * read by next() and by the goods-row click to choose between starting a screen and returning
     * a result.
     */
    private var dealerId = ""

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().also {
        it.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        it.isChangeStatusBarTextColor = true
        it.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        it.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
    }

    /**
     * Closes with the vertical animation so the exit mirrors the open in start().
     */
    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun getContentViewId(): Int = R.layout.activity_fresh_search
    /**
     * et is lateinit and only assigned in initView, so the search listener below relies on
     * initView having run first.
     */
    override fun initParams() {
        findViewById<MyRecyclerView>(R.id.recyclerView).also {
            it.setVertical()
            it.addVerticalItemDecoration()
        }
        adapter.setEmptyView(EmptyView.inflater(getContext()))
        // The empty view stays off until a search request answers.
        adapter.isUseEmpty(false)
        findViewById<MyRecyclerView>(R.id.recyclerView).also {
            // Rows are matched by comparing itemType to FreshSearchtem ordinals. Any other type
            // falls through with no action.
            adapter.setOnItemClickListener { _, _, position ->
                list[position].also { item ->
                    if (item != null) {
                        item.itemType.let { type ->
                            when (type) {
                                FreshSearchtem.KEYWORD.ordinal -> {
                                    next(list[position]?.keyword?.keyword ?: "")
                                }
                                FreshSearchtem.DEALER.ordinal -> {
                                    FreshDealerDetails.start(
                                        getContext(),
                                        list[position]?.store?.id ?: ""
                                    )
                                    // A store row opens its details and closes the search, whether
                                    // or not the search was opened from a store.
                                    closeActivity()
                                }
                                FreshSearchtem.GOODS.ordinal -> {
                                    // Missing ids become empty strings rather than stopping the
                                    // click.
                                    val goodsId = list[position]?.goods?.id ?: ""
                                    val dealerId = list[position]?.goods?.storeInfo?.id ?: ""
                                    // An empty own dealerId means the search was not opened from a store
                                    if (TextUtils.isEmpty(this@FreshSearch.dealerId)) {
                                        FreshDealerDetails.start(
                                            getContext(),
                                            dealerId,
                                            goodsId,
                                            FreshDealerTask.OPEN_GOODS_DETAILS
                                        )
                                    } else {
                                        // The caller that started this for a result receives the
                                        // goods row's own store id, not this.dealerId.
                                        val intent = Intent()
                                        intent.putExtra("dealerId", dealerId)
                                        intent.putExtra("goodsId", goodsId)
                                        setResult(FreshResultCode.OPEN_GOODS_DETAILS, intent)
                                    }
                                    closeActivity()
                                }
                            }
                        }
                    }
                }
            }
            // Only the add button is handled. It uses the goods' own store id, so results from any
            // store can be added.
            adapter.setOnItemChildClickListener { adapter, view, position ->
                list[position]?.also { item ->
                    when (view.id) {
                        R.id.item_btn_add -> {
                            addToCar(item.goods?.id ?: "", item.goods?.storeInfo?.id ?: "")
                        }
                    }
                }
            }
            it.adapter = adapter
        }
        findViewById<View>(com.nzme.uikit.R.id.toolbar_common_btn_close).debounceClick {
            closeActivity()
        }
        // Searches are triggered only by the edit text's search listener, not by each keystroke
        // handled here.
        et.setOnSearchListener {
            search()
        }
    }

    override fun initView() {
        et = findViewById(com.nzme.uikit.R.id.toolbar_common_et)
    }

    override fun loadData() {
        intent.getStringExtra("dealerId")?.also {
            dealerId = it
        }
        // A missing extra defaults to "0". For example, dealerId "12" with goodsCount "35" formats
        // 35 into the store hint, while goodsCount "0" or no dealerId falls back to the generic
        // hint.
        var goodsCount = intent.getStringExtra("goodsCount") ?: "0"
        if (TextUtils.isEmpty(dealerId) || TextUtils.isEmpty(goodsCount) || TextUtils.equals(goodsCount, "0")) {
            et.hint = "搜索关键词"
        } else {
            et.hint = String.format("搜索店内%s件商品",goodsCount)
        }
        // An empty dealerId asks for keywords without a store. An empty list or a failure hides
        // both the chip layout and its tips label.
        FreshApi.hotkeyword(dealerId, object : HttpNewListener<List<String>?> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<String>?) {
                if (beans.isNullOrEmpty()) {
                    findViewById<FlowLayout>(R.id.flowLayout_suggestions).visibility = View.GONE
                    setVisibility(R.id.tips_suggestions, View.GONE)
                } else {
                    findViewById<FlowLayout>(R.id.flowLayout_suggestions).apply {
                        visibility = View.VISIBLE
                        setVisibility(R.id.tips_suggestions, View.VISIBLE)
                    }
                    // The layout is cleared before the chips are added, so a repeated success does
                    // not duplicate them.
                    findViewById<FlowLayout>(R.id.flowLayout_suggestions).removeAllViews()
                    beans.forEach {
                        val text = SearchTextView(getContext())
                        text.text = it
                        text.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGreenFresh))
                        text.setBackgroundResource(com.nzme.uikit.R.drawable.bg_fresh_keyword_hot)
                        // Each chip captures its own keyword, so a click searches for exactly that
                        // text.
                        text.setOnClickListener { _ ->
                            next(it)
                        }
                        findViewById<FlowLayout>(R.id.flowLayout_suggestions).addView(text)
                    }
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                findViewById<FlowLayout>(R.id.flowLayout_suggestions).visibility = View.GONE
                setVisibility(R.id.tips_suggestions, View.GONE)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // History is rebuilt on every resume, so it reflects what the history helper holds at that
        // moment.
        notifyHistoryData()
    }

    /**
     * The loading indicator is dismissed on both success and failure. A failure shows no message.
     * Only a non-null bean is broadcast as a SHOP_CAR_UPDATE event that carries a one-item list.
     */
    private fun addToCar(goodsId: String, dealerId: String) {
        showLoading()
        FreshApi.shopCarAdd(
            goodsId,
            dealerId,
            null,
            object : HttpNewListener<FreshShopCarBean?> {
                override fun HttpSucceed(data: String, headers: Headers?, bean: FreshShopCarBean?) {
                    ToastUtil.show("加入购物车成功")
                    if (bean != null) {
                        EventBus.getDefault().post(MessageEvent<FreshShopCarEvent?>().apply {
                            setCode(FreshResultCode.SHOP_CAR_UPDATE)
                            setData(FreshShopCarEvent(mutableListOf(bean), true, true))
                        })
                    }
                    dismissLoading()
                }

                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }
            })
    }

    /**
     * Every keyword path goes through here. With no dealerId it opens the dealer list. Otherwise
     * it returns the keyword model as a KEYWORD_SEARCH result. The keyword is then saved to
     * history and the screen closes.
     */
    private fun next(keyword: String) {
        GoogleAnalyticsUtils.logAnalyticsTrack("shopping", "search", keyword)
        if (TextUtils.isEmpty(dealerId)) {
            FreshDealerList.start(
                getContext(),
                FreshDealerSearchModel(null, null, keyword, keyword)
            )
        } else {
            val intent = Intent()
            intent.putExtra("model", FreshDealerSearchModel(null, null, keyword, keyword))
            // The result is set before closeActivity so it is in place when the screen finishes.
            setResult(FreshResultCode.KEYWORD_SEARCH, intent)
        }
        FreshSearchHistoryHelper.addSearch(keyword)
        closeActivity()
    }

    private fun notifyHistoryData() {
        // The layout is emptied first because this runs on each resume and after the text is
        // cleared.
        findViewById<FlowLayout>(R.id.flowLayout_history).removeAllViews()
        val list: Iterable<FreshSearchDb>? = FreshSearchHistoryHelper.getSearchHistory()
        list?.forEach {
            val text = SearchTextView(getContext())
            text.text = it.keyword
            text.setTextColor(BaseApplication.getResColor(com.nzme.uikit.R.color.colorGrayMore_1a))
            text.setBackgroundResource(com.nzme.uikit.R.drawable.bg_fresh_history_text)
            text.setOnClickListener { _ ->
                next(it.keyword)
            }
            findViewById<FlowLayout>(R.id.flowLayout_history).addView(text)
        }
    }

    private fun search() {
        cancelHttpRequest()
        // Empty text clears the results, refreshes the history and hides the list. Any other text
        // clears the old rows and shows the list while the request runs.
        if (et.text!!.length < 1) {
            list.clear()
            notifyHistoryData()
            adapter.isUseEmpty(false)
            adapter.notifyDataSetChanged()
            findViewById<MyRecyclerView>(R.id.recyclerView).visibility = View.GONE
            return
        } else {
            list.clear()
            adapter.isUseEmpty(false)
            adapter.notifyDataSetChanged()
            findViewById<MyRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
        FreshApi.search(et.text.toString(), dealerId, object : HttpNewListener<FreshSearchArrayBean?> {
            override fun HttpSucceed(data: String, headers: Headers?, bean: FreshSearchArrayBean?) {
                // Rows are ordered as keywords, then a title row and the stores, then a title row
                // and the listings. Each title is added only if its group is non-empty. For
                // example, 2 keywords, 1 store and no listings give 4 rows: keyword, keyword,
                // title, store.
                list.clear()
                bean?.keywords?.forEach {
                    list.add(
                        FreshSearchBean(keyword = it)
                    )
                }
                bean?.stores?.also {
                    if (it.isNotEmpty()) {
                        list.add(FreshSearchBean(title = "附近商家"))
                    }
                }
                bean?.stores?.forEach {
                    list.add(
                        FreshSearchBean(store = it)
                    )
                }
                bean?.listings?.also {
                    if (it.isNotEmpty()) {
                        list.add(FreshSearchBean(title = "大家都在买"))
                    }
                }
                bean?.listings?.forEach {
                    list.add(
                        FreshSearchBean(goods = it)
                    )
                }
                // The empty view is enabled only once the search answers (here or in HttpFail), so
                // it shows for a response with no items or a failed search.
                adapter.isUseEmpty(true)
                adapter.notifyDataSetChanged()
            }

            // The list was already cleared before the request, so a failure shows only the empty
            // view.
            override fun HttpFail(apiException: ApiException?) {
                adapter.isUseEmpty(true)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
