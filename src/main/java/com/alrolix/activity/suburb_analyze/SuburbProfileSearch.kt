/*
 * Lets the user pick one suburb or area from a search screen and hands it back to the caller in
 * the MainSearchBean it was opened with. The two lists and their adapters share the same backing
 * lists, so each refresh edits the list and then notifies the adapter. Search results, history
 * rows and suggestion chips each become a SearchAreaDb and go through back(). back() saves the
 * area to history, makes it the bean's only area and finishes with result code 4. back() reads the
 * lateinit searchBean, which loadData sets from the intent.
 */
package com.alrolix.activity.suburb_analyze

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.google.android.material.internal.FlowLayout
import com.alrolix.adapter.SearchSuburbAdapter
import com.alrolix.adapter.SearchSuburbHistoryAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.bean.HomePageSearchBean
import com.alrolix.baseutils.bean.HomePageSearchGroupBean
import com.alrolix.baseutils.bean.HomePageSearchSuburbBean
import com.alrolix.baseutils.bean.MainSearchBean
import com.alrolix.baseutils.bean.SearchSuggestionBean
import com.alrolix.baseutils.db.AreaHistoryDb
import com.alrolix.baseutils.db.SearchAreaDb
import com.alrolix.baseutils.db.SearchHistoryDbUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.view.SearchEditText
import com.alrolix.view.SearchTextView
import java.util.Collections
import okhttp3.Headers

class SuburbProfileSearch : BaseActivity() {
    companion object {
        /**
         * Uses startActivityForResult with request code 0 only when the context is an Activity,
         * because only then can back()'s result reach the caller. Any other context starts the
         * screen without a result, and a null context starts nothing.
         */
        fun start(mContext: Context?, searchBean: MainSearchBean) {
            val intent = Intent(mContext, SuburbProfileSearch::class.java)
            intent.putExtra("searchBean", searchBean)
            if (mContext is Activity) {
                mContext.startActivityForResult(intent, 0)
            } else {
                mContext?.startActivity(intent)
            }
            if (mContext is BaseActivity) {
                mContext.openActivityAnimVertical()
            }
        }
    }

    private lateinit var searchBean: MainSearchBean
    /**
     * Backing list for the search results; the adapter holds the same instance, so search() edits
     * it and then calls notifyDataSetChanged.
     */
    private val list = mutableListOf<HomePageSearchBean>()
    private val adapter = SearchSuburbAdapter(list)
    /**
     * Backing list for the history adapter, refilled in place by notifyHistory().
     */
    private var listHistory: MutableList<AreaHistoryDb> = ArrayList()
    private val adapterHistory = SearchSuburbHistoryAdapter(listHistory)
    override fun getContentViewId(): Int {
        return R.layout.activity_suburb_profile_search
    }

    override fun initView() {
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.toolBarBackgroundDrawable =
            com.nzme.uikit.R.drawable.line_bottom_white
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    override fun playCloseAnimation() {
        closeActivityAnimVertical()
    }

    override fun viewLoaded() {
        findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<MyRecyclerView>(R.id.recyclerView_history).setVertical()
        findViewById<MyRecyclerView>(R.id.recyclerView_history).adapter = adapterHistory
        findViewById<MyRecyclerView>(R.id.recyclerView).addVerticalItemDecoration(
            BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1
        )
        findViewById<MyRecyclerView>(R.id.recyclerView_history).addVerticalItemDecoration(
            BaseApplication.getResColor(com.nzme.uikit.R.color.colorLine), 1
        )
        adapter.setSingleSelect(true)
        adapterHistory.setSingleSelect(true)
        findViewById<SearchEditText>(R.id.houseInfo_search_et).setOnSearchListener { search() }
        // Only rows with itemType 2 whose data is a HomePageSearchSuburbBean are picked; every
        // other row ignores the tap.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = list[position]
            if (item.itemType != 2) {
                return@setOnItemClickListener
            }
            val bean = item.data
            if (bean is HomePageSearchSuburbBean) {
                // Copies id, coordinates, plain label and level so the chosen area matches the
                // history and suggestion paths.
                val db = SearchAreaDb()
                db.areaId = bean.id
                db.lat = bean.lat
                db.lng = bean.lng
                db.label = bean.pureLabel
                db.level = bean.level
                back(db)
            }
        }
        adapterHistory.setOnItemClickListener { adapter, view, position ->
            val historyDb = listHistory[position]
            // A null history entry is skipped, so the tap does nothing.
            if (historyDb != null) {
                val searchAreaDb = SearchAreaDb()
                searchAreaDb.areaId = historyDb.areaId
                searchAreaDb.lat = historyDb.lat
                searchAreaDb.lng = historyDb.lng
                searchAreaDb.label = historyDb.label
                searchAreaDb.level = historyDb.level
                back(searchAreaDb)
            }
        }
    }

