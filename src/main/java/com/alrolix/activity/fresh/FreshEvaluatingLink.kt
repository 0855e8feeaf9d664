/*
 * A search screen that lets the user pick one item to link and returns it to the screen that
 * opened it. Typing a query and submitting runs search(), which rejects queries shorter than two
 * characters and otherwise asks EventApi.linkSearch. The response is flattened into the single
 * list_search list in five groups: listings, houses, bnMotors, motors, then stores. Each non-empty
 * group is preceded by an entry built from a label string, and its items are tagged with a
 * LiveRelatedType label. Tapping a row sends that entry back under "bean" with RESULT_CODE and
 * closes the screen with the vertical animation.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alrolix.activity.event.adapter.EventLinkSearchAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_fresh_evaluting_link.*
import okhttp3.Headers

class FreshEvaluatingLink : BaseActivity() {
    companion object {
        /**
         * Passed to setResult, so the caller can tell this screen's result apart from others that
         * come back for request code 0.
         */
        const val RESULT_CODE = -6
        /**
         * Works only when the context is a BaseActivity; for any other context or null, the safe
         * casts make both calls do nothing.
         */
        fun start(mContext: Context?) {
            (mContext as? BaseActivity)?.startActivityForResult(
                Intent(
                    mContext, FreshEvaluatingLink::class.java
                ), 0
            )
            (mContext as? BaseActivity)?.openActivityAnimVertical()
        }
    }

    /**
     * The adapter is built over this same list, so the code changes it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private val list_search = arrayListOf<EventLinkSearchBean.List>()
    private var adapter_search = EventLinkSearchAdapter(list_search)
    override fun getContentViewId(): Int = R.layout.activity_fresh_evaluting_link
    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        isChangeStatusBarTextColor = true
    }

    override fun initView() {
        et.hint = "搜索你要关联的内容"
    }

    override fun loadData() {
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun initParams() {

        recyclerView.run {
            setVertical()
            addVerticalItemDecoration()
        }
        adapter_search.run {
            // The empty view is attached but turned off until a response arrives, so the list
            // stays blank while a query is pending rather than showing an empty state.
            setEmptyView(EmptyView.inflater(getContext()))
            isUseEmpty(false)
            recyclerView.adapter = adapter_search
            setOnItemClickListener { adapter, view, position ->
                list_search[position]?.let {
                    val intent = Intent()
                    intent.putExtra("bean", it)
                    setResult(RESULT_CODE, intent)
                    baseFinish()
                    this@FreshEvaluatingLink.playCloseAnimation()
                }
            }
        }
        et.setOnSearchListener {
            search()
        }
    }


    private fun search() {
        cancelHttpRequest()
        val s = et?.text?.toString() ?: ""
        list_search.clear()
        adapter_search.run {
            isUseEmpty(false)
            notifyDataSetChanged()
        }
        // Queries of zero or one character hide the list and send no request; for example, "a"
        // stops here and "ab" goes on to the network call.
        if (TextUtils.isEmpty(s) || s.length < 2) {
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.visibility = View.VISIBLE
        EventApi.linkSearch(s, object : HttpNewListener<EventLinkSearchBean> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: EventLinkSearchBean?
            ) {
                // The list is cleared again here so the response replaces whatever is in it rather
                // than adding to it.
                list_search.clear()
                bean?.let {
                    // Example: two listings and one store give five rows: label, listing, listing,
                    // label, store.
                    if (!it.listings.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("生鲜达信息"))
                        bean.listings?.forEach {
                            it.type = LiveRelatedType.FRESH_GOODS.label
                            list_search.add(it)
                        }
                    }
                    if (!it.houses.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("买房地区信息"))
                        bean.houses?.forEach {
                            it.type = LiveRelatedType.HOUSE.label
                            list_search.add(it)
                        }
                    }
                    if (!it.bnMotors.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("新车信息"))
                        bean.bnMotors?.forEach {
                            it.type = LiveRelatedType.CAR_NEW.label
                            list_search.add(it)
                        }
                    }
                    if (!it.motors.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("二手车信息"))
                        bean.motors?.forEach {
                            it.type = LiveRelatedType.CAR.label
                            list_search.add(it)
                        }
                    }
                    if (!it.stores.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("商家信息"))
                        bean.stores?.forEach {
                            it.type = LiveRelatedType.FRESH_DEALER.label
                            list_search.add(it)
                        }
                    }
                }
                adapter_search.run {
                    // Only now is the empty view turned on, so a query with no matches in any
                    // group shows it.
                    isUseEmpty(true)
                    notifyDataSetChanged()
                }
            }

            override fun HttpFail(apiException: ApiException?) {
                // search() already emptied the list, so a failed request leaves the empty view
                // showing.
                adapter_search.run {
                    isUseEmpty(true)
                    notifyDataSetChanged()
                }
            }
        })


    }


}
