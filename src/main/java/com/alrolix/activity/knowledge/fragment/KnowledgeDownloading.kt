/*
 * Lists downloads still in progress and forwards pause and restart requests to the hosting
 * activity when it is a KnowledgeDownloadManage; otherwise the safe casts yield null and the
 * request is dropped. list is the adapter's own backing list, so each change is followed by
 * notifyDataSetChanged. updateDownloadProgress refreshes a row's percentage and downloadDone
 * removes a finished row. setListeners and loadData read views through view!!, so they must run
 * while the fragment's view exists.
 */
package com.alrolix.activity.knowledge.fragment

import android.text.TextUtils
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.TextView

import com.alrolix.activity.knowledge.KnowledgeDownloadManage
import com.alrolix.activity.knowledge.adapter.KnowledgeDownloadingAdapter
import com.alrolix.baseutils.bean.KnowledgeListBean
import com.alrolix.baseutils.cache.KnowLedgeCache
import com.alrolix.baseutils.db.KnowledgeDownloadHelper
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView

class KnowledgeDownloading : BaseFragment() {

    companion object {
        const val TAG = "fragment_downloading"

        fun newInstance(): KnowledgeDownloading {
            return KnowledgeDownloading()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private val list = mutableListOf<KnowledgeListBean>()
    private val adapter = KnowledgeDownloadingAdapter(list)

    override fun initView() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun setListeners() {
        view!!.findViewById<FrameLayout>(R.id.btn_start).apply {
            debounceClick {
                view!!.findViewById<CheckedTextView>(R.id.check_start).apply {
                    // The check state is the toggle: checked means running, so checking restarts
                    // all downloads and unchecking pauses all, with the label switched to match.
                    isChecked = !isChecked
                    if (isChecked) {
                        this.text = "全部暂停"
                        (activity as? KnowledgeDownloadManage)?.downloadRestart()
                    } else {
                        this.text = "全部开始"
                        (activity as? KnowledgeDownloadManage)?.downloadPause()
                    }
                }
            }
        }
        view!!.findViewById<FrameLayout>(R.id.btn_clear).apply {
            debounceClick {
                (activity as? KnowledgeDownloadManage)?.downloadPause()
                // Pausing comes first so running downloads stop before the helper's records and
                // each listed item's cached file are removed.
                KnowledgeDownloadHelper.clear()
                for (item in list) {
                    KnowLedgeCache.deleteFile(item.audio)
                }
                list.clear()
                adapter.notifyDataSetChanged()
            }
        }

        recyclerView.setVertical()
        activity?.apply {
            adapter.emptyView = EmptyView.inflater(this)
        }
        adapter.setHeaderAndEmpty(true)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = list[position]
            // A row click flips only that item's isPause and pauses or restarts its own URL.
            item.isPause = !item.isPause
            if (item.isPause) {
                (activity as? KnowledgeDownloadManage)?.downloadPause(item.audio ?: "")
            } else {
                (activity as? KnowledgeDownloadManage)?.downloadRestart(item.audio ?: "")
            }
        }
    }

    fun downloadDone(url: String) {
        // Only the first row with a matching audio URL is removed; nothing changes if none
        // matches.
        list.firstOrNull {
            TextUtils.equals(url, it.audio)
        }?.let {
            list.remove(it)
            adapter.notifyDataSetChanged()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_knowledge_downloading
    }

    override fun loadData() {
        list.clear()
        list.addAll(KnowledgeDownloadHelper.getKnowLedgeDownloadingList())
        adapter.notifyDataSetChanged()
        if (list.size == 0) {
            return
        }
        val dbList = KnowledgeDownloadHelper.getKnowLedgeDownloadingListFromDb()
        // When no database row has status "wait", the toggle is reset to unchecked with its start
        // label.
        val count = dbList.count {
            TextUtils.equals("wait", it.status)
        }
        if (count == 0) {
            view!!.findViewById<CheckedTextView>(R.id.check_start).apply {
                this.text = "全部开始"
                isChecked = false
            }
        }
    }

    fun updateDownloadProgress(url: String, progress: Int) {
        for (item in list.filter { TextUtils.equals(url, it.audio) }) {
            item.progress = progress
            // The progress is stored on the item for later rebinds, and only the visible TextView
            // is updated; getViewByPosition returns null for rows not laid out. Adding
            // headerLayoutCount maps list index to adapter position: with one header, index 2 is
            // row 3, and progress 42 shows as 42%.
            adapter.getViewByPosition(
                recyclerView,
                list.indexOf(item) + adapter.headerLayoutCount,
                R.id.item_tv_progress
            )?.apply {
                if (this is TextView) {
                    this.text = String.format("%s%%", item.progress)
                }
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
