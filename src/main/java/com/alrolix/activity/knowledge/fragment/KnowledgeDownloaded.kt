/*
 * Shows finished downloads from KnowledgeDownloadHelper in a vertical list and lets the user open
 * or delete them. The fragment owns list and hands that same instance to
 * KnowledgeDownloadedAdapter, so each change is made on list and followed by notifyDataSetChanged.
 * loadData replaces the contents from the helper, downloadDone prepends the entries for one URL,
 * and the remove button drops both the cached file and the helper's record.
 */
package com.alrolix.activity.knowledge.fragment

import com.alrolix.activity.knowledge.KnowledgeDetails
import com.alrolix.activity.knowledge.adapter.KnowledgeDownloadedAdapter
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.cache.KnowLedgeCache
import com.alrolix.baseutils.db.KnowledgeDownloadHelper
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

class KnowledgeDownloaded : BaseFragment() {

    companion object {
        const val TAG = "fragment_downloaded"

        fun newInstance(): KnowledgeDownloaded {
            return KnowledgeDownloaded()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private val list = mutableListOf<KnowledgeListBean>()
    private val adapter = KnowledgeDownloadedAdapter(list)

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun setListeners() {
        recyclerView.setVertical()
        activity?.apply {
            adapter.emptyView = EmptyView.inflater(this)
        }
        // Keeps any header views shown together with the empty view when list has no rows.
        adapter.setHeaderAndEmpty(true)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.item_btn_remove -> {
                    // The audio URL keys both the cached file and the download record; a null URL
                    // is passed on as an empty string.
                    val url = list[position].audio ?: ""
                    KnowLedgeCache.deleteFile(url)
                    KnowledgeDownloadHelper.clear(url)
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                KnowledgeDetails.start(it, list[position].id)
            }
        }
    }

    fun downloadDone(url: String) {
        // New entries are inserted at index 0, so the most recently finished download is listed
        // first.
        list.addAll(0, KnowledgeDownloadHelper.getKnowLedgeDownloadedList(url))
        adapter.notifyDataSetChanged()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_knowledge_downloaded
    }

    override fun loadData() {
        list.clear()
        list.addAll(KnowledgeDownloadHelper.getKnowLedgeDownloadedList())
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
