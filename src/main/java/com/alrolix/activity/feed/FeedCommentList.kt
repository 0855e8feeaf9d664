/*
 * Shows a feed's comments in a bottom-anchored dialog fragment with pull-to-refresh and paged
 * loading. The arguments carry a feed id and a comment count. initListener reads them, sets the
 * title and starts an auto refresh, whose listener resets page to 0 and calls loadCommentList.
 * Load-more increments page before fetching, and a failed later page decrements it again. Tapping
 * a comment opens a reply dialog, created once, whose success callback reloads the list and raises
 * the shown count; child views open a comment thread or user details.
 */
package com.alrolix.activity.feed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.adapter.FeedCommentAdapter
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.FeedCommentBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.dialog.DialogFeedComment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import okhttp3.Headers

class FeedCommentList : BaseDialogFragment() {
    companion object {
        const val TAG = "FeedCommentList"
        /**
         * Stores feedId and count under the "feedId" and "count" keys that initListener reads
         * back; the return inside apply exits newInstance with the configured fragment.
         */
        fun newInstance(feedId: String, count: String): FeedCommentList {
            FeedCommentList().apply {
                arguments = Bundle().apply {
                    putString("count", count)
                    putString("feedId", feedId)
                }
                return this
            }
        }
    }

    private var dialogFeedCommentReply: DialogFeedComment? = null
    /**
     * Zero-based page index: 0 replaces the adapter's data, any higher value appends to it.
     */
    private var page = 0
    /**
     * Kept as text and shown verbatim in the title; it is only incremented when it parses as a
     * Long.
     */
    private var count = "0"
    private var feedId = ""
    /**
     * One adapter instance, created on first use and shared by the load callbacks, click listeners
     * and recycler view.
     */
    private val adapter: FeedCommentAdapter by lazy { FeedCommentAdapter(ArrayList()) }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_feed_comment_list
    }

    private fun loadCommentList() {
        FeedApi.commentList(feedId, page, object : HttpNewListener<List<FeedCommentBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedCommentBean>) {
                // Only a first-page response stops the refresh spinner and turns the empty view
                // on, so the empty view, disabled in initEvent, cannot show before any data has
                // arrived.
                if (page == 0) {
                    view?.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                } else {
                    adapter.addData(beans)
                }
                // Hands the response headers, the new page, the accumulated data and the page
                // index to LoadMoreUtils to settle the load-more state.
                LoadMoreUtils.FinishLoadingPage(
                    headers,
                    adapter,
                    beans,
                    adapter.data,
                    page
                )
            }

            override fun HttpFail(apiException: ApiException?) {
                if (page == 0) {
                    view?.findViewById<MySwipeRefreshLayout>(R.id.refreshLayout)?.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    // Rolls the index back so the retry fetches the same page: if page 2 fails,
                    // page returns to 1, and the next load-more raises it to 2 again.
                    --page
                    adapter.loadMoreFail()
                }
            }
        })
    }

    private fun showCommentDialog(s: String, userName: String?) {
        // Built on the first call and reused afterwards, so its listener and this fragment
        // reference persist across replies.
        if (dialogFeedCommentReply == null) {
            dialogFeedCommentReply = DialogFeedComment(
                context,
                this,
                object : DialogFeedComment.OnFeedCommentListener {
                    override fun onCommentSucceed(feedId: String?) {
                        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).autoRefresh()
                        // For example, "12" becomes "13"; a count that does not parse stays
                        // unchanged, while the list still reloads.
                        count.toLongOrNull()?.let {
                            count = (it + 1).toString()
                        }
                        requireView().findViewById<TextView>(R.id.tv_title).text = "共${count}条评论"
                    }
                })
        }
        // s is the id of the clicked comment, passed with its author's nickname, which may be
        // null.
        dialogFeedCommentReply?.show(s, true, userName)
    }

    override fun initView() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent)

            // allow IME input and resize the window for the soft keyboard
            clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }


    override fun initListener(savedInstanceState: Bundle?) {
        // Argument values override the defaults; a missing key keeps "0" for count and "" for
        // feedId.
        count = arguments?.getString("count", count) ?: count
        feedId = arguments?.getString("feedId", feedId) ?: feedId
        // Without a feed id, the dialog is dismissed and nothing is loaded.
        if (!TextUtils.isEmpty(feedId)) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "共${count}条评论"
            requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).autoRefresh()
        } else {
            dismissAndCancel()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).setVertical()
        requireView().findViewById<ImageView>(R.id.btn_close).debounceClick { dismissAndCancel() }
        requireView().findViewById<TextView>(R.id.btn_comment).debounceClick {
        }
        activity?.let {
            adapter.setEmptyView(LayoutInflater.from(it).inflate(R.layout.empty_feed_comment, null, false))
        }
        // Hides the empty view until the first page returns, when loadCommentList enables it.
        adapter.isUseEmpty(false)
        requireView().findViewById<MyRecyclerView>(R.id.recyclerView).apply {
            this@FeedCommentList.adapter.setOnItemClickListener { _, _, i ->
                this@FeedCommentList.adapter.data[i].run {
                    showCommentDialog(id, from?.nickname)
                }
            }
            // The thread ids open the comment thread with the comment's id, reply count and author
            // nickname. The avatar and name open user details only when the comment has a from
            // user. The content opens the reply dialog, as a row tap does.
            this@FeedCommentList.adapter.setOnItemChildClickListener { _, view, i ->
                this@FeedCommentList.adapter.data[i].run {
                    when (view.id) {
                        R.id.feed_comment_item_layout_tower,
                        R.id.feed_comment_item_tv_tower_1,
                        R.id.feed_comment_item_tv_tower_2 -> {
                            FeedCommentTower.start(
                                this@FeedCommentList.context,
                                id,
                                comments_count,
                                from?.nickname
                            )
                        }
                        R.id.feed_comment_item_pic, R.id.feed_comment_item_tv_userName -> {
                            from?.let {
                                FeedUserDetails.start(this@FeedCommentList.context, it.id)
                            }
                        }
                        R.id.feed_comment_item_tv_content -> {
                            showCommentDialog(id, from?.nickname)
                        }
                    }
                }
            }
            setAdapter(this@FeedCommentList.adapter)
        }
        // A refresh, manual or automatic, restarts paging from page 0.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 0
            loadCommentList()
        }
        // Advances the page before fetching; loadCommentList undoes this on failure.
        adapter.setOnLoadMoreListener({
            ++page
            loadCommentList()
        }, requireView().findViewById<MyRecyclerView>(R.id.recyclerView))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 16, with a non-empty userId and userName, is forwarded, and only while
        // the reply dialog is showing.
        if (resultCode == 16) {
            val userId = data?.getStringExtra("userId")
            val userName = data?.getStringExtra("userName")
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
                if (dialogFeedCommentReply?.isShowing == true) {
                    dialogFeedCommentReply?.onActivityResult(userId, userName)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Reapplied on every start, so the window spans the full width and takes its height
            // from its content.
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
