/*
 * Shows a search entry screen made of a text box, a grid of idle-item categories fetched from the
 * server, and a list of past search keywords kept in local config as JSON. Pressing the keyboard's
 * search action records the query in the history and opens MallSearchActivity with it; tapping a
 * category opens it by category id, and tapping a history row searches that keyword again. Both
 * lists belong to this activity and are shared with their adapters, so they are changed in place
 * and then followed by notifyDataSetChanged. History is read again on every onResume, which is
 * also when rows added by saveHistory appear on screen.
 */
package com.alrolix.idles.page.mall

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ConfigManager
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.adapter.IdleRecommendAdapter
import com.alrolix.idles.adapter.SearchHistoryAdapter
import com.alrolix.idles.bean.HistorySearchBean
import com.alrolix.idles.bean.IdleTypeBean
import com.alrolix.idles.tools.UText
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import okhttp3.Headers

class IdleMallMiddleActivity : BaseActivity() {

    /**
     * This same ArrayList instance is handed to the adapter, so it must be cleared and refilled
     * rather than reassigned, or the adapter would keep showing the old object.
     */
    private val list = ArrayList<IdleTypeBean>()
    private val adapter = IdleRecommendAdapter(list)
    /**
     * Newest-first keyword history, shared with adapterKeywords, rebuilt by loadHistory and
     * reordered by saveHistory.
     */
    private val listKeywords = mutableListOf<HistorySearchBean>()
    private val adapterKeywords = SearchHistoryAdapter(listKeywords)

