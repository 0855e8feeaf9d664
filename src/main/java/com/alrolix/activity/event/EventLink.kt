/*
 * Lets the user search for related content, builds a list of linked items, and either returns that
 * list to the caller or saves it on an event first. A caller starts it for a result with the
 * current selections. loadData seeds list_select from the intent, then replaces it from the server
 * when both the eventId and liveId extras are present. Typing in the search field runs search,
 * which fills list_search with grouped results; tapping a result puts it at the top of list_select
 * unless a matching item is already there. The confirm button either sends the selections through
 * edit and then returns, or returns at once.
 */
package com.alrolix.activity.event

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alrolix.activity.event.adapter.EventLinkSearchAdapter
import com.alrolix.activity.event.adapter.EventLinkSelectAdapter
import com.alrolix.activity.media.PIPHelper
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.EventApi
import com.alrolix.baseutils.bean.EventLinkSearchBean
import com.alrolix.baseutils.bean.IdBean
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.enum_.LiveRelatedType
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_event_link.*
import okhttp3.Headers
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap

class EventLink : BaseActivity() {


    companion object {

        /**
         * Passed to setResult in back, so the caller can tell this screen's result apart and then
         * read the list extra.
         */
        const val RESULT_CODE = -6

        /**
         * Works only with a BaseActivity context; null or any other context makes the call do
         * nothing. The request code is always 0.
         */
        fun start(mContext: Context?, list: List<EventLinkSearchBean.List>) {
            val context = mContext as? BaseActivity ?: return
            val intent = Intent(mContext, EventLink::class.java)
            // The list is cast to Serializable, so the caller must pass a serializable list
            // implementation such as ArrayList. loadData reads it back under the same key.
            intent.putExtra("list", list as Serializable)
            context.startActivityForResult(intent, 0)
            context.openActivityAnimVertical()
        }

        /**
         * Same as the other start, but it also passes eventId when non-null. That makes the
         * confirm button save the selections on the server before returning.
         */
        fun start(mContext: Context?, eventId: String?, list: List<EventLinkSearchBean.List>) {
            val context = mContext as? BaseActivity ?: return
            val intent = Intent(mContext, EventLink::class.java)
            intent.putExtra("list", list as Serializable)
            if (eventId != null) {
                intent.putExtra("eventId", eventId)
            }
            context.startActivityForResult(intent, 0)
            context.openActivityAnimVertical()
        }
    }


    /**
     * Empty means there is no event to save to; the btn_ok handler checks this to choose between
     * edit and back.
     */
    private var eventId: String = ""

    /**
     * Current search results, including the group header items, backing adapter_search.
     */
    private val list_search: MutableList<EventLinkSearchBean.List> = ArrayList()
    private var adapter_search = EventLinkSearchAdapter(list_search)

    /**
     * The chosen links, backing adapter_select; back returns this list, and getLinkFreshs converts
     * it for edit.
     */
    private val list_select: MutableList<EventLinkSearchBean.List> = ArrayList()
    private val adapter_select = EventLinkSelectAdapter(list_select)

    override fun getContentViewId(): Int {
        return R.layout.activity_event_link
    }


    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter_search.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until a search returns, so a cleared or too-short query never
        // shows it.
        adapter_search.isUseEmpty(false)

        recyclerView_select.setVertical()

        recyclerView.adapter = adapter_search
        recyclerView_select.adapter = adapter_select

