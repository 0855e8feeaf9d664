/*
 * Shows knowledge categories next to a paged list of topics for the selected category, and opens
 * KnowledgeList when a topic is tapped. loadData reads the categoryId extra, using "0" when it is
 * empty. loadCategories fetches the categories, marks the matching one, prepends an all-entry and
 * starts the first loadTopics. loadTopics restarts paging and replaces list_topics, while the
 * load-more listener appends later pages. Both share page, categoryId and the topicsRequest
 * counter, which lets replies that have been superseded be dropped.
 */
package com.alrolix.activity.knowledge

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeCategoryAdapter
import com.alrolix.activity.knowledge.adapter.KnowledgeCategoryTopicsAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.KnowledgeApi
import com.alrolix.baseutils.bean.KnowledgeCategoryBean
import com.alrolix.baseutils.bean.KnowledgeTopicsBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.LoadMoreUtils
import kotlinx.android.synthetic.main.activity_knowledge_category.*

import okhttp3.Headers

class KnowledgeCategory : BaseActivity() {
    /**
     * Index of the last topics page requested; loadTopics resets it to 0, so the first load-more
     * asks for page 1.
     */
    private var page = 0
    private var categoryId: String = ""
    private val list_topics: MutableList<KnowledgeTopicsBean> = ArrayList()
    /**
     * Request generation, incremented only by loadTopics and checked in every callback. Example:
     * tapping A and then B gives requests 1 and 2, so a late reply for A still carries 1 and is
     * ignored.
     */
    private var topicsRequest = 0

    override fun getToolBarConfig(): ToolBarConfig =
        ToolBarConfig().apply {
            title = "分类"
            navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
            titleColorResId = com.nzme.uikit.R.color.colorGrayMore
            toolBarBackgroundDrawable = com.nzme.uikit.R.drawable.line_bottom_white
            backgroundDrawableResource = com.nzme.uikit.R.color.colorWhite
            statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
            isChangeStatusBarTextColor = true
        }

    override fun viewLoaded() {
        recyclerView_topics.setVertical()
        recyclerView_category.setVertical()

        adapter_topics.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until the first topics response, and loadTopics switches it on
        // either way.
        adapter_topics.isUseEmpty(false)
        recyclerView_topics.adapter = adapter_topics

        adapter_topics.setOnLoadMoreListener({
            page += 1
            // Captured without incrementing, so this page fetch stays valid only until the next
            // loadTopics call.
            val request = topicsRequest

            KnowledgeApi.categoryDetails(
                categoryId,
                page,
                object : HttpNewListener<List<KnowledgeTopicsBean>> {
                    override fun HttpFail(fail: ApiException?) {
                        if (request != topicsRequest) return
                        // Undoes the page increment so the next load-more retries the same page.
                        page -= 1
                        adapter_topics.loadMoreFail()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<KnowledgeTopicsBean>
                    ) {
                        if (request != topicsRequest) return
                        list_topics.addAll(beans)
                        LoadMoreUtils.FinishLoading(headers, adapter_topics, beans, list_topics)
                    }
                })
        }, recyclerView_topics)
        // position indexes list_topics, the same list the adapter displays.
        adapter_topics.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            KnowledgeList.start(context, list_topics[position].id)
        })
    }

    override fun loadData() {
        categoryId = intent.getStringExtra("categoryId") ?: ""
        // "0" also decides whether the prepended all-entry starts out selected.
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "0"
        }
        loadCategories()
    }

    override fun getContentViewId(): Int =
        R.layout.activity_knowledge_category

    override fun initView() {
    }

    private fun loadCategories() {
        showLoading()
        KnowledgeApi.categories(object : HttpNewListener<MutableList<KnowledgeCategoryBean>> {
            // If the categories cannot be loaded, the screen closes itself.
            override fun HttpFail(fail: ApiException?) {
                dismissLoading()
                baseFinish()
                playCloseAnimation()
            }

            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: MutableList<KnowledgeCategoryBean>?
            ) {
                // A null list stops here, before any topics load or adapter is set.
                bean ?: return
                // Every category whose id equals categoryId is marked, so duplicate ids would all
                // appear selected.
                bean.filter {
                    TextUtils.equals(categoryId, it.id)
                }.forEach {
                    it.isSelect = true
                }
                // Prepended at index 0, and selected exactly when categoryId is "0".
                bean.add(
                    0,
                    KnowledgeCategoryBean(
                        "",
                        "0",
                        "全部",
                        "all",
                        TextUtils.equals(categoryId, "0")
                    )
                )

                // The first topics load uses the categoryId taken from the intent.
                loadTopics(categoryId)

                recyclerView_category.adapter =
                    KnowledgeCategoryAdapter(bean).apply {
                        setOnItemClickListener { adapter, _, position ->
                            this.data?.run {
                                // Tapping the already selected category does nothing. Any other
                                // tap moves the selection to that item alone and reloads its
                                // topics.
                                if (!this[position].isSelect) {
                                    forEach {
                                        it.isSelect = false
                                    }
                                    this[position].isSelect = true

                                    loadTopics(this[position].id)
                                    adapter.notifyDataSetChanged()
                                }
                            }
                        }
                    }
            }
        })
    }

    private fun loadTopics(categoryId: String) {
        page = 0
        showLoading()
        this.categoryId = categoryId
        // Bumping the counter invalidates all earlier replies, including any pending load-more.
        val request = ++topicsRequest
        KnowledgeApi.categoryDetails(
            categoryId,
            page,
            object : HttpNewListener<List<KnowledgeTopicsBean>> {
                override fun HttpFail(fail: ApiException?) {
                    if (request != topicsRequest) return
                    dismissLoading()
                    // On failure the old topics are cleared, so the empty view shows instead of
                    // items from the previous category.
                    list_topics.clear()
                    adapter_topics.isUseEmpty(true)
                    adapter_topics.notifyDataSetChanged()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<KnowledgeTopicsBean>
                ) {
                    if (request != topicsRequest) return
                    dismissLoading()
                    adapter_topics.isUseEmpty(true)
                    list_topics.clear()
                    list_topics.addAll(beans)
                    // setNewData receives list_topics itself, the same list the adapter was built
                    // with.
                    adapter_topics.setNewData(list_topics)
                    LoadMoreUtils.FinishLoading(headers, adapter_topics, beans, list_topics)
                }
            })
    }

    /**
     * Built on list_topics itself, so clearing or appending to that list changes what the adapter
     * shows. It must stay declared after list_topics, because property initializers run in order.
     */
    private val adapter_topics =
        KnowledgeCategoryTopicsAdapter(list_topics)

    companion object {
        // Starts the screen for the given categoryId; the open animation runs only when the caller
        // is a BaseActivity.
        fun start(mContext: Context, categoryId: String) {
            mContext.startActivity(
                Intent(mContext, KnowledgeCategory::class.java)
                    .putExtra("categoryId", categoryId)
            )
            (mContext as? BaseActivity)?.run {
                openActivityAnim()
            }
        }
    }
}