    /**
     * A missing or wrongly typed extra calls error() instead of setting searchBean; history and
     * suggestions are still loaded afterwards.
     */
    override fun loadData() {
        (intent.getSerializableExtra("searchBean") as? MainSearchBean)?.let {
            searchBean = it
        } ?: run {
            error()
        }
        notifyHistory()
        getSearchSuggestions()
    }

    /**
     * Saves the area to history before returning it. Clearing the bean's list first means the
     * result always holds exactly this one area.
     */
    private fun back(searchAreaDb: SearchAreaDb) {
        SearchHistoryDbUtils.addSearchArea(searchAreaDb)
        searchBean.list.clear()
        searchBean.list.add(searchAreaDb)
        val intent = Intent()
        intent.putExtra("searchBean", searchBean)
        // Result code 4 is what callers receive with the updated bean.
        setResult(4, intent)
        baseFinish()
        playCloseAnimation()
    }

    /**
     * 获取热门搜索
     */
    private fun getSearchSuggestions() {
        HouseApi.getInstance()
            .searchSuggestions(object : HttpNewListener<SearchSuggestionBean> {
                override fun HttpSucceed(
                    data: String,
                    headers: Headers,
                    bean: SearchSuggestionBean
                ) {
                    // A null or empty suburb list hides both the chip layout and its heading.
                    if (bean.suburbs == null || bean.suburbs!!.isEmpty()) {
                        findViewById<FlowLayout>(R.id.flowLayout_suggestions).visibility = View.GONE
                        setVisibility(R.id.tips_suggestions, View.GONE)
                    } else {
                        findViewById<FlowLayout>(R.id.flowLayout_suggestions).visibility = View.VISIBLE
                        setVisibility(R.id.tips_suggestions, View.VISIBLE)
                        // Old chips are removed before adding new ones, so a repeated load does
                        // not duplicate them.
                        findViewById<FlowLayout>(R.id.flowLayout_suggestions).removeAllViews()
                        bean.suburbs?.let {
                            // Null suggestions are skipped; each remaining one becomes a clickable
                            // chip.
                            for (history in it.filterNotNull()) {
                                val textView = SearchTextView(context)
                                textView.text = history.name
                                textView.setOnClickListener {
                                    // Suggestion chips carry only id and name, so the area has no
                                    // lat or lng, and its level is always "suburb".
                                    val db = SearchAreaDb()
                                    db.areaId = history.id
                                    db.label = history.name
                                    db.level = "suburb"
                                    back(db)
                                }
                                findViewById<FlowLayout>(R.id.flowLayout_suggestions).addView(textView)
                            }
                        }
                    }
                }


                override fun HttpFail(apiException: ApiException) {
                    // A failure whose message is "Canceled" leaves the views unchanged; any other
                    // failure hides the suggestions section.
                    if (TextUtils.equals(apiException.realMessage, "Canceled")) return
                    findViewById<FlowLayout>(R.id.flowLayout_suggestions).visibility = View.GONE
                    setVisibility(R.id.tips_suggestions, View.GONE)
                }
            })
    }

    private fun notifyHistory() {
        // Clears and refills the list in place because the adapter holds this same instance.
        // Reversing flips the stored order, so the last stored entry appears first.
        listHistory.clear()
        listHistory.addAll(SearchHistoryDbUtils.getSearchAreaDbs())
        Collections.reverse(listHistory)
        adapterHistory.notifyDataSetChanged()
    }

    private fun search() {
        // Cancelling pending requests first keeps an older response from overwriting newer
        // results. Cancelled calls report "Canceled", and the fail handler ignores that message.
        cancelHttpRequest()
        var key = findViewById<SearchEditText>(R.id.houseInfo_search_et)?.text?.toString()?: ""
        // Terms shorter than two characters send no request: "a" clears and hides the results,
        // while "ab" shows the list and queries the server.
        if (TextUtils.isEmpty(key) || key.length < 2) {
            list.clear()
            adapter.notifyDataSetChanged()
            findViewById<MyRecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            findViewById<MyRecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            HouseApi.searchSuburbAndHouse(
                key,
                "1",
                object : HttpNewListener<HomePageSearchGroupBean?> {
                    override fun HttpFail(apiException: ApiException?) {
                        // A real failure empties the list, while a cancelled request leaves it
                        // untouched.
                        if (TextUtils.equals(apiException?.realMessage, "Canceled")) return
                        list.clear()
                        adapter.notifyDataSetChanged()
                    }
                    override fun HttpSucceed(
                        data_: String,
                        headers: Headers?,
                        bean: HomePageSearchGroupBean?
                    ) {
                        // A null response keeps whatever results are already shown.
                        if (bean == null) return
                        list.clear()
                        // Each location is wrapped as an itemType 2 row, the only type the item
                        // click handler accepts. Null locations leave the list empty.
                        bean.locations?.let {
                            for (bean in it) {
                                val groupBean = HomePageSearchBean()
                                groupBean.data = bean
                                groupBean.itemType = 2
                                list.add(groupBean)
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
        }
    }
}
