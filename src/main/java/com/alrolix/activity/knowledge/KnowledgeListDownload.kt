/*
 * Lets the user pick entries from one knowledge topic's paged list and queue the chosen ones for
 * download. loadData reads the topic from the intent, stores its id and starts a refresh. The
 * refresh listener replaces list with page 0, and the load-more listener appends later pages. Both
 * drop rows with an empty or "0" size, flag rows already downloaded and, while select-all is
 * checked, select the rest. list and seletes are shared with the adapter, and every change is
 * followed by a notify and notifyCount; initParams uses the views bound in initView, so initView
 * must have run first.
 */
package com.alrolix.activity.knowledge

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alrolix.activity.knowledge.adapter.KnowledgeListDownloadAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.analyze.GoogleAnalyticsUtils
import com.alrolix.baseutils.api.KnowledgeApi
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.bean.KnowledgeTopicsBean
import com.alrolix.baseutils.cache.FileUtils
import com.alrolix.baseutils.db.KnowledgeDownloadHelper
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.CheckImageView
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils

import okhttp3.Headers

class KnowledgeListDownload : BaseActivity() {

    companion object {
        /**
         * The topic bean travels under the "bean" extra that loadData reads back; the opening
         * animation only runs when the context is a BaseActivity.
         */
        fun start(mContext: Context, bean: KnowledgeTopicsBean) {
            val intent = Intent(mContext, KnowledgeListDownload::class.java)
            intent.putExtra("bean", bean)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private lateinit var btn_right: TextView

    /**
     * Counts only rows still present in list whose id is selected, and sums their sizes, with an
     * unparsable size adding 0; for example, selected sizes "1024" and "abc" give 2 items and 1024
     * bytes, formatted by FileUtils.FormetFileSize.
     */
    private fun notifyCount() {
        var count = 0
        var size: Long = 0
        list.filter { it.id in seletes }.forEach {
            count++
            size += it.size?.toLongOrNull() ?: 0L
        }
        setText(R.id.tv_count_select, String.format("已选%s条，共%s", count, FileUtils.FormetFileSize(size)))
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "批量下载"
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore
        config.toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.isChangeStatusBarTextColor = true
        return config
    }

    /**
     * Zero-based page index: reset to 0 on refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private var page = 0
    private var topicsId: String = ""
    /**
     * Ids of the selected rows; the adapter receives this same list so it can draw the check
     * state.
     */
    private val seletes = mutableListOf<String>()
    private val list = mutableListOf<KnowledgeListBean>()
    /**
     * The adapter holds the same list and seletes instances, so the code mutates them in place and
     * then calls a notify method instead of handing over new data.
     */
    private val adapter = KnowledgeListDownloadAdapter(list, seletes)
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    override fun initParams() {
        btn_right.text = "最新下载"
        recyclerView.setVertical()

        val view = EmptyView.inflater(context)
        adapter.setEmptyView(view)
        // The empty view stays off until the first response arrives, so it does not show while the
        // first page is still loading.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(10)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 0
            KnowledgeApi.topicsNewsList(
                topicsId,
                page,
                object : HttpNewListener<List<KnowledgeListBean>> {
                    // A failed refresh empties the rows and turns the empty view on so the screen
                    // shows the placeholder, then stops the spinner.
                    override fun HttpFail(apiException: ApiException?) {
                        list.clear()
                        adapter.isUseEmpty(true)
                        adapter.notifyDataSetChanged()
                        refreshLayout.isRefreshing = false
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<KnowledgeListBean>
                    ) {
                        refreshLayout.isRefreshing = false
                        list.clear()
                        // Selection is cleared because the rows it referred to are being replaced
                        // by the new first page.
                        seletes.clear()
                        adapter.isUseEmpty(true)
                        // Builds a filtered copy: rows whose size is empty or "0" are dropped,
                        // rows whose audio KnowledgeDownloadHelper reports as done get
                        // isDownloaded, and if select-all is on, every remaining undownloaded row
                        // is selected so the checkbox stays true for the new data.
                        mutableListOf<KnowledgeListBean>().apply {
                            beans.filter { !TextUtils.isEmpty(it.size) && !TextUtils.equals(it.size, "0") }.forEach { add(it) }
                        }.apply {
                            filter {
                                KnowledgeDownloadHelper.isDownloadDone(it.audio)
                            }.apply {
                                forEach { b -> b.isDownloaded = true }
                            }
                            if (findViewById<CheckImageView>(R.id.btn_all).isChecked) {
                                filter { !it.isDownloaded }.apply {
                                    forEach { b -> seletes.add(b.id) }
                                }
                            }
                            list.addAll(this)
                        }

                        // FinishLoading is given the unfiltered beans as well as list, so its
                        // handling of the load-more state works from the server page and not from
                        // the filtered rows.
                        LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                        adapter.notifyDataSetChanged()
                        notifyCount()
                    }
                })
        }
        adapter.setOnLoadMoreListener({
            page++
            KnowledgeApi.topicsNewsList(topicsId, page, object : HttpNewListener<List<KnowledgeListBean>> {

                override fun HttpFail(apiException: ApiException?) {
                    // Undoes the increment so the next load-more attempt requests the same page
                    // again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<KnowledgeListBean>
                ) {
                    mutableListOf<KnowledgeListBean>().apply {
                        beans.filter { !(TextUtils.isEmpty(it.size) || TextUtils.equals(it.size, "0")) }.forEach { add(it) }
                    }.apply {
                        filter {
                            KnowledgeDownloadHelper.isDownloadDone(it.audio)
                        }.apply {
                            forEach { b -> b.isDownloaded = true }
                        }
                        // Keeps select-all true across pages by also selecting the undownloaded
                        // rows of the page just loaded.
                        if (findViewById<CheckImageView>(R.id.btn_all).isChecked) {
                            filter { !it.isDownloaded }.apply {
                                forEach { b -> seletes.add(b.id) }
                            }
                        }
                        // The filtered rows of this page are appended to list, which the adapter
                        // shows.
                        list.addAll(this)
                    }
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                    adapter.notifyDataSetChanged()
                    notifyCount()
                }
            })
        }, recyclerView)

        adapter.setOnItemClickListener { adapter, view, position ->
            list[position]?.run {
                if (isDownloaded) {
                    return@setOnItemClickListener
                }
                if (seletes.contains(id)) {
                    seletes.remove(id)
                } else {
                    seletes.add(id)
                }
                adapter.notifyItemChanged(position)
                // Select-all is recomputed by comparing counts; with 5 rows, 2 of them downloaded
                // and 3 ids selected, 3 equals 3 and the box becomes checked.
                findViewById<CheckImageView>(R.id.btn_all).isChecked = seletes.size == list.filter { !it.isDownloaded }.size
                notifyCount()
            }
        }
        findViewById<CheckImageView>(R.id.btn_all).debounceClick {
            // The checked state is flipped here by hand, and the selection is then rebuilt to
            // match it: either all undownloaded rows or none.
            findViewById<CheckImageView>(R.id.btn_all).isChecked = !findViewById<CheckImageView>(R.id.btn_all).isChecked
            if (findViewById<CheckImageView>(R.id.btn_all).isChecked) {
                seletes.clear()
                list.filter { !it.isDownloaded }.apply {
                    forEach { b -> seletes.add(b.id) }
                }
            } else {
                seletes.clear()
            }
            adapter.notifyDataSetChanged()
            notifyCount()
        }

        findViewById<TextView>(R.id.btn_download).debounceClick {
            // Collects the selected rows in list order and hands them to
            // KnowledgeDownloadHelper.addList before the download manager opens on its downloading
            // tab and this screen closes.
            mutableListOf<KnowledgeListBean>().apply {
                list.filter {
                    seletes.contains(it.id)
                }.apply {
                    forEach { add(it) }
                }
            }.apply {
                KnowledgeDownloadHelper.addList(this)
            }
            KnowledgeDownloadManage.start(context, "fragment_downloading")
            baseFinish()
            // The analytics event is logged with the topic id after the screen has been asked to
            // finish.
            GoogleAnalyticsUtils.logKnowledgeEvent("batch_download", topicsId)
        }
        // The right toolbar button opens the download manager on its downloaded tab without
        // closing this screen.
        btn_right.debounceClick {
            KnowledgeDownloadManage.start(context, "fragment_downloaded")
        }

        // Tapping the count text acts like tapping select-all, since performClick runs the
        // listener set on btn_all.
        findViewById<View>(R.id.tv_count_select)?.debounceClick {
            findViewById<CheckImageView>(R.id.btn_all).performClick()
        }
    }

    override fun initView() {
        btn_right = findViewById(com.nzme.uikit.R.id.toolbar_common_tv_right)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // Only a KnowledgeTopicsBean with a non-empty id gets past this block; a missing extra, a
        // wrong type or an empty id falls through to the error toast and closes the screen.
        intent.getSerializableExtra("bean")?.run {
            (this as? KnowledgeTopicsBean)?.run {
                if (!TextUtils.isEmpty(id)) {
                    topicsId = id
                    // A null newsCount is shown as 0.
                    setText(R.id.tv_count, String.format("共%s期", newsCount ?: "0"))
                    // autoRefresh starts the first load through the refresh listener set in
                    // initParams, which needs topicsId to be set by the line above.
                    refreshLayout.autoRefresh()
                    return
                }
            }
        }
        ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
        baseFinish()
        playCloseAnimation()
    }

    override fun getContentViewId(): Int = R.layout.activity_knowledge_list_download

}
