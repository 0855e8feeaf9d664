/*
 * An address-picking screen: the user types a delivery address, it is searched within the current
 * region, and the chosen location is returned to the caller with result code
 * FreshResultCode.ADDRESS_SEARCH. loadData first settles the region. An empty query shows saved
 * history. A non-empty query calls addressSearch and falls back to addressSearchFromProperty when
 * that returns nothing. Tapping a row either returns it at once or first fetches details by
 * placeId. The field regionId is shared by both searches, the tap handler and onActivityResult,
 * and list holds the results behind adapter.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alrolix.activity.fresh.adapter.FreshAddressSearchAdapter
import com.alrolix.activity.fresh.utils.FreshLocationHistoryHelper
import com.alrolix.activity.fresh.utils.FreshResultCode
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.bean.FreshLocationBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.FreshLocationHelper
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.SearchEditText
import okhttp3.Headers

class FreshAddressSearch : BaseActivity() {

    companion object {
        /**
         * Does nothing unless the context is a BaseActivity. It starts for a result with request
         * code 0, so the pick arrives in the caller's onActivityResult. Extras are added only when
         * non-null, which leaves this activity's empty defaults in place.
         */
        fun start(mContext: Context,
                  regionId: String? = null,
                  regionName: String? = null) {
            (mContext as? BaseActivity)?.let {
                val intent = Intent(it, FreshAddressSearch::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                regionId?.let { intent.putExtra("regionId", it) }
                regionName?.let { intent.putExtra("regionName", it) }
                it.startActivityForResult(intent, 0)
            }
            (mContext as? BaseActivity)?.overridePendingTransition(0, 0)
        }

        /**
         * Used by loadData only when neither the intent nor FreshLocationHelper supplies a region
         * name.
         */
        const val DEFAULT_REGION_ID = "35" //奥克兰
        const val DEFAULT_REGION_NAME = "奥克兰" //奥克兰
    }

    private lateinit var et: SearchEditText
    /**
     * Sent with both search requests and copied into results that lack a region; set by loadData
     * and again by onActivityResult.
     */
    private var regionId: String = ""
    private var regionName: String = ""

    /**
     * Closes without animation, matching the FLAG_ACTIVITY_NO_ANIMATION and the zero transition
     * used in start.
     */
    override fun playCloseAnimation() {
        overridePendingTransition(0, 0)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fresh_address_search
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "选择收货地址"
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        }
    }

    /**
     * Passed to adapter. search and propertySearch change it and then notify adapter, and the
     * result click handler reads it by position.
     */
    private val list = ArrayList<FreshLocationBean>()
    private val adapter = FreshAddressSearchAdapter(list)
    /**
     * Holds only history rows; notifyHistoryData clears and refills its data.
     */
    private val adapter_history = FreshAddressSearchAdapter(ArrayList())

    override fun initView() {
        et = findViewById(com.nzme.uikit.R.id.toolbar_common_et)
    }

    override fun viewLoaded() {
        et.hint = "请输入收货地址"
        findViewById<MyRecyclerView>(R.id.recyclerView).let {
            it.setVertical()
            it.addVerticalItemDecoration()
        }
        findViewById<MyRecyclerView>(R.id.recyclerView_history).let {
            it.setVertical()
            it.addVerticalItemDecoration()
        }
        // The empty view is prepared but switched off, so "no results" stays hidden until a search
        // has failed or the property fallback has answered.
        adapter.let {
            it.emptyView = EmptyView.inflater(context)
            it.isUseEmpty(false)
        }
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<MyRecyclerView>(R.id.recyclerView_history).let {
            // A history row is returned as is, with no detail lookup. addSearch is called again
            // for the picked bean.
            adapter_history.setOnItemClickListener { adapter, view, position ->
                val bean = adapter_history.data[position]
                FreshLocationHistoryHelper.addSearch(bean)
                val intent = Intent()
                intent.putExtra("bean", bean)
                setResult(FreshResultCode.ADDRESS_SEARCH, intent)
                closeActivity()
            }
            it.adapter = adapter_history
        }

        // Searching runs only when the search listener fires, not on every keystroke.
        et.setOnSearchListener {
            search()
        }
        adapter.setOnItemClickListener { _, _, position ->
            val bean = list[position]
            // A row with no placeId but with lat and lng is returned directly, and gets the
            // current regionId if its own is empty. Any other row goes to loadAddressDetails. A
            // row with neither a placeId nor coordinates reaches it with "" and so does nothing.
            if (TextUtils.isEmpty(bean.placeId)
                    && !TextUtils.isEmpty(bean.lat)
                    && !TextUtils.isEmpty(bean.lng)) {
                if (TextUtils.isEmpty(bean.regionId)) {
                    bean.regionId = regionId
                }
                val intent = Intent()
                intent.putExtra("bean", bean)
                setResult(FreshResultCode.ADDRESS_SEARCH, intent)
                closeActivity()
            } else {
                loadAddressDetails(bean.placeId ?: "", bean.address ?: "")
            }
        }
        // The text is cleared before FreshRegion opens. A region picked there is read back in
        // onActivityResult.
        findViewById<TextView>(R.id.tv_region).debounceClick {
            et.text = null
            FreshRegion.start(context)
        }
    }

    //根据placeId获取地址详情
    private fun loadAddressDetails(placeId: String, address: String) {
        // An empty placeId returns before any loading indicator or request.
        if (TextUtils.isEmpty(placeId)) return
        showLoading()
        FreshApi.addressDetails(placeId,
                object : HttpNewListener<FreshLocationBean> {
                    // On failure only the loading dialog is dismissed, and the screen stays open.
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    override fun HttpSucceed(data: String,
                                             headers: Headers?,
                                             bean: FreshLocationBean?) {
                        dismissLoading()
                        bean?.let {
                            // The address shown in the tapped row replaces the one in the details
                            // response before it is saved to history and returned.
                            it.address = address
                            FreshLocationHistoryHelper.addSearch(it)
                            val intent = Intent()
                            intent.putExtra("bean", it)
                            setResult(FreshResultCode.ADDRESS_SEARCH, intent)
                            closeActivity()
                        }
                    }
                })
    }

    private fun notifyHistoryData() {
        // The list is rebuilt from scratch on each call. return@forEach skips an entry whose
        // searchJson does not parse into a FreshLocationBean and moves on to the next one.
        adapter_history.data.clear()
        FreshLocationHistoryHelper.getSearchHistory()?.forEach {
            val bean = AlroLixNewHttpUtils.getBean(it.searchJson,
                    FreshLocationBean::class.java,
                    false) ?: return@forEach
            adapter_history.data.add(bean)
        }
        adapter_history.notifyDataSetChanged()
    }

    private fun search() {
        // Cancels the request in flight so an older response cannot fill list. A cancelled request
        // reaches HttpFail with realMessage "Canceled", and that case is ignored so the empty view
        // does not flash.
        cancelHttpRequest()
        // An empty query hides the results list and shows history instead.
        if (TextUtils.isEmpty(et.text)) {
            list.clear()
            findViewById<MyRecyclerView>(R.id.recyclerView).visibility = View.GONE
            notifyHistoryData()
        } else {
            // Old rows are cleared and the empty view switched off before the request, so only a
            // blank list shows while it loads.
            list.clear()
            findViewById<MyRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            adapter.let {
                it.isUseEmpty(false)
                it.notifyDataSetChanged()
            }
            FreshApi.addressSearch(et.text.toString(),
                    regionId,
                    object : HttpNewListener<List<FreshLocationBean>> {

                        override fun HttpFail(apiException: ApiException?) {
                            if (TextUtils.equals(apiException?.realMessage, "Canceled")) {
                            } else {
                                adapter.isUseEmpty(true)
                                adapter.notifyDataSetChanged()
                            }
                        }

                        override fun HttpSucceed(data: String,
                                                 headers: Headers?,
                                                 beans: List<FreshLocationBean>?) {
                            // Cleared again because rows may have been added since the request was
                            // sent. An empty result triggers the property search rather than the
                            // empty view.
                            list.clear()
                            beans?.let { list.addAll(it) }
                            if (list.isEmpty()) {
                                propertySearch()
                            } else {
                                adapter.notifyDataSetChanged()
                            }
                        }
                    })
        }
    }

    /**
     * Appends to list, which is empty when this runs from search. The empty view is turned on
     * whatever comes back, so "no results" shows when both sources return nothing.
     */
    private fun propertySearch() {
        FreshApi.addressSearchFromProperty(et.text.toString(),
                regionId,
                object : HttpNewListener<List<FreshLocationBean>> {

                    override fun HttpFail(apiException: ApiException?) {
                        if (TextUtils.equals(apiException?.realMessage, "Canceled")) {
                        } else {
                            adapter.isUseEmpty(true)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun HttpSucceed(data: String,
                                             headers: Headers?,
                                             beans: List<FreshLocationBean>?) {
                        beans?.let { list.addAll(it) }
                        adapter.isUseEmpty(true)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Intent extras replace the empty defaults. The region label then comes from the passed name,
     * else the stored location, else the default. For example, with no extras and a stored
     * location without a regionName, regionId becomes DEFAULT_REGION_ID. If a name is passed
     * without an id, regionId stays "".
     */
    override fun loadData() {
        regionId = intent.getStringExtra("regionId") ?: regionId
        regionName = intent.getStringExtra("regionName") ?: regionName
        // History is loaded first because the query field starts empty.
        notifyHistoryData()
        if (!TextUtils.isEmpty(regionName)) {
            findViewById<TextView>(R.id.tv_region).text = regionName
        } else {
            val location = FreshLocationHelper.getLocation()
            if (TextUtils.isEmpty(location.regionName)) {
                regionId = DEFAULT_REGION_ID
                findViewById<TextView>(R.id.tv_region).text = DEFAULT_REGION_NAME
            } else {
                regionId = location.regionId ?: ""
                findViewById<TextView>(R.id.tv_region).text = location.regionName
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only region results with data are handled. A missing regionId becomes "", and the next
        // search then sends an empty region.
        if (resultCode == FreshResultCode.ADDRESS_REGION && data != null) {
            regionId = data.getStringExtra("regionId") ?: ""
            findViewById<TextView>(R.id.tv_region).text = data.getStringExtra("regionName")
        }
    }
}