        adapter_search.setOnItemClickListener { adapter, view, i ->
            val bean = list_search[i] ?: return@setOnItemClickListener
            // An item counts as already selected only when both id and type match. An item with
            // the same id but a different type is still added.
            if (list_select.none {
                    TextUtils.equals(it.id, bean.id)
                            && TextUtils.equals(it.type, bean.type)
                }) {
                // Index 0 puts the newest pick at the top; the search field is then cleared.
                adapter_select.addData(0, bean)
                et.setText(null)
            }
        }
        adapter_select.setOnItemClickListener { adapter, view, i ->
            val bean = adapter_select.data[i]
            PIPHelper.liveLinkOpen(context, bean)
        }
        // Only the delete button removes the row at i; taps on other child views are ignored.
        adapter_select.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == com.nzme.uikit.R.id.item_btn_delete) {
                adapter.remove(i)
            }
        }
        et.setOnSearchListener { search() }

        // With an eventId, the selections are saved first and back runs only after the request
        // succeeds; otherwise they are returned at once.
        btn_ok.debounceClick {
            if (!TextUtils.isEmpty(eventId)) {
                edit()
            } else {
                back()
            }
        }
    }

    override fun initView() {
        et.hint = "搜索你要关联的内容"
    }

    override fun loadData() {
        // Missing extras become empty strings, so the isEmpty checks below treat them as absent.
        eventId = intent.getStringExtra("eventId") ?: ""
        val liveId = intent.getStringExtra("liveId") ?: ""
        // A missing extra, or one that is not a MutableList, leaves list_select as it is.
        val list = intent.getSerializableExtra("list") as? MutableList<EventLinkSearchBean.List>
        if (list != null) {
            list_select.clear()
            list_select.addAll(list)
            adapter_select.notifyDataSetChanged()
        }
        // When both ids are present, the server's list replaces the one from the intent. If the
        // request fails, the intent list stays.
        if (!TextUtils.isEmpty(eventId)
            && !TextUtils.isEmpty(liveId)) {
            showLoading()
            EventApi.linkList(liveId, object : HttpNewListener<MutableList<EventLinkSearchBean.List>> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<EventLinkSearchBean.List>?) {
                    dismissLoading()
                    // A null response clears the selections rather than keeping the intent list.
                    list_select.clear()
                    beans?.let {
                        list_select.addAll(it)
                    }
                    adapter_select.notifyDataSetChanged()
                }
            })
        }
    }

    private fun edit() {
        val params: MutableMap<String, Any> = LinkedHashMap()
        // The request body has a single key holding the converted selections.
        params["liveRelates"] = getLinkFreshs()

        showLoading()
        // On failure only the loading indicator is dismissed, so the screen stays open with the
        // selections intact.
        EventApi.edit(eventId, params, object : HttpNewListener<IdBean> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: IdBean?) {
                dismissLoading()
                back()
            }
        })
    }

    private fun back() {
        val intent = Intent()
        // list_select was created as an ArrayList, so the cast to Serializable holds.
        intent.putExtra("list", list_select as Serializable)
        setResult(RESULT_CODE, intent)
        baseFinish()
        // The vertical close animation runs after finishing, matching the vertical open animation
        // used by start.
        playCloseAnimation()
    }

    private fun search() {
        cancelHttpRequest()
        val keyword = et?.text?.toString() ?: ""
        // Results are cleared and the empty view disabled before the length check, so a short
        // query leaves an empty, hidden list.
        list_search.clear()
        adapter_search.isUseEmpty(false)
        adapter_search.notifyDataSetChanged()
        // Queries shorter than two characters hide the results and send no request. For example,
        // "a" hides the list, while "ab" searches.
        if (TextUtils.isEmpty(keyword)
            || keyword.length < 2) {
            recyclerView.visibility = View.GONE
            return
        }
        recyclerView.visibility = View.VISIBLE
        EventApi.linkSearch(keyword, object : HttpNewListener<EventLinkSearchBean> {
            override fun HttpFail(apiException: ApiException?) {
            }

            override fun HttpSucceed(data: String, headers: Headers?, bean: EventLinkSearchBean?) {
                // Cleared again here because the list is rebuilt in full from this response.
                list_search.clear()
                // Each non-empty category adds one header item built from a label, then its items
                // tagged with that category's LiveRelatedType label. The block order fixes the
                // display order. For example, 2 houses and 1 news item give 5 rows: header, house,
                // house, header, news.
                bean?.run {
                    if (!listings.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("生鲜达信息"))
                        for (item in listings!!) {
                            item.type = LiveRelatedType.FRESH_GOODS.label
                            list_search.add(item)
                        }
                    }
                    if (!houses.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("买房地区信息"))
                        for (item in houses!!) {
                            item.type = LiveRelatedType.HOUSE.label
                            list_search.add(item)
                        }
                    }
                    if (!bnMotors.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("新车信息"))
                        for (item in bnMotors!!) {
                            item.type = LiveRelatedType.CAR_NEW.label
                            list_search.add(item)
                        }
                    }
                    if (!motors.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("二手车信息"))
                        for (item in motors!!) {
                            item.type = LiveRelatedType.CAR.label
                            list_search.add(item)
                        }
                    }
                    if (!stores.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("商家信息"))
                        for (item in stores!!) {
                            item.type = LiveRelatedType.FRESH_DEALER.label
                            list_search.add(item)
                        }
                    }
                    if (!dealers.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("车行信息"))
                        for (item in dealers!!) {
                            item.type = LiveRelatedType.CAR_DEALER.label
                            list_search.add(item)
                        }
                    }
                    if (!news.isNullOrEmpty()) {
                        list_search.add(EventLinkSearchBean.List("新闻信息"))
                        for (item in news!!) {
                            item.type = LiveRelatedType.NEWS.label
                            list_search.add(item)
                        }
                    }
                }
                // The empty view is enabled only now, so it appears only when a finished search
                // found nothing.
                adapter_search.isUseEmpty(true)
                adapter_search.notifyDataSetChanged()
            }
        })
    }

    /**
     * Maps each selected item, in list order, to a Relates built from its id, type and storeId. An
     * empty selection gives an empty list, which edit still sends.
     */
    fun getLinkFreshs(): List<LiveDetailsBean.LiveStream.Relates> {
        val list: MutableList<LiveDetailsBean.LiveStream.Relates> = ArrayList()
        for (bean in list_select) {
            list.add(LiveDetailsBean.LiveStream.Relates(bean.id, bean.type, bean.storeId))
        }
        return list
    }
}
