/*
 * Fragment shown inside a DialogCollect parent that lets the user choose which saved folders a
 * house belongs to. loadData reads houseId and houseType from the arguments set by newInstance and
 * triggers a refresh. The refresh listener fetches the folder list into the adapter and records
 * whether any folder already held the house. Tapping a row flips its isFav flag. The next button
 * sends the flagged folder ids to the server and, on success, hands control back to the parent
 * dialog, which either shows a confirm step or closes.
 */
package com.alrolix.activity.collect

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import com.alrolix.activity.collect.adapter.CollectFoldCheckAdapter
import com.alrolix.activity.me.MyCollectNew
import com.alrolix.baseutils.api.FolderApi
import com.alrolix.baseutils.bean.FolderBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import okhttp3.Headers

class CollectChildMain : BaseFragment() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Stays empty until loadData copies it from the arguments, so requests must not run before
     * that.
     */
    private var houseId = ""
    private var houseType = ""
    private var adapter = CollectFoldCheckAdapter(ArrayList())
    /**
     * True when no fetched folder was already marked isFav. The next button then refuses an empty
     * selection. Once the house sits in some folder, an empty selection is allowed, so the user
     * can remove it from all folders.
     */
    private var isTipsOne = true

    override fun getContentViewId(): Int {
        return R.layout.fragment_collect_child_main
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun setListeners() {
        recyclerView.setVertical()
        activity?.apply {
            // The empty view is attached here but kept hidden until a failed load turns it on, so
            // no empty placeholder flashes before the first response.
            adapter.emptyView = EmptyView.inflater(this)
            adapter.isUseEmpty(false)
        }
        recyclerView.adapter = adapter
        // Selection lives only in the FolderBean items, so the next button reads it back from
        // adapter.data rather than from separate state.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].apply {
                isFav = !isFav
            }
            adapter.notifyItemChanged(position)
            checkNextButton()
        }

        // Create and list actions only reach the parent when it is a DialogCollect, but the list
        // action opens MyCollectNew even when it is not.
        requireView().findViewById<TextView>(R.id.btn_create).debounceClick {
            if (parentFragment is DialogCollect) {
                val fragment: DialogCollect = parentFragment as DialogCollect
                fragment.addCreateFragment()
            }

        }

        requireView().findViewById<TextView>(R.id.btn_list).debounceClick {
            if (parentFragment is DialogCollect) {
                val fragment: DialogCollect = parentFragment as DialogCollect
                fragment.close()
            }
            MyCollectNew.start(this@CollectChildMain.context)
        }


        // These four toggles store their state only in the CheckedTextViews; changeCheckView then
        // repaints every button background from those states.
        requireView().findViewById<View>(R.id.btn_openHome).debounceClick {
            requireView().findViewById<CheckedTextView>(R.id.tv_openHome).run {
                isChecked = !isChecked
            }
            changeCheckView()
        }

        requireView().findViewById<View>(R.id.btn_status).debounceClick {
            requireView().findViewById<CheckedTextView>(R.id.tv_status).run {
                isChecked = !isChecked
            }
            changeCheckView()
        }

        requireView().findViewById<View>(R.id.btn_price).debounceClick {
            requireView().findViewById<CheckedTextView>(R.id.tv_price).run {
                isChecked = !isChecked
            }
            changeCheckView()
        }
        requireView().findViewById<View>(R.id.btn_auction).debounceClick {
            requireView().findViewById<CheckedTextView>(R.id.tv_auction).run {
                isChecked = !isChecked
            }
            changeCheckView()
        }


        requireView().findViewById<TextView>(R.id.btn_next).debounceClick {
            // Ids of flagged folders, with a null id mapped to an empty string. For example,
            // selected ids a and c are sent as "a,c".
            var newData = adapter.data.filter { it.isFav }.map {
                it.id ?: ""
            }
            // Example: three folders are returned, one already isFav, so isTipsOne is false.
            // Deselecting all of them still submits an empty id string.
            if (isTipsOne && newData.isNullOrEmpty()) {
                ToastUtil.show("至少需要选择一个收藏夹")
                return@debounceClick
            }
            showLoading()

            FolderApi.folderHouseRefresh(
                houseId,
                newData.joinToString(","),
                object : HttpNewListener<Any> {
                    // On failure only the loading indicator is dismissed, so the dialog stays open
                    // for another try.
                    override fun HttpFail(e: ApiException?) {
                        dismissLoading2()
                    }

                    override fun HttpSucceed(
                        strings: String,
                        headers: Headers?,
                        dataBean: Any?
                    ) {
                        dismissLoading2()

                        if (parentFragment is DialogCollect) {
                            val fragment: DialogCollect = parentFragment as DialogCollect
                            // The parent is told whether the house is still in at least one
                            // folder.
                            fragment.postCollectListener(newData.isNotEmpty())
                            // The confirm step appears only for houseType "1" with a non-empty
                            // selection. For example, type "1" with nothing selected, or type "2"
                            // with folders selected, closes the dialog.
                            if (TextUtils.equals(houseType, "1") && newData.isNotEmpty()) {
                                fragment.addConfirmFragment(houseId)
                            } else {
                                fragment.close()
                            }
                        }

                    }

                })
        }

        refreshLayout.setOnRefreshListener {
            // Each pull-to-refresh or autoRefresh call re-fetches the folders for the current
            // houseId.
            checkNextButton()
            FolderApi.folderList(houseId, object : HttpNewListener<List<FolderBean>> {
                override fun HttpFail(e: ApiException?) {
                    // The response can arrive after the view or activity is gone. This guard skips
                    // touching refreshLayout and the adapter in that case.
                    if (view == null || null == activity || activity!!.isFinishing || activity!!.isDestroyed) {
                        return
                    }
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // After a failed load the list is cleared and the now-enabled empty view is
                    // shown.
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(
                    strings: String,
                    headers: Headers?,
                    dataBeans: List<FolderBean>
                ) {
                    if (view == null || null == activity || activity!!.isFinishing || activity!!.isDestroyed) {
                        return
                    }
                    // Reset before scanning, so a stale false from an earlier load cannot carry
                    // over.
                    isTipsOne = true
                    refreshLayout.isRefreshing = false
                    adapter.setNewData(dataBeans)
                    dataBeans.forEach {
                        if (it.isFav) {
                            isTipsOne = false
                        }
                        it.homeCount?.toIntOrNull()?.let { it2 ->
                        }
                    }
                    checkNextButton()
                }
            })
        }
    }

    private fun postCollectListener() {
        (parentFragment as? DialogCollect)?.let { fragment ->
            val newData = adapter.data.filter { it.isFav }.map {
                it.id ?: ""
            }
            fragment.postCollectListener(newData.isNotEmpty())
        }
    }

    /**
     * Each button background is derived from its own CheckedTextView: checked uses the check
     * image, unchecked uses the gray oval.
     */
    private fun changeCheckView() {
        requireView().findViewById<View>(R.id.btn_price).run {
            setBackgroundResource(
                if (requireView().findViewById<CheckedTextView>(R.id.tv_price).isChecked) com.nzme.uikit.R.mipmap.ic_folder_notice_check else com.nzme.uikit.R.drawable.oval_bg_gray_4
            )
        }
        requireView().findViewById<View>(R.id.btn_status).run {
            setBackgroundResource(
                if (requireView().findViewById<CheckedTextView>(R.id.tv_status).isChecked) com.nzme.uikit.R.mipmap.ic_folder_notice_check else com.nzme.uikit.R.drawable.oval_bg_gray_4
            )
        }
        requireView().findViewById<View>(R.id.btn_auction).run {
            setBackgroundResource(
                if (requireView().findViewById<CheckedTextView>(R.id.tv_auction).isChecked) com.nzme.uikit.R.mipmap.ic_folder_notice_check else com.nzme.uikit.R.drawable.oval_bg_gray_4
            )
        }
        requireView().findViewById<View>(R.id.btn_openHome).run {
            setBackgroundResource(
                if (requireView().findViewById<CheckedTextView>(R.id.tv_openHome).isChecked) com.nzme.uikit.R.mipmap.ic_folder_notice_check else com.nzme.uikit.R.drawable.oval_bg_gray_4
            )
        }
    }

    override fun loadData() {
        // Missing arguments fall back to empty strings rather than failing.
        houseId = arguments?.getString("houseId") ?: ""
        houseType = arguments?.getString("houseType") ?: ""

        // Loading is started through the refresh layout, so the spinner and the fetch in the
        // refresh listener run together.
        refreshLayout.autoRefresh()
    }

    private fun checkNextButton() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fetches again each time the fragment becomes visible, so a list changed while it was
        // hidden is shown fresh.
        if (!hidden) {
            refreshLayout.autoRefresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "collect_child_main"
        /**
         * Use this factory so that houseId and houseType are in the arguments before loadData
         * reads them.
         */
        fun newInstance(
            houseId: String,
            houseType: String,
        ): CollectChildMain {
            val fragment =
                CollectChildMain()
            val args = Bundle()
            args.putString("houseId", houseId)
            args.putString("houseType", houseType)
            fragment.arguments = args
            return fragment
        }
    }
}