    override fun getContentViewId(): Int {
        return R.layout.idle_frag_mall_middle
    }

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        }
    }

    override fun initParams() {
        // The search action is consumed (true) even when the box is empty, so an empty query
        // neither searches nor falls through to default handling; other actions return false.
        findViewById<EditText>(R.id.ms_m_input).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (UText.isNotEmpty(findViewById<EditText>(R.id.ms_m_input))) {
                    // The history is saved before navigating, so the new keyword is already stored
                    // when this screen resumes and loadHistory reads it back.
                    saveHistory(findViewById<EditText>(R.id.ms_m_input).text.toString())
                    hideSoftInput()
                    //执行搜索
                    MallSearchActivity.startKeyWords(context, findViewById<EditText>(R.id.ms_m_input).text.toString())
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        findViewById<ImageView>(R.id.ms_m_close).setOnClickListener {
            baseFinish()
            playCloseAnimation()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in this.list.indices) {
                MallSearchActivity.start(context, this.list[position].id)
            }
        }
        adapterKeywords.setOnItemClickListener { adapter, view, position ->
            if (position in listKeywords.indices) {
                MallSearchActivity.startKeyWords(context, listKeywords[position].keyword)
            }
        }
    }

    override fun initView() {
        // The 5dp padding around the grid, plus the 5dp GridDecoration spacing, keeps the three
        // columns evenly spaced from each other and from the edges.
        findViewById<MyRecyclerView>(R.id.ms_m_rcv).setPadding(
            ScreenUtil.getPxByDp(5),
            ScreenUtil.getPxByDp(5),
            ScreenUtil.getPxByDp(5),
            ScreenUtil.getPxByDp(5)
        )
        findViewById<MyRecyclerView>(R.id.ms_m_rcv).setGridLayout(3)
        findViewById<MyRecyclerView>(R.id.ms_m_rcv).addItemDecoration(
            GridDecoration(ScreenUtil.getPxByDp(5))
        )
        findViewById<MyRecyclerView>(R.id.ms_m_rcv).adapter = adapter
        adapter.setEmptyView(
            LayoutInflater.from(this).inflate(
                com.nzme.uikit.R.layout.include_no_data,
                null,
                false
            )
        )
        // The empty view is registered but kept hidden until loadData's callback enables it, so
        // the "no data" placeholder does not show before the first response.
        adapter.isUseEmpty(false)

        findViewById<MyRecyclerView>(R.id.ms_m_rcv_history).setVertical()
        findViewById<MyRecyclerView>(R.id.ms_m_rcv_history).addVerticalItemDecoration()
        findViewById<MyRecyclerView>(R.id.ms_m_rcv_history).adapter = adapterKeywords
    }

    /**
     * Rebuilds listKeywords from the stored JSON; a missing or empty string, or one that parses to
     * an empty list, hides both the history title and its list, e.g. a stored "[]" hides them.
     */
    private fun loadHistory() {
        listKeywords.clear()
        //读取历史搜索关键词
        val historyKeyWords: String? =
            ConfigManager.getInstance().loadString("SP_History_Search_Key_Words")
        if (UText.isNotEmpty(historyKeyWords)) {
            // The TypeToken keeps the generic element type that erasure would lose, so Gson builds
            // HistorySearchBean objects rather than plain maps.
            val fromJson: ArrayList<HistorySearchBean> = BaseApplication.getGson()
                .fromJson<ArrayList<HistorySearchBean>>(
                    historyKeyWords!!,
                    object : TypeToken<ArrayList<HistorySearchBean>>() {}.type
                )
            if (UText.isNotEmpty(fromJson)) {
                findViewById<TextView>(R.id.ms_m_rcv_history_t)?.visibility = View.VISIBLE
                findViewById<MyRecyclerView>(R.id.ms_m_rcv_history)?.visibility = View.VISIBLE
                listKeywords.addAll(fromJson)
                adapterKeywords.notifyDataSetChanged()
            } else {
                findViewById<TextView>(R.id.ms_m_rcv_history_t)?.visibility = View.GONE
                findViewById<MyRecyclerView>(R.id.ms_m_rcv_history)?.visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.ms_m_rcv_history_t)?.visibility = View.GONE
            findViewById<MyRecyclerView>(R.id.ms_m_rcv_history)?.visibility = View.GONE
        }
    }

    /**
     * Moves the keyword to the front and drops any older entry with exactly the same text, so
     * there are no duplicates; e.g. history [b, a, c] and a search for "a" give [a (new
     * timestamp), b, c].
     */
    private fun saveHistory(keywords: String) {
        val newListKeywords = mutableListOf<HistorySearchBean>()
        listKeywords.forEach {
            if (it.keyword != keywords) {
                newListKeywords.add(it)
            }
        }
        listKeywords.clear()
        listKeywords.add(HistorySearchBean(System.currentTimeMillis(), keywords))
        listKeywords.addAll(newListKeywords)
        // The whole list is written back under the same key that loadHistory reads.
        ConfigManager.getInstance().putString(
            "SP_History_Search_Key_Words",
            BaseApplication.getGson()
                .toJson(
                    listKeywords,
                )
        )
    }

    override fun loadData() {
        // The placeholder stays off while the request is pending. On failure the grid is emptied
        // and the placeholder is shown; on success the list is replaced and a null or empty
        // response also shows the placeholder.
        adapter.isUseEmpty(false)
        UsedApi.usedCategoryList(object : HttpNewListener<List<IdleTypeBean>> {
            override fun HttpFail(apiException: ApiException?) {
                dismissLoading()
                list.clear()
                adapter.isUseEmpty(true)
                adapter.notifyDataSetChanged()
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<IdleTypeBean>?) {
                list.clear()
                adapter.isUseEmpty(true)
                if (!UText.isEmpty(beans)) {
                    list.addAll(beans!!)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the history after returning from a search started on this
        // screen.
        loadHistory()
    }

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // With a null context nothing happens.
            context?.let {
                val intent = Intent(it, IdleMallMiddleActivity::class.java)
                // If an instance is already in the task, CLEAR_TOP clears the activities above it
                // and brings it forward instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                it.startActivity(intent)
                (it as? BaseActivity)?.openActivityAnim()
            }
        }
    }
}
